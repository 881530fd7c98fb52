/*
 * Holds one reading of a one-day logger: level, quality and the previous level, plus serial
 * number, leak state, info text, day version and receive time. Every field starts with a default,
 * and the receive time is the moment of construction. Setters store values unchecked, and the
 * getters widen the short values to int. Identity rests on the serial number alone.
 */
package Model.com.Az.Event;

import java.util.Date;

/** Speichert die Daten eines 1-Tages-Loggers (ein Messwert und der
 * vorherige Wert als History).
 */
public class LcdEventData1 {

    private short level, quality, historyLevel;
    private Date reciveTime;
    private int serialNumber, leakState;
    private String info, dayVersion;

    public LcdEventData1() {
        this.level = 0x70;          //=112
        this.quality = 1;
        this.historyLevel = 0x70;
        // -1 marks serial number and leak state as not yet received; isInit becomes true only
        // after both were set to zero or more.
        this.serialNumber = -1;
        this.leakState = -1;
        this.info = "";
        this.dayVersion = "";
        this.reciveTime = new Date();
    }

    /** Liefert false zurueck, wenn Seriennummer oder Leckstatus fehlen. */
    public boolean isInit() {
        return serialNumber > -1 && leakState > -1;
    }

    public void setSerialNumber(int n) { this.serialNumber = n; }
    public void setDayVersion(String s) { this.dayVersion = s; }
    public void setInfo(String s) { this.info = s; }
    public void setLeakState(int n) { this.leakState = n; }
    public void setLevel(short n) { this.level = n; }
    public void setQuality(short n) { this.quality = n; }
    public void setHistoryLevel(short n) { this.historyLevel = n; }
    public void setReciveTime(Date d) { this.reciveTime = d; }

    public int getSerialNumber() { return serialNumber; }
    public String getDayVersion() { return dayVersion; }
    public String getInfo() { return info; }
    public int getLeakState() { return leakState; }
    public int getLevel() { return level; }
    public int getQuality() { return quality; }
    public int getHistoryLevel() { return historyLevel; }
    public Date getReciveTime() { return reciveTime; }

    @Override
    public String toString() {
        // A fresh object with serial 1234 and leak state 0 prints as time|1234|0||[112/1] 112.
        return reciveTime + "|" + serialNumber + "|" + leakState + "|" + info + "|["
                + level + "/" + quality + "] " + historyLevel;
    }

    @Override
    public boolean equals(Object obj) {
        // Two readings of the same logger taken at different times compare equal and share a hash
        // code, so hash-based collections treat them as the same element.
        return (obj instanceof LcdEventData1) && ((LcdEventData1) obj).serialNumber == this.serialNumber;
    }

    @Override
    public int hashCode() {
        return serialNumber;
    }
}
