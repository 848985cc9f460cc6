/*
 * Builds a folder popup from two children. A FolderBackgroundView runs a 470 ms linear animator
 * and draws the growing backdrop. An OpenedFolderView is inflated from opening_folder and receives
 * two FolderMessageRunnable tasks through TaskExecutor. The backdrop fill colour and the
 * foreground's dark theme both follow the FolderBack setting read by getFolderBackColor.
 */
package app.floatmenu;

import app.assist.ScreenUtils;
import app.core.TaskExecutor;
import app.dispatch.DispatchHandler;
import app.prefs2.SettingsStore;
import app.prefs2.SharpFuncs;
import app.ui.anim.MultiAnimatorListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.ralderel.talsarex.R;

public final class FolderView extends FrameLayout {
    // Set once the closing animation has started; a second close then removes the folder at once.
    public boolean opened = false;
    public final FolderBackgroundView backgroundView;
    public final OpenedFolderView openedView;

    public FolderView(Context context) {
        super(context);
        //画制背景
        int folderBackColor = this.getFolderBackColor();

        FolderBackgroundView background = new FolderBackgroundView(context);
        LinearInterpolator interpolator = new LinearInterpolator();
        // The animator's int range 0 to 470 matches duration, so progress/duration covers 0 to 1.
        background.duration = 470;
        background.size = ScreenUtils.dpToPx(228.0F);
        // Zero targets make the background compute a centred position on its first draw.
        background.targetX = 0;
        background.targetY = 0;
        background.bounds = new RectF();
        background.bottomOffset = ScreenUtils.dpToPx(60.0F);
        background.progress = 0;
        background.fillPaint = new Paint();
        background.fillPaint.setColor(context.getResources().getColor(folderBackColor));

        background.strokePaint = new Paint();
        background.strokePaint.setColor(context.getResources().getColor(R.color.image_color_bg_white));
        background.strokePaint.setStyle(Paint.Style.STROKE);
        background.strokePaint.setStrokeWidth(2.0F);
        background.animator = ValueAnimator.ofInt(new int[]{0, 470});
        background.animator.setDuration(470);
        background.animator.setInterpolator(interpolator);
        background.animator.addUpdateListener(new MultiAnimatorListener(background, 3));
        background.animator.start();

        this.backgroundView = background;
        this.addView(this.backgroundView);

        // Only the grey choice counts as dark, which switches the foreground colour from white to
        // black.
        boolean darkTheme = folderBackColor == R.color.image_color_tr_grey;
        //前景
        OpenedFolderView opened = new OpenedFolderView(context);
        opened.backColor = Color.parseColor("#FFFFFF");
        opened.darkTheme = false;
        opened.callback = new DispatchHandler(opened, 6);
        LayoutInflater.from(context).inflate(R.layout.opening_folder, opened);
        // openedTable is assigned before the tasks are queued, so it is set by the time they run.
        opened.openedTable = ((TableLayout) opened.findViewById(R.id.folder_opened));
        opened.interpolator = new PathInterpolator(0.3F, 0.1F, 0.3F, 1.0F);
        TaskExecutor.execute(new FolderMessageRunnable(opened, 1));

        TaskExecutor.execute(new FolderMessageRunnable(opened, 2));
        opened.darkTheme = darkTheme;

        if (opened.darkTheme) {
            opened.backColor = Color.parseColor("#000000");
        }

        this.openedView = opened;
        this.addView(this.openedView);
    }

    //根据设置选择文件夹背景色
    private int getFolderBackColor() {
        // The key is SharpFuncs.defaultAppName plus FolderBack, with default 2. The values map as
        // 1 blue, 3 cyan, 4 grey and 5 red, and 2 or any other value gives black.
        int colorIndex = SettingsStore.getInstance(this.getContext()).getInt(2, SharpFuncs.defaultAppName + "FolderBack");
        switch (colorIndex) {
            case 1:
                return R.color.image_color_tr_blue;
            case 3:
                return R.color.image_color_tr_cyan;
            case 4:
                return R.color.image_color_tr_grey;
            case 5:
                return R.color.image_color_tr_red;
            default:
                return R.color.image_color_tr_black;
        }
    }
}
