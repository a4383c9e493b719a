// Stand-in for the player engine's media item (the engine is not rebuilt here).
package player;

import com.google.android.exoplayer2.MediaItem.LiveConfiguration;
import com.google.android.exoplayer2.MediaItem.RequestMetadata;
import com.google.android.exoplayer2.MediaMetadata;

public final class MediaEntry {
    public MediaEntry(String mediaId, ClippingProperties clipping, LocalConfig localConfig, LiveConfiguration liveConfig,
            MediaMetadata details, RequestMetadata requestMetadata) {
    }
}
