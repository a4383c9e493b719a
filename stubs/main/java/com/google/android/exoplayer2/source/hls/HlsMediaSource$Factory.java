// Stand-in for the HLS source factory (exoplayer-hls stays out; the player engine is not rebuilt here): it holds
// the parts an HLS source is built from. No extractor or loader is made, as nothing is loaded or decoded.
package com.google.android.exoplayer2.source.hls;

import datasource.HttpSourceFactory;

import pipeline.DrmManagerProvider;

import playlist.PlaylistParserFactory;

import policies.ErrorPolicy;

public final class HlsMediaSource$Factory {
    public final HttpSourceFactory hlsDataSourceFactory;
    public final PlaylistParserFactory playlistParserFactory = new PlaylistParserFactory();
    public final DrmManagerProvider drmSessionManagerProvider = new DrmManagerProvider();
    public final ErrorPolicy loadErrorHandlingPolicy = new ErrorPolicy(0);
    /**
     * Both null here; the library's factory sets default ones.
     */
    public final Object extractorFactory = null;
    public final Object compositeSequenceableLoaderFactory = null;
    public final long elapsedRealtimeOffsetMs = -9223372036854775807L;
    public final boolean allowChunklessPreparation = true;
    public final int metadataType = 1;

    public HlsMediaSource$Factory(HttpSourceFactory dataSourceFactory) {
        this.hlsDataSourceFactory = dataSourceFactory;
    }
}
