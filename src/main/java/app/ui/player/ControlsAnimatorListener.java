/*
 * Start and end callbacks for the player controls' animators, with one instance per action code.
 * The fade animators switch the controls background, center and minimal controls between visible
 * and invisible. The reveal sets move PlayerControls into state 4 while they run and back to state
 * 0 when they finish. The extra controls panel is made visible before its fade-in and invisible
 * after its fade-out.
 */
package app.ui.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 0 and 1: the hide and show animators; 2 and 3: revealSet and revealFullSet; 4 and 5: the
 * extra controls' fade in and out.
 */
public final class ControlsAnimatorListener extends AnimatorListenerAdapter {
    public final int action;
    public final PlayerControls controls;

    public ControlsAnimatorListener(PlayerControls controls, int action) {
        this.action = action;
        this.controls = controls;
    }

    // The views that the hide and show animators fade: controls background, center and minimal controls.
    public static View[] fadingViews(PlayerControls playerControls) {
        // ProgressUpdateListener fades this same array, so the set of faded views is defined in
        // one place.
        return new View[]{playerControls.controlsBackground, playerControls.centerControls, playerControls.minimalControls};
    }

    public static void setFadingViewsVisibility(PlayerControls playerControls, int visibility) {
        for (View view : fadingViews(playerControls)) {
            // Any of the three may be null and is then skipped.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        PlayerControls playerControls = this.controls;
        switch (this.action) {
            case 1:
                // The views are made visible before the fade-in begins; otherwise it would run on
                // invisible views.
                setFadingViewsVisibility(playerControls, View.VISIBLE);
                return;
            case 2:
            case 3:
                // State 4 marks a reveal in progress; PlayerControlsTest sees it right after
                // toggleControls.
                playerControls.setState(4);
                return;
            case 4:
                if (playerControls.extraControlsScrollView != null) {
                    playerControls.extraControlsScrollView.setVisibility(View.VISIBLE);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        PlayerControls playerControls = this.controls;
        switch (this.action) {
            case 0:
                // The views become invisible only after the fade has finished, so the fade can be
                // seen; the test then finds the background INVISIBLE in state 1.
                setFadingViewsVisibility(playerControls, View.INVISIBLE);
                return;
            case 2:
            case 3:
                // Reveal complete: back to state 0, the fully shown state.
                playerControls.setState(0);
                return;
            case 5:
                if (playerControls.extraControlsScrollView != null) {
                    playerControls.extraControlsScrollView.setVisibility(View.INVISIBLE);
                }
                return;
            default:
                return;
        }
    }
}
