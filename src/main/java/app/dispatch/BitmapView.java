/*
 * Draws the public bitmap stretched over the whole view, and draws nothing while it is null or
 * recycled.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public final class BitmapView extends View {
	public Bitmap bitmap;

	public BitmapView(final Context context) {
		super(context);
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			// Canvas throws when asked to draw a recycled bitmap.
			if (!bitmap.isRecycled()) {
				// A null source rectangle scales the whole bitmap into the view's current size.
				canvas.drawBitmap(bitmap, null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);
			}
		}
	}
}
