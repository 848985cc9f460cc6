/*
 * Keeps the app's overlay windows (floating ball, quick panel, folder, edge text, widget, drag
 * layer) in static view and LayoutParams fields and adds or removes them through one shared
 * WindowManager. Entry checks pass through runIfPermitted, which either prompts in a dialog or
 * toast, or runs the given handler at once. showBall creates lunchParams, and its x/y later anchor
 * the edge text, the widget placement and the shrink-back animations, so showWidget and the hide
 * animations need it set first. The remove methods null each field after removal so the next show
 * rebuilds it. Class-keyed BaseFloatWindow instances are cached in windowInstances.
 */
package app.floatmenu;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.service.FloatWindowService;
import com.talsarex.ui.activity.StartActivity;
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow;
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.assist.ActionUtils;
import app.assist.ScreenUtils;
import app.callback2.ActivityResultHandler;
import app.panel.AppContext;
import app.anim.OffsetAnimationSet;
import app.core.TalsaRexUtils;
import app.core.TaskExecutor;
import app.dialog2.BlurDialog;
import app.dialog3.DialogUtils;
import app.dispatch.ClickDispatcher2;
import app.garsarix.AnimationStepListener;
import app.garsarix.FunctionDragLayout;
import app.welbetix.BaseFloatWindow;
import app.floatwindow.FloatWindowHolder;
import app.prefs2.SettingsStore;
import app.tracking.TrackingManager;
import app.widget.WidgetHelper;
import app.widget.WidgetLayout;

/**
 * 全局悬浮窗口管理
 */
public abstract class FloatWindowManager {


    /**
     * Filled lazily by getWindowManager from the application context and shared by every add,
     * update and remove call here.
     */
    public static WindowManager windowManager;
    public static FunctionDragLayout ballView;
    public static FloatMenuView ballWindow;//悬浮球根视图
    public static FloatComposerView panelWindow;//快捷面板根视图
    public static FolderView menuWindow;//文件夹视图
    public static RelativeContainerView shadowWindow;
    public static FloatContainerLayout barWindow;
    public static FuncTextLayout edgeWindow; //左右功能文字
    public static WidgetLayout widgetWindow;//窗口小部件
    /**
     * Layout of the ball window; its x/y are the anchor for edge text, widget and animations and
     * are saved as lastpositionx/lastpositiony. removeBall keeps it, so a later showBall reuses
     * the old position.
     */
    public static WindowManager.LayoutParams lunchParams;
    public static WindowManager.LayoutParams ballParams;
    public static WindowManager.LayoutParams panelParams;
    public static WindowManager.LayoutParams menuParams;
    public static WindowManager.LayoutParams widgetParams;
    public static WindowManager.LayoutParams edgeParams;
    public static WindowManager.LayoutParams shadowParams;
    public static CountdownOverlayView coverWindow;
    public static WindowManager.LayoutParams coverParams;
    public static WindowManager.LayoutParams barParams;
    /**
     * Weak, so the permission dialog can be checked by isDialogShowing without this class keeping
     * it alive.
     */
    public static WeakReference dialogRef;
    /**
     * Widget key string to WidgetLayout; this class only adds to it, so a removed widget is reused
     * on the next showWidget with the same key.
     */
    public static final HashMap widgetCache=new HashMap();
    /**
     * Its text weight sets how far right of the anchor showEdgeWindow places the edge text.
     */
    public static String sideKey;
    public static final Point screenPoint=new Point();
    /**
     * Set by showEdgeWindow to which side of the anchor the edge text went.
     */
    public static boolean onRightSide =false;

    /**
     * Returns 0 if the panel check returns 0, without running the ball check; 2 if either check
     * returns 2; otherwise 1. Example: panel 1, ball 2 gives 2. A long toast appears only on 1
     * when both the runfloatball and runfloatpanel settings are off.
     */
    public static int resolveFloatMode(Context context) {
        int panelResult= checkFloatPanel(context.getApplicationContext(),false);
        if(panelResult==0)
            return 0;
        int ballResult= checkFloatBall(context.getApplicationContext(),false);
        int i;
        if(panelResult!=2&&ballResult!=2)
            i=1;
        else
            i=2;
        if(i!=2&&!SettingsStore.getInstance(context).getBoolean("runfloatball",true)&&!SettingsStore.getInstance(context).getBoolean("runfloatpanel",true)){
            String str=context.getString(R.string.float_func_open_notify);
            // Reuses the shared toast so repeated calls replace its text instead of queuing more
            // toasts.
            Toast toast= ActionUtils.toast;
            if(toast==null)
                ActionUtils.toast=Toast.makeText(context,str,Toast.LENGTH_LONG);
            else
                toast.setText(str);
            ActionUtils.toast.show();
        }
        return i;
    }
    /**
     * Runs the permission gate with a handler bound to this context and returns the gate's result.
     */
    public static int checkFloatPermission(Context context){
        return runIfPermitted(context, new com.airbnb.lottie.FloatPermissionResultHandler(context));
    }



