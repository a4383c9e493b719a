// Stand-in for a media item's request metadata (the player engine is not rebuilt here).
package player;

public final class RequestMetadata {
    public static final RequestMetadata EMPTY = new RequestMetadata();
}
