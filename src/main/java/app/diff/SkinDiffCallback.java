package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.skin.SkinItem;

/**
 * Compares an old and a new skin list: the same path is the same item, and its contents are the
 * same when the name and random-skin state match too.
 */
public final class SkinDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;

    public SkinDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        SkinItem a = (SkinItem) oldList.get(oldItemPosition);
        SkinItem b = (SkinItem) newList.get(newItemPosition);
        return a.path == null ? b.path == null : a.path.equals(b.path);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SkinItem a = (SkinItem) oldList.get(oldItemPosition);
        SkinItem b = (SkinItem) newList.get(newItemPosition);
        return areItemsTheSame(oldItemPosition, newItemPosition) && a.state == b.state
                && (a.name == null ? b.name == null : a.name.equals(b.name));
    }
}
