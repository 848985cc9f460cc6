package va;

/**
 * A TV connection could not be set up (refused, wrong reply, pairing failed).
 */
public class ConnectionError extends Exception {
    public ConnectionError(String message) {
        super(message);
    }

    public ConnectionError(String message, Throwable cause) {
        super(message, cause);
    }
}