    /**
     * The flag becomes true when the caller forces it or the runfloatball setting (default true)
     * is on; the launcher gets mode 1 and that flag.
     */
    public static int checkFloatBall(Context context,boolean b){
        if(b||androidx.activity.SharedHelpers.getSettingFlag(context,"runfloatball",true))
            b=true;


        return runIfPermitted(context,new FloatWindowLauncher(context,1,b));
    }
    /**
     * Same gate as checkFloatBall but with launcher mode 0 and the runfloatpanel setting.
     */
    public static int checkFloatPanel(Context context,boolean b){
        if(b||androidx.activity.SharedHelpers.getSettingFlag(context,"runfloatpanel",true))
            b=true;

        return runIfPermitted(context,new FloatWindowLauncher(context,0,b));
    }

    /**
     * Both constants pick the branches taken in getWindowFlags, getWindowType and
     * applySystemUiFlags.
     */
    public static final boolean useNewFlags=true;
    public static final boolean useApi26Type=true;


    /**
     * One BaseFloatWindow per class key, shared by showWindow, getWindow and destroyWindow.
     */
    public static final HashMap windowInstances=new HashMap();

    /**
     * The class needs a public constructor taking a Context. The new instance is cached before
     * show(), so later calls reuse it. On a reflection failure it logs and caches nothing, so the
     * next call tries again.
     */
    public static void showWindow(Context context,Class clazz) {
        BaseFloatWindow floatWindow=(BaseFloatWindow)windowInstances.get(clazz);
        if(floatWindow==null){
            try{
                floatWindow=(BaseFloatWindow)clazz.getConstructor(Context.class).newInstance(context);//创建实例对象
                windowInstances.put(clazz,floatWindow);
                floatWindow.show();
                return;
            }catch (ReflectiveOperationException e){//创建失败
                Log.i("MyWindowManager","Failed to create instance for " + clazz.getSimpleName() + (e.getCause() != null ? e.getCause() : e));
                return;
            }
        }
        floatWindow.show();
    }


