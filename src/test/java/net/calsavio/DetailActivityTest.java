/*
 * Robolectric tests of DetailActivity. Each test starts it with an intent carrying the channel
 * list and a start position, then idles the main looper. The tests check which channel plays and
 * that the controls hide after three seconds, wrapping steps by button and D-pad, volume limits on
 * D-pad up and down, the toast for a channel without a stream, pausing in onStop and releasing the
 * player in onDestroy, and full screen when created in landscape.
 */
package net.calsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.ui.main.ChannelItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import player.StreamPlayer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Builds a parcelable channel with category News and a logo path taken from the title; the
     * stream may be empty or null to test the missing-stream case.
     */
    static ChannelItem channel(String title, String stream) {
        ChannelItem item = new ChannelItem();
        item.title = title;
        item.category = "News";
        item.logo = "https://updates.example/logos/" + title + ".png";
        item.streamUrl = stream;
        return item;
    }

    static ActivityController<DetailActivity> start(int position, ChannelItem... channels) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        for (ChannelItem item : channels) {
            list.add(item);
        }
        // These are the same two extras that ChannelClickListener puts, so the activity gets what
        // a grid tap sends.
        Intent intent = new Intent().putParcelableArrayListExtra("channelList", list)
                .putExtra("currentChannelPosition", position);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // Idling lets work posted during creation run before the test inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Three playable channels, so stepping wraps modulo 3.
     */
    static final ChannelItem[] THREE = {channel("one", "https://s/1.m3u8"), channel("two", "https://s/2.m3u8"),
            channel("three", "https://s/3.m3u8")};

    @Test
    public void playsTheChosenChannelAndHidesTheControlsAfterThreeSeconds() {
        DetailActivity activity = start(1, THREE).get();
        StreamPlayer player = activity.exoPlayer;
        assertEquals("two", activity.channelName.getText().toString());
        // Exactly one media source set, no operations still waiting for acknowledgement, and
        // playback state 2 (ExoPlayer's buffering) with play-when-ready on.
        assertEquals(1, player.internalPlayer.sources.size());
        assertEquals(0, player.pendingOperationAcks);
        assertEquals(2, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());
        // Three seconds of looper time are enough for the posted hide to run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
    }

    @Test
    public void buttonsAndDpadStepThroughTheListWrappingAtBothEnds() {
        DetailActivity activity = start(0, THREE).get();
        // From position 0, previous wraps to 2 (0 - 1 + 3) and next wraps back to 0.
        activity.previousButton.performClick();
        assertEquals(2, activity.currentChannelPosition);
        assertEquals("three", activity.channelName.getText().toString());
        activity.nextButton.performClick();
        assertEquals(0, activity.currentChannelPosition);
        // D-pad left and right act like the previous and next buttons; the tests pass null as the
        // event.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals(2, activity.currentChannelPosition);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        assertEquals(0, activity.currentChannelPosition);
        // A second right moves to position 1. The title changes at once, and after idling a single
        // new source is playing.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        assertEquals("two", activity.channelName.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.exoPlayer.internalPlayer.sources.size());
        assertEquals(0, activity.exoPlayer.pendingOperationAcks);
        assertEquals(2, activity.exoPlayer.getPlaybackState());
    }

    @Test
    public void dpadUpAndDownChangeTheVolumeWithinBoundsAndCenterShowsTheControls() {
        DetailActivity activity = start(0, THREE).get();
        // Volume starts at 1.0, and up does not raise it further.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        assertEquals(1.0f, activity.exoPlayer.getVolume(), 0.0f);
        // Twelve downs from 1.0 stop at 0.0 instead of going negative; one up then gives 0.1, so
        // each step is 0.1.
        for (int i = 0; i < 12; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        }
        assertEquals(0.0f, activity.exoPlayer.getVolume(), 0.0f);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        assertEquals(0.1f, activity.exoPlayer.getVolume(), 0.001f);

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        // Center brings the hidden controls back.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());
    }

    @Test
    public void aChannelWithoutStreamShowsAToastAndKeepsTheCurrentStream() {
        // Position 1 has an empty stream and position 2 a null one; both must be refused.
        DetailActivity activity = start(0, channel("one", "https://s/1.m3u8"), channel("empty", ""),
                channel("none", null)).get();
        Object playing = activity.exoPlayer.internalPlayer.sources.get(0);
        // Each refused move shows a toast, two in total, and neither changes the title or the
        // playing source.
        activity.nextButton.performClick();
        assertEquals("Stream URL is missing", ShadowToast.getTextOfLatestToast());
        activity.nextButton.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one", activity.channelName.getText().toString());
        assertEquals(playing, activity.exoPlayer.internalPlayer.sources.get(0));
    }

    @Test
    public void pausesInOnStopAndReleasesThePlayerOnce() {
        ActivityController<DetailActivity> controller = start(0, THREE);
        StreamPlayer player = controller.get().exoPlayer;
        // Pause alone keeps play-when-ready on; only stop clears it.
        controller.pause();
        assertTrue(player.getPlayWhenReady());
        controller.stop();
        assertFalse(player.getPlayWhenReady());
        // After destroy the field is null, the analytics collector and track selector are
        // released, the bandwidth meter has no listeners left, and playback state 1 is ExoPlayer's
        // idle.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared, so a later onDestroy finds no player to release again.
        assertNull(controller.get().exoPlayer);
        assertTrue(player.analyticsCollector.released);
        assertTrue(player.trackSelector.released);
        assertTrue(((bandwidth.DefaultMeter) player.bandwidthMeter).eventDispatcher.listeners.isEmpty());
        assertEquals(1, player.playbackInfo.playbackState);
    }

    @Test
    @Config(qualifiers = "land")
    public void isFullScreenWhenCreatedInLandscape() {
        DetailActivity activity = start(0, THREE).get();
        // The land qualifier makes the activity set FLAG_FULLSCREEN on its window while it is
        // created.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
