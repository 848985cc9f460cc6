/*
 * Holds one clipboard capsule: its text, a pinned flag, a tag stored as an int ordinal and a
 * creation time, and gets JSON serialization from JsonBean. The tag is reached only through
 * getTag, setTag and cycleTag, which map the int to and from NoticeType, so an out-of-range stored
 * ordinal reads back as NORMAL.
 */
package com.talsarex.features.clipboard;

import com.talsarex.data.bean.JsonBean;

import app.clipboard.capsule.NoticeType;

/**
 * 中转站胶囊实体（JSON 序列化）。
 */
public class CapsuleClip extends JsonBean {
    private String content = "";
    private boolean pinned;
    /** 与 {@link NoticeType} 的 ordinal 对齐。 */
    private int tagOrdinal = 0;
    /**
     * Defaults to the wall-clock time at construction; setCreatedAt replaces it.
     */
    private long createdAt = System.currentTimeMillis();

    public CapsuleClip() {
    }

    public CapsuleClip(String text) {
        // A null argument becomes the empty string, here and in setContent.
        this.content = text != null ? text : "";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content != null ? content : "";
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public NoticeType getTag() {
        NoticeType[] all = NoticeType.values();
        // The range check stops an ordinal beyond the current enum from throwing.
        if (tagOrdinal >= 0 && tagOrdinal < all.length) {
            return all[tagOrdinal];
        }
        return NoticeType.NORMAL;
    }

    public void setTag(NoticeType tag) {
        this.tagOrdinal = tag != null ? tag.ordinal() : 0;
    }

    public void cycleTag() {
        NoticeType cur = getTag();
        NoticeType[] all = NoticeType.values();
        // Wraps around: if NoticeType had 3 constants, ordinal 2 gives (2 + 1) % 3 = 0.
        setTag(all[(cur.ordinal() + 1) % all.length]);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public boolean equal(String... content) {
        // True when any non-null argument equals the content exactly; null or empty varargs give
        // false.
        if (content == null || content.length == 0 || this.content == null) return false;
        for (String c : content) {
            if (c != null && this.content.equals(c)) {
                return true;
            }
        }
        return false;
    }
}
