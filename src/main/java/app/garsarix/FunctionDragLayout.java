/*
 * Shows the function shortcuts configured for slots 14 to 18 as movable, resizable elements on a
 * full-size FrameLayout. Each element is an inflated view holding an icon button, with a close
 * handle and a resize handle beside it. loadItems reads each filled slot's package, icon, label
 * and saved geometry from SettingsStore, builds the views and wires them to ElementTouchListener
 * and ClickDispatcher2; saveItemPosition writes the geometry back under the same keys. The stored
 * top carries a status-bar-plus-45dp offset that loading subtracts and saving adds, so the two
 * must change together. Outside edit mode elements are dimmed and greyed, and checkOverlap reports
 * intersections through DragStateListener.
 */
package app.garsarix;

import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.floatmenu.FloatWindowManager;
import app.prefs2.SettingsStore;
import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import app.keys.KeyUtils;
import app.compat.ResourceCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralderel.talsarex.R;
import com.talsarex.features.photoedit.ElementRelativeLayout;
import com.talsarex.ui.window.aniteface.InOutImageButton;

import java.util.HashMap;

public final class FunctionDragLayout extends FrameLayout {
    public static boolean sEnabled = true;


    public final boolean editMode;
    public final Context context;
    public final ColorMatrixColorFilter grayFilter;
    public final DragStateListener listener;
    public final LayoutInflater inflater;

    /**
     * These pixel values are defaults only until loadItems, which the constructor calls; it
     * recomputes the close icon, button, maximum and item sizes from dp values.
     */
    public int closeIconSize = 80;
    public int itemHeight = 305;
    public int itemWidth = 305;
    public int screenHeight = 1920;
    public int screenWidth = 1080;
    /**
     * Default top-left for a slot with no saved position: the item centred in the width and height
     * passed to loadItems.
     */
    public int startX = 0;
    public int startY = 0;

    /**
     * Most recently created element. When loadItems creates one for a different slot, this one is
     * reset and then replaced, so after loading it holds the last slot created.
     */
    public ElementController firstItem = null;
    public ElementController currentItem;
    /**
     * Maps "DRAGFLAG" plus the slot number (14 to 18) to that slot's ElementController; loadItems
     * and checkOverlap look elements up only through these keys.
     */
    public final HashMap items = new HashMap();

    public int buttonSize = 50;
    public int maxSize = 250;

    public boolean debug = false;
    public int pendingIndex = 0;

    public Boolean overlapState = false;
    /** Set while an element is being dragged or resized, so the release opens no picker. */
    public boolean busy;
    /** Whether the pressed element was already selected when pressed. */
    public boolean changed;

    // Cuts the label once its width (CJK characters count twice) exceeds 12
    public static String truncateLabel(String label) {
        // Counts how many characters fit; the character that pushes the width past 12 is still
        // counted and kept. Example: 14 Latin letters reach width 13 on the 13th, so 13 letters
        // plus "..." come back; a 13-letter label also stops at 13, but count equals its length
        // and it is returned whole. Eight CJK characters stop at the seventh (width 14) and give
        // seven plus "...". An empty label is returned as is.
        char[] chars = label.toCharArray();
        int length = 0, count = 0;
        for(int index = 0; index < chars.length; index++) {
            char charAt = chars[index];
            // Only characters from '一' to '鿻' count as two; every other character counts as one.
            if(charAt < '一' || charAt > '鿻') {
                length = length+1;
            } else {
                length = length+2;
            }
            count = count+1;
            if(length > 12) break;
        }
        if(count == label.length()) {
            return label;
        } else {
            return label.substring(0, count)+"...";
        }
    }

    public FunctionDragLayout(Context context, boolean enabled, int width, int height, DragStateListener listener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.editMode = enabled;
        this.listener = listener;
        // The grey filter, editMode and listener are set before loadItems runs, since it applies
        // them to each new element.
        setOnClickListener(new ClickDispatcher(this, 2));
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 makes the matrix a greyscale conversion, used to grey out icons outside
        // edit mode.
        colorMatrix.setSaturation(0.0f);
        this.grayFilter = new ColorMatrixColorFilter(colorMatrix);
        loadItems(width, height);
    }

