// Stand-in for the player engine's clipping builder (the engine is not rebuilt here): nothing is clipped.
package player;

public final class ClippingBuilder {
}
