package com.google.protobuf;

/**
 * Lets the app's top-level message builders (app.wire, app.response) hand their parent to
 * GeneratedMessageV3.Builder: generated builders are nested in their message and may name the
 * protected BuilderParent type; top-level ones take it as Object and pass it through here.
 */
public final class WireParents {
    private WireParents() {
    }

    public static GeneratedMessageV3.BuilderParent of(Object parent) {
        return (GeneratedMessageV3.BuilderParent) parent;
    }
}
