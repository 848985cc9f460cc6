/*
 * Handles clicks for app-grid rows and several dialogs, and picks the action by kind. Kind 0
 * toggles an app in FuncMenuManager. Kind 1 handles a path chosen in a cut group dialog. Kind 2
 * and the default branch check a name and a number typed into two ClearEditText fields before
 * saving them through FuncManager. The untyped fields owner, input, dialog, text and secondText
 * hold different types for each kind, and onClick casts them to match, so a listener built with
 * the wrong kind fails with ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.SharedHelpers;
import androidx.fragment.app.FragmentActivity;

import app.assist.ActionUtils;

import app.dialog2.BlurDialog;

import app.clicks.FuncMenuManager;

import com.ralderel.talsarex.R;
import com.talsarex.ui.view.diy.ClearEditText;

import app.dialog.CutGroupAdapter;

import app.event.FuncManager;

import java.util.regex.Pattern;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 select their case in onClick; any other value, including the 3 set by the
     * FuncManager constructor, takes the default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object input;
    public final KeyEvent.Callback dialog;
    public final String text;
    public final Object secondText;

    /**
     * For kind 2, input holds the name field and dialog holds the number field, while text and
     * secondText are passed on to saveQqFunc.
     */
    public ButtonClickListener(CutGroupAdapter cutGroupAdapter, ClearEditText nameInput, ClearEditText numberInput, String value, String packageName) {
        this.kind = 2;
        this.owner = cutGroupAdapter;
        this.input = nameInput;
        this.dialog = numberInput;
        this.text = value;
        this.secondText = packageName;
    }

    @Override
    public final void onClick(View view) {
        String textValue = this.text;
        KeyEvent.Callback dialogView = this.dialog;
        Object inputValue = this.input;
        Object secondValue = this.secondText;
        Object ownerObject = this.owner;
        switch (kind) {
            case 0:
                AppListAdapter appListAdapter = (AppListAdapter) ownerObject;
                // As built by AppListAdapter, text is the label, secondText is the class name and
                // input is the package name. The check view is then redrawn from the updated
                // FuncMenuManager state.
                FuncMenuManager.getInstance(appListAdapter.context).handleClick(textValue, (String) secondValue, (String) inputValue, appListAdapter.listener, false);
                appListAdapter.bindCheckState((ImageView) dialogView, (String) secondValue);
                return;
            case 1:
                CutGroupAdapter cutGroupAdapter = (CutGroupAdapter) ownerObject;
                FragmentActivity fragmentActivity = cutGroupAdapter.context;
                // This passes secondValue first and textValue second, the reverse of kind 0. A cut
                // is added only for paths containing "TalsaRexCUTS". In this branch that also
                // requires handleClick to return true. The dialog is dismissed on every path.
                if (FuncMenuManager.getInstance(fragmentActivity).containsClass(textValue)) {
                    if (FuncMenuManager.getInstance(fragmentActivity).handleClick((String) secondValue, textValue, (String) inputValue, cutGroupAdapter.listener, true) && textValue.contains("TalsaRexCUTS")) {
                        FuncManager.getInstance(fragmentActivity).addCut((String) inputValue, textValue);
                    }
                } else {
                    if (textValue.contains("TalsaRexCUTS")) {
                        FuncManager.getInstance(fragmentActivity).addCut((String) inputValue, textValue);
                    }
                    // The listener hears about the path only when it was not yet contained; a null
                    // listener skips this step.
                    if (cutGroupAdapter.listener != null) {
                        cutGroupAdapter.listener.handleWidgetPath(textValue);
                    }
                }
                ((BlurDialog) dialogView).dismiss();
                return;
            case 2:
                CutGroupAdapter groupAdapter = (CutGroupAdapter) ownerObject;
                ClearEditText nameInput = (ClearEditText) inputValue;
                // The name is checked first: an empty field, then more than 20 characters. Each
                // failure shakes the field, shows a toast and returns with the dialog still open.
                boolean isEmpty = TextUtils.isEmpty(nameInput.getText());
                Context context = groupAdapter.context;
                if (isEmpty) {
                    nameInput.startShakeAnimation();
                    ActionUtils.showToast(context, context.getString(R.string.txtempty_notify));
                    return;
                } else if (nameInput.getText().length() > 20 || nameInput.getText().length() < 1) {
                    nameInput.startShakeAnimation();
                    ActionUtils.showToast(context, context.getString(R.string.txttoolong_notify));
                    return;
                } else {
                    ClearEditText numberInput = (ClearEditText) dialogView;
                    if (TextUtils.isEmpty(numberInput.getText())) {
                        numberInput.startShakeAnimation();
                        ActionUtils.showToast(context, context.getString(R.string.txtempty_notify));
                        return;
                    } else if (numberInput.getText().length() > 20 || numberInput.getText().length() < 1 || numberInput.getText().toString().contains("12345678")) {
                        numberInput.startShakeAnimation();
                        ActionUtils.showToast(context, context.getString(R.string.input_right_qqnumber));
                        return;
                    } else {
                        String number = numberInput.getText().toString();
                        // The pattern allows an optional leading sign and then one or more digits.
                        // "+12" passes; a lone "-" and "1a" fail.
                        if (Pattern.compile("^[-\\+]?[\\d]+$").matcher(number).matches()) {
                            String numberText = SharedHelpers.textOf(numberInput);
                            String nameText = SharedHelpers.textOf(nameInput);
                            // The toast reports the boolean from saveQqFunc, and the edit dialog
                            // is dismissed after either outcome.
                            if (FuncManager.getInstance(context).saveQqFunc(numberText, nameText, textValue, (String) secondValue)) {
                                ActionUtils.showToast(context, context.getString(R.string.save_success));
                            } else {
                                ActionUtils.showToast(context, context.getString(R.string.save_failed));
                            }
                            groupAdapter.editDialog.dismiss();
                            return;
                        }
                        // Reached when the number fails the pattern, for example "3.5".
                        numberInput.startShakeAnimation();
                        ActionUtils.showToast(context, context.getString(R.string.input_right_qqnumber));
                        return;
                    }
                }
            // In this branch secondText holds the label field and input holds the number field,
            // the reverse of the name and number roles in kind 2. The checks are the same, but on
            // success the dialog closes with no toast and the result of saveQqFunc is not read.
            default:
                FuncManager funcManager = (FuncManager) ownerObject;
                BlurDialog blurDialog = (BlurDialog) dialogView;
                ClearEditText labelInput = (ClearEditText) secondValue;
                if (TextUtils.isEmpty(labelInput.getText())) {
                    labelInput.startShakeAnimation();
                    ActionUtils.showToast(funcManager.context, funcManager.context.getString(R.string.txtempty_notify));
                    return;
                } else if (labelInput.getText().length() <= 20 && labelInput.getText().length() >= 1) {
                    ClearEditText qqInput = (ClearEditText) inputValue;
                    if (TextUtils.isEmpty(qqInput.getText())) {
                        qqInput.startShakeAnimation();
                        ActionUtils.showToast(funcManager.context, funcManager.context.getString(R.string.txtempty_notify));
                        return;
                    } else if (qqInput.getText().length() <= 20 && qqInput.getText().length() >= 1 && !qqInput.getText().toString().contains("12345678")) {
                        String qqNumber = qqInput.getText().toString();
                        if (Pattern.compile("^[-\\+]?[\\d]+$").matcher(qqNumber).matches()) {
                            String qqText = SharedHelpers.textOf(qqInput);
                            String labelText = SharedHelpers.textOf(labelInput);
                            // The package argument is a fixed string here rather than a value from
                            // the listener's fields.
                            funcManager.saveQqFunc(qqText, labelText, textValue, "com.tencent.mobileqq");
                            blurDialog.dismiss();
                            return;
                        }
                        qqInput.startShakeAnimation();
                        ActionUtils.showToast(funcManager.context, funcManager.context.getString(R.string.input_right_qqnumber));
                        return;
                    } else {
                        qqInput.startShakeAnimation();
                        ActionUtils.showToast(funcManager.context, funcManager.context.getString(R.string.input_right_qqnumber));
                        return;
                    }
                } else {
                    labelInput.startShakeAnimation();
                    ActionUtils.showToast(funcManager.context, funcManager.context.getString(R.string.txttoolong_notify));
                    return;
                }
        }
    }

    /**
     * Used by AppListAdapter for kind 0. The parameter order text, secondText, input is not the
     * order in which the other constructors fill these fields.
     */
    public ButtonClickListener(Object owner, String text, String secondText, String input, KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.secondText = secondText;
        this.input = input;
        this.dialog = callback;
    }

    /**
     * Kind 3 for FuncManager's dialog; dialog holds the BlurDialog that closes after a valid save.
     */
    public ButtonClickListener(FuncManager funcManager, ClearEditText labelInput, ClearEditText qqInput, String value, BlurDialog blurDialog) {
        this.kind = 3;
        this.owner = funcManager;
        this.secondText = labelInput;
        this.input = qqInput;
        this.text = value;
        this.dialog = blurDialog;
    }
}
