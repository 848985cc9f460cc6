/*
 * Hosts a rolling-ball effect. It picks PlanetView when the device reports OpenGL ES 3.0 or later
 * and PandaView otherwise, then drives that renderer with a frame loop. The input calls
 * (setOffset, applyImpulse, setMode, setIntensity, resetPhysics) only change the shared
 * MotionTracker and request a frame. onFrame then works out motion, rotation, squash and press
 * from that state and hands a FrameData to the renderer. Frames are posted through frameCallback
 * with postOnAnimation, run only between onAttachedToWindow and detach, and never run after
 * release.
 */
package app.panda;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dispatch.TaskDispatcher;

import enumutil.StringUtils;

public final class BallView extends FrameLayout implements EffectView {
        public final app.dispatch.RenderSettings hostConfig;
        /**
         * Set once by release; from then on no frame runs or is posted, even after reattaching.
         */
        public boolean destroyed;
        public final RenderSettings settings;
        public View renderer;
        public final MotionTracker physics;
        public boolean animating;
        public final TaskDispatcher frameCallback;
        /**
         * Zero means no previous frame, so the next frame uses a fixed 1/60 s step.
         */
        public long lastFrameTime;

        public BallView(Context context, float[] defaultState, app.dispatch.RenderSettings device, RenderSettings settings, app.dispatch.RenderSettings hostConfig) {
                super(context);
                this.frameCallback = new TaskDispatcher(this, 23);
                this.hostConfig = hostConfig;
                this.settings = settings;
                // The tracker gets an angle of 9 degrees (about 0.157 rad) when settings.kind is 6
                // and 15 degrees (about 0.262 rad) otherwise, plus a flag for kind 6.
                this.physics = new MotionTracker(defaultState, (float) Math.toRadians(settings.kind == 6 ? 9.0d : 15.0d), settings.kind == 6);
                int mode = PlanetView.MODE_DEFAULT;
                // "activity" is Context.ACTIVITY_SERVICE; a missing service or configuration
                // selects PandaView.
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                ConfigurationInfo configurationInfo = activityManager != null ? activityManager.getDeviceConfigurationInfo() : null;
                // OpenGL ES 3.0 or newer
                if (configurationInfo != null && configurationInfo.reqGlEsVersion >= 196608) {
                        this.renderer = new PlanetView(context, settings);
                } else {
                        this.renderer = new PandaView(context, defaultState, hostConfig);
                }
                // Both renderers are cast to FrameSink, so each must implement it; -1 fills
                // the parent in both directions.
                addView(((FrameSink) this.renderer).asView(), new FrameLayout.LayoutParams(-1, -1));
        }

