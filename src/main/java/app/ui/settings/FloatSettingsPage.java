/*
 * Backs the float-window settings page. Most switch toggles show an on/off toast, update static
 * state in the float-menu classes where relevant, and save the new value in SettingsStore. Taps on
 * the scale, alpha and adsorb-distance rows open SettScale in seek mode 1, 2 or 3. rootView must
 * be set before bindSwitch is called, and the start-at-boot switch keeps its dialog in modeDialog
 * so that DialogButtonListener can close it. applyDefaultScale separately moves the composer to
 * the top-left layout and shows the panel in place of the ball.
 */
package app.ui.settings;

import app.ui.anim.OnSwitchChangedListener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.SettScale;
import com.talsarex.ui.view.diy.SwitchButton;

import app.floatmenu.DelayedTask;
import app.floatmenu.FloatComposerView;
import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.dialog2.BlurDialog;
import app.assist.ScreenUtils;
import app.prefs2.SettingsStore;
import app.panel.AppContext;

import java.util.Timer;

public final class FloatSettingsPage implements View.OnClickListener, OnSwitchChangedListener {
    public final Context context;
    public View alphaRowView;
    public View scaleRowView;
    public View headerView;
    /**
     * bindSwitch searches this view, so it must be non-null before any switch is bound.
     */
    public View rootView;
    /**
     * Holds the most recent start-at-boot dialog. It is replaced on each enable and dismissed by
     * the cancel button's DialogButtonListener.
     */
    public BlurDialog modeDialog;
    public Timer scaleTimer;
    public final Handler handler = new Handler();


    public FloatSettingsPage(Context context) {
        this.context = context;
    }

    /**
     * Shows the panel window with panelSize 420 in the top-left layout and removes the floating
     * ball. Bottom and horizontal layouts first have their float windows torn down and
     * flashlightPending cleared.
     */
    public final void applyDefaultScale() {
        int i = FloatComposerView.layoutKind;
        Context context = this.context;
        if (i == R.layout.bottom || i == R.layout.horizontal || i == R.layout.centerhorizontal) {
            FloatWindowManager.removeFloatWindows(context);
            FloatComposerView.flashlightPending = false;
        }

        FloatComposerView.layoutKind = R.layout.topleft;
        // The start position is recomputed only when no panel exists yet, so an open panel keeps
        // its place. Both coordinates get the same value: with screenWidth 1080 and dpToPx
        // returning 120 for an appscale of 80, each becomes (1080 - 120) / 2 = 480.
        if (FloatWindowManager.panelWindow == null) {
            SettingsStore ss1 = SettingsStore.getInstance(context);
            int scale = ss1.getInt(80, "appscale");
            AppContext.panelY = AppContext.panelX = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(((float) scale) * 0.5f)) / 2;
            AppContext.positionInitialized = true;
            AppContext.positionChanged = false;
            FloatComposerView.busy = true;
        }

