/*
 * When run, carries a message and text into one of two static AiTalkLayout$1 callbacks: kind 0
 * calls notifyFailureOnUi, any other value notifySuccessOnUi.
 */
package com.talsarex.features.aitalk;

public final class MessageRunnable implements Runnable {
    public final int kind;
    public final AiTalkLayout$1 owner;
    public final ChatMessage message;
    public final String text;

    /**
     * All four values are final, so an instance always runs with the message and text it was built
     * with.
     */
    public MessageRunnable(AiTalkLayout$1 owner, ChatMessage message, String text, int n) {
        this.kind = n;
        this.owner = owner;
        this.message = message;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                AiTalkLayout$1.notifySuccessOnUi(this.owner, this.message, this.text);
                return;
            }
            case 0:
                break;
        }
        AiTalkLayout$1.notifyFailureOnUi(this.owner, this.message, this.text);
    }
}