        /**
         * One animation frame (TaskDispatcher kind 23): rolls the ball by its motion, spins it
         * while idle, springs the impact squash and the press, hands the frame to the renderer and
         * posts the next frame while animating. Rolling a distance d turns the ball by d / radius
         * about the axis across the motion, so the surface moves with the ball.
         */
        public final void onFrame() {
                if (destroyed) {
                        return;
                }
                long now = SystemClock.elapsedRealtimeNanos();
                // After a stall the real gap is capped: 200 ms between frames still counts as a
                // 0.05 s step, and a gap below zero gives 0.
                float dt = lastFrameTime == 0L ? 1.0F / 60.0F : Icosphere.clamp((now - lastFrameTime) / 1.0E9F, 0.0F, 0.05F);
                lastFrameTime = now;
                MotionTracker p = this.physics;
                // scale counts the seconds spent in the current mode (every mode change zeroes it).
                p.scale += dt;
                // A 500 by 800 view gives radius 200; rollRadius keeps at least 1, so a zero-size
                // view cannot divide by zero when the roll is turned into an angle.
                float radius = Math.min(getWidth(), getHeight()) * 0.4F;
                float rollRadius = Math.max(1.0F, radius);
                // Modes 2 and 3 are the ones setMode sets for its cases 1 and 3; both count as a
                // finger on the ball.
                boolean touching = p.mode == 2 || p.mode == 3;
                float targetX;
                float targetY;
                if (p.forceX != 0.0F || p.forceY != 0.0F) {
                        // A pushed velocity (pixels per second) drives the roll directly.
                        targetX = p.forceX;
                        targetY = p.forceY;
                        if (!touching) {
                                // At 60 frames per second this keeps about 97.5% per frame
                                // (e^-0.025); once the push is below 1 px/s it ends, so the other
                                // branches take over.
                                float decay = (float) Math.exp(-1.5F * dt);
                                p.forceX *= decay;
                                p.forceY *= decay;
                                if (Math.hypot(p.forceX, p.forceY) < 1.0F) {
                                        p.forceX = 0.0F;
                                        p.forceY = 0.0F;
                                }
                        }
                } else if (touching) {
                        // Otherwise the pushed point moving under the finger rolls the ball like a
                        // trackball; a jump of more than the ball's size is not motion.
                        float dx = p.inputX - p.pointBuffer[0];
                        float dy = p.inputY - p.pointBuffer[1];
                        // On the first touching frame pointBuffer holds NaN, so hypot is NaN, the
                        // comparison is false and the ball starts at zero velocity; with
                        // rollRadius 200, a jump over 400 px also counts as no motion.
                        boolean moved = Math.hypot(dx, dy) <= rollRadius * 2.0F;
                        targetX = moved ? dx / dt : 0.0F;
                        targetY = moved ? dy / dt : 0.0F;
                } else {
                        // Flung or settling: the ball keeps its momentum and slows down.
                        float decay = (float) Math.exp((p.mode == 4 ? -1.5F : -6.0F) * dt);
                        targetX = p.velocityX * decay;
                        targetY = p.velocityY * decay;
                }
                // The last point is kept only while touching, so a new touch starts from rest.
                p.pointBuffer[0] = touching ? p.inputX : Float.NaN;
                p.pointBuffer[1] = touching ? p.inputY : Float.NaN;
                if (p.mode == 1) {
                        targetX = 0.0F;
                        targetY = 0.0F;
                }
                p.velocityX = targetX;
                p.velocityY = targetY;
                float speed = (float) Math.hypot(p.velocityX, p.velocityY);
                p.advanceTime();
                if (p.mode == 1) {
                        // Idle: the slow spin about the ball's own axis.
                        Icosphere.copyQuaternion(p.matrix, p.outputA);
                } else if (speed > 0.0F) {
                        // Moving right turns the front towards +x (about y); moving down turns it
                        // down (about x). Screen y grows downward, the sphere's y upward. The
                        // orientation maps the screen back onto the ball (stepOrientation turns by
                        // its inverse), so the roll joins it inverted, on the right.
                        float[] roll = p.scratchA;
                        // At 600 px/s for a 1/60 s frame on rollRadius 200, the ball turns 0.05
                        // rad.
                        Icosphere.axisAngleToQuaternion(-speed * dt / rollRadius, p.velocityY, p.velocityX, roll);
                        Icosphere.multiplyQuaternions(p.matrix, p.matrix, roll);
                        // Renormalizing each frame stops rounding errors from building up over
                        // many products.
                        Icosphere.normalizeQuaternion(p.matrix);
                }
                // A fling that slows under 20 px/s, with no pushed force left, becomes settling
                // (mode 5) and restarts the mode timer.
                if (p.mode == 4 && speed < 20.0F && p.forceX == 0.0F && p.forceY == 0.0F) {
                        p.mode = 5;
                        p.scale = 0.0F;
                }
                // Settling becomes idle only below 5 px/s and once any impact squash has finished
                // (settled is false).
                if (p.mode == 5 && speed < 5.0F && !p.settled) {
                        // At rest: the idle spin goes on from where the ball stopped.
                        float[] spin = new float[4];
                        // spin is the rotation from baseMatrix to outputA; the new baseMatrix
                        // multiplied by spin equals the current matrix.
                        Icosphere.multiplyQuaternions(spin, conjugate(p.baseMatrix), p.outputA);
                        Icosphere.multiplyQuaternions(p.baseMatrix, p.matrix, conjugate(spin));
                        Icosphere.normalizeQuaternion(p.baseMatrix);
                        p.advanceTime();
                        p.velocityX = 0.0F;
                        p.velocityY = 0.0F;
                        p.mode = 1;
                        p.scale = 0.0F;
                }
                // Impact squash: a damped spring (tension the squash, weight its speed) kicked by
                // the impact energy that applyImpulse adds to friction; stiffness times the impact.
                if (p.settled) {
                        // 45% of the impact energy becomes spring speed once, and friction is
                        // cleared so the same impact is not added again; friction 5.22 adds about
                        // 2.35.
                        p.weight += p.friction * 0.45F;
                        p.friction = 0.0F;
                        // Semi-implicit Euler in stepCount substeps (2 after an impulse, 1 after
                        // settling). The natural frequency is sqrt(260) ≈ 16.1 rad/s, about 2.6
                        // Hz, and the damping ratio is 14 / (2 × 16.1) ≈ 0.43, so the squash
                        // overshoots a little before dying out.
                        for (int i = 0; i < p.stepCount; i++) {
                                float h = dt / p.stepCount;
                                p.weight += (-260.0F * p.tension - 14.0F * p.weight) * h;
                                p.tension += p.weight * h;
                        }
                        p.stiffness += dt;
                        // stiffness counts seconds since the impulse; the squash ends no sooner
                        // than 0.1 s after it, once displacement and speed are both near zero.
                        if (p.stiffness > 0.1F && Math.abs(p.tension) < 0.002F && Math.abs(p.weight) < 0.02F) {
                                p.settled = false;
                                p.tension = 0.0F;
                                p.weight = 0.0F;
                                p.stepCount = 1;
                        }
                }
                // Press: the ball sinks a little while held (offsetX) and pops on release (offsetY).
                p.offsetX = Icosphere.smoothApproach(p.offsetX, touching ? 1.0F : 0.0F, 18.0F, dt);
                // setMode case 2 sets offsetY to 1; it keeps about 90.5% per 60 fps frame.
                p.offsetY *= (float) Math.exp(-6.0F * dt);
                float squash = Icosphere.clamp(p.tension, -0.3F, 0.35F);
                // Fully pressed with no pop (offsetX 1, offsetY 0) gives size 0.95; right after a
                // pop (offsetX 0, offsetY 1) gives 1.04.
                float size = 1.0F - 0.05F * p.offsetX + 0.04F * p.offsetY;
                // applyImpulse stores the impact point in restAngle (x) and maxSpeed (y). |x| >=
                // |y| is a side hit, which narrows the ball horizontally and stretches it
                // vertically by half as much: squash 0.2 gives 0.8 by 1.1. A top or bottom hit
                // swaps the axes.
                boolean sideways = Math.abs(p.restAngle) >= Math.abs(p.maxSpeed);
                float scaleX = size * (sideways ? 1.0F - squash : 1.0F + squash * 0.5F);
                float scaleY = size * (sideways ? 1.0F + squash * 0.5F : 1.0F - squash);
                ((FrameSink) this.renderer).setState(new FrameData(getWidth() * 0.5F, getHeight() * 0.5F, radius, scaleX, scaleY, p.gain));
                // Requests the next frame; this does nothing once the view is detached or
                // released, which ends the loop.
                scheduleFrame();
        }

