// Stand-in for the player engine's playlist timeline (the engine is not rebuilt here): the windows of its entries.
package player;

import java.util.ArrayList;

import source.ShuffleOrder;

public final class PlaylistTimeline {
    public final ArrayList<SourceSnapshot> snapshots;
    public final ShuffleOrder shuffleOrder;
    public final int windowCount;

    public PlaylistTimeline(ArrayList snapshots, ShuffleOrder shuffleOrder) {
        this.snapshots = new ArrayList<>(snapshots);
        this.shuffleOrder = shuffleOrder;
        int count = 0;
        for (SourceSnapshot snapshot : this.snapshots) {
            count += snapshot.timeline.getWindowCount();
        }
        this.windowCount = count;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    /** -1 when empty; with shuffle on, the window of the first shuffled entry (each entry has one until prepared). */
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        if (isEmpty()) {
            return -1;
        }
        return shuffleModeEnabled ? shuffleOrder.shuffled[0] : 0;
    }
}
