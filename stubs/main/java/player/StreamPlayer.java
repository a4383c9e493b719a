// Stand-in for the player engine's player (the engine is not rebuilt here): a SimpleBasePlayer on the main looper,
// so the real StyledPlayerView takes it. It plays nothing; its state shows its playback info's playback state,
// its playWhenReady and its volume, with one playlist item for each of its sources.
package player;

import android.media.AudioTrack;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import analytics.AnalyticsCollector;

import bandwidth.BandwidthMeter;
import bandwidth.DefaultMeter;
import bandwidth.ListenerEntry;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import source.ShuffleOrder;

public final class StreamPlayer extends SimpleBasePlayer {
    public final AudioFocusController audioFocus = new AudioFocusController();
    public final InternalPlayer internalPlayer = new InternalPlayer(this);
    public final ListenerSet<Player.Listener> listeners = new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT,
            (listener, flags) -> listener.onEvents(this, new Player.Events(flags)));
    public final UpdateHandler updateHandler = new UpdateHandler();
    public final BandwidthMeter bandwidthMeter = new DefaultMeter();
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();
    public final TrackSelector trackSelector = new TrackSelector();
    public final NoisyReceiver noisyReceiver = new NoisyReceiver();
    public final ArrayList snapshots = new ArrayList();
    public ShuffleOrder shuffleOrder = new ShuffleOrder(new int[0], new Random());
    public PlaybackInfo playbackInfo = new PlaybackInfo(new PlaylistTimeline(snapshots, shuffleOrder),
            new MediaPeriodId(new Object()));
    public int pendingOperationAcks;
    public boolean lazyPreparation = true;
    public boolean shuffleModeEnabled;
    public AudioTrack keepSessionAudioTrack;
    public Surface ownedSurface;
    public CueGroup currentCaptions = CueGroup.EMPTY_TIME_ZERO;
    public boolean playWhenReady;
    public float volume = 1.0f;

    public StreamPlayer(PlayerBuilder builder) {
        super(Looper.getMainLooper());
        audioFocus.listener = this;
        ((DefaultMeter) bandwidthMeter).eventDispatcher.listeners.add(new ListenerEntry(analyticsCollector));
    }

    public void verifyThread() {
        if (Looper.myLooper() != getApplicationLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** The window of the info's period; an empty timeline masks window 0. */
    public int windowIndexOf(PlaybackInfo info) {
        ArrayList<SourceSnapshot> entries = info.timeline.snapshots;
        for (int index = 0; index < entries.size(); index++) {
            if (entries.get(index).uid.equals(info.periodId.periodUid)) {
                return index;
            }
        }
        return 0;
    }

    /** The period and position (us) to start a window at, null for an empty timeline; unset means its start. */
    public Pair<Object, Long> periodPositionFor(PlaylistTimeline timeline, int windowIndex, long positionMs) {
        if (timeline.isEmpty()) {
            return null;
        }
        return Pair.create(timeline.snapshots.get(windowIndex).uid, positionMs == C.TIME_UNSET ? 0L : Util.msToUs(positionMs));
    }

    public PlaybackInfo maskTimeline(PlaybackInfo info, PlaylistTimeline timeline, Pair<Object, Long> periodPosition) {
        PlaybackInfo masked = info.copy();
        masked.timeline = timeline;
        masked.periodId = new MediaPeriodId(periodPosition == null ? new Object() : periodPosition.first);
        masked.loadingPeriodId = masked.periodId;
        masked.positionUs = periodPosition == null ? 0L : periodPosition.second;
        masked.bufferedPositionUs = masked.positionUs;
        masked.totalBufferedDurationUs = 0L;
        return masked;
    }

    public long currentPositionUs(PlaybackInfo info) {
        return info.positionUs;
    }

    /** Stores the new info and refreshes the state that listeners see. */
    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionUs, int oldWindowIndex,
            boolean repeatCurrentItem) {
        playbackInfo = info;
        invalidateState();
    }

    /** Plays when asked unless the audio focus command refuses (-1). */
    public void updatePlayWhenReady(int playerCommand, int reason, boolean playWhenReady) {
        this.playWhenReady = playWhenReady && playerCommand != -1;
        invalidateState();
    }

    /** No surface callbacks are registered, as nothing renders video here. */
    public void removeSurfaceCallbacks() {
    }

    @Override
    protected State getState() {
        List<MediaItemData> playlist = new ArrayList<>();
        for (Object snapshot : snapshots) {
            playlist.add(new MediaItemData.Builder(((SourceSnapshot) snapshot).uid).build());
        }
        // Only prepare and volume are offered, so SimpleBasePlayer ignores play, pause, seek and
        // every other command.
        return new State.Builder()
                .setAvailableCommands(new Commands.Builder().addAll(COMMAND_PREPARE, COMMAND_SET_VOLUME).build())
                .setPlaylist(playlist)
                .setPlaybackState(playbackInfo.playbackState)
                .setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setVolume(volume)
                .build();
    }

    /** An idle player that has sources starts buffering. */
    @Override
    protected ListenableFuture<?> handlePrepare() {
        if (playbackInfo.playbackState == STATE_IDLE && !snapshots.isEmpty()) {
            playbackInfo = playbackInfo.withPlaybackState(STATE_BUFFERING);
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetVolume(float volume) {
        this.volume = volume;
        return Futures.immediateVoidFuture();
    }
}
