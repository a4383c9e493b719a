// Stand-in for the player engine's HLS playlist parser factory (the engine is not rebuilt here): it parses nothing.
package playlist;

public class PlaylistParserFactory {
}
