// Stand-in for a media item's metadata (the player engine is not rebuilt here).
package player;

public final class MediaDetails {
    public static final MediaDetails EMPTY = new MediaDetails();
}