    public static void placeCloseButton(int x, int y, ElementController item) {
        LayoutParams handleParams = (LayoutParams) item.rotateHandle.getLayoutParams();
        LayoutParams elementParams = (LayoutParams) item.element.getLayoutParams();
        // Offsets the handle by the element's size from the given point. Passing the element's
        // bottom-right corner, as kept in lastPosition, puts the handle's top-left on the
        // element's top-left corner. Only the handle's margins change, not its size.
        handleParams.leftMargin = x - elementParams.width;
        handleParams.topMargin = y - elementParams.height;
        item.rotateHandle.setLayoutParams(handleParams);
    }

    /**
     * Checks the slots pairwise and reports true as soon as any two item rectangles overlap. Only
     * when neither editMode nor a listener is set does it remove the ball window instead.
     */
    public final void checkOverlap() {
        if(this.editMode || this.listener != null) {
            for(int index = 14; index < 18; index++) {
                ElementController item = (ElementController) this.items.get("DRAGFLAG" + index);
                if(item != null && item.element != null) {
                    LayoutParams params = (LayoutParams) item.element.getLayoutParams();
                    // Centres and half sizes come from the layout params, so they reflect the last
                    // applied position and size, with halves truncated by integer division.
                    int halfWidth = params.width / 2;
                    int centerX = params.leftMargin + halfWidth;
                    int halfHeight = params.height / 2;
                    int centerY = params.topMargin + halfHeight;

                    // Pairs each slot with every later one, so each pair among slots 14 to 18 is
                    // compared once.
                    for(int otherIndex = index + 1; otherIndex <= 18; ++otherIndex) {
                        ElementController otherItem = (ElementController) this.items.get("DRAGFLAG" + otherIndex);
                        if(otherItem != null && otherItem.element != null) {
                            LayoutParams otherParams = (LayoutParams) otherItem.element.getLayoutParams();
                            int otherHalfWidth = otherParams.width / 2;
                            int otherHalfHeight = otherParams.height / 2;
                            // Two rectangles intersect when their centres are closer than the sum
                            // of their half sizes on both axes. Example: width 100 at left 0 and
                            // at left 90 gives centres 50 and 140, a distance of 90 < 100, so they
                            // overlap horizontally. At left 100 the distance is exactly 100, and
                            // because the test is strict, touching edges do not count.
                            if(Math.abs(centerX - (otherParams.leftMargin + otherHalfWidth)) < otherHalfWidth + halfWidth && Math.abs(centerY - (otherParams.topMargin + otherHalfHeight)) < otherHalfHeight + halfHeight) {
                                if(this.listener != null) this.listener.setOverlapState(true);
                                return;
                            }
                        }
                    }
                }
            }

            // Reached only when no pair intersects; without a listener the scan has no effect.
            if(this.listener != null) this.listener.setOverlapState(false);
            return;
        }

        FloatWindowManager.removeBallView(this.getContext());
    }

    public final void animateOut(int duration, View view) {
        // Shrinks the view from full size to nothing around its own centre, since pivot type 1 is
        // relative to the view.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(duration);
        // The listener receives this layout and the view, to act once the animation ends.
        animation.setAnimationListener(new RemoveViewListener(this, view, 0));
        view.startAnimation(animation);
    }

