package app.panda;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dispatch.EffectRenderer;
import app.dispatch.TaskDispatcher;

import app.enumutil.StringUtils;

/**
 * Hosts one renderer view and a MotionTracker. Frames are posted only while the view is attached
 * and not released.
 */
public final class BallView extends FrameLayout implements EffectView {
        public final EffectRenderer hostConfig;
        public boolean destroyed;
        public final RenderSettings settings;
        public View renderer;
        public final MotionTracker physics;
        public boolean animating;
        public final TaskDispatcher frameCallback;
        public long lastFrameTime;

        public BallView(Context context, float[] defaultState, EffectRenderer device, RenderSettings settings, EffectRenderer hostConfig) {
                super(context);
                this.frameCallback = new TaskDispatcher(this, 23);
                this.hostConfig = device;
                this.settings = settings;
                // Kind 6 uses 9° (about 0.157 rad) instead of 15° (about 0.262 rad) and passes
                // true.
                this.physics = new MotionTracker(defaultState, (float) Math.toRadians(settings.kind == 6 ? 9.0d : 15.0d), settings.kind == 6);
                int mode = PlanetView.MODE_DEFAULT;
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // With no ActivityManager or configuration info, the PandaView renderer is used.
                ConfigurationInfo configurationInfo = activityManager != null ? activityManager.getDeviceConfigurationInfo() : null;
                // OpenGL ES 3.0 or newer
                if (configurationInfo != null && configurationInfo.reqGlEsVersion >= 196608) {
                        this.renderer = new PlanetView(context, settings);
                } else {
                        this.renderer = new PandaView(context, defaultState, hostConfig);
                }
                // Both renderers are cast to PlanetSurface, so each must implement it; -1 fills
                // the parent in both directions.
                addView(((PlanetSurface) this.renderer).getView(), new FrameLayout.LayoutParams(-1, -1));
        }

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
                physics.gain = Icosphere.clamp(level, 0.0F, 1.0F);
                scheduleFrame();
        }

        public final void switchToFallbackRenderer() {
                // Only a PlanetView is replaced, so calling again once PulseView is installed does
                // nothing. The old layout params are reused, and the surface is released before
                // removal.
                if (!(renderer instanceof PlanetView)) {
                        return;
                }
                PlanetView planetView = (PlanetView) renderer;
                planetView.getClass();
                ViewGroup.LayoutParams layoutParams = planetView.getLayoutParams();
                ((PlanetSurface) renderer).release();
                removeView(((PlanetSurface) renderer).getView());
                renderer = new PulseView(getContext(), settings);
                addView(renderer, layoutParams);
        }

        public final void applyImpulse(float pointX, float pointY, float velocityX, float velocityY, int holdDuration) {
                MotionTracker physics = this.physics;
                physics.getClass();
                float tiltAlpha = Icosphere.tiltXRadians;
                float cosN = Math.abs((velocityY * pointY) + (velocityX * pointX));
                // A nonzero |v·p| always gives at least 0.2, reaching 1.0 at 3600. For example,
                // 1920 gives 0.2 + 0.8 × 1680/3360 = 0.6, adding 0.6 × 10 / 1.15 ≈ 5.22 to
                // friction.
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
                        // Only mode 1 is switched to 5; any other mode is kept.
                        if (physics.mode == 1) {
                                physics.mode = 5;
                        }
                }
                scheduleFrame();
        }

        public final void release() {
                // Release runs once. After it, scheduleFrame and onAttachedToWindow post no more
                // frames.
                if (destroyed) {
                        return;
                }
                destroyed = true;
                animating = false;
                removeCallbacks(this.frameCallback);
                ((PlanetSurface) this.renderer).release();
        }

        public final void scheduleFrame() {
                if (!animating || destroyed) {
                        return;
                }
                // Removing before posting keeps at most one frame callback pending.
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
                // Mode 0, kind 6 and unknown kinds leave physics unchanged but still request a
                // frame. Kind 7 clears every motion field that resetPhysics clears, and more.
                if (effectMode != 0) {
                        switch (StringUtils.kindOf(effectMode)) {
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
                if (!destroyed) {
                        animating = true;
                        // Timing restarts on each attach, and animation resumes unless the view
                        // was released.
                        lastFrameTime = 0L;
                        postOnAnimation(frameCallback);
                }
        }

        @Override
        public final void onDetachedFromWindow() {
                // Detaching stops animation and drops the pending frame; reattaching restarts it.
                animating = false;
                lastFrameTime = 0L;
                removeCallbacks(frameCallback);
                super.onDetachedFromWindow();
        }
}
