// Stand-in for the player engine's "set sources" message (the engine is not rebuilt here).
package player;

import java.util.List;

import source.ShuffleOrder;

public final class SourceListUpdate {
    public final List holders;
    public final ShuffleOrder shuffleOrder;
    public final int windowIndex;
    public final long positionUs;

    public SourceListUpdate(List holders, ShuffleOrder shuffleOrder, int windowIndex, long positionUs) {
        this.holders = holders;
        this.shuffleOrder = shuffleOrder;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
