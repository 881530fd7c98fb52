package Model.com;

/**
 * Die serielle Schnittstelle kann nicht geoeffnet oder benutzt werden
 * (Port fehlt, belegt, Ein-/Ausgabefehler).
 */
public class SerialConnectionException extends Exception {

    public SerialConnectionException(String msg) {
        super(msg);
    }
}
