// Stand-in for a media item's local configuration (the player engine is not rebuilt here).
package player;

import android.net.Uri;

import java.util.List;

public final class LocalConfig {
    public final DrmConfig drmConfig;
    public final List streamKeys;

    public LocalConfig(Uri uri, String mimeType, DrmConfig drmConfig, Object adsConfig, List streamKeys,
            String customCacheKey, List subtitleConfigs) {
        this.drmConfig = drmConfig;
        this.streamKeys = streamKeys;
    }
}
