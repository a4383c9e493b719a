// Stand-in for the player engine's view of a playlist entry (the engine is not rebuilt here): its id and timeline.
package player;

import com.google.android.exoplayer2.Timeline;

public final class SourceSnapshot {
    public final Object uid;
    public final Timeline timeline;

    public SourceSnapshot(Object uid, Timeline timeline) {
        this.uid = uid;
        this.timeline = timeline;
    }
}
