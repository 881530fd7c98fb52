package Model.com.Az.Event;

import View.LoggerControl.LCD.OnlyDateComparator;

import java.text.DateFormat;
import java.util.Date;

/** Speichert Endschaltereignis Daten für 14 Tage mit Berücksichtigung
 * des Quality-Array.
 *
 */
public class LcdEventData14 {

    private short[] level;                              //Wert für jeden Tag
    private Date reciveTime;                            //Auslesezeit
    private int leakState, amply;
    private short[] quality;                            //Quality für jeden Tag
    private int actualHigh, actualLow;                  //actual Max und Min
    private String dayVersion;
    private String info;
    private int serialNumber, baseLevel;

    /** Konstruktor:
     * LcdEventData14 erzeugen auf Basis eines bereits vorhandenen Objekt.
     */
    public LcdEventData14(LcdEventData14 data) {
        this.reciveTime = data.getReciveTime();
        // The level and quality arrays are cloned, so setLevel and setQuality on the copy leave
        // the source unchanged. The Date object and the strings are shared with the source. A null
        // data argument throws NullPointerException.
        this.level = data.getLevelArray().clone();
        this.quality = data.getQualityArray().clone();
        this.actualHigh = data.getActualHigh();
        this.actualLow = data.getActualLow();
        this.leakState = data.getLeakState();
        this.amply = data.getAmply();
        this.info = data.getInfo();
        this.serialNumber = data.getSerialNumber();
        this.baseLevel = data.getBaseLevel();
        this.dayVersion = data.getDayVersion();
    }
    /** Konstruktor:
     * Erzeugt LcdEventData14
     */
    public LcdEventData14() {
        this.reciveTime =  new Date();
        this.level = new short[14];

        this.quality = new short[14];
        for(int i=0;i<level.length;i++) {
            // Each of the 14 days starts at level 0x70 with quality 1 until setLevel or setQuality
            // overwrites it.
            this.level[i] = 0x70;     //=112
            this.quality[i] = 1;
        }

        // -1 marks a value as not yet set; isInit stays false until all six of these are 0 or
        // more.
        this.actualHigh = -1;
        this.actualLow = -1;
        this.leakState = -1;
        this.amply = -1;
        this.info = "";
        this.serialNumber = -1;
        this.baseLevel = -1;
        this.dayVersion = "";
    }
    /** Methode:
     * Liefert false zurück, wenn ein Wert leer ist.
     */
    public boolean isInit() {
        // A value of 0 counts as set. reciveTime, info and dayVersion are not checked.
        if(this.leakState> -1 && this.amply> -1 && this.serialNumber> -1 &&
          this.baseLevel> -1 && this.actualHigh> -1 && this.actualLow> -1) {
            return true;
        }
        return false;
    }

    /** Methode:
     * Liefert den Level Wert fuer einen bestimmten Tag zurueck.
     * date = der Tag für den der Level Wert geliefert werden soll.
     */
    public int getLevelForDate(Date date) {
        OnlyDateComparator cmp = new OnlyDateComparator();
        int index = 0;
        if(this.reciveTime==null || date==null) {
            return -1;
        }
        // A date that the comparator orders before reciveTime has no slot and gives -1.
        if(cmp.compare(this.reciveTime,date)>0) {
            return -1;
        }
        // The day offset from reciveTime is the array index. Only offsets 0 to 13 hit a stored
        // level. A -1 result cannot be told apart from a stored level of -1.
        index = cmp.getDayOffset(this.reciveTime,date);

        if(this.level!=null) {
            if(this.level.length>0 && index<this.level.length && index>=0) {
                return this.level[index];
            } else {
                return -1;
            }
        } else {
            return -1;
        }

    }

    public void setLeakState(int n) {
        this.leakState = n;
    }

    public void setAmply(int n) {
        this.amply = n;
    }

    public void setInfo(String s) {
        this.info = s;
    }

    public void setSerialNumber(int n) {
        this.serialNumber = n;
    }

    public void setBaseLevel(int n) {
        this.baseLevel = n;
    }

    public void setReciveTime(Date d) {
        this.reciveTime = d;
    }

    public void setActualHigh(int n) {
        this.actualHigh = n;
    }

    public void setActualLow(int n) {
        this.actualLow = n;
    }

    public void setDayVersion(String s) {
        this.dayVersion = s;
    }

    /** Methode:
     * setzt den Level Wert i, ist der Wert > 13 wird nix gesetzt.
     */
    public void setLevel(int i, short n) {
        // Only the upper bound is checked. An index of 14 or more is ignored, and a negative index
        // throws ArrayIndexOutOfBoundsException.
        if(i<this.level.length) {
            this.level[i] = n;
        }
    }

    /** Methode:
     * setzt den Quality Wert i, ist der Wert > 13 wird nix gesetzt.
     */
    public void setQuality(int i, short n) {
        if(i<this.quality.length) {
            this.quality[i] = n;
        }
    }

    public int getLeakState() {
        return this.leakState;
    }

    public int getAmply() {
        return this.amply;
    }

    public String getInfo() {
        return this.info;
    }

    public int getSerialNumber() {
        return this.serialNumber;
    }

    public int getBaseLevel() {
        return this.baseLevel;
    }

    public Date getReciveTime() {
        return this.reciveTime;
    }

    public int getActualHigh() {
        return this.actualHigh;
    }

    public int getActualLow() {
        return this.actualLow;
    }

    public String getDayVersion() {
        return this.dayVersion;
    }

    /** Methode:
     * liefert den Level Wert i, ist i > Anzahl der Level liefert es -1
     */
    public int getLevel(int i) {
        // Returns -1 for an index of 14 or more, and throws for a negative index.
        if(i<this.level.length) {
            return this.level[i];
        }
        return -1;
    }

    /** Methode:
     * liefert array der Level-Daten, Größe 14.
     */
    public short[] getLevelArray() {
        // Returns the internal array, not a copy, so writes to it change this object.
        return this.level;
    }

    /** Methode:
     * liefert den Quality Wert i, ist i > Anzahl der Quality liefert es -1
     */
    public int getQuality(int i) {
        if(i<this.quality.length) {
            return this.quality[i];
        }
        return -1;
    }

    /** Methode:
     * liefert array der Quality-Daten, Größe 14.
     */
    public short[] getQualityArray() {
        return this.quality;
    }

    @Override
    public String toString() {
        DateFormat df =
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
        String dateText = "---";
        StringBuffer ret = new StringBuffer();
        try {
            // For a null reciveTime, format throws and is caught; dateText then stays "---".
            dateText = df.format(this.reciveTime);
        } catch(Exception ex) {
            if(this.reciveTime != null) {
                dateText = this.reciveTime.toString();
            }
        }
        ret.append(dateText).append("|").append(this.serialNumber).append("|");
        ret.append(this.leakState).append("|").append(this.baseLevel).append("|");
        ret.append(this.amply).append("|").append(this.info).append("|");
        ret.append(actualLow).append("/").append(actualHigh).append("|");
        for(int i=0;i<this.level.length;i++) {
            ret.append("[");
            // Relies on quality being at least as long as level.
            ret.append(this.level[i]).append("/").append(this.quality[i]);
            ret.append("]").append("; ");
        }
        return ret.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof LcdEventData14) {
            LcdEventData14 o = (LcdEventData14)obj;
            // Equality and hashCode depend only on serialNumber, so two unset objects (-1) are
            // equal. Changing serialNumber while the object sits in a hash-based collection makes
            // it unfindable there.
            if(o.serialNumber==this.serialNumber) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.serialNumber;
    }
}
