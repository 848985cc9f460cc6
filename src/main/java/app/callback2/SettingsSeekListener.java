/*
 * Applies a settings slider's value to the floating windows while it is dragged, and stores it
 * through SettingsStore when the drag ends; the owning SettScale's scaleMode picks what the value
 * means. Modes 1, 2, 3 and 5 give live feedback in onProgressChanged, while mode 4 acts only on
 * release. Live changes reach FloatWindowManager's static panelWindow and ballWindow only when
 * they are non-null, so a value can be saved with no window open.
 */
package app.callback2;

import android.widget.SeekBar;
import android.widget.TextView;

import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatWindowManager;
import app.assist.ScreenUtils;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.SettScale;

/**
 * 设置里的滑动条监听器：边拖动边实时生效，松手后持久化
 */
public final class SettingsSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SettScale settings;
    public final SeekBar seekBar;
    /**
     * Only modes 3 and 5 write to this label.
     */
    public final TextView valueText;

    /**
     * @param valueText 实时显示当前值的文本
     */
    public SettingsSeekListener(SettScale settings, SeekBar seekBar, TextView valueText) {
        this.settings = settings;
        this.seekBar = seekBar;
        this.valueText = valueText;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Reads progress from the constructor's seekBar rather than from sb, so the two must be
        // the same bar for the shown value to match. scaleMode values other than 1, 2, 3 and 5 do
        // nothing here.
        switch (settings.scaleMode) {
            case 1: { // 窗口大小
                // Progress is halved into dp before conversion, so progress 100 passes 50 dp to
                // dpToPx.
                int newScale = ScreenUtils.dpToPx(0.5f * seekBar.getProgress());
                if (FloatWindowManager.panelWindow != null) {
                    FloatWindowManager.panelWindow.settingScale(newScale);
                }
                break;
            }
            case 2: { // 透明度
                if (FloatWindowManager.panelWindow != null) {
                    // Scales progress by 255 / 100 and truncates, so progress 50 gives 127.
                    FloatWindowManager.panelWindow.settingAlpha(seekBar.getProgress() * 255 / 100);
                }
                if (FloatWindowManager.ballWindow != null) {
                    FloatWindowManager.ballWindow.settingAlpha(seekBar.getProgress() * 255 / 100);
                }
                break;
            }
            case 3: { // 贴边距离
                // The label shows the raw progress while the ball inset gets twice that, so
                // progress 10 shows 10 and applies 20.
                valueText.setText(settings.getString(R.string.curedge_distance, seekBar.getProgress()));
                if (FloatWindowManager.ballWindow != null) {
                    FloatWindowManager.ballWindow.setEdgeInset(seekBar.getProgress() * 2);
                }
                break;
            }
            case 5: { // 翻页
                // The value that interpolateProgress returns for bounds 1000 and 20000 is shown in
                // whole thousands by integer division, so 1999 shows as 1.
                valueText.setText(settings.getString(R.string.auto_flip_durition,
                        SettScale.interpolateProgress(settings, 1000, 20000, seekBar.getProgress()) / 1000));
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Repeats the live change and then persists the value under a key for each mode. The stored
     * value is raw progress for modes 1 and 2, doubled progress for mode 3, and the interpolated
     * number for modes 4 and 5.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        switch (settings.scaleMode) {
            case 1: { // 窗口大小
                int newScale = ScreenUtils.dpToPx(0.5f * seekBar.getProgress());
                if (FloatWindowManager.panelWindow != null) {
                    FloatWindowManager.panelWindow.settingScale(newScale);
                }
                SettingsStore.getInstance(settings.getApplicationContext())
                        .put(seekBar.getProgress(), "appscale");
                break;
            }
            case 2: { // 透明度
                SettingsStore.getInstance(settings.getApplicationContext())
                        .put(seekBar.getProgress(), "lunchalpha");
                if (FloatWindowManager.panelWindow != null) {
                    FloatWindowManager.panelWindow.settingAlpha(seekBar.getProgress() * 255 / 100);
                }
                if (FloatWindowManager.ballWindow != null) {
                    FloatWindowManager.ballWindow.settingAlpha(seekBar.getProgress() * 255 / 100);
                }
                break;
            }
            case 3: { // 贴边距离
                SettingsStore.getInstance(settings.getApplicationContext())
                        .put(seekBar.getProgress() * 2, "adsorbdistance");
                valueText.setText(settings.getString(R.string.curedge_distance, seekBar.getProgress()));
                if (FloatWindowManager.ballWindow != null) {
                    FloatWindowManager.ballWindow.setEdgeInset(seekBar.getProgress() * 2);
                } else {
                    // With no ball window, the doubled inset goes into the static
                    // FloatMenuView.edgeInset instead.
                    FloatMenuView.edgeInset = seekBar.getProgress() * 2;
                }
                break;
            }
            case 4: { // 滚速
                // Scroll speed has no live preview; only the result of interpolateProgress with
                // bounds 900 and 2700 is stored.
                int scrollSpeed = SettScale.interpolateProgress(settings, 900, 2700, seekBar.getProgress());
                SettingsStore.getInstance(settings.getApplicationContext())
                        .put(scrollSpeed, "scrollspeed");
                break;
            }
            case 5: { // 翻页
                int progress = SettScale.interpolateProgress(settings, 1000, 20000, seekBar.getProgress());
                SettingsStore.getInstance(settings.getApplicationContext()).put(progress, "flipspeed");
                // The label is refreshed from the same interpolated number that was just stored,
                // again truncated to whole thousands.
                valueText.setText(settings.getString(R.string.auto_flip_durition, progress / 1000));
                break;
            }
        }
    }
}
