/*
 * Builds an information popup for one launcher entry (a ChatState) and handles the clicks on its
 * buttons. The constructor inflates the layout and fills the title, icon and shortcut caption from
 * key and value. It then shows either package details from the PackageInfo or a caption for the
 * entry's mode. Last, it decides whether the delete button appears by checking the tag and the
 * stored settings. onClick routes by view id to app settings, the store page, adding a launcher
 * shortcut, or a delete confirmation; every other path ends by dismissing the popup through
 * listener.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ChatState;
import com.talsarex.data.bean.LaunchType;
import com.talsarex.network.config.UrlConfig;
import com.talsarex.ui.activity.ChangeContextActivity;

import app.dialog2.PopupHelper;
import app.dialog3.DialogUtils;
import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import app.strings.KeyUtils;
import app.calc.CalcErrorState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用信息弹窗
 */
public final class AppInfoPopup implements View.OnClickListener {

    public final Context context;
    public final ChatState appInfo;
    /**
     * The constructor never sets this field. While it is null, clicks still run their action but
     * nothing dismisses the popup.
     */
    public PopupHelper listener;
    public final View view;
    public final TextView shortcutButton;
    public final TextView deleteButton;
    public final View detailView;

    /**
     * Entries with an empty label, a null PackageInfo, or a label containing the TalsaRexPath
     * marker count as non-installed items. Their package details are hidden and only a type
     * caption may show.
     */
    public AppInfoPopup(Context context, ChatState appInfo, PackageInfo pkg){
        view = View.inflate(context, R.layout.pop_appinfo_layout, null);
        this.context = context;
        this.appInfo = appInfo;
        ImageView app_icon = view.findViewById(R.id.app_icon);
        TextView pop_title = view.findViewById(R.id.pop_title);
        TextView version_name = view.findViewById(R.id.version_name);
        TextView version_code = view.findViewById(R.id.version_code);
        TextView pkg_name = view.findViewById(R.id.pkg_name);
        TextView install_time = view.findViewById(R.id.install_time);
        TextView update_time = view.findViewById(R.id.update_time);
        TextView app_setting = view.findViewById(R.id.app_setting);
        TextView market_detail = view.findViewById(R.id.market_detail);
        shortcutButton = view.findViewById(R.id.addshortcut);
        deleteButton = view.findViewById(R.id.delete_shortcut);
        detailView = view.findViewById(R.id.app_detail);
        // key may be null. The title and the shortcut caption then fall back to an empty string
        // instead of showing "null".
        final String key = appInfo.key;
        pop_title.setText(key != null?key:"");
        CalcErrorState.loadIcon(app_icon, appInfo.value);
        String addshortcut = context.getString(R.string.add_shortcut_tolauncher, key != null?key:"");
        shortcutButton.setText(addshortcut);
        shortcutButton.setSelected(true);
        shortcutButton.setHorizontallyScrolling(true);
        shortcutButton.setOnClickListener(this);
        // A null label is already caught by isEmpty, so the contains check only ever runs on a
        // non-empty label.
        if(TextUtils.isEmpty(appInfo.label) || pkg == null || (appInfo.label != null && appInfo.label.contains("TalsaRexPath"))){
            detailView.setVisibility(View.GONE);
            app_setting.setVisibility(View.GONE);
            market_detail.setVisibility(View.GONE);
            version_name.setVisibility(View.GONE);
            String text = null;
            if(appInfo.mode != null){
                // The caption is chosen by ordinal, so it depends on the declaration order of
                // LaunchType. Ordinal 0 and any ordinal above 4 leave text null and the caption
                // hidden.
                switch (appInfo.mode.ordinal()){
                    case 1:
                        text = context.getString(R.string.fastcuts_flag_txt);
                        break;
                    case 2:
                        text = context.getString(R.string.path_flag_txt4);
                        break;
                    case 3:
                        text = context.getString(R.string.selveza_flag_txt);
                        break;
                    case 4:
                        text = context.getString(R.string.path_flag_txt);
                        break;
                }
            }

            // version_name was hidden above and is reused as the caption slot. It comes back only
            // when a caption exists.
            if(!TextUtils.isEmpty(text)){
                version_name.setVisibility(View.VISIBLE);
                version_name.setText(text);
            }
        } else{
            detailView.setVisibility(View.VISIBLE);
            app_setting.setVisibility(View.VISIBLE);
            market_detail.setVisibility(View.VISIBLE);
            version_name.setVisibility(View.VISIBLE);
            // A null versionName shows as an empty value inside the formatted string rather than
            // as "null".
            final String vs = pkg.versionName;
            version_name.setText(context.getString(R.string.versionName, vs != null?vs:""));
            version_code.setText(context.getString(R.string.version_code_format, pkg.versionCode));
            pkg_name.setText(context.getString(R.string.PackageName, appInfo.label));
            // Both timestamps are epoch milliseconds, formatted to the minute with the default
            // locale and time zone.
            install_time.setText(context.getString(R.string.firstInstallTime, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(pkg.firstInstallTime))));
            update_time.setText(context.getString(R.string.lastUpdateTime, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(pkg.lastUpdateTime))));
            // Only this branch attaches listeners to the settings and store links, so they stay
            // inert whenever they are hidden.
            app_setting.setOnClickListener(this);
            market_detail.setOnClickListener(this);
        }
        // The delete button appears only for entries the user added. That means a PATH or ONESTEP
        // tag with the marker, a URL still saved in web_tool_urls, or a ONESTEP tag listed in the
        // label's TalsaRexCUTS set. Each match returns early.
        final LaunchType launchType = appInfo.mode;
        final String tag = appInfo.tag;
        if(launchType == LaunchType.PATH){
            if(!TextUtils.isEmpty(tag) && tag.contains("TalsaRexPath")){
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(this);
                return;
            }
        } else if(launchType == LaunchType.URL){
            String v = "";
            if(!TextUtils.isEmpty(tag)){
                // The saved URL is the tag with every TalsaRexPathWEB marker removed. A tag
                // holding only the marker gives an empty string and no delete button.
                v = tag.replace("TalsaRexPathWEB", "");
            }
            if(!TextUtils.isEmpty(v)){
                final SettingsStore util = SettingsStore.getInstance(context);
                // The stored list is scanned with equals against each UrlConfig's URL, so only an
                // exact, case-sensitive match shows the delete button.
                List<UrlConfig> list = util.getJsonList("web_tool_urls", UrlConfig.class);
                if(!list.isEmpty()){
                    for(UrlConfig u : list){
                        if(u != null && v.equals(u.getUrl())){
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setOnClickListener(this);
                            return;
                        }
                    }
                }
            }
        } else if(launchType == LaunchType.ONESTEP){
            if(!TextUtils.isEmpty(tag) && tag.contains("TalsaRexPath")){
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(this);
                return;
            } else{
                // The label names the stored set through KeyUtils.withSuffix, and the tag is the
                // member looked up in it. Both must be non-empty.
                String key1 = appInfo.label;
                final String value = appInfo.tag;
                if(!TextUtils.isEmpty(key1) && !TextUtils.isEmpty(value)){
                    final SettingsStore pref = SettingsStore.getInstance(context);
                    final Set<String> recent = pref.getStringSet(KeyUtils.withSuffix(key1, "TalsaRexCUTS"), new HashSet<>());
                    if(recent != null){
                        if(recent.contains(value)){
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteButton.setOnClickListener(this);
                            return;
                        }
                    }
                }
            }
        }
        // Reached whenever no rule matched, including a null mode and any launch type other than
        // PATH, URL and ONESTEP.
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids are tested one by one. A click on any other view skips every branch and only
        // dismisses the popup at the end.
        if(v.getId() == R.id.app_setting){
            final String pkg_name = appInfo.label;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the system details screen for the package named by label, passed as a
            // "package" scheme URI.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", pkg_name, null);
            intent.setData(uri);
            context.startActivity(intent);
        } else if(v.getId() == R.id.market_detail){
            com.bumptech.glide.IntentAndLogHelpers.openStorePage(context, appInfo.label);
        } else if(v.getId() == R.id.addshortcut){
            String pkg_name = appInfo.label;
            // An empty label falls back to the app's own package name, so the shortcut intent
            // always carries a package.
            if(pkg_name == null || pkg_name.length() == 0){
                pkg_name = "com.ralderel.talsarex";
            }
            // The order is tag first, then package, as passed to
            // ChangeContextActivity.createIntent.
            final String[] params = new String[]{appInfo.tag, pkg_name};
            final Object[] args = new Object[5];
            args[0] = context;
            args[1] = ChangeContextActivity.createIntent(context, params);
            final FuncHelper helper = FuncHelper.getPlainInstance();
            args[2] = appInfo.key;
            args[3] = appInfo.value;
            args[4] = appInfo.key;
            // Action code 2 receives five arguments: the context, the launch intent, the key, the
            // value, and the key again.
            helper.performAction(2, args);
        } else if(v.getId() == R.id.delete_shortcut){
            final String key = appInfo.key;
            // Every "TalsaRex" in the confirm text is replaced by the entry key, or removed when
            // the key is null.
            String msg = context.getString(R.string.remove_url_confirm).replace("TalsaRex", key != null?key:"");
            // The popup is dismissed before the dialog opens. The return below skips the shared
            // dismiss, so dismissPopup runs once.
            if(listener != null){
                listener.dismissPopup();
            }
            // The dialog uses delete and cancel_txt as its button labels. A ClickDispatcher bound
            // to this popup with code 0 is passed as its listener.
            DialogUtils.getInstance().showConfirmDialog(this.context, msg, R.string.delete, R.string.cancel_txt, new ClickDispatcher(this, 0), null, null);
            return;
        }
        if(listener != null){
            listener.dismissPopup();
        }
    }
}
