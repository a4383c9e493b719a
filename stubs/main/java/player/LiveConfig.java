// Stand-in for a media item's live configuration (the player engine is not rebuilt here).
package player;

public final class LiveConfig {
    public LiveConfig(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
    }
}
