package callback;

/** Receives the button a dialog was closed with (the result code of that choice). */
public interface ItemCallback {
    void dispatchResult(int result);
}
