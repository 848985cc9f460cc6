package app.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.photoedit.ElementRelativeLayout;
import com.talsarex.features.photoedit.PhotoEditActivity;

import app.garsarix.AnimationStepListener;
import compose.textfield.TextBuilder;
import compat.ResourceCompat;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Handles clicks in the sticker lists: mode 0 selects a sticker type,
 * any other mode adds the clicked sticker image to the sticker layout.
 */
public final class StickerClickListener {
    public final int mode;
    public final PhotoEditActivity activity;

    public StickerClickListener(PhotoEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Mode 0 treats position as an index into stickerTypes. Any other mode treats it as an index
     * into stickers and adds that sticker to stickerView.
     */
    public final void onItemClick(int position) {
        switch (this.mode) {
            case 0: {
                PhotoEditActivity activity = this.activity;
                // notifyDataSetChanged rebinds every row, so rows other than the clicked one are
                // refreshed too.
                activity.stickerTypeAdapter.notifyItemChanged(position);
                activity.stickerTypeAdapter.notifyDataSetChanged();

                activity.selectStickerType((StickerItem) activity.stickerTypes.get(position));
                return;
            }
            default: {
                PhotoEditActivity activity = this.activity;
                StickerImage sticker;
                // An empty list gives a null sticker and the click does nothing. A non-empty list
                // still needs position to be a valid index, or get throws.
                if (activity.stickers.size() > 0) {
                    sticker = (StickerImage) activity.stickers.get(position);
                } else {
                    sticker = null;
                }
                if (sticker != null) {
                    StickerLayout stickerLayout = activity.stickerView;
                    String path = sticker.path;
                    // This flag is static, so it is shared by every StickerLayout. It is cleared
                    // below as soon as an add starts, and clicks are ignored while it is false.
                    if (StickerLayout.canAddSticker) {
                        int count = stickerLayout.stickerCount;
                        Context context = stickerLayout.context;
                        // At most 7 stickers are allowed; the eighth click only shows the
                        // max_stickers message with 7 as its argument. The count is raised before
                        // any view work starts.
                        if (count >= 7) {
                            Toast.makeText(context, context.getString(R.string.max_stickers, Integer.valueOf(7)), 0).show();
                        } else {
                            stickerLayout.stickerCount = count + 1;
                            StickerLayout.canAddSticker = false;
                            HashMap elements = stickerLayout.elements;
                            // The key is built from the path and the current nextId, and the same
                            // expression is repeated at the put below. Both must stay identical,
                            // or the element would be stored under a key that is never looked up.
                            StickerElement element = (StickerElement) elements.get(
                                    TextBuilder.from(path).append(stickerLayout.nextId).toString());
                            if (element == null) {
                                element = new StickerElement();
                                element.active = true;
                                element.halfDiagonal = 0.0F;
                                element.center = null;
                                element.touchStart = null;
                                element.touchLast = null;
                                element.cornerPoint = null;
                                element.initialCornerPoint = null;
                                element.angle = 0.0F;
                                element.lastAngle = 0.0F;
                                element.scale = 1.0F;
                                elements.put(TextBuilder.from(path).append(stickerLayout.nextId).toString(), element);
                            }
                            // The id is taken after the key is built and then nextId is bumped.
                            // Key and id therefore use the same number, and the next add uses a
                            // fresh key.
                            int id = stickerLayout.nextId;
                            stickerLayout.nextId = id + 1;
                            element.id = id;
                            // The old selection is deselected only when it is a different element,
                            // so the new sticker always ends up selected.
                            StickerElement selected = stickerLayout.selectedElement;
                            if (selected == null) {
                                stickerLayout.selectedElement = element;
                            } else if (selected.id != id) {
                                selected.deselect();
                                stickerLayout.selectedElement = element;
                            }
                            element.active = true;
                            element.imageView = new ImageView(context);
                            // Paths containing "assets" are read from the app's assets; any other
                            // path is loaded as a file.
                            if (path.contains("assets")) {
                                View imageView = element.imageView;
                                InputStream stream;
                                try {
                                    // Strip the leading "assets/" prefix
                                    String assetPath = path.substring(7);
                                    stream = context.getAssets().open(assetPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    stream = null;
                                }
                                if (stream == null) {
                                    try {
                                        stream = context.getAssets().open(path);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                                imageView.setBackground(new BitmapDrawable(bitmap));
                            } else {
                                element.imageView.setBackground(Drawable.createFromPath(path));
                            }
                            element.layout = (ElementRelativeLayout) stickerLayout.inflater.inflate(R.layout.diycropelement, null);
                            element.contentView = (RelativeLayout) element.layout.findViewById(R.id.contentView);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                            element.getContentView().addView(element.imageView, params);
                            Drawable background = element.imageView.getBackground();
                            int width = stickerLayout.elementWidth;
                            // The height keeps the image's aspect ratio at the fixed element
                            // width, using integer division. For example, a 200x100 image at width
                            // 300 gives 100*300/200 = 150. Without a background, the height is 1.
                            stickerLayout.elementHeight = background != null
                                    ? background.getMinimumHeight() * width / background.getMinimumWidth() : 1;
                            FrameLayout.LayoutParams elementParams = new FrameLayout.LayoutParams(
                                    stickerLayout.elementWidth, stickerLayout.elementHeight);
                            elementParams.topMargin = stickerLayout.elementTop;
                            elementParams.leftMargin = stickerLayout.elementLeft;
                            elementParams.gravity = Gravity.TOP | Gravity.LEFT;
                            stickerLayout.addView(element.layout, elementParams);
                            // The sticker pops in, shrinking from 150% to 100% around its own
                            // center over 300 ms.
                            Animation animation = new ScaleAnimation(1.5F, 1.0F, 1.5F, 1.0F,
                                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                            animation.setDuration(300L);
                            animation.setAnimationListener(new AnimationStepListener(element, 8));
                            element.layout.startAnimation(animation);
                            // The body uses touch mode 1; the scale button below uses mode 0 on
                            // the same element.
                            element.layout.setOnTouchListener(new StickerTouchListener(stickerLayout, element, 1));
                            // Center and corners are in layout coordinates, taken from the
                            // margins. For example, left 50, top 80, width 300 and height 150 give
                            // center (200, 155) and corner (350, 230).
                            int centerX = elementParams.width / 2 + elementParams.leftMargin;
                            int centerY = elementParams.height / 2 + elementParams.topMargin;
                            element.center = new Point(centerX, centerY);
                            // These are two separate Point objects, so cornerPoint can change
                            // without altering initialCornerPoint.
                            element.initialCornerPoint = new Point(elementParams.leftMargin + stickerLayout.elementWidth,
                                    elementParams.topMargin + stickerLayout.elementHeight);
                            element.cornerPoint = new Point(elementParams.leftMargin + stickerLayout.elementWidth,
                                    elementParams.topMargin + stickerLayout.elementHeight);

                            // Close button at the top-left corner
                            int closeSize = stickerLayout.buttonSize;
                            // Each button is centered on its corner by subtracting half the button
                            // size from the corner position.
                            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
                            int closeHalf = stickerLayout.buttonSize / 2;
                            closeParams.leftMargin = elementParams.leftMargin - closeHalf;
                            closeParams.topMargin = elementParams.topMargin - closeHalf;
                            closeParams.gravity = Gravity.TOP | Gravity.LEFT;
                            element.closeButton = new ImageView(context);
                            element.closeButton.setBackground(ResourceCompat.getDrawable(context, R.drawable.sticker_close));
                            stickerLayout.addView(element.closeButton, closeParams);
                            // The buttons are added hidden; each one still gets its listener.
                            element.closeButton.setVisibility(View.GONE);
                            element.closeButton.setOnClickListener(new StickerButtonClickListener(stickerLayout, element, 0));

                            // Flip button at the top-right corner
                            int flipSize = stickerLayout.buttonSize;
                            FrameLayout.LayoutParams flipParams = new FrameLayout.LayoutParams(flipSize, flipSize);
                            int flipLeft = elementParams.leftMargin + stickerLayout.elementWidth;
                            int flipHalf = stickerLayout.buttonSize / 2;
                            flipParams.leftMargin = flipLeft - flipHalf;
                            flipParams.topMargin = elementParams.topMargin - flipHalf;
                            flipParams.gravity = Gravity.TOP | Gravity.LEFT;
                            element.flipButton = new ImageView(context);
                            element.flipButton.setBackground(ResourceCompat.getDrawable(context, R.drawable.sticker_flip));
                            stickerLayout.addView(element.flipButton, flipParams);
                            element.flipButton.setVisibility(View.GONE);
                            element.flipButton.setOnClickListener(new StickerButtonClickListener(stickerLayout, element, 1));

                            // Scale/rotate button at the bottom-right corner
                            int scaleSize = stickerLayout.buttonSize;
                            FrameLayout.LayoutParams scaleParams = new FrameLayout.LayoutParams(scaleSize, scaleSize);
                            int scaleLeft = elementParams.leftMargin + stickerLayout.elementWidth;
                            int scaleHalf = stickerLayout.buttonSize / 2;
                            scaleParams.leftMargin = scaleLeft - scaleHalf;
                            scaleParams.topMargin = elementParams.topMargin + stickerLayout.elementHeight - scaleHalf;
                            scaleParams.gravity = Gravity.TOP | Gravity.LEFT;
                            element.scaleButton = new ImageView(context);
                            element.scaleButton.setBackground(ResourceCompat.getDrawable(context, R.drawable.editboxbtn));
                            stickerLayout.addView(element.scaleButton, scaleParams);
                            element.scaleButton.setVisibility(View.GONE);
                            // Measured from the element's top-left corner to its center, using the
                            // margins and sizes set above.
                            element.halfDiagonal = StickerLayout.distance(
                                    new Point(elementParams.leftMargin, elementParams.topMargin), element.center);
                            element.scaleButton.setOnTouchListener(new StickerTouchListener(stickerLayout, element, 0));
                        }
                    }
                }
                return;
            }
        }
    }
}
