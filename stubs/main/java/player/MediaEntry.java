// Stand-in for the player engine's media item (the engine is not rebuilt here).
package player;

public final class MediaEntry {
    public MediaEntry(String mediaId, ClippingProperties clipping, LocalConfig localConfig, LiveConfig liveConfig,
            MediaDetails details, RequestMetadata requestMetadata) {
    }
}
