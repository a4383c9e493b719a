/*
 * Listener for the controls' hide animator sets. Each start moves PlayerControls to state 3
 * (animating), and each end moves it to state 1 after the partial hide or to state 2 after a full
 * hide.
 */
package app.ui.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hide sets: 0 is hideSet (ends in state 1), 1 collapseFullSet and 2 hideFullSet (end in state 2).
 */
public final class ShowHideAnimatorListener extends AnimatorListenerAdapter {
    public final int action;
    public final PlayerControls controls;
    public final ControlsView controlsView;

    public ShowHideAnimatorListener(PlayerControls controls, ControlsView controlsView, int action) {
        this.action = action;
        this.controls = controls;
        this.controlsView = controlsView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.controls.setState(3);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        PlayerControls playerControls = this.controls;
        // Any action other than 0 counts as a full hide.
        if (this.action != 0) {
            playerControls.setState(2);
            return;
        }
        playerControls.setState(1);
        // A toggle recorded during the hide is replayed now.
        if (playerControls.hideRequested) {
            // The toggle is posted rather than run here, so it starts after this callback returns;
            // the test sees hideRequested cleared and state 4 within 300 ms.
            this.controlsView.post(playerControls.enterTask);
            playerControls.hideRequested = false;
        }
    }
}
