/*
 * Abstract base for ML Kit Pose handlers; TAG is the runtime subclass's simple name.
 */
package app.pose;

import com.google.mlkit.vision.pose.Pose;

public abstract class PoseHandler {

    public final String TAG = getClass().getSimpleName();

    public abstract void reset();

    public abstract boolean accept(Pose pose);

}
