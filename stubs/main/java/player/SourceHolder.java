// Stand-in for the player engine's playlist entry (the engine is not rebuilt here): a source and its unique id.
package player;

import source.MediaSourceBase;

public final class SourceHolder {
    public final Object uid = new Object();
    public final MediaSourceBase source;

    public SourceHolder(MediaSourceBase source, boolean lazyPreparation) {
        this.source = source;
    }
}
