/*
 * A view that draws the latest FrameData through a RenderSettings drawer, scaled about the frame's
 * centre. setState stores the frame and requests a redraw. release blocks later updates and drops
 * the frame.
 */
package app.panda;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class PandaView extends View implements FrameSink {
    public final float[] points;
    public final app.dispatch.RenderSettings pathCallback;
    public FrameData state;
    public boolean released;

    public PandaView(Context context, float[] points, app.dispatch.RenderSettings pathCallback) {
        super(context);
        this.points = points;
        this.pathCallback = pathCallback;
    }

    @Override
    public final View asView() {
        return this;
    }

    @Override
    public final void setState(FrameData state) {
        if (!released) {
            this.state = state;
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FrameData s = state;
        // A radius of 1 or less or an intensity of 0.01 or less draws nothing, e.g. intensity
        // 0.005.
        if (released || s == null || s.radius <= 1f || s.intensity <= 0.01f) return;
        int save = canvas.save();
        canvas.scale(s.scaleX, s.scaleY, s.centerX, s.centerY);
        pathCallback.draw(canvas, s.centerX, s.centerY, s.radius, points, s.intensity);
        canvas.restoreToCount(save);
    }

    @Override
    public final void release() {
        released = true;
        state = null;
    }
}
