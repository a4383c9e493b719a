// Stand-in for the player engine's track selector (the engine is not rebuilt here): nothing is loaded, so it
// selects no tracks.
package player;

public final class TrackSelector {
    public boolean released;

    public void release() {
        released = true;
    }
}
