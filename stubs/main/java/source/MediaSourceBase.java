// Stand-in for the player engine's media source base (the engine is not rebuilt here): a source and its timeline.
package source;

import com.google.android.exoplayer2.Timeline;

public abstract class MediaSourceBase {
    public Timeline timeline;
}
