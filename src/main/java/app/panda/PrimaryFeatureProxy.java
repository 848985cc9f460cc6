/*
 * Builds and drives one ball view for a feature layer, picking its renderer from the variant fixed
 * at construction. The MotionState made in the constructor outlives every view: createView
 * releases any previous view, builds a BallView around that state's orientation and a new
 * renderer, and reapplies the stored progress. Later calls for alpha, events, state changes and
 * activation act on the current view and do nothing while there is none, though the alpha, the
 * motion callback and the state-3 timestamp are still kept on this object or its state. Call
 * release when done; createView can build again afterwards.
 */
package app.panda;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SlotHolder;
import androidx.constraintlayout.widget.BallStateChange;

import enumutil.StringUtils;

public final class PrimaryFeatureProxy implements FeatureLayer {
  /**
   * The current view, or null before createView and after release; every method that touches it
   * checks for null first.
   */
  public BallView view;
  public final int variant;
  /**
   * Always a MotionState, but declared as Object, so each use casts it; it is created once and
   * kept across view rebuilds.
   */
  public final Object state;
  /**
   * Last clamped alpha in [0, 1], starting at 1; createView applies it to each new view.
   */
  public float progress;

  public PrimaryFeatureProxy(int variant) {
    this.variant = variant;
    // Variants 1, 2 and 3 get MotionState 2, 5 and 6; 0 and any other value fall to the default
    // and get MotionState 0.
    switch (variant) {
      case 1 -> {
        // progress starts at 1 in every branch, so a new view gets full intensity until setAlpha
        // is called.
        state = new app.panda.MotionState(2);
        progress = 1F;
      }
      case 2 -> {
        state = new app.panda.MotionState(5);
        progress = 1F;
      }
      case 3 -> {
        state = new app.panda.MotionState(6);
        progress = 1F;
      }
      default -> {
        state = new app.panda.MotionState(0);
        progress = 1F;
      }
    }
  }

  @Override
  public final View createView(Context context) {
    // This switch has no case 3, so variant 3 takes the default branch: it keeps MotionState 6
    // from the constructor but gets a SlotHolder renderer with RenderSettings.FALLBACK.
    switch (variant) {
      case 0 -> {
        // Releasing first means a second createView call frees the old view before the field is
        // replaced.
        release();
        app.panda.MotionState model = (app.panda.MotionState) state;
        float[] orientation = model.orientation;
        // The state and the renderer are each wrapped in an app.dispatch.RenderSettings with a
        // per-branch number; this branch uses 9 and 10, the others 13/14, 20/21 and 22/23.
        app.dispatch.RenderSettings motion = new app.dispatch.RenderSettings(model, 9);
        WireframeRenderer feature = new WireframeRenderer();
        app.dispatch.RenderSettings settings = new app.dispatch.RenderSettings(feature, 10);
        RenderSettings renderer2 = RenderSettings.WIREFRAME;
        view = new BallView(context, orientation, motion, renderer2, settings);
        // Reapplies the stored progress, so an alpha set while no view existed still takes effect.
        view.setIntensity(progress);
        return view;
      }
      case 1 -> {
        release();
        app.panda.MotionState model = (app.panda.MotionState) state;
        float[] orientation = model.orientation;
        app.dispatch.RenderSettings motion = new app.dispatch.RenderSettings(model, 13);
        PlanetRenderer2 feature = new PlanetRenderer2();
        app.dispatch.RenderSettings settings = new app.dispatch.RenderSettings(feature, 14);
        RenderSettings renderer2 = RenderSettings.PLANET;
        view = new BallView(context, orientation, motion, renderer2, settings);
        view.setIntensity(progress);
        return view;
      }
      case 2 -> {
        release();
        app.panda.MotionState model = (app.panda.MotionState) state;
        float[] orientation = model.orientation;
        app.dispatch.RenderSettings motion = new app.dispatch.RenderSettings(model, 20);
        FeatureTimingHelper feature = new FeatureTimingHelper();
        app.dispatch.RenderSettings settings = new app.dispatch.RenderSettings(feature, 21);
        RenderSettings renderer2 = RenderSettings.TIMED;
        view = new BallView(context, orientation, motion, renderer2, settings);
        view.setIntensity(progress);
        return view;
      }
      default -> {
        release();
        app.panda.MotionState model = (app.panda.MotionState) state;
        float[] orientation = model.orientation;
        app.dispatch.RenderSettings motion = new app.dispatch.RenderSettings(model, 22);
        SlotHolder feature = new SlotHolder(1);
        app.dispatch.RenderSettings settings = new app.dispatch.RenderSettings(feature, 23);
        RenderSettings renderer2 = RenderSettings.FALLBACK;
        view = new BallView(context, orientation, motion, renderer2, settings);
        view.setIntensity(progress);
        return view;
      }
    }
  }