        /**
         * Inverts a unit quaternion stored as x, y, z, w with w last.
         */
        private static float[] conjugate(float[] q) {
                return new float[] {-q[0], -q[1], -q[2], q[3]};
        }

        /**
         * Stops all motion and switches to settling, but leaves the orientation and any running
         * squash alone, unlike setMode case 7.
         */
        public final void resetPhysics() {
                MotionTracker physics = this.physics;
                physics.inputX = 0.0F;
                physics.inputY = 0.0F;
                physics.velocityX = 0.0F;
                physics.velocityY = 0.0F;
                physics.forceX = 0.0F;
                physics.forceY = 0.0F;
                physics.mode = 5;
                physics.scale = 0.0F;
                scheduleFrame();
        }

        public final void setIntensity(float level) {
                MotionTracker physics = this.physics;
                physics.getClass();
                // Clamped into 0..1 before onFrame passes it on in FrameData.
                physics.gain = Icosphere.clamp(level, 0.0F, 1.0F);
                scheduleFrame();
        }

        /**
         * Only a PlanetView is replaced. The PulseView takes over its layout params and must also
         * be a FrameSink, because onFrame and release cast the renderer to it.
         */
        public final void switchToFallbackRenderer() {
                if (!(renderer instanceof PlanetView)) {
                        return;
                }
                PlanetView planetView = (PlanetView) renderer;
                planetView.getClass();
                ViewGroup.LayoutParams layoutParams = planetView.getLayoutParams();
                ((FrameSink) renderer).release();
                removeView(((FrameSink) renderer).asView());
                renderer = new PulseView(getContext(), settings);
                addView(renderer, layoutParams);
        }

