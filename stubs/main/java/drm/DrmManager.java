// Stand-in for the player engine's DRM session manager (the engine is not rebuilt here): it decrypts nothing.
package drm;

public class DrmManager {
    public static final DrmManager UNSUPPORTED = new DrmManager();
}
