// Stand-in for a media item's clipping properties (the player engine is not rebuilt here): nothing is clipped.
package player;

import com.google.android.exoplayer2.MediaItem.ClippingConfiguration;

public final class ClippingProperties {
    public ClippingProperties(ClippingConfiguration.Builder builder) {
    }
}