        AppContext.panelSize = 420;
        FloatWindowManager.showPanel(context, 0, 0);
        FloatWindowManager.removeBall(context);
    }

    /**
     * The saved state is applied before this page becomes the listener, so restoring it is not
     * handled by onCheckedChanged here and does not re-save or show a toast.
     */
    public final void bindSwitch(int viewID, boolean enabled) {
        SwitchButton sw = ((SwitchButton) rootView.findViewById(viewID));
        sw.setChecked(enabled);
        sw.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onCheckedChanged(final SwitchButton switchButton, final boolean enabled) {
        int id = switchButton.getId();
        SettingsStore ss1;
        Context context=this.context;
        switch (id) {
            // Enabling shows a confirmation dialog whose set button opens the app's system
            // settings and whose cancel button closes it. The value is saved either way, right
            // after the toast.
            case R.id.Startup_slipswitch:
                if (enabled) {
                    modeDialog = new BlurDialog(context);
                    modeDialog.show();
                    Button okButton = modeDialog.findViewById(R.id.EnsureBtn1);
                    okButton.setText(context.getResources().getString(R.string.set));

                    Button cancelButton = modeDialog.findViewById(R.id.EnsureBtn2);
                    cancelButton.setText(context.getResources().getString(R.string.cancel_txt));

                    TextView txt = modeDialog.findViewById(R.id.ensureinfo);
                    txt.setTextSize(ScreenUtils.dpToPx(3.8F));
                    txt.setText(context.getResources().getString(R.string.startup_boot_warntxt));

                    // Kinds 0 and 1 select the two branches of DialogButtonListener.onClick.
                    // Passing this gives the listener the context and modeDialog.
                    okButton.setOnClickListener(new DialogButtonListener(this, 0));
                    cancelButton.setOnClickListener(new DialogButtonListener(this, 1));
                    Toast.makeText(context, context.getResources().getString(R.string.startupswitch_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.startupswitch_closed), Toast.LENGTH_SHORT).show();
                }
                ss1 = SettingsStore.getInstance(context);
                ss1.put(enabled, "startupswitch");
                return;
            case R.id.adsorb_slipswitch:
                if (enabled) {
                    Toast.makeText(context, context.getString(R.string.adsorb_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.adsorb_closed), Toast.LENGTH_SHORT).show();
                }
                FloatMenuView.adsorbEnabled = enabled;
                // goToEdge is called on an existing ball only when adsorb turns on and fixPosition
                // is false.
                if (enabled && !FloatMenuView.fixPosition) {
                    FloatMenuView floatMenu = FloatWindowManager.ballWindow;
                    if (floatMenu != null) {
                        floatMenu.goToEdge(false);
                    }
                }
                ss1 = SettingsStore.getInstance(context);
                ss1.put(enabled, "adsorbwitch");
                return;
            case R.id.fixposition_slipswitch:
                // The ball's current lunchParams coordinates are stored at the moment the switch
                // turns on. Turning it off leaves the last saved pair in place.
                if (enabled) {
                    Toast.makeText(context, context.getString(R.string.fixposition_opened), Toast.LENGTH_SHORT).show();
                    ss1 = SettingsStore.getInstance(context);
                    ss1.put(FloatWindowManager.lunchParams.x, "fixpositionx");
                    ss1 = SettingsStore.getInstance(context);
                    ss1.put(FloatWindowManager.lunchParams.y, "fixpositiony");
                } else {
                    Toast.makeText(context, context.getString(R.string.fixposition_closed), Toast.LENGTH_SHORT).show();
                }
                FloatMenuView.fixPosition = enabled;
                ss1 = SettingsStore.getInstance(context);
                ss1.put(enabled, "fixposition");
                return;
            // There is no toast here. The value is saved, the static mode is updated and an
            // existing ball starts its scale animation at once, with no delay.
            case R.id.no_operation_slipswitch:
                ss1 = SettingsStore.getInstance(context);
                ss1.put(enabled, "operation");
                FloatMenuView.operationMode = enabled;
                FloatMenuView floatMenu = FloatWindowManager.ballWindow;
                if (floatMenu != null) {
                    floatMenu.startScaleAnimation(enabled, false, 0L);
                }
                return;
            case R.id.slideopen_slipswitch:
                if (enabled) {
                    Toast.makeText(context, context.getString(R.string.slideopenswitch_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.slideopenswitch_closed), Toast.LENGTH_SHORT).show();
                }
                ss1 = SettingsStore.getInstance(context);
                ss1.put(enabled, "slideopenswitch");
                return;
            case R.id.toggle_slipswitch:
                if (enabled) {
                    Toast.makeText(context, context.getResources().getString(R.string.toggleswitch_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.toggleswitch_closed), Toast.LENGTH_SHORT).show();
                }
                ss1 = SettingsStore.getInstance(context);
                ss1.put(enabled, "toggleswitch");
                return;
            case R.id.twitterlator_slipswitch:
                if (enabled) {
                    Toast.makeText(context, context.getString(R.string.twitterlator_opened), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.twitterlator_closed), Toast.LENGTH_SHORT).show();
                }
                ss1 = SettingsStore.getInstance(context);
                // The stored value is the inverse of the switch: checked writes false and
                // unchecked writes true.
                ss1.put(!enabled, "twitterlatorswitch");
                return;

        }

    }

    @Override
    public final void onClick(final View view) {
        int id = view.getId();
        Context context=this.context;
        // Routes by id through nested checks: adsorb distance opens SettScale with seekmode 3,
        // alpha with 2 and scale with 1. Any other id reaches the inner return and does nothing.
        if (id != R.id.setAdsorbDistance_Layout) {
            if (id != R.id.setAlpha_Layout) {
                if (id == R.id.setScale_Layout) {
                    Intent it = new Intent(context, SettScale.class);
                    it.putExtra("seekmode", 1);
                    context.startActivity(it);
                    // The timer is created only while scaleTimer is null, so repeated taps do not
                    // schedule a second task. It runs DelayedTask(this, 3) first after 190 ms and
                    // then every 360 ms.
                    if (scaleTimer == null) {
                        scaleTimer = new Timer();
                        scaleTimer.schedule(new DelayedTask(this, 3), 190L, 360L);
                    }
                }
                return;
            }
            Intent it = new Intent(context, SettScale.class);
            it.putExtra("seekmode", 2);
            context.startActivity(it);
            return;
        }
        Intent it = new Intent(context, SettScale.class);
        it.putExtra("seekmode", 3);
        context.startActivity(it);

    }


}
