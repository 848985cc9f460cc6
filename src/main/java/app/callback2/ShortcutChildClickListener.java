/*
 * Records the tapped target of an expandable list as the picker activity's selected intent and
 * URI. It fills the name field with the target's label unless the user has typed something else,
 * and shows a description of the intent.
 */
package app.callback2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.talsarex.ui.activity.IntentShortcutPickerActivity;

public final class ShortcutChildClickListener implements ExpandableListView.OnChildClickListener {

    public final IntentShortcutPickerActivity activity;

    public ShortcutChildClickListener(IntentShortcutPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        IntentTarget target = activity.targetAdapter.getChild(groupPosition, childPosition);
        // A copy of the target's intent is stored, so later edits to the selection leave the
        // adapter's intent alone.
        activity.selectedIntent = new Intent(target.intent);
        activity.selectedUri = target.uri;

        String name = activity.nameInput.getText().toString();
        // resultUri holds the last label written into the name field, so an empty name or one
        // equal to it is replaced, while a hand-typed name is kept.
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, activity.resultUri)) {
            activity.nameInput.setText(target.label);
            activity.resultUri = target.label;
        }
        activity.selectionSummary.setText(activity.describeIntent(target.intent));
        activity.targetAdapter.notifyDataSetChanged();
        return true;
    }
}
