// Stand-in for the player engine's HTTP data source factory (the engine is not rebuilt here): it opens nothing.
package datasource;

public final class HttpSourceFactory {
}
