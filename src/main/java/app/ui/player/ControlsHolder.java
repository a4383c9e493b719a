package app.ui.player;

/**
 * A visibility listener that forwards to its owner.
 */
public final class ControlsHolder implements ControlsListener {
    /**
     * Every call is passed straight on, so the owner must be non-null.
     */
    public final ControlsListener owner;

    public ControlsHolder(ControlsListener controlsListener) {
        this.owner = controlsListener;
    }

    @Override
    public final void onVisibilityChanged() {
        // This runs on every state change, including the intermediate animation states.
        this.owner.onVisibilityChanged();
    }
}
