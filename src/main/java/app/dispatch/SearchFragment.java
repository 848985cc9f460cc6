/*
 * Fragment that builds its panel only when it first becomes visible, choosing the panel class from
 * the stored home panel setting. onVisible builds the panel if none exists, then resumes and
 * selects it. onInvisible either pauses or deselects it, depending on the cause, and onDestroyView
 * destroys and drops it. The visible flag reaches the panels through a DelegatingSupplier, so they
 * can ask whether the fragment is shown.
 */
package app.dispatch;

import android.util.Log;
import android.view.ViewGroup;

import app.callback2.PairingCallbacks;
import app.core.TalsaRexUtils;
import app.home.LazyFragment2;
import app.panel.BindablePanel;
import app.panel.FloatLifecycle;
import app.prefs2.SettingsStore;
import app.scroll.CanScrollListener;
import app.evtavan.TvRemoteView;
import app.clipboard.capsule.ClipboardLayout;
import app.webtool.WebToolPanel;
import calculator.CalculatorPanel;

import com.talsarex.data.bean.PanelBean;
import com.talsarex.features.aitalk.AiTalkLayout;
import com.talsarex.ui.window.floats.controlpanel.view.AitoLayout;

import java.util.function.Supplier;

public class SearchFragment extends LazyFragment2 {
    
    public ViewGroup contentView;
    public PairingCallbacks presenter;
    public CanScrollListener config;
    /**
     * Set true on every onVisible call. Set false only when a lifecycle event hides the fragment,
     * so hiding for any other reason leaves it true.
     */
    public boolean visible;
    public Supplier supplier;

    public SearchFragment() {
        visible = false;
        // Kind 0 makes the supplier return this fragment's visible flag.
        supplier = new DelegatingSupplier(this, 0);
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void createContent() {
        // Panel creation happens in onVisible instead, through initContentView.
        Log.i("SearchFragmentNew", "init deferred until visible");
    }

    @Override
    public final void onInvisible(boolean fromLifecycle) {
        TalsaRexUtils.logInfo("SearchFragmentNew onInvisible" + started);
        if (contentView != null) {
            // Lifecycle-driven hiding pauses the panel. Any other hiding only deselects the page
            // and leaves visible and the panel's resumed state untouched.
            if (fromLifecycle) {
                visible = false;
                ((FloatLifecycle)contentView).onPause();
            } else {
                ((BindablePanel)contentView).onPageSelected(false, 0, 0);
            }
        }

        if (presenter != null) {
            presenter.onVisibilityChanged(false);
        }
    }

    @Override
    public final void onVisible(boolean fromLifecycle) {
        TalsaRexUtils.logInfo("SearchFragmentNew onVisible" + started);
        super.onVisible(fromLifecycle);
        visible = true;
        // Builds the panel on first visibility, and again after onDestroyView has cleared it.
        if (contentView == null) {
            initContentView();
        }

        if (contentView != null) {
            ((FloatLifecycle)contentView).onResume();
            ((BindablePanel)contentView).onPageSelected(true, 0, 1);
        }

        if (presenter != null) {
            presenter.onVisibilityChanged(true);
        }

    }
    
    public final void initContentView() {
        SettingsStore settings = SettingsStore.getInstance(this.getActivity());
        // The panel type comes from the "home_panel_new" setting and defaults to "SEARCH_PANEL"
        // when no value is stored.
        String panelName = settings.getString("home_panel_new", "SEARCH_PANEL");
        int panelType = PanelBean.stringToPanelType(panelName).ordinal();
        // Only SearchLayout receives presenter and config. Their values at this moment are passed
        // in, so if they are still null the layout gets null.
        CanScrollListener scrollListener = config;
        PairingCallbacks callbacks = presenter;
        Supplier panelSupplier = supplier;
        switch (panelType) {
            case 0:
                contentView = new SearchLayout(this.getActivity(), callbacks, scrollListener, true);
                break;
            case 1:
                contentView = new AitoLayout(this.getActivity(), panelSupplier);
                break;
            case 2:
                contentView = new AiTalkLayout(this.getActivity(), panelSupplier);
                break;
            case 3:
                contentView = new WebToolPanel(this.getActivity(), panelSupplier);
                break;
            case 4:
                contentView = new CalculatorPanel(this.getActivity(), panelSupplier);
                break;
            case 5:
                contentView = new ClipboardLayout(this.getActivity(), panelSupplier);
                break;
            case 6:
                contentView = new TvRemoteView(this.getActivity(), panelSupplier);
                break;
            // Ordinals with no case of their own fall back to SearchLayout.
            default:
                contentView = new SearchLayout(this.getActivity(), callbacks, scrollListener, true);
        }

        // Attaches the panel to the base fragment's rootLayout before binding, then reports
        // loading finished to the base class.
        this.rootLayout.addView(contentView);
        if (this.contentView != null) {
            ((BindablePanel)this.contentView).onBindView(null);
        }

        this.onLoadFinished();
    }

    @Override
    public final void onDestroyView() {
        if (contentView != null) {
            // Any throwable from destroy is ignored so teardown still clears the reference and
            // finishes.
            try {
                ((FloatLifecycle)contentView).destroy();
            } catch (Throwable ignored) {
            }
            contentView = null;
        }
        super.onDestroyView();
        rootLayout = null;
    }

    public SearchFragment(int i) {
    }
}
