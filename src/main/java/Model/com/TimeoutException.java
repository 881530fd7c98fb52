package Model.com;

/**
 * Der Empfaenger hat nicht (vollstaendig) geantwortet.
 */
public class TimeoutException extends Exception {

    public TimeoutException(String msg) {
        super(msg);
    }
}