    /**
     * Builds a full-width drag layer below the status bar plus 45dp, only while the navigation bar
     * is not hidden. Returns true whenever it adds or updates the layer.
     */
    public static boolean showBallView(Context context) {
        if(!ScreenUtils.isNavBarHidden()){
            // Example: real height 2400 and 45dp at density 3 (135px) give a layer height of 2265.
            int screenHeight= ScreenUtils.realScreenHeight- ScreenUtils.dpToPx(45.0f);
            WindowManager windowManager=getWindowManager(context);
            int screenWidth= ScreenUtils.screenWidth;
            if(ballView==null)
                ballView=new FunctionDragLayout(context,false,screenWidth,screenHeight,null);
            if(ballParams==null){
                ballParams=new WindowManager.LayoutParams();
                ballParams.type=getWindowType();
                ballParams.format=1;//图片格式,//格式像素
                int windowFlags = getWindowFlags();
                ballParams.flags=windowFlags;
                applySystemUiFlags(ballParams);
                ballParams.gravity=51;
            }
            ballParams.width=screenWidth;
            ballParams.height=screenHeight;
            ballParams.x=0;
            ballParams.y=ScreenUtils.getStatusBarHeight()+ScreenUtils.dpToPx(45.0f);
            try {
                // addView throws if the view is already attached, so the fallback updates the
                // existing layout instead.
                windowManager.addView(ballView,ballParams);
            }catch (Exception e){
                windowManager.updateViewLayout(ballView,ballParams);
            }
            return true;
        }
        return false;
    }
    /**
     * Returns early without lunchParams or if the edge text is already shown. The text anchors to
     * the panel when one exists, else to the ball, else nothing is shown.
     */
    public static void showEdgeWindow(Context context,boolean shouldAnimate) {
        if(lunchParams==null)
            return;
        WindowManager windowManager=getWindowManager(context);
        int screenWidth= ScreenUtils.screenWidth;
        int screenHeight= ScreenUtils.screenHeight;
        if(edgeWindow!=null)
            return;
        if(edgeParams==null){
            edgeParams=new WindowManager.LayoutParams();
            edgeParams.type=getWindowType();
            edgeParams.format=1;
            int windowFlags= getWindowFlags();

            edgeParams.flags=windowFlags;
            applySystemUiFlags(edgeParams);
            edgeParams.gravity=51;
            edgeParams.height=FloatMenuView.viewHeight/2;
        }
        // Width follows the ball width on every call; height is set only when the params are first
        // made.
        edgeParams.width=(int)(FloatMenuView.viewWidth*2.25d);
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // Right-side offset is text weight × 2.7dp; left-side offset is −95dp for weight ≤ 10,
        // else −114dp. Example at density 3 with weight 10: +81px or −285px.
        int density70=(int)(ScreenUtils.getTextWeight(sideKey)*2.7d*displayMetrics.density);
        int i=ScreenUtils.getTextWeight(sideKey)<=10?-95:-114;
        int density_itemp=(int)(displayMetrics.density*i);
        if (panelWindow!=null)
        {
            i = FloatComposerView.layoutKind;
            // Horizontal panel layouts pick the side from the ball x against half the screen
            // width; other layouts use AppContext.alignLeft.
            if (i==R.layout.bottom||i==R.layout.horizontal|| i==R.layout.centerhorizontal)
            {
                WindowManager.LayoutParams layoutParams=edgeParams;
                int i2=lunchParams.x;
                int i3=screenWidth/2;
                onRightSide =i2>i3;
                layoutParams.x=i2+(i2>=i3?density_itemp:density70);
            } else
            {
                WindowManager.LayoutParams layoutParams2=edgeParams;
                boolean z2=!AppContext.alignLeft;
                onRightSide =z2;
                layoutParams2.x=lunchParams.x+(z2?density_itemp:density70);
            }
        } else
            if (ballWindow!=null)
            {
                int i2=lunchParams.x;
                boolean z=i2>screenWidth/2;
                onRightSide =z;
                edgeParams.x=i2+(z?density_itemp:density70);
            } else
                return;
        // Vertical offset is 13.5dp when the panel aligns bottom or the ball sits in the lower
        // half, else 9.5dp. Example at density 3: 40px or 28px below the ball top.
        WindowManager.LayoutParams layoutParams3=edgeParams;
        if (panelWindow!=null)
            i = AppContext.alignBottom ? 1:0;else
        {
            i = lunchParams.y;
            int i3=screenHeight/2;
            i = i> i3 ? 1:0;
        }
        layoutParams3.y=lunchParams.y+(i!=0?(int)(displayMetrics.density*13.5d):(int)(displayMetrics.density*9.5d));
        // A new FuncTextLayout is made each time; addView here has no fallback if the view is
        // already attached.
        edgeWindow=new FuncTextLayout(context);
        windowManager.addView(edgeWindow,layoutParams3);
        edgeWindow.playEntryAnimation(shouldAnimate);
    }

