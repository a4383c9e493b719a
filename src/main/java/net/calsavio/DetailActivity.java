/*
 * Plays one channel from a list passed in the launching intent, handling switching, volume and
 * lifecycle for a single StreamPlayer. onCreate reads the list and start position, builds the
 * player and calls playChannel. playChannel is the one place that builds a new HLS source, swaps
 * it into the player's playlist and starts playback. D-pad keys and the two buttons move
 * currentChannelPosition and call playChannel again, and showControls re-arms a 3-second delayed
 * task on the shared handler. onPause or onStop pauses playback depending on SDK level, and
 * onDestroy tears the player down and clears exoPlayer so those later null checks skip it.
 */
package net.calsavio;

import analytics.AnalyticsCollector;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.main.ChannelItem;
import app.ui.main.ChannelStepListener;

import bandwidth.BandwidthMeter;
import bandwidth.DefaultMeter;
import bandwidth.ListenerEntry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.MediaItem.ClippingConfiguration;
import com.google.android.exoplayer2.MediaItem.LiveConfiguration;
import com.google.android.exoplayer2.MediaItem.RequestMetadata;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.HandlerWrapper;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import datasource.HttpSourceFactory;

import drm.DrmManager;

import events.ListenerEvent;

import hls.HlsSource;

import pipeline.DrmManagerProvider;

import player.AudioFocusController;
import player.ClippingProperties;
import player.DrmConfig;
import player.DrmConfigBuilder;
import player.InternalPlayer;
import player.LocalConfig;
import player.MediaEntry;
import player.PlaybackInfo;
import player.PlayerBuilder;
import player.PlaylistTimeline;
import player.SeekPositionException;
import player.SourceHolder;
import player.SourceListUpdate;
import player.SourceSnapshot;
import player.StreamPlayer;

import playlist.PlaylistParserFactory;
import playlist.PlaylistTracker;

import policies.ErrorPolicy;

import recycler.FilteringParserFactory;

import runnables.ActivityTask;

import source.MediaSourceBase;
import source.ShuffleOrder;

