// Stand-in for the player engine's illegal seek position exception (the engine is not rebuilt here).
package player;

public final class SeekPositionException extends IllegalStateException {
}
