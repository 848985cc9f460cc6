/*
 * Click handler for the intent shortcut picker, with action choosing the button. 0 closes the
 * picker. 1 toggles whether all groups are expanded. 2 opens the resolved intent's uri through
 * FuncHelper. Any other value saves a named shortcut. Saving trims and checks the name, resolves
 * the intent to a uri, validates it and stores it in SettingsStore under its owner package. It
 * then publishes an AllFuncsChange event and returns the name, uri and package as the activity
 * result.
 */
package app.callback2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.event.EventBus;
import app.event.EventType;
import app.event.FuncManager;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import app.util.ErrorLogger;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.IntentShortcutPickerActivity;

public final class ShortcutPickerClickListener implements View.OnClickListener {
    public final int action;
    public final IntentShortcutPickerActivity activity;

    public ShortcutPickerClickListener(IntentShortcutPickerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IntentShortcutPickerActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The flag is flipped and then applied to every group, so repeated clicks
                // alternate between expanding and collapsing all groups.
                boolean z = !activity.expandByDefault;
                activity.expandByDefault = z;
                activity.setAllGroupsExpanded(z);
                break;
            case 2:
                Intent resolveIntent = activity.resolveIntent();
                // If the intent cannot be resolved or turned into a uri, the click does nothing.
                if (resolveIntent != null) {
                    String intentToUri = activity.intentToUri(resolveIntent);
                    if (intentToUri != null) {
                        FuncHelper.getSharpInstance().openShortcutTarget(activity, intentToUri);
                        break;
                    }
                }
                break;
            default:
                String trim = activity.nameInput.getText().toString().trim();
                // The name is trimmed first, so a name made only of spaces counts as empty and is
                // rejected with a toast.
                if (TextUtils.isEmpty(trim)) {
                    activity.showToast(activity.getString(R.string.intent_shortcut_name_required));
                    break;
                } else {
                    Intent resolveIntent2 = activity.resolveIntent();
                    // A null intent or a null uri ends the save silently, with no toast.
                    if (resolveIntent2 != null) {
                        String intentToUri2 = activity.intentToUri(resolveIntent2);
                        if (intentToUri2 != null) {
                            // The owner package comes from the explicit component when there is
                            // one, otherwise from the intent's package, which may be null.
                            String packageName = resolveIntent2.getComponent() != null ? resolveIntent2.getComponent().getPackageName() : resolveIntent2.getPackage();
                            Context context = FuncManager.getInstance(activity).context;
                            boolean z2 = false;
                            if (!TextUtils.isEmpty(trim) && !TextUtils.isEmpty(intentToUri2)) {
                                try {
                                    // Parsing the uri again validates it. A parse error, or any
                                    // error while storing, skips the remaining steps and leads to
                                    // the failure toast.
                                    Intent.parseUri(intentToUri2, 1);
                                    String stringBuilder = "TalsaRexCUTS" + intentToUri2;
                                    // Shortcuts with no owner package are stored under one fixed
                                    // custom-intents key instead of a package name.
                                    String str = !TextUtils.isEmpty(packageName) ? packageName : "__talsarex_custom_intents__";
                                    // The stored value is the uri with the TalsaRexCUTS prefix.
                                    // For package p and uri u, the set pTalsaRexCUTS gains
                                    // TalsaRexCUTSu, the name is stored together with
                                    // TalsaRexCUTSuCutName, and p is added to cutscats.
                                    SettingsStore.getInstance(context).addToStringSet(str + "TalsaRexCUTS", stringBuilder);
                                    SettingsStore.getInstance(context).put(trim, stringBuilder + "CutName");
                                    SettingsStore.getInstance(context).addToStringSet("cutscats", str);
                                    // AllFuncsChange listeners receive the prefixed uri, not the
                                    // raw one.
                                    EventBus.getInstance().publish(EventType.AllFuncsChange, true, stringBuilder);
                                    z2 = true;
                                } catch (Exception e) {
                                    ErrorLogger.logError(e, new StringBuilder("invalid custom intent: "), "TalsaRex");
                                }
                            }
                            if (z2) {
                                Intent intent = new Intent();
                                intent.putExtra("com.talsarex.extra.INTENT_SHORTCUT_NAME", trim);
                                intent.putExtra("com.talsarex.extra.INTENT_SHORTCUT_URI", intentToUri2);
                                intent.putExtra("com.talsarex.extra.INTENT_SHORTCUT_OWNER_PACKAGE", packageName);
                                // The result carries the saved name, uri and owner package back to
                                // the caller before the picker finishes.
                                activity.setResult(-1, intent);
                                activity.showToast(activity.getString(R.string.intent_shortcut_save_success));
                                activity.finish();
                                break;
                            } else {
                                activity.showToast(activity.getString(R.string.intent_shortcut_save_failed));
                                break;
                            }
                        }
                    }
                    break;
                }
        }
    }
}
