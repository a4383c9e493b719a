package tasks;

import app.ui.player.PlayerControls;

/**
 * Kept by PlayerControls as its idleTask; nothing runs it.
 */
public final class IdleTask {
    /**
     * Both arguments are dropped, and the object holds no state.
     */
    public IdleTask(PlayerControls controls, int kind) {
    }
}
