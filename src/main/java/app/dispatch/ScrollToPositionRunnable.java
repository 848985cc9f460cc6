package app.dispatch;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.IntentGroup;
import app.callback2.IntentTarget;
import app.webtool.WebToolLinksAdapter;

import com.talsarex.ui.activity.IntentShortcutPickerActivity;

import java.util.ArrayList;

/**
 * Posted list step; kind says what target is. 0: the SearchLayout, whose result list scrolls the
 * position to the top. 3: a LinearLayoutManager that does the same. 5: the web links adapter,
 * whose item at the position starts being dragged (long press in edit mode). 7: the intent
 * shortcut picker, whose launch targets (each launchable app's exported activities) are loaded on
 * this worker thread and shown on the main thread.
 */
public final class ScrollToPositionRunnable implements Runnable {
    public final Object target;
    public final int position;
    public final int kind;

    public ScrollToPositionRunnable(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                RecyclerView list = ((SearchLayout) target).list;
                if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else if (list != null) {
                    list.scrollToPosition(position);
                }
                return;
            }
            case 3:
                ((LinearLayoutManager) target).scrollToPositionWithOffset(position, 0);
                return;
            case 5: {
                WebToolLinksAdapter adapter = (WebToolLinksAdapter) target;
                if (adapter.recyclerView == null || adapter.itemTouchHelper == null) {
                    return;
                }
                RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    adapter.itemTouchHelper.startDrag(holder);
                }
                return;
            }
            case 7: {
                IntentShortcutPickerActivity picker = (IntentShortcutPickerActivity) target;
                PackageManager pm = picker.getPackageManager();
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                ArrayList groups = new ArrayList();
                ArrayList<String> seen = new ArrayList<>();
                for (ResolveInfo app : pm.queryIntentActivities(launcher, 0)) {
                    String pkg = app.activityInfo.packageName;
                    if (seen.contains(pkg)) continue;
                    seen.add(pkg);
                    ArrayList targets = new ArrayList();
                    try {
                        PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                        if (info.activities != null) {
                            for (ActivityInfo activity : info.activities) {
                                if (!activity.exported) continue;
                                Intent open = new Intent().setComponent(new ComponentName(pkg, activity.name));
                                targets.add(new IntentTarget(String.valueOf(activity.loadLabel(pm)),
                                        picker.describeIntent(open), activity.name, open,
                                        open.toUri(Intent.URI_INTENT_SCHEME), activity.loadIcon(pm)));
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (!targets.isEmpty()) {
                        groups.add(new IntentGroup(pkg, String.valueOf(app.loadLabel(pm)), app.loadIcon(pm), targets));
                    }
                }
                picker.runOnUiThread(() -> {
                    picker.allTargets.clear();
                    picker.allTargets.addAll(groups);
                    picker.loadingTargets = false;
                    picker.filterTargets(picker.searchInput == null ? "" : picker.searchInput.getText().toString());
                });
                return;
            }
            default:
                throw new IllegalStateException("ScrollToPositionRunnable kind " + kind + " has no action");
        }
    }
}
