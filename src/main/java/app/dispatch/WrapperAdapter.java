package app.dispatch;

import app.dorrivex.ItemSource;

/**
 * Small holder R8 merged from several places; kind says what target is: 0 the SearchLayout whose
 * result list it listens to, 24 the BigBang region activity, 29 the drag editor, 5 a client
 * Messenger, 12 a media binding, 26 a payment backend. owner is the same object as target (the
 * BigBang code reads it under that name).
 */
public final class WrapperAdapter implements ItemSource {
    public final Object target;
    public final Object owner;
    public final int kind;

    public WrapperAdapter(Object target, int kind) {
        this.target = target;
        this.owner = target;
        this.kind = kind;
    }
}
