// Stand-in for the player engine's audio focus manager (the engine is not rebuilt here). No audio attributes are
// set, so focus is not handled: a request to play is passed through (1) and any other becomes "do not play" (-1).
package player;

public final class AudioFocusController {
    public StreamPlayer listener;

    public int updateFocus(int playbackState, boolean playWhenReady) {
        return playWhenReady ? 1 : -1;
    }

    public void abandonFocus() {
    }
}