  @Override
  public final void setAlpha(float value) {
    switch (variant) {
      case 0 -> {
        // Clamps to [0, 1] and stores the result even without a view; for example 1.4 becomes 1
        // and -0.2 becomes 0, and createView applies the stored value later.
        float bounded = Icosphere.clamp(value, 0F, 1F);
        progress = bounded;
        if (view != null) {
          view.setIntensity(bounded);
        }
      }
      case 1 -> {
        float bounded = Icosphere.clamp(value, 0F, 1F);
        progress = bounded;
        if (view != null) {
          view.setIntensity(bounded);
        }
      }
      case 2 -> {
        float bounded = Icosphere.clamp(value, 0F, 1F);
        progress = bounded;
        if (view != null) {
          view.setIntensity(bounded);
        }
      }
      default -> {
        float bounded = Icosphere.clamp(value, 0F, 1F);
        progress = bounded;
        if (view != null) {
          view.setIntensity(bounded);
        }
      }
    }
  }

  private final void noOpK(float x, float y) {}

  @Override
  public final void setCenter(float first, float second) {
    // Every variant ignores both values.
    switch (variant) {
      case 0 -> {
        // Empty
      }
      case 1 -> {
        // Empty
      }
      case 2 -> {
        // Empty
      }
      default -> {
        // Empty
      }
    }
  }

  /**
   * Brings the ball's motion to rest: input, velocity and force become zero, mode is set to 5 and
   * scale to 0, then a frame is requested. All four variants do the same, and with no view nothing
   * happens.
   */
  public final void reset() {
    switch (variant) {
      case 0 -> {
        if (view != null) {
          MotionTracker physics = view.physics;
          physics.inputX = 0F;
          physics.inputY = 0F;
          physics.velocityX = 0F;
          physics.velocityY = 0F;
          physics.forceX = 0F;
          physics.forceY = 0F;
          physics.mode = 5;
          physics.scale = 0F;
          view.scheduleFrame();
        }
      }
      case 1 -> {
        if (view != null) {
          MotionTracker physics = view.physics;
          physics.inputX = 0F;
          physics.inputY = 0F;
          physics.velocityX = 0F;
          physics.velocityY = 0F;
          physics.forceX = 0F;
          physics.forceY = 0F;
          physics.mode = 5;
          physics.scale = 0F;
          view.scheduleFrame();
        }
      }
      case 2 -> {
        if (view != null) {
          MotionTracker physics = view.physics;
          physics.inputX = 0F;
          physics.inputY = 0F;
          physics.velocityX = 0F;
          physics.velocityY = 0F;
          physics.forceX = 0F;
          physics.forceY = 0F;
          physics.mode = 5;
          physics.scale = 0F;
          view.scheduleFrame();
        }
      }
      default -> {
        if (view != null) {
          MotionTracker physics = view.physics;
          physics.inputX = 0F;
          physics.inputY = 0F;
          physics.velocityX = 0F;
          physics.velocityY = 0F;
          physics.forceX = 0F;
          physics.forceY = 0F;
          physics.mode = 5;
          physics.scale = 0F;
          view.scheduleFrame();
        }
      }
    }
  }

  private final void noOpL(float x, float y) {}

  /** An inactive ball posts no frames; it resumes on the next activation. */
  @Override
  public final void setActive(boolean active) {
    if (view != null) {
      // A detached view never animates, even when active is true; whenever animating ends up
      // false, the pending frameCallback is removed.
      view.animating = active && view.isAttachedToWindow();
      if (view.animating) {
        view.scheduleFrame();
      } else {
        view.removeCallbacks(view.frameCallback);
      }
    }
  }

  @Override
  public final void update(app.panda.FeatureCallback callback) {
    // The callback is stored on the MotionState that each view is built around, so no view is
    // needed to set it.
    switch (variant) {
      case 0 -> {
        ((app.panda.MotionState) state).motion = callback;
      }
      case 1 -> {
        ((app.panda.MotionState) state).motion = callback;
      }
      case 2 -> {
        ((app.panda.MotionState) state).motion = callback;
      }
      default -> {
        ((app.panda.MotionState) state).motion = callback;
      }
    }
  }

  private final void noOpM(float x, float y) {}

  @Override
  public final void release() {
    // Clearing view after releasing it makes repeated calls, including the one inside createView,
    // do nothing.
    switch (variant) {
      case 0 -> {
        if (view != null) {
          view.release();
          view = null;
        }
      }
      case 1 -> {
        if (view != null) {
          view.release();
          view = null;
        }
      }
      case 2 -> {
        if (view != null) {
          view.release();
          view = null;
        }
      }
      default -> {
        if (view != null) {
          view.release();
          view = null;
        }
      }
    }
  }

  @Override
  public final void pushEvent(FeatureEvent event) {
    // Only variant 1 feeds the event into the physics as a target with its velocity and then
    // requests a frame; the other variants just move the view by the event's x and y. Events that
    // arrive while there is no view are dropped.
    switch (variant) {
      case 0 -> {
        if (view != null) {
          // setOffset takes only x and y; the event's velocity is not used in this branch.
          view.setOffset(event.x, event.y);
        }
      }
      case 1 -> {
        if (view != null) {
          view.physics.setTarget(event.x, event.y, event.velocityX, event.velocityY);
          view.scheduleFrame();
        }
      }
      case 2 -> {
        if (view != null) {
          view.setOffset(event.x, event.y);
        }
      }
      default -> {
        if (view != null) {
          view.setOffset(event.x, event.y);
        }
      }
    }
  }

