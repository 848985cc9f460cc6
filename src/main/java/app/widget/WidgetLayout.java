/*
 * Frame that wraps an AppWidgetHostView in an inflated container with a skin background and
 * centers it in the usable screen area. The constructor loads the stored size and skin through
 * WidgetHelper, clamps the requested size to provider minimums and screen limits, and then uses
 * the larger of that and the stored size. When mode is true it adds a square handle at the frame's
 * bottom-right corner whose touches go to a ViewTouchDispatcher. Clicks on the frame go to a
 * ClickDispatcher.
 */
package app.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.assist.ScreenUtils;
import app.binding.WidgetBinding;
import app.dispatch.ClickDispatcher;
import app.dispatch.DispatchHandler;
import app.dispatch.ViewTouchDispatcher;
import androidx.core.content.ContextCompat;

import com.ralderel.talsarex.R;

// Frame hosting an app widget view with a skinned background and an optional resize handle
public final class WidgetLayout extends FrameLayout
{

	public final Context context;
	public final WidgetBinding holder;
	public boolean selected;
	public int handleSize;
	/**
	 * x and y are the frame's top-left offsets inside this layout, chosen so that the frame is
	 * centered.
	 */
	public int x;
	public int y;
	public int minSize;
	public int height;
	public int width;
	/**
	 * Loaded from settings; its width and height are the size actually used for the frame.
	 */
	public final WidgetConfig config;
	/**
	 * Shallow snapshot taken at the end of construction; it stays null if cloning fails.
	 */
	public WidgetConfig configCopy;
	public final AppWidgetHostView hostView;
	public final OvershootInterpolator overshoot;
	public int maxHeight;
	public int maxWidth;
	public final String widgetKey;

	public final DispatchHandler clickHandler;


	/**
	 * Returns the explicit key when one was given. Otherwise it builds package +
	 * "TalsaRexWidget" + class, the same format as WidgetHelper.keyFor, so stored settings line
	 * up. Returns null when there is no config or provider.
	 */
	public String getWidgetDataKey() {
		if (widgetKey != null) {
			return widgetKey;
		}
		if (config == null || config.provider == null) {
			return null;
		}
		return config.provider.getPackageName()+ "TalsaRexWidget" + config.provider.getClassName();
	}


	/**
	 * Returns the config size rather than the height field, which holds only the clamped request.
	 */
	public int getWidgetHeight() {
		return config.height;
	}

	public int getWidgetWidth() {
		return config.width;
	}

	public void setmWidgetBackNum(int back) {
		config.skin = back;
		// Skins 2 to 5 each have their own drawable; any other value, 1 included, falls back to
		// skin 1. Alpha 140 out of 255 leaves the background partly transparent.
		holder.getContentView().setBackgroundResource((config.skin==2?R.drawable.widget_skin_2:(config.skin==3?R.drawable.widget_skin_3:(config.skin==4?R.drawable.widget_skin_4:(config.skin==5?R.drawable.widget_skin_5:R.drawable.widget_skin_1)))));
		holder.getContentView().getBackground().setAlpha(140);
	}