    /**
     * Does nothing while a ball exists. The start arguments only matter when lunchParams is still
     * null; otherwise the saved params are reused.
     */
    public static void showBall(Context context, int startX, int startY) {
        WindowManager windowManager = getWindowManager(context);
        int maxX = ScreenUtils.screenWidth - FloatMenuView.viewWidth;
        if (ballWindow == null) {
            ballWindow = new FloatMenuView(context);
            if (lunchParams == null) {
                // Clamps startX into [edgeInset, maxX − edgeInset]. Example with inset 20 and maxX
                // 1000: start 5 gives 20, 500 stays 500, and 990 gives 980.
                int x = SettingsStore.getInstance(context.getApplicationContext()).getInt(0, "adsorbdistance");
                FloatMenuView.edgeInset = x;
                // keep the start position at least edgeInset away from both sides
                if (startX >= x) {
                    x = maxX - x;
                    if (startX <= x) {
                        x = startX;
                    }
                }
                lunchParams = new WindowManager.LayoutParams();
                WindowManager.LayoutParams layoutParams = lunchParams;
                layoutParams.type = getWindowType();
                layoutParams.format = 1;
                layoutParams.flags = getWindowFlags();
                applySystemUiFlags(layoutParams);
                layoutParams.gravity = 51;
                layoutParams.width = FloatMenuView.viewWidth;
                layoutParams.height = FloatMenuView.viewHeight;
                layoutParams.x = x;
                layoutParams.y = startY;
            }
            Log.i("MyWindowManager", "lunchWindowParams.x = " + lunchParams.x + "  lunchWindowParams.y = " + lunchParams.y);
            // Reused params may be off-screen after a resize; x is clamped to 0..maxX and y only
            // floored at 0.
            if (lunchParams.x < 0) {
                lunchParams.x = 0;
            }
            if (lunchParams.y < 0) {
                lunchParams.y = 0;
            }
            if (lunchParams.x > maxX) {
                lunchParams.x = maxX;
            }
            // Read fresh on each show so a settings change applies the next time the ball appears.
            FloatMenuView.adsorbEnabled = androidx.activity.SharedHelpers.getSettingFlag(context, "adsorbwitch", true);
            ballWindow.refreshSkin();
            windowManager.addView(ballWindow, lunchParams);
            FloatMenuView floatMenu = ballWindow;
            FloatWindowHolder.getInstance().release();
            TrackingManager.getInstance(floatMenu.getContext()).refresh();

            // After restoreBall or close (edgeHidden set) the entry lasts 650ms with a full spin
            // and delayed rotate-in; otherwise 200ms. The flag is cleared so the next show is
            // short.
            int duration = FloatMenuView.edgeHidden ? 650 : 200;
            OffsetAnimationSet animationSet = new OffsetAnimationSet(duration, 0);
            if (FloatMenuView.edgeHidden) {
                Animation rotateAnimation = floatMenu.rotateInAnimation;
                rotateAnimation.setDuration(300);
                animationSet.setStartOffset(50);
                rotateAnimation.setStartOffset(200);
                FloatMenuView.edgeHidden = false;
                animationSet.addAnimation(new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f));
                animationSet.setInterpolator(floatMenu.accelerateInterpolator);
            }
            animationSet.setAnimationListener(new HideAnimationListener(floatMenu, 0));
            View contentView = floatMenu.contentView;

            contentView.startAnimation(animationSet);
            RectF screenBounds = FloatMenuView.screenBounds;
            // Slides the ball in from its nearest screen edge. minEdge is one of the four
            // distances, so a translate is picked, with ties going to left, top, right, then
            // bottom. Example: x=10, y=500, right gap 1070, bottom gap 1800 selects the left edge.
            // Translate type 1 is relative to self, so −1.0 starts one ball width off.
            if (FloatMenuView.edgeFlag) {
                if (FloatMenuView.adsorbEnabled) {
                    int x = lunchParams.x;
                    floatMenu.distanceRight = ((int) screenBounds.right) - x;
                    int y = lunchParams.y;
                    floatMenu.distanceBottom = ((int) screenBounds.bottom) - y;
                    int minEdge = Math.min(Math.min(x, y), Math.min(floatMenu.distanceRight, floatMenu.distanceBottom));
                    Animation animation;
                    if (minEdge == lunchParams.x) {
                        animation = new TranslateAnimation(1, -1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                    } else if (minEdge == lunchParams.y) {
                        animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
                    } else if (minEdge == floatMenu.distanceRight) {
                        animation = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                    } else if (minEdge == floatMenu.distanceBottom) {
                        animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                    } else {
                        animation = null;
                    }
                    animation.setAnimationListener(new HideAnimationListener(floatMenu, 1));
                    animation.setDuration(500);
                    animation.setInterpolator(floatMenu.accelerateInterpolator);
                    contentView.startAnimation(animation);
                }
                // Cleared even when adsorbing is off, so the slide-in runs only once per set.
                FloatMenuView.edgeFlag = false;
            }
            if (ActionUtils.pendingFlag) {
                floatMenu.collapseToTop();
            }
            // edgeFlag is false here, so this runs on every show. A ball strictly inside
            // screenBounds snaps to an edge; one on or past a boundary is clamped into edgeBounds.
            if (lunchParams != null && !FloatMenuView.edgeFlag) {
                if (lunchParams.x > ((int) screenBounds.left) && lunchParams.x < ((int) screenBounds.right) && lunchParams.y > ((int) screenBounds.top) && lunchParams.y < ((int) screenBounds.bottom)) {
                    floatMenu.goToEdge(true);
                    return;
                }
                floatMenu.clampToRect(FloatMenuView.edgeBounds, true);
            }
        }
    }

