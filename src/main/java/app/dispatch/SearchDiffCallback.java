/*
 * Compares two search result lists for DiffUtil, where either list may end with a footer that sits
 * at index size() and has no ChatState. areItemsTheSame pairs footers only with each other, and
 * otherwise matches items by version, mode and then tag, or by key plus label. areContentsTheSame
 * then compares tag, text and the two counters.
 */
package app.dispatch;

import android.text.TextUtils;

import com.talsarex.data.bean.ChatState;

import java.util.List;

/**
 * 列表差异比较回调，区分普通项与末尾的 footer 项。
 */
public final class SearchDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final List<ChatState> oldList;
    public final List<ChatState> newList;
    public final boolean oldHasFooter;
    public final boolean newHasFooter;

    public SearchDiffCallback(List<ChatState> oldList, boolean oldHasFooter,
                            List<ChatState> newList, boolean newHasFooter) {
        this.oldList = oldList;
        this.oldHasFooter = oldHasFooter;
        this.newList = newList;
        this.newHasFooter = newHasFooter;
    }

    @Override
    public final int getOldListSize() {
        // The footer adds one position, so 3 items plus a footer report 4.
        return oldList.size() + (oldHasFooter ? 1 : 0);
    }

    @Override
    public final int getNewListSize() {
        return newList.size() + (newHasFooter ? 1 : 0);
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // footer 项识别：位置 == list.size()
        boolean oldIsFooter = oldHasFooter && oldItemPosition == oldList.size();
        boolean newIsFooter = newHasFooter && newItemPosition == newList.size();
        if (oldIsFooter && newIsFooter) {
            return true; // footer 视为同一项
        }
        // DiffUtil calls this only for pairs that areItemsTheSame accepted, which never pairs a
        // footer with an item, so both positions here index real items.
        ChatState oldItem = oldList.get(oldItemPosition);
        ChatState newItem = newList.get(newItemPosition);
        // 比较 tag, text, currentIndex, count
        String oldText = oldItem.textBuffer == null ? "" : oldItem.textBuffer.toString();
        String newText = newItem.textBuffer == null ? "" : newItem.textBuffer.toString();
        return TextUtils.equals(oldItem.tag, newItem.tag)
                && TextUtils.equals(oldText, newText)
                && oldItem.currentIndex == newItem.currentIndex
                && oldItem.count == newItem.count;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean oldIsFooter = oldHasFooter && oldItemPosition == oldList.size();
        boolean newIsFooter = newHasFooter && newItemPosition == newList.size();
        // Two footers always match, and a footer never matches an item.
        if (oldIsFooter && newIsFooter) {
            return true;
        }
        if (oldIsFooter || newIsFooter) {
            return false;
        }
        ChatState oldItem = oldList.get(oldItemPosition);
        ChatState newItem = newList.get(newItemPosition);
        // Items of a different version or mode are never the same item, whatever their names.
        if (oldItem.version != newItem.version) return false;
        if (oldItem.mode != newItem.mode) return false;
        // With version 0, identity is the tag. Otherwise it is the shown name (key) plus the package or path (label).
        if (oldItem.version == 0) {
            return TextUtils.equals(oldItem.tag, newItem.tag);
        }
        // version 非 0 时比较 key (名称), label (包名/路径)
        return TextUtils.equals(oldItem.key, newItem.key)
                && TextUtils.equals(oldItem.label, newItem.label);
    }
}
