// Stand-in for the player engine's HLS media source (the engine is not rebuilt here): it loads nothing, so its
// timeline stays the placeholder of a source not yet prepared, one window and one period.
package hls;

import com.google.android.exoplayer2.Timeline;
import com.google.common.collect.ImmutableList;

import datasource.HttpSourceFactory;

import drm.DrmManager;

import player.MediaEntry;

import playlist.PlaylistTracker;

import policies.ErrorPolicy;

import source.MediaSourceBase;

public final class HlsSource extends MediaSourceBase {
    public HlsSource(MediaEntry mediaItem, HttpSourceFactory dataSourceFactory, Object extractorFactory,
            Object loaderFactory, DrmManager drmManager, ErrorPolicy errorPolicy, PlaylistTracker playlistTracker,
            long elapsedRealtimeOffsetMs, boolean allowChunklessPreparation, int metadataType) {
        this.timeline = new Timeline.RemotableTimeline(ImmutableList.of(new Timeline.Window()),
                ImmutableList.of(new Timeline.Period()), new int[] {0});
    }
}