    /**
     * Does nothing while a panel exists. Params are built once, then size and position are
     * refreshed on each creation. addView has no fallback.
     */
    public static void showPanel(Context context,int startX, int startY) {
        WindowManager windowManager=getWindowManager(context );
        if(panelWindow==null){
            panelWindow=new FloatComposerView(context );
            if(FloatWindowManager.panelParams==null){
                FloatWindowManager.panelParams=new WindowManager.LayoutParams();
                FloatWindowManager.panelParams.type=getWindowType();
                FloatWindowManager.panelParams.format=1;//图片格式,//格式像素
                int windowFlags = getWindowFlags();

                FloatWindowManager.panelParams.flags=windowFlags;
                applySystemUiFlags(FloatWindowManager. panelParams);
                FloatWindowManager.panelParams.gravity=51;
            }
            FloatWindowManager.panelParams.width=FloatComposerView.composerWidth;
            FloatWindowManager.panelParams.height=FloatComposerView.composerHeight;
            FloatWindowManager.panelParams.x=startX;
            FloatWindowManager.panelParams.y=startY;
            windowManager.addView(panelWindow,panelParams);


        }
    }

    /**
     * Any shown widget is removed first. The layout comes from widgetCache or is built with a
     * stored size (default 200 for key+Width/Height). It returns with no widget if no host view
     * can be bound. Placement uses lunchParams, so the ball params must exist.
     */
    public static void showWidget(Context context,AppWidgetHostView appWidgetHostView,String key) {
        WindowManager windowManager=getWindowManager(context);
        int screenWidth= ScreenUtils.screenWidth;
        int screenHeight= ScreenUtils.screenHeight;
        if(widgetWindow!=null)
            removeWidget(context);
        widgetWindow=(WidgetLayout)widgetCache.get(key);
        int orient1=0;
        if(widgetWindow==null){
            int widgetWidth=SettingsStore.getInstance(context).getInt(200,key+"Width");
            int widgetHeight=SettingsStore.getInstance(context).getInt(200,key+"Height");
            // The key must contain "TalsaRexWidget" with text after it. The part before is the
            // package and the part after is the provider class; a key without it throws on index
            // 1.
            String packageStr = key.split("TalsaRexWidget")[0];
            String classStr = key.split("TalsaRexWidget")[1];
            AppWidgetProviderInfo appWidgetProviderInfo=WidgetHelper.getInstance(context.getApplicationContext()).findProviderInfo(packageStr,classStr);
            if(appWidgetHostView==null)
                appWidgetHostView=WidgetHelper.getInstance(context.getApplicationContext()).bindWidget(null,appWidgetProviderInfo,key,null);
            if(appWidgetHostView==null)
                return;
            widgetWindow=new WidgetLayout(context,false,appWidgetProviderInfo,appWidgetHostView,widgetWidth,widgetHeight,null);
            widgetCache.put(key,widgetWindow);
        }
        if(widgetParams==null){
            widgetParams=new WindowManager.LayoutParams();
            widgetParams.type=getWindowType();
            widgetParams.format=1;
            int windowFlags = getWindowFlags();

            widgetParams.flags=windowFlags;
            applySystemUiFlags(widgetParams);
            widgetParams.gravity=51;
        }
        widgetParams.width=screenWidth;
        widgetParams.height=screenHeight;
        FloatWindowManager.widgetParams.x=0;
        FloatWindowManager.widgetParams.y=0;
        // Larger free width beside the ball. Example: width 1080, ball x 900 and width 150 give
        // max(900, 30) = 900.
        int dis1=Math.max(FloatWindowManager.lunchParams.x,screenWidth- FloatWindowManager.lunchParams.x- FloatWindowManager.lunchParams.width);
        int dis2=Math.max(FloatWindowManager.lunchParams.y,screenHeight- FloatWindowManager.lunchParams.y- FloatWindowManager.lunchParams.height);

        WidgetLayout widget=widgetWindow;
        int widgetWidth2;
        // If the widget fits in that gap it sits right of a left-half ball or ends at a right-half
        // ball's left edge (orient1 = 1); otherwise it is centred horizontally.
        if(widget.getWidgetWidth()<dis1){
            widgetWidth2= FloatWindowManager.lunchParams.x<screenWidth/2? FloatWindowManager.lunchParams.x+ FloatWindowManager.lunchParams.width:FloatWindowManager.lunchParams.x-widget.getWidgetWidth();
            orient1=1;
        }else{
            widgetWidth2=(screenWidth-widget.getWidgetWidth())/2;
        }


        int widgetHeight2;
        // Side-placed widgets align their top with the ball top in the upper half, or their bottom
        // with the ball middle in the lower half. Example: height 2000, ball y 1500 and height
        // 150, widget 400 give 1175. Other widgets sit below or above the ball, or are centred if
        // too tall.
        if(widget.getWidgetHeight()<dis2){
            if(orient1==1){
                widgetHeight2= FloatWindowManager.lunchParams.y;
                if(widgetHeight2>=screenHeight/2)
                    widgetHeight2=(FloatWindowManager.lunchParams.height/2)+widgetHeight2-widget.getWidgetHeight();

            }else{
                widgetHeight2= FloatWindowManager.lunchParams.y< screenHeight/2?FloatWindowManager.lunchParams.y+ FloatWindowManager.lunchParams.height:FloatWindowManager.lunchParams.y-widget.getWidgetHeight();
            }
        }else{
            widgetHeight2=(screenHeight- widget.getWidgetHeight())/2;
        }
        // A layout without a host view cannot render, so the user is told and the window is
        // removed.
        if(widget.hostView==null){
            ActionUtils.showToast(widget.context,widget.context.getString(R.string.widget_error));
            removeWidget(context);
            return;
        }
        widget.x=widgetWidth2;
        widget.y=widgetHeight2;
        ((RelativeLayout) widget.holder.container).setVisibility(View.GONE);
        // The widget's handler places the container at x/y and plays its entry animation.
        TaskExecutor.execute(() -> widget.clickHandler.sendEmptyMessage(0));

        try {
            windowManager.addView(widgetWindow,widgetParams);
        }catch (Exception e){
            windowManager.updateViewLayout(widgetWindow,widgetParams);
        }

    }

