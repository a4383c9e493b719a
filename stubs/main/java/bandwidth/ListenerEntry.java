// Stand-in for a bandwidth meter's listener entry (the player engine is not rebuilt here).
package bandwidth;

public final class ListenerEntry {
    public final Object listener;
    public boolean released;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
