// Stand-in for the player engine's DRM manager provider (the engine is not rebuilt here): it caches the manager of
// the last DRM config.
package pipeline;

import drm.DrmManager;
import drm.StreamDrmManager;

import player.DrmConfig;

public final class DrmManagerProvider {
    public final Object lock = new Object();
    public DrmConfig drmConfig;
    public DrmManager manager;

    public static DrmManager createManager(DrmConfig drmConfig) {
        return new StreamDrmManager();
    }
}
