/*
 * Animator update listener that turns each animated float into a view change. Actions 1 and 2 pass
 * it to PlayerControls.applyOverlayProgress; every other action sets it as the alpha of the
 * controls background, center and minimal controls.
 */
package app.ui.player;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 0 and 3 fade the controls background, center and minimal controls; 1 and 2 move the extra controls.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int action;
    public final PlayerControls controls;

    public ProgressUpdateListener(PlayerControls controls, int action) {
        this.action = action;
        this.controls = controls;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PlayerControls playerControls = this.controls;
        // The cast requires an animator built from float values; an int animator would throw
        // ClassCastException here.
        float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (this.action == 1 || this.action == 2) {
            playerControls.applyOverlayProgress(progress);
            return;
        }
        for (View view : ControlsAnimatorListener.fadingViews(playerControls)) {
            if (view != null) {
                view.setAlpha(progress);
            }
        }
    }
}
