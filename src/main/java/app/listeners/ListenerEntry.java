package app.listeners;

// One element of a TV link's listener list (RemoteBackend's profile list, locked while walked): owner is the
// registration, and owner.listener the connection listener (a TvConnectionListener) that hears connect, close and errors.
public final class ListenerEntry {
    public final Registration owner;

    public ListenerEntry(Object listener) {
        this.owner = new Registration(listener);
    }

    // The registered listener; an entry is equal to another only through the same registration.
    public static final class Registration {
        public final Object listener;

        public Registration(Object listener) {
            this.listener = listener;
        }
    }
}
