/*
 * Holds one chat entry: its type, its text, a loading flag and when it was made; text and loading
 * flag can change after construction, type and timestamp cannot.
 */
package com.talsarex.features.aitalk;

public class ChatMessage {
    public static final int TYPE_USER = 0;
    public static final int TYPE_AI = 1;
    private boolean isLoading;
    private String content;
    private long timestamp;
    private int type;

    public ChatMessage(int type, String content, boolean isLoading) {
        this.type = type;
        this.content = content;
        this.isLoading = isLoading;
        // Wall-clock milliseconds taken once here; setContent does not refresh it.
        this.timestamp = System.currentTimeMillis();
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }


    public boolean isLoading() {
        return isLoading;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
