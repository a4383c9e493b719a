// Stand-in for the player engine's parser factory that keeps only the given stream keys (the engine is not
// rebuilt here).
package recycler;

import java.util.List;

import playlist.PlaylistParserFactory;

public final class FilteringParserFactory extends PlaylistParserFactory {
    public FilteringParserFactory(PlaylistParserFactory factory, int type, List streamKeys) {
    }
}
