/*
 * Click handler shared by several screens, where kind picks both the action and the type the
 * target is cast to. Each kind must be paired with a target of the matching type, or the cast
 * throws ClassCastException. The actions open the store page, finish the guide, open overlay
 * settings, open the skin screen, ask for the default search mode, or open the panel store.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.TaskDispatcher;
import app.core.TalsaRexUtils;
import app.dialog3.DialogUtils;
import app.home.GuideFragment;
import app.panel.adapter.PanelListAdapter;
import app.remote.backend.RemoteBackend;
import app.ui.settings.MenuSettingsPage;

import com.ralderel.talsarex.R;
import com.talsarex.features.skin.ui.activity.SkinActivity;
import com.talsarex.ui.activity.GuideActivity;
import com.talsarex.ui.dialog.helper.DialogSelectItem;

import java.util.ArrayList;

public final class StartupClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public StartupClickListener(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                StartupBusiness startupBusiness = (StartupBusiness) obj;
                // Opens the store listing for the app's own package.
                com.bumptech.glide.IntentAndLogHelpers.openStorePage(startupBusiness.context, "com.ralderel.talsarex");
                return;
            case 1:
                GuideFragment guideFragment = (GuideFragment) obj;
                // The guide is finished only when the fragment is hosted by GuideActivity; in any
                // other host the click does nothing.
                if (guideFragment.getActivity() instanceof GuideActivity) {
                    ((GuideActivity) guideFragment.getActivity()).finishGuide();
                    return;
                }
                return;
            case 2:
                TalsaRexUtils.openOverlaySettings((FragmentActivity) obj);
                return;
            case 3:
                MenuSettingsPage menuSettingsPage = (MenuSettingsPage) obj;
                menuSettingsPage.getClass();
                Context context = menuSettingsPage.context;
                context.startActivity(new Intent(context, SkinActivity.class));
                return;
            case 4:
                RemoteBackend remoteBackend = (RemoteBackend) obj;
                Context appContext = (Context) remoteBackend.context;
                // The saved T9 flag, false when unset, decides which of the two rows starts
                // checked.
                boolean x = androidx.activity.SharedHelpers.getSettingFlag(appContext, "search_default_t9_mode", false);
                ArrayList arrayList = new ArrayList();
                arrayList.add(new DialogSelectItem(appContext.getString(R.string.search_mode_normal), !x));
                arrayList.add(new DialogSelectItem(appContext.getString(R.string.search_mode_t9), x));
                TaskDispatcher taskDispatcher = new TaskDispatcher(remoteBackend, 25);
                DialogUtils dialogUtils = DialogUtils.getInstance();
                String str = appContext.getString(R.string.search_default_mode_title) + "\n" + appContext.getString(R.string.search_default_mode_summary);
                // The dialog reports the tapped row (0 normal, 1 T9); the search pad's modes are 1
                // and 2, mode 2 being T9.
                dialogUtils.setSelectMessage(dialogUtils.showSelectDialog(appContext, arrayList,
                        position -> taskDispatcher.onT9ModeChanged(position + 1), true), str);
                return;
            default:
                // Kind 5 and any other kind open the panel store for the adapter.
                PanelListAdapter.openPanelStore((PanelListAdapter) obj);
                return;
        }
    }
}
