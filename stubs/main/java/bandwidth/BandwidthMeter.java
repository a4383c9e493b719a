// Stand-in for the player engine's bandwidth meter type (the engine is not rebuilt here).
package bandwidth;

public interface BandwidthMeter {
}
