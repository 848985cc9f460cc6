package com.google.protobuf;

/**
 * Lets the app's message-building code (app.response.PairingMessages), which sets builder fields
 * directly, call the builder's protected final onChanged as a generated setter would.
 */
public final class BuilderChanges {
    private BuilderChanges() {
    }

    public static void onChanged(GeneratedMessageV3.Builder<?> builder) {
        builder.onChanged();
    }
}
