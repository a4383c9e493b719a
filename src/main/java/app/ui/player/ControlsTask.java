package app.ui.player;

/**
 * The controls' posted steps: 0 shows all bars, 3 hides all bars, 4 hides the progress bar,
 * 5 hides the main bar and 6 hides the controls at once.
 */
public final class ControlsTask implements Runnable {
    public final int action;
    public final PlayerControls controls;

    public ControlsTask(PlayerControls controls, int action) {
        this.action = action;
        this.controls = controls;
    }

    @Override
    public final void run() {
        PlayerControls playerControls = this.controls;
        switch (this.action) {
            case 0:
                playerControls.toggleControls();
                return;
            // hideFullSet ends in state 2 through ShowHideAnimatorListener.
            case 3:
                playerControls.hideFullSet.start();
                return;
            // After hideSet this collapses the rest, ending fully hidden in state 2.
            case 4:
                playerControls.collapseFullSet.start();
                return;
            case 5:
                // The progress bar follows 2000 ms after the main bar.
                playerControls.hideSet.start();
                playerControls.postDelayedIfPositive(playerControls.quickHideTask, 2000L);
                return;
            // Any other action, such as 6, jumps to state 2 with no animation.
            default:
                playerControls.setState(2);
                return;
        }
    }
}