        public final void applyImpulse(float pointX, float pointY, float velocityX, float velocityY, int holdDuration) {
                MotionTracker physics = this.physics;
                physics.getClass();
                float tiltAlpha = Icosphere.tiltXRadians;
                float cosN = Math.abs((velocityY * pointY) + (velocityX * pointX));
                // The absolute dot product of velocity and impact point drives the strength. Point
                // (1, 0) with velocity (1920, 0) gives 1920; (1920 − 240) / 3360 = 0.5, so
                // intensity is 0.8 × 0.5 + 0.2 = 0.6, adding 0.6 × 10 / 1.15 ≈ 5.22 to friction.
                // Any positive product gives at least 0.2; only zero skips the impact.
                float intensity = cosN <= 0.0F ? 0.0F : 0.8F * Icosphere.clamp((cosN - 240.0F) / Math.max(1.0E-6F, 3360.0F), 0.0F, 1.0F) + 0.2F;
                if (!(intensity <= 0.0F)) {
                        physics.restAngle = pointX;
                        physics.maxSpeed = pointY;
                        physics.settled = true;
                        physics.stiffness = 0.0F;
                        physics.frameCount = holdDuration;
                        physics.friction = (intensity * 10.0F / 1.15F) + physics.friction;
                        physics.stepCount = 2;
                        physics.scale = 0.0F;
                        // An impact moves an idle ball to settling (mode 5); other modes are kept.
                        if (physics.mode == 1) {
                                physics.mode = 5;
                        }
                }
                // A frame is requested even when the impulse was too weak to apply.
                scheduleFrame();
        }

        /**
         * A second call returns at once, so the renderer is released only once.
         */
        public final void release() {
                if (destroyed) {
                        return;
                }
                destroyed = true;
                animating = false;
                removeCallbacks(this.frameCallback);
                ((FrameSink) this.renderer).release();
        }

        public final void scheduleFrame() {
                if (!animating || destroyed) {
                        return;
                }
                // Removing first keeps at most one pending frame callback, however often input
                // arrives.
                removeCallbacks(this.frameCallback);
                postOnAnimation(this.frameCallback);
        }

        public final void setOffset(float pointX, float pointY) {
                physics.setTarget(pointX, pointY, 0.0F, 0.0F);
                scheduleFrame();
        }

        public final void setMode(int effectMode) {
                MotionTracker physics = this.physics;
                physics.getClass();
                // effectMode 0 changes nothing; other values go through StringUtils.ordinal, and
                // the case labels are the values it returns. Case 6 and any unlisted value leave
                // the state unchanged, though a frame is still requested.
                if (effectMode != 0) {
                        switch (StringUtils.ordinal(effectMode)) {
                        case 0:
                                physics.mode = 5;
                                physics.scale = 0.0F;
                                break;
                        case 1:
                                physics.mode = 2;
                                physics.scale = 0.0F;
                                break;
                        case 2:
                                physics.offsetY = 1.0F;
                                physics.mode = 5;
                                physics.scale = 0.0F;
                                break;
                        case 3:
                                physics.mode = 3;
                                physics.scale = 0.0F;
                                break;
                        case 4:
                        case 5:
                                physics.mode = 4;
                                physics.scale = 0.0F;
                                break;
                        case 6:
                        default:
                                break;
                        // Full reset, which also clears the impact spring and impact point that
                        // resetPhysics keeps.
                        case 7:
                                physics.inputX = 0.0F;
                                physics.inputY = 0.0F;
                                physics.velocityX = 0.0F;
                                physics.velocityY = 0.0F;
                                physics.forceX = 0.0F;
                                physics.forceY = 0.0F;
                                physics.tension = 0.0F;
                                physics.friction = 0.0F;
                                physics.weight = 0.0F;
                                physics.settled = false;
                                physics.stiffness = 0.0F;
                                physics.restAngle = 0.0F;
                                physics.maxSpeed = 0.0F;
                                physics.stepCount = 1;
                                physics.mode = 5;
                                physics.scale = 0.0F;
                                break;
                        }
                }
                scheduleFrame();
        }

        @Override
        public final void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Each attach restarts the loop with a fresh first step, unless the view was
                // released.
                if (!destroyed) {
                        animating = true;
                        lastFrameTime = 0L;
                        postOnAnimation(frameCallback);
                }
        }

        @Override
        public final void onDetachedFromWindow() {
                // Detaching stops posting; onFrame is not called again until the view is
                // reattached.
                animating = false;
                lastFrameTime = 0L;
                removeCallbacks(frameCallback);
                super.onDetachedFromWindow();
        }
}
