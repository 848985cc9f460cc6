/*
 * Records the system uptime in milliseconds when each instance is created.
 */
package app.panda;

import android.os.SystemClock;

public final class Clock {
        public final long startTime;

        public Clock() {
                this.startTime = SystemClock.uptimeMillis();
        }
}
