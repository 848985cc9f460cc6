package app.panda;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The plain fallback that replaces a failed GL ball view: a flat disc in the ball's colour that
 * follows the frame's centre, radius, squash and intensity.
 */
public final class PulseView extends View implements FrameSink {
    private static final int[] COLORS = {
        0xFFE2702A, 0xFFF2A93B, 0xFFE03A3A, 0xFFF4F4F4, 0xFF2E6FD0, 0xFFC1502E, 0xFFB8B8B0, 0xFF1D2340
    };
    public final RenderSettings settings;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public FrameData state;
    public boolean released;

    public PulseView(Context context, RenderSettings settings) {
        super(context);
        this.settings = settings;
        paint.setColor(COLORS[settings.kind]);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void setState(FrameData state) {
        if (!released) {
            this.state = state;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FrameData s = state;
        if (released || s == null || s.radius <= 1f || s.intensity <= 0.01f) return;
        int save = canvas.save();
        canvas.scale(s.scaleX, s.scaleY, s.centerX, s.centerY);
        paint.setAlpha(Math.round(255f * s.intensity));
        canvas.drawCircle(s.centerX, s.centerY, s.radius, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void release() {
        released = true;
        state = null;
    }
}
