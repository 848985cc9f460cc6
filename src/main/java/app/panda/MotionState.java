/*
 * Holds per-object motion data: an orientation array from Icosphere.defaultOrientation, a
 * FeatureCallback built with 0, and lastUpdate starting at -1. Every id ends with these same
 * values, so the result does not depend on id.
 */
package app.panda;

import android.os.SystemClock;

public final class MotionState {
        public long lastUpdate;
        public FeatureCallback motion;
        public final float[] orientation;

        public MotionState(int id) {
                switch (id) {
                case 2:
                default:
                        this.orientation = Icosphere.defaultOrientation();
                        this.motion = new FeatureCallback(0);
                        this.lastUpdate = -1L;
                        return;
                case 6:
                        SystemClock.uptimeMillis();
                        this.orientation = Icosphere.defaultOrientation();
                        this.motion = new FeatureCallback(0);
                        this.lastUpdate = -1L;
                        return;
                }
        }
}
