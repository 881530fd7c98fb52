package Model.com.Az;

import Model.Utilities.LoggerReadingResult;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.TimeoutException;

/**
 * Treiber der AZA Local 200 (115200 Baud): liefert den zuletzt empfangenen Logger
 * im 14-Tage-Satzaufbau. Protokoll (Befehl LST): siehe Aza100Connection.
 */
public class AZALocal200Connection {

    private final Aza100Connection con;

    public AZALocal200Connection(SerialIoConnection io) {
        con = new Aza100Connection(io, "FOURTEEN_DAY_VERSION");
    }

    /** Aktuellsten Datensatz vom Logger erfragen */
    public LoggerReadingResult getLastLogger() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        return con.readRecords("LST", 1);
    }
}
