package app.error;

/**
 * Thrown when TV pairing fails: the TV answered with an error status or the session closed.
 */
public class PairingException extends Exception {
    public PairingException(String message) {
        super(message);
    }
}
