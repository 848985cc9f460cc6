/*
 * Handles clicks for several home screen controls, with behaviour fixed by the action code passed
 * in: 0 shows the random skin dialog, 1 prompts the user to enable accessibility, 2 inflates the
 * skin page. Any other code toggles the random skin switch and then brings the check icon and all
 * three skin sub-pages in line with the new state.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import app.assist.ActionUtils;
import app.skin.SkinItem;
import app.prefs.ImageCacheManager;
import app.skin.ListSkinFragment;
import app.skin.RandomSkinFragment;

import com.ralderel.talsarex.R;

import java.util.Set;

public final class HomeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                host.showRandomSkinDialog();
                break;
            }
            case 1:
                ActionUtils.promptAccessibilityEnable(host.activity);
                break;
            case 2:
                host.inflateSkinPage();
                break;
            default:
                HomeFragment key = host;
                // flag is the switch state before this click, so the icon below shows !flag, the
                // state after the toggle.
                boolean flag = ImageCacheManager.getInstance().randomSwitchOpen;
                
                if (!flag) {
                    ImageCacheManager.getInstance().enable();
                    key.showRandomSkinDialog();
                } else {
                    ImageCacheManager.getInstance().disable();
                    Toast.makeText(key.activity, R.string.randomskinswitch_closed, Toast.LENGTH_SHORT).show();
                }
                if (key.getSkinCheckIcon() != null) {
                    key.getSkinCheckIcon().setImageResource(!flag ? R.drawable.checked : R.drawable.checknot);
                }
                
                RandomSkinFragment randomSkinFragment = key.getSkinPageOne();
                // The first page is only reloaded once its adapter exists, that is, after the page
                // has been built.
                if (randomSkinFragment != null && randomSkinFragment.adapter != null) {
                    randomSkinFragment.loadSkinList();
                }
                
                ListSkinFragment skinListFragment = key.getSkinPageTwo();
                if (skinListFragment != null && skinListFragment.adapter != null && !skinListFragment.skinItems.isEmpty()) {
                    // Read again after enable or disable, so item states follow the switch as it
                    // is now. Off gives state 0 for every item. On gives 2 for paths in
                    // randomSkinPaths and 1 for the rest, so with paths {a} the items a and b
                    // become 2 and 1.
                    boolean globalEnabled = ImageCacheManager.getInstance().randomSwitchOpen;
                    for (Object o : skinListFragment.skinItems) {
                        SkinItem item = (SkinItem) o;
                        if (!globalEnabled) {
                            item.state = 0;
                        } else {
                            Set<String> activeKeys = (Set<String>) ImageCacheManager.getInstance().randomSkinPaths;
                            if (activeKeys.contains(item.path)) {
                                item.state = 2;
                            } else {
                                item.state = 1;
                            }
                        }
                    }
                    // One full refresh after all states change, instead of one per item.
                    skinListFragment.adapter.notifyDataSetChanged();
                }
                
                if (key.getSkinPageThree() != null) {
                    key.getSkinPageThree().refreshSkinList();
                }
        }
    }

    public final int action;

    public final HomeFragment host;

    public HomeClickListener(HomeFragment homeFragment, int action) {
        this.action = action;
        this.host = homeFragment;
    }

}
