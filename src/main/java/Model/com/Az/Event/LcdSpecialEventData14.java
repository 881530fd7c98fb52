/*
 * Plain value holder for one special event of a fourteen-day logger: mode, flag, serial number,
 * battery, minimum level, calibration number and time. Setters store values unchecked.
 */
package Model.com.Az.Event;

import java.util.Date;

/** Sonderereignis (LSE14) eines 14-Tages-Loggers waehrend der Programmierung
 * an der AZA Local 200: Modus, Flags, Batterie, Minimalpegel, Kalibrierung, Uhrzeit.
 */
public class LcdSpecialEventData14 {

    private byte mode, flag;
    private int serialNumber, bat, minPegel, calibrationNumber;
    /**
     * Numeric fields stay zero and dateTime stays null until their setters are called, so a reader
     * must handle a missing time.
     */
    private Date dateTime;

    public byte getMode() { return mode; }
    public byte getFlag() { return flag; }
    public int getSerialNumber() { return serialNumber; }
    public int getBat() { return bat; }
    public int getMinPegel() { return minPegel; }
    public int getCalibrationNumber() { return calibrationNumber; }
    public Date getDateTime() { return dateTime; }

    public void setMode(byte mode) { this.mode = mode; }
    public void setFlag(byte flag) { this.flag = flag; }
    public void setSerialNumber(int serialNumber) { this.serialNumber = serialNumber; }
    public void setBat(int bat) { this.bat = bat; }
    public void setMinPegel(int minPegel) { this.minPegel = minPegel; }
    public void setCalibrationNumber(int calibrationNumber) { this.calibrationNumber = calibrationNumber; }
    public void setDateTime(Date dateTime) { this.dateTime = dateTime; }
}
