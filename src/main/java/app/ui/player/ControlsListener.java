package app.ui.player;

/**
 * Told when the control view's state changes.
 */
public interface ControlsListener {
    /**
     * Called once for each state change, with the animation states 3 and 4 included.
     */
    void onVisibilityChanged();
}
