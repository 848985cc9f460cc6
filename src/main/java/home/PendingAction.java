package home;

/** An action held until a runtime permission request comes back granted. */
public interface PendingAction {
    void run();
}
