/*
 * Plain mutable holder with public fields; the LaunchType constructor builds an empty conversation
 * group and text buffer, while the no-argument constructor leaves every field at its Java default.
 */
package com.talsarex.data.bean;

import app.model2.LayerGroup;

import java.util.ArrayList;

public final class ChatState extends ConfigEntry {

    public LaunchType mode;

    public int version;

    public long lastUpdated;

    public LayerGroup conversation;

    public StringBuffer textBuffer;

    public int currentIndex;
    /** Icon resource of a function item. */
    public int icon;
    public int count;

    public boolean streaming;

    /**
     * mode is set to APP first and then overwritten by launchType, so a null argument leaves mode
     * null; currentIndex starts at -1 and count at 0.
     */
    public ChatState(LaunchType launchType) {
        this.mode = LaunchType.APP;
        this.version = 1;
        this.lastUpdated = 0L;
        LayerGroup group = new LayerGroup();
        group.layers = new ArrayList<>();
        group.notes = new StringBuffer();
        this.conversation = group;
        this.textBuffer = new StringBuffer();
        this.textBuffer.delete(0, textBuffer.length());
        this.currentIndex = -1;
        this.count = 0;
        this.mode = launchType;
    }

    public ChatState() {
    }
}
