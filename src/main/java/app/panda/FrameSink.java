package app.panda;

import android.view.View;

/**
 * A view a BallView draws its ball into: it takes each frame's data and is released with the ball.
 */
public interface FrameSink {
    View asView();

    void setState(FrameData state);

    void release();
}