  private final void noOpN(float x, float y) {}

  @Override
  public final void setScreenSize(float first, float second) {
    // Like setCenter, every variant ignores both sizes.
    switch (variant) {
      case 0 -> {
        // Empty
      }
      case 1 -> {
        // Empty
      }
      case 2 -> {
        // Empty
      }
      default -> {
        // Empty
      }
    }
  }

  // Translates a state change into a view mode, an impulse or a physics reset
  @Override
  public final void setState(BallStateChange change) {
    // All four variants run the same logic.
    switch (variant) {
      case 0 -> {
        app.panda.MotionState model = (app.panda.MotionState) state;
        // The state-3 timestamp comes from uptimeMillis and is taken before the view check, so it
        // is recorded even when no view exists.
        if (change.state == 3) {
          model.lastUpdate = android.os.SystemClock.uptimeMillis();
        }
        if (view != null) {
          // The state goes through StringUtils.ordinal; results 0 to 5 select view modes 2, 4, 3,
          // 5, 8 and 6, 6 applies the payload as an impulse, 7 resets the physics, and any other
          // result is ignored.
          switch (StringUtils.ordinal(change.state)) {
            case 0 -> view.setMode(2);
            case 1 -> view.setMode(4);
            case 2 -> view.setMode(3);
            case 3 -> view.setMode(5);
            case 4 -> view.setMode(8);
            case 5 -> view.setMode(6);
            case 6 -> {
              BallView hostView = view;
              // For ordinal 6, change.payload must be an ImpulseEvent, or this cast throws
              // ClassCastException.
              ImpulseEvent event = (ImpulseEvent) change.payload;
              hostView.applyImpulse(event.x, event.y, event.velocityX, event.velocityY, event.pointerId);
            }
            // Here the view's own resetPhysics is called; reset() in this class sets the physics
            // fields directly instead.
            case 7 -> view.resetPhysics();
            default -> {
              // Empty
            }
          }
        }
      }
      // Variants 1, 2 and the default repeat variant 0's handling exactly.
      case 1 -> {
        app.panda.MotionState model = (app.panda.MotionState) state;
        if (change.state == 3) {
          model.lastUpdate = android.os.SystemClock.uptimeMillis();
        }
        if (view != null) {
          switch (StringUtils.ordinal(change.state)) {
            case 0 -> view.setMode(2);
            case 1 -> view.setMode(4);
            case 2 -> view.setMode(3);
            case 3 -> view.setMode(5);
            case 4 -> view.setMode(8);
            case 5 -> view.setMode(6);
            case 6 -> {
              BallView hostView = view;
              ImpulseEvent event = (ImpulseEvent) change.payload;
              hostView.applyImpulse(event.x, event.y, event.velocityX, event.velocityY, event.pointerId);
            }
            case 7 -> view.resetPhysics();
            default -> {
              // Empty
            }
          }
        }
      }
      case 2 -> {
        app.panda.MotionState model = (app.panda.MotionState) state;
        if (change.state == 3) {
          model.lastUpdate = android.os.SystemClock.uptimeMillis();
        }
        if (view != null) {
          switch (StringUtils.ordinal(change.state)) {
            case 0 -> view.setMode(2);
            case 1 -> view.setMode(4);
            case 2 -> view.setMode(3);
            case 3 -> view.setMode(5);
            case 4 -> view.setMode(8);
            case 5 -> view.setMode(6);
            case 6 -> {
              BallView hostView = view;
              ImpulseEvent event = (ImpulseEvent) change.payload;
              hostView.applyImpulse(event.x, event.y, event.velocityX, event.velocityY, event.pointerId);
            }
            case 7 -> view.resetPhysics();
            default -> {
              // Empty
            }
          }
        }
      }
      default -> {
        app.panda.MotionState model = (app.panda.MotionState) state;
        if (change.state == 3) {
          model.lastUpdate = android.os.SystemClock.uptimeMillis();
        }
        if (view != null) {
          switch (StringUtils.ordinal(change.state)) {
            case 0 -> view.setMode(2);
            case 1 -> view.setMode(4);
            case 2 -> view.setMode(3);
            case 3 -> view.setMode(5);
            case 4 -> view.setMode(8);
            case 5 -> view.setMode(6);
            case 6 -> {
              BallView hostView = view;
              ImpulseEvent event = (ImpulseEvent) change.payload;
              hostView.applyImpulse(event.x, event.y, event.velocityX, event.velocityY, event.pointerId);
            }
            case 7 -> view.resetPhysics();
            default -> {
              // Empty
            }
          }
        }
      }
    }
  }

  private final void noOpO(float x, float y) {}

  private final void noOpP(float x, float y) {}

  private final void noOpQ(float x, float y) {}

  private final void noOpR(float x, float y) {}
}