	/**
	 * WidgetLayout
	 * @param ctx context
	 * @param mode whether to show the resize handle
	 * @param key widget data key, may be null
	 */
	public WidgetLayout(Context ctx, boolean mode, AppWidgetProviderInfo info, AppWidgetHostView host, int w, int h, String key){
		super(ctx);
		selected = false;
		handleSize = 80;
		this.x = 0;
		minSize = 200;
		this.height = 0;
		this.width = 0;
		this.y = 0;
        this.overshoot = new OvershootInterpolator(1.01f);
        this.clickHandler  = new DispatchHandler(this, 7);
		maxHeight = 0;
		maxWidth = 0;
		context = ctx;

		LayoutInflater inflater = LayoutInflater.from(ctx);
		hostView = host;
		this.widgetKey = key;
		WidgetConfig loaded;
		// With an explicit key, settings are read under that key; otherwise they are read under
		// the key that keyFor derives from the provider.
		if (widgetKey != null) {
			loaded = WidgetHelper.getInstance(ctx).loadConfig(widgetKey, info.provider);
		} else {
			WidgetHelper helper = WidgetHelper.getInstance(ctx);
			loaded = info == null ? null : helper.loadConfig(WidgetHelper.keyFor(info.provider), info.provider);
		}
		config = loaded;
		// The host view's id replaces the 0 that loadConfig leaves.
		config.appWidgetId = hostView.getAppWidgetId();
		//default size
		height = h;
		width = w;
		// Pixel values replace the initial 80 and 200 placeholders before any clamping.
		handleSize = ScreenUtils.dpToPx(24.0F);
		minSize = ScreenUtils.dpToPx(108.0F);
		maxWidth = ScreenUtils.screenWidth;
		maxHeight = ScreenUtils.getContentHeight() - ScreenUtils.dpToPx(87.0F);

		Log.i("WidgetLayout", "appWidgetProviderInfo :  is ----> " + info.provider.getClassName());

		// Example with a 400x300 request, provider minimums 250x110, a screen 1080 wide and a 72px
		// handle: width is max(250,400)=400, then min(1080-144,400)=400. Room for the handle is
		// reserved twice across the width and once in the height.
		width = Math.max(info.minWidth, width);
		height = Math.max(info.minHeight, height);
		width = Math.min(maxWidth - handleSize*2, width);
		height = Math.min(maxHeight - handleSize, height);
        // The stored size wins when it is larger, and minSize acts as a floor; for example a
        // clamped width of 400 with minSize 324 and stored 200 gives 400, while stored 600 gives
        // 600.
        config.width = Math.max(Math.max(width, minSize), config.width);
        config.height = Math.max(Math.max(height, minSize), config.height);
		// Centering uses the final config size, so a frame larger than the area gets a negative
		// offset.
		x = (maxWidth - config.width)/2;
        y = (maxHeight - config.height)/2;
		//initial vars
        WidgetBinding holder = new WidgetBinding();
        holder.lastTouch = null;
        holder.lastCenter = null;
        this.holder = holder;
        holder.hostView = hostView;
		View view = (RelativeLayout) inflater.inflate(R.layout.diyelement, null);
		holder.container = view;
		holder.contentView = (RelativeLayout) view.findViewById(R.id.contentView);
		holder.getContentView().addView((AppWidgetHostView) holder.hostView, new RelativeLayout.LayoutParams(-1, -1));
		holder.getContentView().setBackgroundResource((config.skin==2?R.drawable.widget_skin_2:(config.skin==3?R.drawable.widget_skin_3:(config.skin==4?R.drawable.widget_skin_4:(config.skin==5?R.drawable.widget_skin_5:R.drawable.widget_skin_1)))));
		holder.getContentView().getBackground().setAlpha(140);

        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(config.width, config.height);
		lp.topMargin = y;
		lp.leftMargin = x;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		addView((RelativeLayout) holder.container, lp);

		// center and bottom-right corner of the widget frame
        int leftX = (lp.leftMargin + lp.width / 2);
		int topY = (lp.topMargin + lp.height / 2);
		new Point(leftX, topY);
        int leftx = lp.leftMargin + config.width;
		int topy = lp.topMargin + config.height;
		new Point(leftx, topy);

		//handle
		FrameLayout.LayoutParams lp2;
		if (mode)
		{
			lp2 = new FrameLayout.LayoutParams(handleSize, handleSize);
            // Subtracting half the handle size from each margin centers the handle on the frame's
            // bottom-right corner.
            lp2.leftMargin = lp.leftMargin + config.width - handleSize/2;
			lp2.topMargin = lp.topMargin + config.height - handleSize/2;
            lp2.gravity = Gravity.LEFT | Gravity.TOP;

			holder.handleView = new ImageView(ctx);
			((ImageView) holder.handleView).setBackground(ContextCompat.getDrawable(ctx, R.drawable.editboxbtn));
			addView((ImageView) holder.handleView, lp2);
			((ImageView) holder.handleView).setOnTouchListener(new ViewTouchDispatcher(this, 4));

		}

		try
		{
			// Any failure while copying is ignored, and configCopy is then left unset.
			configCopy = config.copy();
		}
		catch (Exception e)
		{
		}

		setOnClickListener(new ClickDispatcher(this, 15));
	}

}
