// Stand-in for a media item's DRM configuration (the player engine is not rebuilt here).
package player;

public final class DrmConfig {
    public DrmConfig(DrmConfigBuilder builder) {
    }
}
