package app.dispatch;

import android.view.View;
import android.widget.EditText;

import com.talsarex.features.skin.ui.activity.SkinActivity;

/**
 * Click listener for a row of numbered keys; kind says what owner is. 0: a DialpadAnimator, whose
 * add-function panel key types its digit into the T9 dialpad's input, as the pad's own digit keys
 * do. 3: a SkinActivity, whose tab shows its page.
 */
public final class DialpadKeyClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final int kind;

    public DialpadKeyClickListener(Object owner, int index, int kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                DialpadAnimator animator = (DialpadAnimator) owner;
                if (animator.dialpadView == null || animator.dialpadView.inputField == null) {
                    return;
                }
                // Appended at the end with the cursor after it, like the dialpad's appendText.
                EditText input = animator.dialpadView.inputField;
                String text = input.getText().toString() + index;
                input.setText(text);
                input.setSelection(text.length());
                return;
            }
            case 3: {
                SkinActivity activity = (SkinActivity) owner;
                if (activity.pager != null) {
                    activity.pager.setCurrentItem(index);
                }
                return;
            }
            default:
                return;
        }
    }
}
