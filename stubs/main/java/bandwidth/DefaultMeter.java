// Stand-in for the player engine's bandwidth meter (the engine is not rebuilt here): it measures nothing and only
// keeps its listeners.
package bandwidth;

public final class DefaultMeter implements BandwidthMeter {
    public final EventDispatcher eventDispatcher = new EventDispatcher();
}
