// Stand-in for the player engine's HLS playlist tracker (the engine is not rebuilt here): it fetches no playlist.
package playlist;

import datasource.HttpSourceFactory;

import policies.ErrorPolicy;

public final class PlaylistTracker {
    public PlaylistTracker(HttpSourceFactory dataSourceFactory, ErrorPolicy errorPolicy, PlaylistParserFactory parserFactory) {
    }
}
