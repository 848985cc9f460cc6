/*
 * Turns a click in one of the sticker lists into an action on PhotoEditActivity. Mode 0 refreshes
 * the category adapter and loads that category's stickers. Other modes build an ElementBox for the
 * clicked sticker on the shared EditCanvasView. That work loads the image, sizes the element to
 * keep the image's aspect ratio, and adds three corner handles. It also records the center and
 * corner points that the touch listeners use later.
 */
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
import app.compat.ResourceCompat;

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
     * Mode 0 treats position as an index into stickerCategories. Any other mode treats it as an index
     * into stickers and adds that sticker to the canvas.
     */
    public final void onItemClick(int position) {
        switch (this.mode) {
            case 0: {
                PhotoEditActivity activity = this.activity;
                // notifyDataSetChanged rebinds every row anyway, so the single-item notify before
                // it adds nothing to the redraw.
                activity.classesAdapter.notifyItemChanged(position);
                activity.classesAdapter.notifyDataSetChanged();

                // The list entry must be a StickerItem, and a position outside the list throws.
                activity.loadStickerItems((StickerItem) activity.stickerCategories.get(position));
                return;
            }
            default: {
                PhotoEditActivity activity = this.activity;
                NewSticker sticker;
                // The size check only covers an empty list. On a non-empty list, a position past
                // the end still throws.
                if (activity.stickers.size() > 0) {
                    sticker = (NewSticker) activity.stickers.get(position);
                } else {
                    sticker = null;
                }
                if (sticker != null) {
                    EditCanvasView stickerLayout = activity.canvas;
                    String path = sticker.downloadPath;
                    // This flag is static, so it is shared by every canvas. It is cleared
                    // below as soon as an add starts, and clicks are ignored while it is false.
                    if (EditCanvasView.canEdit) {
                        int count = stickerLayout.scaleStep;
                        Context context = stickerLayout.getContext();
                        // scaleStep counts the adds on this canvas and is never lowered here. At 6
                        // the add goes ahead and the count becomes 7, and every click after that
                        // only shows the limit toast.
                        if (count >= 7) {
                            Toast.makeText(context, context.getString(R.string.max_stickers, Integer.valueOf(7)), 0).show();
                        } else {
                            // The count and the lock are both set before any view work. If
                            // anything below throws, the slot is used up and canEdit stays false.
                            stickerLayout.scaleStep = count + 1;
                            EditCanvasView.canEdit = false;
                            HashMap elements = stickerLayout.tagMap;
                            // The key is built from the path and the canvas id counter (size), and the same
                            // expression is repeated at the put below. Both must stay identical,
                            // or the element would be stored under a key that is never looked up.
                            ElementBox element = (ElementBox) elements.get(path + stickerLayout.size);
                            if (element == null) {
                                // A fresh box starts unrotated at scale 1 with no points. A box
                                // found under the key is reused as it is, without these resets.
                                element = new ElementBox();
                                element.selected = true;
                                element.initialDistance = 0.0F;
                                element.center = null;
                                element.startPoint = null;
                                element.lastTouch = null;
                                element.rotateCurrent = null;
                                element.rotateStart = null;
                                element.rotation = 0.0F;
                                element.baseScale = 1.0F;
                                element.scale = 1.0F;
                                elements.put(path + stickerLayout.size, element);
                            }
                            // The id is taken after the key is built and then the counter is bumped.
                            // Key and id therefore use the same number, and the next add uses a
                            // fresh key.
                            int id = stickerLayout.size;
                            stickerLayout.size = id + 1;
                            element.id = id;
                            ElementBox selected = stickerLayout.activeBox;
                            // When another box was active, its handles are hidden and the new box
                            // takes over. Comparing ids keeps the new box from hiding itself.
                            if (selected == null) {
                                stickerLayout.activeBox = element;
                            } else if (selected.id != id) {
                                selected.hideView();
                                stickerLayout.activeBox = element;
                            }
                            element.selected = true;
                            element.imageView = new ImageView(context);
                            // Any path containing "assets" is opened from the app assets, first
                            // with its first seven characters cut off and then, if that fails,
                            // with the full path. Other paths are read as files.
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
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If nothing could be decoded, the image view keeps no background,
                                // and the height below falls back to 1.
                                if (bitmap != null) {
                                    imageView.setBackground(new BitmapDrawable(bitmap));
                                }
                            } else {
                                element.imageView.setBackground(Drawable.createFromPath(path));
                            }
                            element.element = (ElementRelativeLayout) stickerLayout.inflater.inflate(R.layout.diycropelement, null);
                            element.contentView = (RelativeLayout) element.element.findViewById(R.id.contentView);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                            element.getContentView().addView(element.imageView, params);
                            Drawable background = element.imageView.getBackground();
                            int width = stickerLayout.cropSize;
                            // The height keeps the image's aspect ratio at the fixed width
                            // cropSize, using integer division. For example, a 200x100 image with
                            // cropSize 300 gives 100 * 300 / 200 = 150. With no background the
                            // height becomes 1.
                            stickerLayout.spacing = background != null
                                    ? background.getMinimumHeight() * width / background.getMinimumWidth() : 1;
                            FrameLayout.LayoutParams elementParams = new FrameLayout.LayoutParams(
                                    stickerLayout.cropSize, stickerLayout.spacing);
                            // The element is placed from the top-left at offsetX and offsetY. All
                            // the handle positions below are derived from these margins.
                            elementParams.topMargin = stickerLayout.offsetY;
                            elementParams.leftMargin = stickerLayout.offsetX;
                            elementParams.gravity = Gravity.TOP | Gravity.LEFT;
                            stickerLayout.addView(element.element, elementParams);
                            // The sticker shrinks from 1.5x to its real size around its own center
                            // over 300 ms.
                            Animation animation = new ScaleAnimation(1.5F, 1.0F, 1.5F, 1.0F,
                                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                            animation.setDuration(300L);
                            animation.setAnimationListener(new AnimationStepListener(element, 8));
                            element.element.startAnimation(animation);
                            // The element body uses ControlTouchListener with mode 1. The
                            // bottom-right handle uses the same class with mode 0.
                            element.element.setOnTouchListener(new ControlTouchListener(stickerLayout, element, 1));
                            // With leftMargin 40 and width 300, centerX is 300 / 2 + 40 = 190. The
                            // same formula with height and topMargin gives centerY.
                            int centerX = elementParams.width / 2 + elementParams.leftMargin;
                            int centerY = elementParams.height / 2 + elementParams.topMargin;
                            element.center = new Point(centerX, centerY);
                            // These are two separate Point objects, so rotateCurrent can change
                            // without altering rotateStart.
                            element.rotateStart = new Point(elementParams.leftMargin + stickerLayout.cropSize,
                                    elementParams.topMargin + stickerLayout.spacing);
                            element.rotateCurrent = new Point(elementParams.leftMargin + stickerLayout.cropSize,
                                    elementParams.topMargin + stickerLayout.spacing);

                            // Close button at the top-left corner
                            int closeSize = stickerLayout.handleSize;
                            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
                            int closeHalf = stickerLayout.handleSize / 2;
                            // Subtracting half the handle size centers the handle on the corner.
                            // With handleSize 40 and leftMargin 40, the handle's left margin is
                            // 20.
                            closeParams.leftMargin = elementParams.leftMargin - closeHalf;
                            closeParams.topMargin = elementParams.topMargin - closeHalf;
                            closeParams.gravity = Gravity.TOP | Gravity.LEFT;
                            element.borderView = new ImageView(context);
                            element.borderView.setBackground(ResourceCompat.getDrawable(context, R.drawable.sticker_close));
                            stickerLayout.addView(element.borderView, closeParams);
                            // Every handle starts hidden. The close and flip handles share
                            // ControlClickListener, with modes 0 and 1.
                            element.borderView.setVisibility(View.GONE);
                            element.borderView.setOnClickListener(new ControlClickListener(stickerLayout, element, 0));

                            // Flip button at the top-right corner
                            int flipSize = stickerLayout.handleSize;
                            FrameLayout.LayoutParams flipParams = new FrameLayout.LayoutParams(flipSize, flipSize);
                            // The right edge is leftMargin plus cropSize, so this handle sits
                            // centered on the top-right corner.
                            int flipLeft = elementParams.leftMargin + stickerLayout.cropSize;
                            int flipHalf = stickerLayout.handleSize / 2;
                            flipParams.leftMargin = flipLeft - flipHalf;
                            flipParams.topMargin = elementParams.topMargin - flipHalf;
                            flipParams.gravity = Gravity.TOP | Gravity.LEFT;
                            element.scaleIcon = new ImageView(context);
                            element.scaleIcon.setBackground(ResourceCompat.getDrawable(context, R.drawable.sticker_flip));
                            stickerLayout.addView(element.scaleIcon, flipParams);
                            element.scaleIcon.setVisibility(View.GONE);
                            element.scaleIcon.setOnClickListener(new ControlClickListener(stickerLayout, element, 1));

                            // Scale/rotate button at the bottom-right corner
                            int scaleSize = stickerLayout.handleSize;
                            FrameLayout.LayoutParams scaleParams = new FrameLayout.LayoutParams(scaleSize, scaleSize);
                            int scaleLeft = elementParams.leftMargin + stickerLayout.cropSize;
                            int scaleHalf = stickerLayout.handleSize / 2;
                            scaleParams.leftMargin = scaleLeft - scaleHalf;
                            // Adding the element height puts this handle on the bottom-right
                            // corner, the same point held in rotateStart.
                            scaleParams.topMargin = elementParams.topMargin + stickerLayout.spacing - scaleHalf;
                            scaleParams.gravity = Gravity.TOP | Gravity.LEFT;
                            element.rotateIcon = new ImageView(context);
                            element.rotateIcon.setBackground(ResourceCompat.getDrawable(context, R.drawable.editboxbtn));
                            stickerLayout.addView(element.rotateIcon, scaleParams);
                            element.rotateIcon.setVisibility(View.GONE);
                            // This is measured between the element's top-left corner and its
                            // center at creation time, before any scale or rotation has been
                            // applied.
                            element.initialDistance = EditCanvasView.distance(
                                    new Point(elementParams.leftMargin, elementParams.topMargin), element.center);
                            element.rotateIcon.setOnTouchListener(new ControlTouchListener(stickerLayout, element, 0));
                        }
                    }
                }
                return;
            }
        }
    }
}
