package Model.com.Az;

/**
 * Der Empfaenger hat geantwortet, aber den Befehl abgelehnt oder
 * eine unverstaendliche Antwort geliefert.
 */
public class Aza100ConnectionException extends Exception {

    public Aza100ConnectionException(String msg) {
        super(msg);
    }
}