    public static BaseFloatWindow getWindow(Class clazz) {
        return (BaseFloatWindow) windowInstances.get(clazz);
    }


    public static  WindowManager getWindowManager(Context context) {
        if(windowManager==null)
            windowManager=(WindowManager)context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        return windowManager;
    }
    public static int getWindowFlags(){
        return useNewFlags?-1895823576:-1912600792;
    }


    public static int getWindowType(){
        if(useApi26Type){
            return Build.VERSION.SDK_INT >= 26?2038: 2002;
        }
        return useNewFlags?2003:2002;
    }




    /**
     * Returns the panel alpha (1.0 with no panel) in a one-element array so the caller can restore
     * it. It then sets alpha 0 on the panel only if the panel is attached, meaning it has a window
     * token.
     */
    public static float[] getPanelAlphaAndHide() {
        View windows[] = {panelWindow};
        float alpha;
        int index = 0;
        if (windows[0] == null) {
            alpha = 1.0f;
        } else {
            alpha = windows[0].getAlpha();
        }
        float[] a = {alpha};
        View view3;
        while (true) {
            if (index < windows.length) {
                view3 = windows[index];
                if (view3 != null && view3.getWindowToken() != null) {
                    break;
                }
                index++;
            } else {
                view3 = null;
                break;
            }
        }
        if (view3 != null) {
            view3.setAlpha(0.0f);
        }
        return a;
    }
    /**
     * Soft input mode 16 is set on every call. System UI visibility is set only on boards matching
     * the first four brandPrefixes, on boards containing mx/MX, or on the brand named in the
     * check.
     */
    public static void applySystemUiFlags(WindowManager.LayoutParams layoutParams){
        layoutParams.softInputMode=16;
        boolean b=false;
        String[] specialModelName=TalsaRexUtils.brandPrefixes;
        boolean b1=Build.BOARD!=null;
        if(b1){
            // Reads the first four entries of brandPrefixes, so that array needs at least four.
            for(int i=0;i<4;i++){
                if(Build.BOARD.equals(specialModelName[i])){
                    b=true;
                    break;
                }
            }
        }
        boolean f_flyme=false;
        if(Build.BOARD!=null)
            f_flyme=Build.BOARD.contains("mx")||Build.BOARD.contains("MX")|| Build.BRAND.equalsIgnoreCase("meizu");
        if((f_flyme||b)&&useNewFlags){
            layoutParams.systemUiVisibility= 2818;
            if(useApi26Type){
                layoutParams.systemUiVisibility=2818|1024;
            }
        }

    }
    /**
     * A collected or never-set reference counts as not showing.
     */
    public static boolean isDialogShowing() {
        Reference reference = dialogRef;
        Object dialog = reference != null ? reference.get() : null;
        return dialog != null && ((Dialog) dialog).isShowing();
    }

