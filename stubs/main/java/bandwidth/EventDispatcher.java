// Stand-in for the bandwidth meter's event dispatcher (the player engine is not rebuilt here): its listener entries.
package bandwidth;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
    public final CopyOnWriteArrayList<ListenerEntry> listeners = new CopyOnWriteArrayList<>();
}
