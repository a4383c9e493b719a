// Stand-in for the player engine's DRM session manager built for a DRM config (the engine is not rebuilt here).
package drm;

public final class StreamDrmManager extends DrmManager {
}
