// Stand-in for the player engine's playback info (the engine is not rebuilt here); the with... methods return
// changed copies.
package player;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaPeriodId;

/**
 * Unlike the engine's PlaybackInfo, whose fields are final, these fields can be set, and each
 * with... method changes a shallow clone.
 */
public final class PlaybackInfo implements Cloneable {
    public PlaylistTimeline timeline;
    public MediaPeriodId periodId;
    public MediaPeriodId loadingPeriodId;
    public int playbackState = Player.STATE_IDLE;
    public boolean sleepingForOffload;
    public long positionUs;
    public long bufferedPositionUs;
    public long totalBufferedDurationUs;

    public PlaybackInfo(PlaylistTimeline timeline, MediaPeriodId periodId) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.loadingPeriodId = periodId;
    }

    public PlaybackInfo copy() {
        try {
            return (PlaybackInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public PlaybackInfo withPlaybackState(int playbackState) {
        PlaybackInfo info = copy();
        info.playbackState = playbackState;
        return info;
    }

    public PlaybackInfo withLoadingPeriodId(MediaPeriodId loadingPeriodId) {
        PlaybackInfo info = copy();
        info.loadingPeriodId = loadingPeriodId;
        return info;
    }

    public PlaybackInfo withoutOffloadSleep() {
        PlaybackInfo info = copy();
        info.sleepingForOffload = false;
        return info;
    }
}