    /**
     * When the overlay status is 1 the handler is not run and 0 is returned. A non-Activity
     * context or StartActivity gets a toast; other activities get a confirm dialog unless the
     * tracked dialog is showing or any dialog is open. Any other status runs the handler at once
     * and returns its result.
     */
    public static int runIfPermitted(Context context, ActivityResultHandler activityResultHandler) {
        int i1 = 0;
        if (TalsaRexUtils.getOverlayStatus(context) == 1) {
            if (!(context instanceof Activity) || (context instanceof StartActivity)) {
                ActionUtils.showToast(context, context.getString(R.string.float_attention));
            } else {
                if (!isDialogShowing()) {
                    if (DialogUtils.getInstance().getDialogCount() > 0) {
                        return i1;
                    }
                    // The confirm button dispatches action 9 with the handler, so the handler can
                    // run after the user acts.
                    BlurDialog dialog = DialogUtils.getInstance().showEnsureDialog(context, R.string.float_permission_notify, R.string.set, R.string.cancel_txt, new ClickDispatcher2(9, context, activityResultHandler), null);
                    if (dialog != null) {
                        dialogRef = new WeakReference(dialog);
                    }
                }
                return i1;
            }
        } else {
            return activityResultHandler.handleResult(null, 0, null);
        }
        return i1;
    }
    /**
     * No-op unless a ball or panel is shown. The position comes from the live params or from saved
     * settings (defaults 0 and 200). Every window is torn down, then the ball comes back with the
     * spin entry because edgeHidden is set.
     */
    public static void restoreBall(Context context) {
        if(ballWindow==null&& panelWindow==null)
            return;
        // The application context keeps the rebuilt views from holding an activity.
        context=context.getApplicationContext();
        int mLastX = FloatWindowManager.lunchParams != null ? FloatWindowManager.lunchParams.x : SettingsStore.getInstance(context).getInt(0, "lastpositionx");
        int mLastY=FloatWindowManager.lunchParams!=null?FloatWindowManager.lunchParams.y:SettingsStore.getInstance(context).getInt(200,"lastpositiony");
        removeFloatWindows(context);
        removeBall(context);
        FloatMenuView.edgeHidden=true;
        showBall(context,mLastX, mLastY);
    }
    /**
     * Works on the folder window and returns whether one existed. The shrink-and-fade moves toward
     * the ball centre. Example: ball x 0, width 150, screen 1080 give 75 − 540 = −465. If opened
     * is false it animates and step listener 5 follows; if opened is true it removes at once and
     * clears freeformMode.
     */
    public static boolean hidePanelWithAnimation() {
        FolderView folder = menuWindow;
        boolean z = folder != null;
        if (z) {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(300);
            animationSet.addAnimation(new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
            animationSet.addAnimation(new AlphaAnimation(1.0F, 0.2F));
            animationSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, (lunchParams.x + (FloatMenuView.viewWidth / 2)) - ScreenUtils.screenWidth / 2, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, (lunchParams.y + (FloatMenuView.viewHeight / 2)) - ScreenUtils.screenHeight / 2));
            animationSet.setAnimationListener(new AnimationStepListener(folder, 5));
            if (!folder.opened) {
                folder.backgroundView.startAnimation(animationSet);
                folder.openedView.startAnimation(animationSet);
            } else {
                folder.opened = false;
                Context context = folder.getContext();
                if (menuWindow != null) {
                    getWindowManager(context).removeViewImmediate(menuWindow);
                    ActionUtils.freeformMode = false;
                    menuWindow = null;
                }
            }
        }
        return z;
    }
    /**
     * The drag layer field stays set if removal throws; the edge text is removed either way.
     */
    public static void removeBallView(Context context) {
        if(ballView==null){
            removeEdgeWindow(context);
            return;
        }
        WindowManager windowManager=getWindowManager(context);
        try {
            windowManager.removeViewImmediate(ballView);
            ballView=null;
        }catch (Exception e){

        }
        removeEdgeWindow(context);
    }



    /**
     * Removes the ball (saving its position) before the other windows. edgeHidden makes the next
     * showBall spin in, and z also calls stopFloatIfDisabled.
     */
    public static void closeFloatBall(Context context,boolean z) {
        removeBall(context);
        removeFloatWindows(context);
        ActionUtils.showToast(context,context.getString(R.string.floatview_closed));
        FloatMenuView.edgeHidden=true;
        if(z){
            ActionUtils.stopFloatIfDisabled(context);
        }
    }
    /**
     * Closes the panel by destroying both class-keyed windows, not the panelWindow view.
     */
    public static void closeFloatPanel(Context context,boolean z) {
        destroyWindow(FloatControlPanelWindow.class);
        destroyWindow(FloatControlBarWindow.class);
        ActionUtils.showToast(context,context.getString(R.string.float_panel_closed));
        FloatMenuView.edgeHidden=true;
        if(z){
            ActionUtils.stopFloatIfDisabled(context);
        }
    }





     /**
      * Calls destroy, then dismiss, then drops the instance from the cache. If either call throws,
      * the entry stays cached and the failure is only logged.
      */
     public static void destroyWindow(Class clazz){
        BaseFloatWindow floatWindow =(BaseFloatWindow) windowInstances.get(clazz);
        if(floatWindow!=null){
            try{
                floatWindow.destroy();
                floatWindow.dismiss();
                windowInstances.remove(clazz);
            }catch (Exception e){
                Log.i("MyWindowManager","Failed to dismiss instance for "+clazz.getSimpleName());

            }

        }
    }
    /**
     * The field is cleared only when removal succeeds, so a failed removal is retried on the next
     * call.
     */
    public static void removeEdgeWindow(Context context) {
        if(edgeWindow!=null){
            WindowManager windowManager=getWindowManager(context);
            try {
                windowManager.removeViewImmediate(edgeWindow);
                edgeWindow=null;
            }catch (Exception e){

            }
        }
    }
    /**
     * Unlike the edge and widget removals there is no catch here; the edge text is removed after
     * the bar.
     */
    public static void removeBarWindow(Context context) {
        if(barWindow!=null){
            getWindowManager(context).removeViewImmediate(barWindow);
            barWindow=null;
        }
        removeEdgeWindow(context);
    }
    /**
     * The position is saved before the view goes so restoreBall and the next start can reuse it.
     * Failures in release or saving are logged and removal still runs. lunchParams is kept.
     */
    public static void removeBall(Context context) {
        if(ballWindow!=null){
            try{
                FloatWindowHolder.getInstance().release();
                SettingsStore.getInstance(ballWindow.getContext().getApplicationContext()).put(lunchParams.x, "lastpositionx");
                SettingsStore.getInstance(ballWindow.getContext().getApplicationContext()).put(lunchParams.y, "lastpositiony");
            }catch (Exception e){
                TalsaRexUtils.logInfo("闪光灯关闭失败！"+e.getMessage());
            }
            getWindowManager(context).removeViewImmediate(ballWindow);
            FloatWindowService.pendingCount=100;
            ballWindow=null;
        }
    }

    /**
     * Removes the shadow, then the panel, then the bar and edge text; the ball is left in place.
     */
    public static void removeFloatWindows(Context context){
        if(shadowWindow!=null){
            getWindowManager(context).removeViewImmediate(shadowWindow);
            shadowWindow=null;
        }
        if(panelWindow!=null){
            getWindowManager(context).removeViewImmediate(panelWindow);
            panelWindow =null;
        }
        removeBarWindow(context);
    }
    /**
     * Returns whether a widget is shown. The 250ms shrink moves the widget centre onto the ball
     * centre: offset = ball centre − widget.config half-size − widget.x/y. A selected widget or
     * one without a holder is removed at once and loses its selected flag; otherwise step listener
     * 7 follows the animation.
     */
    public static boolean hideWidgetAnimated() {
        WidgetLayout widget = widgetWindow;
        boolean z = widget != null;
        if (z) {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(250);
            animationSet.addAnimation(new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
            animationSet.addAnimation(new AlphaAnimation(1.0F, 0.0F));
            animationSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, ((-widget.config.width / 2) + (lunchParams.x + (FloatMenuView.viewWidth / 2))) - widget.x, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, ((-widget.config.height / 2) + (lunchParams.y + (FloatMenuView.viewHeight / 2))) - widget.y));
            animationSet.setAnimationListener(new AnimationStepListener(widget, 7));
            if (widget.selected || widget.holder == null) {
                widget.selected = false;
                removeWidget(widget.getContext());
            } else {
                ((RelativeLayout) widget.holder.container).startAnimation(animationSet);
            }
        }
        return z;
    }

    /**
     * Leaves the layout in widgetCache, and the field stays set if removal throws.
     */
    public static void removeWidget(Context context) {
        if(widgetWindow!=null){
            WindowManager windowManager=getWindowManager(context);
            try {
                windowManager.removeViewImmediate(widgetWindow);
                widgetWindow=null;
            }catch (Exception e){

            }
        }
    }

    /**
     * Needs lunchParams set; writes the same keys that restoreBall reads back.
     */
    public static void saveBallPosition(Context context) {
        SettingsStore.getInstance(context).put(lunchParams.x, "lastpositionx");
        SettingsStore.getInstance(context).put(lunchParams.y, "lastpositiony");
    }

}
