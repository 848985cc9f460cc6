/*
 * Handles taps on the community contact options, with the action fixed by the contactType given at
 * construction. Type 0 opens a chat group in one app, 1 a user profile in another, 2 copies an
 * account id and offers to open a messaging app, 3 opens a web page, 4 composes an email, and any
 * other value launches that messaging app. Each branch reports failure with a toast or dialog, and
 * where an id is involved it is copied to the clipboard first so the user can paste it by hand.
 */
package app.callback2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.CommunityActivity;
import app.assist.ActionUtils;
import app.dialog3.DialogUtils;

public final class CommunityContactClickListener implements View.OnClickListener {
    public final int contactType;
    public final CommunityActivity activity;

    public CommunityContactClickListener(CommunityActivity activity, int contactType) {
        this.contactType = contactType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Becomes true only if getPackageInfo returns without throwing NameNotFoundException,
        // which is how installation is detected here.
        boolean installed = false;
        CommunityActivity activity = this.activity;
        switch (this.contactType) {
            case 0:
                try {
                    activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!installed) {
                    // The id is copied before the dialog appears, so its text can tell the user it
                    // is already on the clipboard.
                    activity.copyToClipboard("100200300");
                    DialogUtils.getInstance().showConfirmDialog(activity, activity.getString(R.string.contact_qq_not_installed_copied), R.string.kown_txt, 0, null, null, null);
                    return;
                }
                try {
                    String[] urls = activity.getResources().getStringArray(R.array.comsoftcircletencentsoftcirclemobileqq);
                    // Fills placeholders: "talsarex" becomes "&" and "12345678" becomes the id,
                    // so "a=1softcircleb=12345678" gives "a=1&b=100200300".
                    String qqLink = urls[1].replaceAll("talsarex", "&").replaceAll("12345678", "100200300");
                    // The four attempts run in order and the && chain stops at the first openUrl
                    // that returns true: the resource link aimed at the package, the same link
                    // with no package, then the fixed card URI aimed at the package and with no
                    // package. Only when all four return false is the id copied and a toast shown.
                    if (!activity.openUrl(qqLink, "com.tencent.mobileqq") && !activity.openUrl(qqLink, null) && !activity.openUrl("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=100200300&card_type=group&source=qrcode", "com.tencent.mobileqq") && !activity.openUrl("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=100200300&card_type=group&source=qrcode", null)) {
                        activity.copyToClipboard("100200300");
                        ActionUtils.showToast(activity, activity.getString(R.string.contact_qq_open_failed_copied));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    activity.copyToClipboard("100200300");
                    ActionUtils.showToast(activity, activity.getString(R.string.contact_qq_open_failed_copied));
                }
                break;
            case 1:
                try {
                    activity.getPackageManager().getPackageInfo("com.xingin.xhs", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                // When the app is missing, no URL is tried and control drops straight to the
                // failure toast below.
                if (installed) {
                    String XHS_USER_URL = "https://www.xiaohongshu.com/user/profile/0a0b0c0d0e0f000000000000";
                    String XHS_DISCOVERY_URL = "xhsdiscover://user/0a0b0c0d0e0f000000000000";
                    // The web profile URL is tried before the app-scheme URL, each only within
                    // that package, and the first success returns.
                    for (String url : new String[]{XHS_USER_URL, XHS_DISCOVERY_URL}) {
                        if (activity.openUrl(url, "com.xingin.xhs")) {
                            return;
                        }
                    }
                    try {
                        // A null launch intent means there is no launcher entry to start, so
                        // control falls to the failure toast.
                        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.xingin.xhs");
                        if (launch != null) {
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, starting the app in its
                            // own task.
                            launch.addFlags(268435456);
                            activity.startActivity(launch);
                            ActionUtils.showToast(activity, activity.getString(R.string.contact_xhs_open_home_fallback));
                            return;
                        }
                    } catch (Exception e) {
                    }
                    ActionUtils.showToast(activity, activity.getString(R.string.contact_xhs_open_failed));
                    return;
                }
                ActionUtils.showToast(activity, activity.getString(R.string.contact_xhs_open_failed));
                return;
            case 2:
                activity.copyToClipboard("gh_0123456789ab");
                // The confirm button gets a new listener with contactType 5, which falls to the
                // default branch and launches the messaging app once the id is on the clipboard.
                DialogUtils.getInstance().showConfirmDialog(activity, activity.getString(R.string.contact_wechat_oa_copied), R.string.contact_open_wechat, R.string.cancel_txt, new CommunityContactClickListener(activity, 5), null, null);
                return;
            case 3:
                try {
                    // Exceptions thrown while opening the link are caught and shown as a generic
                    // open-failed toast.
                    ActionUtils.openUrl(activity, "https://homepage.example");
                    return;
                } catch (Exception e) {
                    ActionUtils.showToast(activity, activity.getString(R.string.open_failed));
                    return;
                }
            case 4:
                try {
                    Uri uri = Uri.parse("mailto:support@mail.example");
                    String[] ccAddresses = {"support@mail.example"};
                    // ACTION_SENDTO with a mailto URI narrows the handlers to email apps; the same
                    // address is also set as CC, the subject is fixed and the body comes from a
                    // string resource.
                    Intent intent = new Intent("android.intent.action.SENDTO", uri);
                    intent.putExtra("android.intent.extra.CC", ccAddresses);
                    intent.putExtra("android.intent.extra.SUBJECT", "TalsaRex");
                    intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.suggestion_flag_txt));
                    // If no activity can take the chooser intent, startActivity throws and the
                    // catch shows the open-failed toast.
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.email_attent)));
                    return;
                } catch (Exception e) {
                    ActionUtils.showToast(activity, activity.getString(R.string.open_failed));
                    return;
                }
            default:
                try {
                    // Reached by contactType 5 from the dialog in case 2 and by any value not
                    // listed above.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (launchIntent == null) {
                        ActionUtils.showToast(activity, activity.getString(R.string.contact_wechat_open_failed));
                        return;
                    }
                    launchIntent.addFlags(268435456);
                    activity.startActivity(launchIntent);
                    return;
                } catch (Exception e) {
                    ActionUtils.showToast(activity, activity.getString(R.string.contact_wechat_open_failed));
                    return;
                }
        }
    }
}