import tasks.CollectorTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailActivity extends AppCompatActivity {

    public StreamPlayer exoPlayer;
    public StyledPlayerView playerView;
    public Button previousButton;
    public Button nextButton;
    /**
     * Raw list whose elements are cast to ChannelItem in playChannel; it comes straight from the
     * launching intent's serializable extra.
     */
    public ArrayList channelList;
    /**
     * Index into channelList of the channel now playing; key handling wraps it so it stays within
     * 0 to size minus 1 when the list is not empty.
     */
    public int currentChannelPosition;

    public ImageView channelLogo;
    public TextView channelName;
    public LinearLayout controlsLayout;
    public static final int START_INDEX = 0;
    public final Handler handler = new Handler();
    /**
     * Created lazily by either onCreate or showControls; the same instance must be used for
     * posting and removing, or removeCallbacks misses the pending post.
     */
    public ActivityTask hideControlsRunnable;
    /**
     * The volume handed to setVolume, kept within 0 to 1 by
     * onKeyDown.
     */
    public float volume = 1.0f; // Volume level sent to the player, 0 to 1

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Initialize channel list and position
        channelList = (ArrayList) getIntent().getSerializableExtra("channelList");
        currentChannelPosition = getIntent().getIntExtra("currentChannelPosition", 0);

        // Initialize views
        playerView = findViewById(R.id.player_view);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);

        LinearLayout playerContainer = findViewById(R.id.player_container);
        controlsLayout = findViewById(R.id.controls_layout);
        channelLogo = findViewById(R.id.channel_logo);
        channelName = findViewById(R.id.channel_name);

        // Only landscape goes fullscreen; portrait keeps the status bar so the controls and
        // channel info sit below it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Initialize player
        PlayerBuilder playerBuilder = new PlayerBuilder(this);
        // A builder may produce only one player: checkState throws if buildCalled is already set,
        // and setting it here marks this builder as used.
        Assertions.checkState(!playerBuilder.buildCalled);
        playerBuilder.buildCalled = true;
        exoPlayer = new StreamPlayer(playerBuilder);
        playerView.setPlayer(exoPlayer);

        // Play the selected channel
        playChannel(currentChannelPosition);

        // Set button listeners
        previousButton.setOnClickListener(new ChannelStepListener(this, 1));
        nextButton.setOnClickListener(new ChannelStepListener(this, 0));

        // Initialize hideControlsRunnable, unless showControls already did and posted it
        if (hideControlsRunnable == null) {
            hideControlsRunnable = new ActivityTask(this, 17);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove callbacks to avoid memory leaks
        if (handler != null && hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
        }
        StreamPlayer player = exoPlayer;
        if (player != null) {
            // Release the player
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(player))).append(" [").append(ExoPlayerLibraryInfo.VERSION_SLASHY).append("] [")
                    .append(Util.DEVICE_DEBUG_INFO).append("] [");
            String modules;
            synchronized (ExoPlayerLibraryInfo.class) {
                modules = ExoPlayerLibraryInfo.registeredModules();
            }
            Log.i("ExoPlayerImpl", builder.append(modules).append("]").toString());
            player.verifyThread();
            // Below API 21 the player holds an extra AudioTrack to keep its audio session; it is
            // released here and the field cleared so it cannot be released twice.
            if (Util.SDK_INT < 21) {
                AudioTrack track = player.keepSessionAudioTrack;
                if (track != null) {
                    track.release();
                    player.keepSessionAudioTrack = null;
                }
            }
            player.noisyReceiver.disable();
            // The listener is cleared before abandoning focus so the abandon does not call back
            // into a player that is being released.
            AudioFocusController audioFocus = player.audioFocus;
            audioFocus.listener = null;
            audioFocus.abandonFocus();
            // When the internal player does not confirm its release, listeners get a player-error
            // event before they are themselves released on the next line.
            if (!player.internalPlayer.release()) {
                player.listeners.sendEvent(Player.EVENT_PLAYER_ERROR, new ListenerEvent(4));
            }
            player.listeners.release();
            // Passing null drops every pending callback and message on the update handler, not one
            // specific token.
            player.updateHandler.handler.removeCallbacksAndMessages(null);

            // Detach the analytics collector from the bandwidth meter
            BandwidthMeter meter = player.bandwidthMeter;
            AnalyticsCollector collector = player.analyticsCollector;
            CopyOnWriteArrayList<ListenerEntry> entries = ((DefaultMeter) meter).eventDispatcher.listeners;
            // Removing from a CopyOnWriteArrayList inside its for-each loop is allowed because the
            // iterator walks a snapshot; marking the entry released also covers any dispatch
            // already holding that snapshot.
            for (ListenerEntry entry : entries) {
                if (entry.listener == collector) {
                    entry.released = true;
                    entries.remove(entry);
                }
            }

            PlaybackInfo info = player.playbackInfo;
            if (info.sleepingForOffload) {
                player.playbackInfo = info.withoutOffloadSleep();
            }
            // Playback info is forced to idle with the loading period equal to the playing period,
            // buffered position equal to the current position, and zero total buffered duration,
            // so any later query sees an empty buffer.
            PlaybackInfo idleInfo = player.playbackInfo.withPlaybackState(Player.STATE_IDLE);
            player.playbackInfo = idleInfo;
            PlaybackInfo resetInfo = idleInfo.withLoadingPeriodId(idleInfo.periodId);
            player.playbackInfo = resetInfo;
            resetInfo.bufferedPositionUs = resetInfo.positionUs;
            player.playbackInfo.totalBufferedDurationUs = 0L;

            AnalyticsCollector releasedCollector = player.analyticsCollector;
            HandlerWrapper collectorHandler = releasedCollector.handler;
            // Throws if the collector was never given a handler; otherwise its release work is
            // queued on that handler's thread rather than run here.
            Assertions.checkNotNull(collectorHandler);
            collectorHandler.post(new CollectorTask(releasedCollector, 4));
            player.trackSelector.release();
            player.removeSurfaceCallbacks();
            Surface surface = player.ownedSurface;
            if (surface != null) {
                surface.release();
                player.ownedSurface = null;
            }
            // Clears captions and then exoPlayer, which makes the null checks in onPause and
            // onStop skip a destroyed player.
            player.currentCaptions = CueGroup.EMPTY_TIME_ZERO;
            exoPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Each press moves volume by 0.1 and clamps it, e.g. 0.95 goes to 1.05 and is clamped
            // to 1.0; at 1.0 the key is consumed without calling setVolume.
            case KeyEvent.KEYCODE_DPAD_UP:
                // Raise volume
                if (volume < 1.0f) {
                    volume += 0.1f;
                    if (volume > 1.0f) {
                        volume = 1.0f;
                    }
                    exoPlayer.setVolume(volume);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Lower volume
                if (volume > 0.0f) {
                    // Repeated float steps of 0.1 need not land exactly on 0, so the clamp below
                    // catches an overshoot below zero.
                    volume -= 0.1f;
                    if (volume < 0.0f) {
                        volume = 0.0f;
                    }
                    exoPlayer.setVolume(volume);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Previous channel
                if (currentChannelPosition > 0) {
                    currentChannelPosition--;
                } else {
                currentChannelPosition = channelList.size() - 1; // Loop to the last channel
                }
                playChannel(currentChannelPosition);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Next channel
                if (currentChannelPosition < channelList.size() - 1) {
                    currentChannelPosition++;
                } else {
                    currentChannelPosition = 0; // Loop to the first channel
                }
                playChannel(currentChannelPosition);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Show controls
                showControls();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Silently does nothing for an out-of-range position, and shows a toast without touching the
     * player when the channel's stream URL is null or empty.
     */
    public void playChannel(int position) {
        if (position >= 0 && position < channelList.size()) {
            ChannelItem channel = (ChannelItem) channelList.get(position);
            if (channel.streamUrl != null && !channel.streamUrl.isEmpty()) {
                // Update channel info
                channelName.setText(channel.title);
                RequestManager requestManager = Glide.get(this).getRequestManagerRetriever().get(this);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(channel.logo);
                // Loads the logo through Glide scoped to this activity and scales it with
                // centerInside into the logo view.
                requestBuilder.centerInside().into(channelLogo);

                // Show controls when changing channel
                showControls();

                // Build the HLS source for the stream URL
                String streamUrl = channel.streamUrl;

                HttpSourceFactory dataSourceFactory = new HttpSourceFactory();
                HlsMediaSource$Factory hlsFactory = new HlsMediaSource$Factory(dataSourceFactory);
                ClippingConfiguration.Builder clippingBuilder = new ClippingConfiguration.Builder();
                // The DRM builder is left without a scheme, so drmConfig below comes out null and
                // the source gets DrmManager.UNSUPPORTED.
                DrmConfigBuilder drmBuilder = new DrmConfigBuilder();
                drmBuilder.requestHeaders = ImmutableMap.of();
                ImmutableList emptyList = drmBuilder.forcedTrackTypes = ImmutableList.of();
                List streamKeys = Collections.EMPTY_LIST;
                Uri uri = Uri.parse(streamUrl);
                // Enforces that a license URI is only set together with a scheme; with the builder
                // untouched both are null and the check passes.
                Assertions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
                LocalConfig localConfig;
                if (uri != null) {
                    DrmConfig drmConfig = drmBuilder.scheme != null ? new DrmConfig(drmBuilder) : null;
                    localConfig = new LocalConfig(uri, null, drmConfig, null, streamKeys, null, emptyList);
                } else {
                    localConfig = null;
                }
                ClippingProperties clipping = new ClippingProperties(clippingBuilder);
                LiveConfiguration liveConfig = new LiveConfiguration(C.TIME_UNSET, C.TIME_UNSET,
                        C.TIME_UNSET, C.RATE_UNSET, C.RATE_UNSET);
                MediaEntry mediaItem = new MediaEntry("", clipping, localConfig, liveConfig, MediaMetadata.EMPTY,
                        RequestMetadata.EMPTY);

                PlaylistParserFactory parserFactory = hlsFactory.playlistParserFactory;
                List itemStreamKeys = localConfig.streamKeys;
                // streamKeys is the empty list here, so the unfiltered parser factory is used; a
                // non-empty list would wrap it in a FilteringParserFactory.
                if (!itemStreamKeys.isEmpty()) {
                    parserFactory = new FilteringParserFactory(parserFactory, 3, itemStreamKeys);
                }
                DrmManagerProvider drmProvider = hlsFactory.drmSessionManagerProvider;
                DrmConfig itemDrmConfig = localConfig.drmConfig;
                DrmManager drmManager;
                if (itemDrmConfig != null && Util.SDK_INT >= 18) {
                    // The provider caches one manager per DrmConfig under its lock, creating a new
                    // one only when the config differs from the cached one.
                    synchronized (drmProvider.lock) {
                        if (!itemDrmConfig.equals(drmProvider.drmConfig)) {
                            drmProvider.drmConfig = itemDrmConfig;
                            drmProvider.manager = DrmManagerProvider.createManager(itemDrmConfig);
                        }
                        drmManager = drmProvider.manager;
                    }
                } else {
                    drmManager = DrmManager.UNSUPPORTED;
                }
                ErrorPolicy errorPolicy = hlsFactory.loadErrorHandlingPolicy;
                PlaylistTracker playlistTracker = new PlaylistTracker(hlsFactory.hlsDataSourceFactory, errorPolicy,
                        parserFactory);
                // Assembles the HLS source from the factory's defaults plus the entry, DRM
                // manager, error policy and playlist tracker built above.
                HlsSource hlsSource = new HlsSource(mediaItem, hlsFactory.hlsDataSourceFactory,
                        hlsFactory.extractorFactory, hlsFactory.compositeSequenceableLoaderFactory, drmManager,
                        errorPolicy, playlistTracker, hlsFactory.elapsedRealtimeOffsetMs,
                        hlsFactory.allowChunklessPreparation, hlsFactory.metadataType);

                // Replace the player's playlist with the new source
                StreamPlayer player = exoPlayer;
                player.verifyThread();
                List sources = Collections.singletonList(hlsSource);
                player.verifyThread();
                player.verifyThread();
                player.windowIndexOf(player.playbackInfo);
                player.getCurrentPosition();
                // Counts an operation the internal player has yet to acknowledge; the message sent
                // below is that operation.
                player.pendingOperationAcks++;
                ArrayList snapshots = player.snapshots;
                // Every existing snapshot is removed, so the old shuffle order must lose the same
                // number of indices to stay consistent with the snapshot list.
                if (!snapshots.isEmpty()) {
                    // Drop the old entries and their shuffle positions
                    int removedCount = snapshots.size();
                    for (int index = removedCount - 1; index >= 0; index--) {
                        snapshots.remove(index);
                    }
                    ShuffleOrder oldOrder = player.shuffleOrder;
                    int[] shuffled = oldOrder.shuffled;
                    int[] remaining = new int[shuffled.length - removedCount];
                    int skipped = 0;
                    // Copies shuffle entries that are not among the removed indices, shifting
                    // later indices down by removedCount; e.g. 3 removed with shuffled [2,0,4,1,3]
                    // keeps 4 and 3, which become 1 and 0.
                    for (int index = 0; index < shuffled.length; index++) {
                        int entry = shuffled[index];
                        if (entry >= 0 && entry < removedCount) {
                            skipped++;
                        } else {
                            int target = index - skipped;
                            if (entry >= 0) {
                                entry -= removedCount;
                            }
                            remaining[target] = entry;
                        }
                    }
                    // The new order's random is seeded from the old one, so the sequence continues
                    // deterministically from the previous state.
                    long seed = oldOrder.random.nextLong();
                    Random random = new Random(seed);
                    player.shuffleOrder = new ShuffleOrder(remaining, random);
                }
                ArrayList holders = new ArrayList<>();
                for (int index = 0; index < sources.size(); index++) {
                    MediaSourceBase mediaSource = (MediaSourceBase) sources.get(index);
                    SourceHolder holder = new SourceHolder(mediaSource, player.lazyPreparation);
                    holders.add(holder);
                    // Snapshots are inserted at the same indices as the new holders, starting from
                    // 0, because the list was emptied above.
                    snapshots.add(index, new SourceSnapshot(holder.uid, holder.source.timeline));
                }
                // Adds the new holders' indices to the shuffle order so it again covers every
                // snapshot.
                player.shuffleOrder = player.shuffleOrder.cloneAndInsert(holders.size());
                PlaylistTimeline timeline = new PlaylistTimeline(snapshots, player.shuffleOrder);
                int windowCount = timeline.windowCount;
                if (!timeline.isEmpty() && -1 >= windowCount) {
                    throw new SeekPositionException();
                }
                // The start window depends on shuffle mode; startPositionUs below is unset, so
                // playback starts at that window's default position.
                int startWindow = timeline.getFirstWindowIndex(player.shuffleModeEnabled);
                PlaybackInfo maskedInfo = player.maskTimeline(player.playbackInfo, timeline,
                        player.periodPositionFor(timeline, startWindow, C.TIME_UNSET));
                int playbackState = maskedInfo.playbackState;
                // An idle player stays idle; otherwise the state becomes buffering when the start
                // window exists in a non-empty timeline, and ended when it does not.
                if (startWindow != C.INDEX_UNSET && playbackState != Player.STATE_IDLE) {
                    if (!timeline.isEmpty() && startWindow < windowCount) {
                        playbackState = Player.STATE_BUFFERING;
                    } else {
                        playbackState = Player.STATE_ENDED;
                    }
                }
                PlaybackInfo newInfo = maskedInfo.withPlaybackState(playbackState);
                InternalPlayer internalPlayer = player.internalPlayer;
                long startPositionUs = Util.msToUs(C.TIME_UNSET);
                // Message 17 carries the new holders, shuffle order and start window to the
                // internal player's handler; it runs asynchronously while the masked info below
                // updates the public state at once.
                internalPlayer.handler.obtainMessage(17,
                        new SourceListUpdate(holders, player.shuffleOrder, startWindow, startPositionUs)).sendToTarget();
                // A discontinuity is reported only when the period UID changes and the previous
                // timeline was non-empty, so the first channel loaded raises none.
                player.updatePlaybackInfo(newInfo, Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST,
                        !player.playbackInfo.periodId.periodUid.equals(newInfo.periodId.periodUid)
                                && !player.playbackInfo.timeline.isEmpty(),
                        Player.DISCONTINUITY_REASON_REMOVE, player.currentPositionUs(newInfo), C.INDEX_UNSET, false);

                // Prepare and start playback
                exoPlayer.prepare();
                StreamPlayer startedPlayer = exoPlayer;
                startedPlayer.verifyThread();
                // Asks audio focus for permission to play with playWhenReady true; any command
                // other than 1 is reported with the audio-focus-loss reason instead of a user
                // request.
                int playerCommand = startedPlayer.audioFocus.updateFocus(startedPlayer.getPlaybackState(), true);
                startedPlayer.updatePlayWhenReady(playerCommand, playerCommand != 1 ? Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS : Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, true);
            } else {
                Toast.makeText(this, "Stream URL is missing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 24 playback pauses in onPause; from 24 it waits until onStop, since a paused
        // activity can still be visible in multi-window mode.
        if (Util.SDK_INT < 24) {
            StreamPlayer player = exoPlayer;
            if (player != null) {
                player.verifyThread();
                // Passing false for playWhenReady lets the audio focus controller give up or hold
                // focus as paused playback needs.
                player.updatePlayWhenReady(player.audioFocus.updateFocus(player.getPlaybackState(), false), Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT >= 24) {
            StreamPlayer player = exoPlayer;
            if (player != null) {
                player.verifyThread();
                player.updatePlayWhenReady(player.audioFocus.updateFocus(player.getPlaybackState(), false), Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, false);
            }
        }
    }

    /**
     * Makes the controls visible and restarts the delay; removing before posting means repeated
     * calls, such as each channel change, reset the 3 s wait instead of stacking posts.
     */
    public void showControls() {
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.VISIBLE);
        }
        if (hideControlsRunnable == null) {
            hideControlsRunnable = new ActivityTask(this, 17);
        }
        if (handler != null && hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 3000); // Hide in 3 seconds
        }
    }
}
