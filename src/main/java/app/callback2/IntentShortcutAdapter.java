/*
 * Expandable-list adapter that reads groups and their child targets directly from the picker
 * activity's filteredTargets list on every call, so it keeps no copy of the data. Group rows show
 * an icon, label, package name and an arrow for the expanded state. Child rows show a target's
 * label, summary and icon. The target whose uri equals the activity's selectedUri is drawn fully
 * opaque and bold. Ids are plain positions and hasStableIds is false, so ids follow the current
 * filtered order.
 */
package app.callback2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.IntentShortcutPickerActivity;

public final class IntentShortcutAdapter extends BaseExpandableListAdapter {
    public final IntentShortcutPickerActivity activity;

    public IntentShortcutAdapter(IntentShortcutPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final IntentTarget getChild(int i, int i2) {
        // Casts the group to IntentGroup and the child to IntentTarget. An index out of range
        // throws from the underlying list.
        return (IntentTarget) ((IntentGroup) activity.filteredTargets.get(i)).targets.get(i2);
    }

    @Override
    public final long getChildId(int i, int i2) {
        return (long) i2;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        IntentTarget touchDispatcher;
        boolean equals;
        // A recycled row is reused, and only a null view inflates a new item layout, so every
        // field below must be set on each call.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.intent_shortcut_picker_item, viewGroup, false);
        }
        touchDispatcher = getChild(i, i2);
        TextView textView = (TextView) view.findViewById(R.id.intent_item_title);
        TextView textView2 = (TextView) view.findViewById(R.id.intent_item_detail);
        ImageView imageView = (ImageView) view.findViewById(R.id.intent_item_icon);
        textView.setText(touchDispatcher.label);
        textView2.setText(touchDispatcher.summary);
        textView2.setSelected(true);
        imageView.setImageDrawable(touchDispatcher.icon);
        // TextUtils.equals treats two nulls as equal, so a target with a null uri counts as
        // selected when selectedUri is also null.
        equals = TextUtils.equals(activity.selectedUri, touchDispatcher.uri);
        view.setAlpha(equals ? 1.0f : 0.88f);
        // The selected target is shown in bold.
        textView.setTypeface(null, equals ? 1 : 0);
        return view;
    }

    @Override
    public final int getChildrenCount(int i) {
        return ((IntentGroup) activity.filteredTargets.get(i)).targets.size();
    }

    @Override
    public final Object getGroup(int i) {
        return (IntentGroup) activity.filteredTargets.get(i);
    }

    @Override
    public final int getGroupCount() {
        return activity.filteredTargets.size();
    }

    @Override
    public final long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        IntentGroup touchEvent;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.intent_shortcut_picker_group, viewGroup, false);
        }
        touchEvent = (IntentGroup) activity.filteredTargets.get(i);
        ((ImageView) view.findViewById(R.id.intent_group_icon)).setImageDrawable(touchEvent.icon);
        ((TextView) view.findViewById(R.id.intent_group_title)).setText(touchEvent.label);
        ((TextView) view.findViewById(R.id.intent_group_detail)).setText(touchEvent.packageName);
        ((ImageView) view.findViewById(R.id.intent_group_arrow)).setImageResource(z ? R.mipmap.on : R.mipmap.off);
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
