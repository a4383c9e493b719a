// Stand-in for the player engine's "audio becoming noisy" receiver (the engine is not rebuilt here): no sound is
// played, so it is never registered and disable() has nothing to undo.
package player;

public final class NoisyReceiver {
    public void disable() {
    }
}
