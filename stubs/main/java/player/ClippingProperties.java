// Stand-in for a media item's clipping properties (the player engine is not rebuilt here): nothing is clipped.
package player;

public final class ClippingProperties {
    public ClippingProperties(ClippingBuilder builder) {
    }
}
