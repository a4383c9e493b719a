package listeners;

import android.view.View;

import app.ui.player.PlayerControls;

/**
 * Kind 8, the overflow buttons: the show button fades the extra controls in, the other fades them out.
 */
public final class ControlsClickListener implements View.OnClickListener {
    public final PlayerControls controls;

    /**
     * kind is not kept, so every instance behaves as kind 8.
     */
    public ControlsClickListener(PlayerControls controls, int kind) {
        this.controls = controls;
    }

    @Override
    public final void onClick(View view) {
        // Compared by identity: any view other than the show button, such as the hide button,
        // fades the panel out.
        PlayerControls playerControls = this.controls;
        // Any press restarts the hide timeout.
        playerControls.scheduleAutoHide();
        if (view == playerControls.overflowShowButton) {
            playerControls.fadeInAnimator.start();
        } else {
            playerControls.fadeOutAnimator.start();
        }
    }
}
