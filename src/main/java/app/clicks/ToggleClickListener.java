/*
 * Click listener for SelectApp whose role is chosen by mode: mode 0 picks a folder background
 * style from a row of check marks, and any other mode selects a tab and moves the pager to it. The
 * index passed in is 0-based and stored 1-based, so both branches subtract one to reach a child
 * view.
 */
package app.clicks;

import android.view.View;
import android.widget.TextView;

import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;

public final class ToggleClickListener implements View.OnClickListener {

    public final int mode;

    public final SelectApp app;

    public final int index;

    public ToggleClickListener(SelectApp app, int index, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.app = app;
                // Both mode branches store the same values; for example, index 0 becomes 1, the
                // style number saved for the first check mark.
                this.index = index + 1;
                break;
            default:
                this.app = app;
                this.index = index + 1;
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // The branch acts only when the chosen check mark is not already visible, so
                // clicking the current style saves nothing.
                if (this.app.folderBackCheckLayout.getChildAt(this.index - 1).getVisibility() != 0) {
                    for (int i = 0; i < this.app.folderBackCheckLayout.getChildCount(); i++) {
                        // 4 is View.INVISIBLE, so the hidden check marks keep their place in the
                        // row.
                        this.app.folderBackCheckLayout.getChildAt(i).setVisibility(4);
                    }
                    this.app.folderBackStyle = this.index;
                    this.app.folderBackCheckLayout.getChildAt(this.index - 1).setVisibility(0);
                    // The style is saved per function under a name built from funcIndex; for
                    // example, funcIndex 2 gives "app2FolderBack".
                    SettingsStore.getInstance(this.app.getBaseContext()).put(this.index, "app" + this.app.funcIndex + "FolderBack");
                    // Styles 1, 3, 4 and 5 each pick their own skin; style 2 and any unexpected
                    // value fall through to widget_skin_2.
                    switch (this.index) {
                        case 1:
                            this.app.folderImgLayout.setBackgroundResource(R.drawable.widget_skin_1);
                            break;
                        case 2:
                        default:
                            this.app.folderImgLayout.setBackgroundResource(R.drawable.widget_skin_2);
                            break;
                        case 3:
                            this.app.folderImgLayout.setBackgroundResource(R.drawable.widget_skin_3);
                            break;
                        case 4:
                            this.app.folderImgLayout.setBackgroundResource(R.drawable.widget_skin_4);
                            break;
                        case 5:
                            this.app.folderImgLayout.setBackgroundResource(R.drawable.widget_skin_5);
                            break;
                    }
                    SelectApp.saveFolderIcon(this.app);
                    break;
                }
                break;
            }
            default: {
                for (int i = 0; i < this.app.tabLayout.getChildCount(); i++) {
                    this.app.tabLayout.getChildAt(i).setBackground(null);
                    ((TextView) this.app.tabLayout.getChildAt(i)).setTextColor(this.app.getResources().getColor(R.color.panel_tab_text_unselected));
                }
                this.app.tabLayout.getChildAt(this.index - 1).setBackgroundResource(R.drawable.widget_skin_1);
                ((TextView) this.app.tabLayout.getChildAt(this.index - 1)).setTextColor(this.app.getResources().getColor(R.color.panel_tab_text_selected));
                // The tab styling here matches what PageChangeListener mode 0 applies in
                // onPageSelected, so taps and swipes leave the strip looking the same.
                this.app.viewPager.setCurrentItem(this.index - 1, true);
                break;
            }
        }
    }
}
