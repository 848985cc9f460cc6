package app.panda;

import android.content.Context;
import android.view.View;

/**
 * The OpenGL ES 3 ball view BallView picks on devices that have it. Its GL renderer and shaders
 * are lost, so this is a plain view that keeps the frames it is given and draws nothing; BallView
 * can swap it for a PulseView (switchToFallbackRenderer).
 */
public final class PlanetView extends View implements FrameSink {
    public static final int MODE_DEFAULT = 0;
    public final RenderSettings settings;
    public FrameData state;
    public boolean released;

    public PlanetView(Context context, RenderSettings settings) {
        super(context);
        this.settings = settings;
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
    public void release() {
        released = true;
        state = null;
    }
}