    public final void animateSelect(ElementController elementController) {
        if(!this.editMode) {
            elementController.element.setAlpha(0.35f);
            if(this.grayFilter != null) {
                elementController.inOutButton.setColorFilter(this.grayFilter);
            }
        }

        FloatWindowManager.removeEdgeWindow(this.getContext());
        ScaleAnimation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 1, 0.5f, 1, 0.5f);
        // fillAfter keeps the final scale after the 150 ms pop from 1.2 down to 1.0.
        animation.setFillAfter(true);
        animation.setDuration(150);
        elementController.inOutButton.startAnimation(animation);
    }

    public final void bindIcon(int index, InOutImageButton button) {
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Context context = this.context;
        // getInt takes the fallback before the key, here 0 for a missing icon id.
        int iconId = SettingsStore.getInstance(context).getInt(0, "appimg" + Integer.toString(index));
        String _packageValue = SettingsStore.getInstance(context).getString("app" + Integer.toString(index), "");
        String _interfaceName = SettingsStore.getInstance(context).getString("app" + Integer.toString(index) + "Pkg", "");
        String _tableName = "menuapp" + Integer.toString(index);
        // The label comes from "Remenuapp" plus the slot. It falls back to "menuapp" plus the
        // slot, and then to the func_name string followed by the slot number.
        String _labelValue = SettingsStore.getInstance(context).getString("Re" + _tableName, "");
        String _colorValue = SettingsStore.getInstance(context).getString("app" + Integer.toString(index) + "BgColor", "");
        if(_labelValue == null || _labelValue.length() == 0) {
            _labelValue = SettingsStore.getInstance(context).getString(_tableName, context.getString(R.string.func_name) + index);
        }
        // The loaded icon may be a resource id, a Drawable or a Bitmap; null or any other type
        // leaves the button's current image in place.
        Object icon = PanelUtils.loadItemIcon(iconId, context, _packageValue, _interfaceName);

        try {
            if(icon != null) {
                if((icon instanceof Integer)) {
                    button.setBackground(null);
                    button.setImageResource(((Integer) icon).intValue());
                } else if ((icon instanceof Drawable)) {
                    button.setBackground(null);
                    button.setImageDrawable((Drawable) icon);
                } else if ((icon instanceof Bitmap)) {
                    button.setBackground(null);
                    button.setImageBitmap((Bitmap) icon);
                }
            }

            // Badges are drawn only for TalsaRexCUTS or TalsaRexPath entries that are not
            // sharp_func.
            if(_packageValue != null && !_packageValue.contains("sharp_func") && (_packageValue.contains("TalsaRexCUTS") || _packageValue.contains("TalsaRexPath"))) {
                // Color.parseColor throws IllegalArgumentException for an empty or malformed
                // string. So a badge-eligible slot with no saved background colour falls into the
                // catch and shows the undefine image instead of its icon.
                button.setBadge(Color.parseColor(_colorValue), _labelValue);
            }
        } catch (Exception e) {
            button.setImageResource(R.drawable.undefine);
        }
    }

    public final void loadItems(int targetWidth, int targetHeight) {
        this.screenHeight = targetHeight;
        this.screenWidth = targetWidth;
        this.closeIconSize = ScreenUtils.dpToPxRounded(27.0f);
        this.buttonSize = ScreenUtils.dpToPxRounded(55.0f);
        this.maxSize = ScreenUtils.dpToPxRounded(255.0f);
        this.itemWidth = ScreenUtils.dpToPxRounded(127.0f);
        this.itemHeight = ScreenUtils.dpToPxRounded(127.0f);
        this.startX = (targetWidth - this.itemWidth) / 2;
        // Uses itemWidth for the vertical centring too; both sizes come from 127dp, so the result
        // equals centring by height.
        this.startY = (targetHeight - this.itemWidth) / 2;

        int index;
        // Only slots whose "app" entry is non-empty get an element; empty slots are skipped
        // without removing any element already shown.
        for(index = 14; index <= 18; ++index) {
            if(!TextUtils.isEmpty(SettingsStore.getInstance(this.context).getString("app" + Integer.toString(index), ""))) {
                ElementController existingItem = (ElementController) this.items.get("DRAGFLAG" + index);
                // On a repeated call an existing element only has its icon rebound, keeping its
                // views, position and listeners, so calling loadItems again adds no duplicates.
                if(existingItem == null) {
                    this.currentItem = new ElementController();
                    this.currentItem.selected = true;

                    this.currentItem.touchOrigin = null;
                    this.currentItem.center = null;
                    this.currentItem.lastPosition = null;
                    this.currentItem.interpolator = new OvershootInterpolator();
                    this.currentItem.slotIndex = index;

                    this.items.put("DRAGFLAG" + index, this.currentItem);

                    // Reset other items if not the current index
                    if(this.firstItem == null) {
                        this.firstItem = this.currentItem;
                    } else if(this.firstItem.slotIndex != this.currentItem.slotIndex) {
                        this.firstItem.reset();
                        this.firstItem = this.currentItem;
                    }

                    ElementController curr = this.currentItem;
                    curr.selected = true;
                    curr.inOutButton = new InOutImageButton(this.context);

                    curr.inOutButton.circleColor = Color.parseColor("#2eb5e6");
                    curr.inOutButton.textSize = ScreenUtils.dpToPx(10.0f);
                    curr.inOutButton.radius = ScreenUtils.dpToPx(8.0f);
                    curr.inOutButton.margin = ScreenUtils.dpToPx(1.6f);

                    curr.element = (ElementRelativeLayout) this.inflater.inflate(R.layout.diydragelement, null);
                    curr.contentLayout = (RelativeLayout) curr.element.findViewById(R.id.contentView);

                    // The icon button is a fixed 72dp square centred in the content layout
                    // (gravity 17 is CENTER).
                    int buttonSize = ScreenUtils.dpToPxRounded(72.0f);
                    RelativeLayout.LayoutParams _btnParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                    this.currentItem.getContentLayout().setGravity(17);
                    this.currentItem.getContentLayout().addView(this.currentItem.inOutButton, _btnParams);
                    this.bindIcon(index, this.currentItem.inOutButton);

                    if(!this.editMode) {
                        this.currentItem.element.setAlpha(0.35f);
                        if(this.grayFilter != null) {
                            this.currentItem.inOutButton.setColorFilter(this.grayFilter);
                        }
                    }

                    int posLeft = SettingsStore.getInstance(this.context).getInt(this.startX, KeyUtils.buildKey(index, "DRAGFLAG", "Left"));
                    // The saved Top includes the status bar height and 45dp, which
                    // saveItemPosition adds; subtracting them turns it into a margin inside this
                    // layout. Example: a stored 500 with a 72px status bar and 45dp at 135px gives
                    // a top margin of 293. A slot with no saved Top still has the offset
                    // subtracted from startY.
                    int posTop = SettingsStore.getInstance(this.context).getInt(this.startY, KeyUtils.buildKey(index, "DRAGFLAG", "Top")) - ScreenUtils.getStatusBarHeight() - ScreenUtils.dpToPx(45.0f);
                    int width = SettingsStore.getInstance(this.context).getInt(this.itemWidth, KeyUtils.buildKey(index, "DRAGFLAG", "Width"));
                    int height = SettingsStore.getInstance(this.context).getInt(this.itemHeight, KeyUtils.buildKey(index, "DRAGFLAG", "Height"));

                    LayoutParams elementParams = new LayoutParams(width, height);
                    elementParams.leftMargin = posLeft;
                    elementParams.topMargin = posTop;
                    // Gravity 51 is TOP|LEFT, so the margins are measured from the layout's
                    // top-left corner.
                    elementParams.gravity = 51;

                    this.addView(this.currentItem.element, elementParams);

                    // lastPosition holds the bottom-right corner, not the top-left.
                    this.currentItem.lastPosition = new Point(elementParams.leftMargin + width, elementParams.topMargin + height);

                    LayoutParams rotateParams = new LayoutParams(this.closeIconSize, this.closeIconSize);
                    // The close handle is centred on the element's top-left corner, half an icon
                    // outside it on each side.
                    rotateParams.leftMargin = elementParams.leftMargin - this.closeIconSize / 2;
                    rotateParams.topMargin = elementParams.topMargin - this.closeIconSize / 2;
                    rotateParams.gravity = 51;

                    this.currentItem.rotateHandle = new ImageView(this.context);
                    this.currentItem.rotateHandle.setBackground(ResourceCompat.getDrawable(this.context, R.drawable.sticker_close));
                    this.addView(this.currentItem.rotateHandle, rotateParams);
                    // Visibility 8 is GONE, so both handles start hidden and take no layout space.
                    this.currentItem.rotateHandle.setVisibility(8);

                    LayoutParams resizeParams = new LayoutParams(this.closeIconSize, this.closeIconSize);
                    // The resize handle is centred on the element's bottom-right corner.
                    resizeParams.leftMargin = elementParams.leftMargin + width - this.closeIconSize / 2;
                    resizeParams.topMargin = elementParams.topMargin + height - this.closeIconSize / 2;
                    resizeParams.gravity = 51;

                    this.currentItem.resizeHandle = new ImageView(this.context);
                    this.currentItem.resizeHandle.setBackground(ResourceCompat.getDrawable(this.context, R.drawable.editboxbtn));
                    this.addView(this.currentItem.resizeHandle, resizeParams);
                    this.currentItem.resizeHandle.setVisibility(8);

                    // Distance from the top-left corner to the center; the result is not used
                    Point topLeft = new Point(elementParams.leftMargin, elementParams.topMargin);
                    Point centerPoint = new Point(elementParams.leftMargin + elementParams.width / 2, elementParams.topMargin + elementParams.height / 2);
                    float dx = centerPoint.x - topLeft.x;
                    float dy = centerPoint.y - topLeft.y;
                    Math.sqrt(dy * dy + dx * dx);

                    this.currentItem.rotateHandle.setOnClickListener(new ClickDispatcher2(3, this, this.currentItem));
                    // The resize handle gets a mode-0 touch listener. The element and its icon
                    // share one mode-1 listener, so a touch on either acts on the same controller.
                    this.currentItem.resizeHandle.setOnTouchListener(new ElementTouchListener(this, this.currentItem, 0));
                    ElementTouchListener _touchListener = new ElementTouchListener(this, this.currentItem, 1);
                    this.currentItem.element.setOnTouchListener(_touchListener);
                    this.currentItem.inOutButton.setOnTouchListener(_touchListener);

                    if(!this.editMode) {
                        // Outside edit mode elements get the widget_skin_2 background, with no
                        // entry animation or overlap check.
                        this.currentItem.getContentLayout().setBackgroundResource(R.drawable.widget_skin_2);
                    } else {
                        // In edit mode each new element pops in from 1.5 times its size. Overlap
                        // is rechecked after each one, so the listener sees the state including
                        // the element just added.
                        ScaleAnimation anim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, 1, 0.5f, 1, 0.5f);
                        anim.setDuration(300);
                        anim.setAnimationListener(new AnimationStepListener(this, 0));

                        this.currentItem.element.startAnimation(anim);
                        this.checkOverlap();
                    }
                } else {
                    this.bindIcon(index, existingItem.inOutButton);
                }
            }
        }
    }

    public int getNextFuncIndex() {
        // Returns the first slot whose "app" entry is empty; when all five are filled it falls
        // back to 14, the same value as when slot 14 is free.
        for(int index = 14; index <= 18; ++index) {
            if(TextUtils.isEmpty(SettingsStore.getInstance(this.context).getString("app" + Integer.toString(index), ""))) {
                return index;
            }
        }
        return 14;
    }

    public final void saveItemPosition(ElementController item) {
        LayoutParams params = (LayoutParams) item.element.getLayoutParams();
        int _slotIndex = item.slotIndex;
        Context context = this.context;

        // Writes under the same KeyUtils keys that loadItems reads, with the value before the key.
        SettingsStore.getInstance(context).put(params.leftMargin, KeyUtils.buildKey(_slotIndex, "DRAGFLAG", "Left"));
        // Adds back the status bar height and 45dp that loadItems subtracts, so a save followed by
        // a load restores the same top margin.
        SettingsStore.getInstance(context).put(params.topMargin + ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(45.0f), KeyUtils.buildKey(_slotIndex, "DRAGFLAG", "Top"));
        SettingsStore.getInstance(context).put(params.width, KeyUtils.buildKey(_slotIndex, "DRAGFLAG", "Width"));
        SettingsStore.getInstance(context).put(params.height, KeyUtils.buildKey(_slotIndex, "DRAGFLAG", "Height"));
    }
}
