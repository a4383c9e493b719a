/*
 * Robolectric tests of the controls' state machine, run through a ControlsView attached to a real
 * activity whose animation clock is paused and moved forward by hand. They check the two-step
 * auto-hide (0 to 1 at the timeout, then 1 to 2), the reveal back to 0, the jumps when animations
 * are off, the replay of a toggle made during a hide, the overflow panel, and how hidden
 * non-playback controls keep their space. A counter attached through ControlsHolder records every
 * notified state change.
 */
package app.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    private ControlsView view;
    private PlayerControls c;
    private int told;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ControlsView(activity);
        activity.setContentView(view);
        c = view.controls;
        // Animation frames then run only as the tests move the clock.
        ShadowChoreographer.setPaused(true);
        // The lambda is wrapped in ControlsHolder, so each notification adds one to told.
        view.visibilityListeners.add(new ControlsHolder(() -> told++));
    }

    // Small steps, so that a frame runs about every 16 ms.
    private static void idle(long ms) {
        // Steps of 10 ms: 4990 ms is 499 steps, and each step lets due frames and posted tasks
        // run.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void cycleHidesInTwoStepsAndToggleRevealsAll() {
        // Timeout is 5000 ms: at 4990 nothing has started yet, and at 5000 the hide set is
        // running, so the state is 3.
        c.scheduleAutoHide();
        idle(4990);
        assertEquals(0, c.currentState);
        idle(10);
        assertEquals(3, c.currentState);
        idle(300);
        // The partial hide has ended within 300 ms: state 1, with the background made INVISIBLE.
        assertEquals(1, c.currentState);
        assertEquals(View.INVISIBLE, c.controlsBackground.getVisibility());
        // The quick hide was posted 2000 ms after the main bar started: 5000 + 300 + 1700 = 7000
        // ms, when state 3 begins again.
        idle(1700);
        assertEquals(3, c.currentState);
        idle(300);
        assertEquals(2, c.currentState);
        // A full hide makes the whole control view GONE, not only its children.
        assertEquals(View.GONE, view.getVisibility());
        // In state 2, toggleControls shows the view at once and starts the reveal in state 4.
        c.toggleControls();
        assertEquals(4, c.currentState);
        assertEquals(View.VISIBLE, view.getVisibility());
        idle(300);
        assertEquals(0, c.currentState);
        assertEquals(View.VISIBLE, c.controlsBackground.getVisibility());
        assertEquals(1f, c.controlsBackground.getAlpha(), 0f);
        // 0 -> 3 -> 1 -> 3 -> 2 -> 4 -> 0
        assertEquals(6, told);
    }

    @Test
    public void animationsOffJumpBetweenTwoAndZero() {
        // With animations off, states 3 and 4 are skipped, so told counts only 0 to 2 and 2 to 0.
        c.animationsEnabled = false;
        c.scheduleAutoHide();
        idle(5000);
        assertEquals(2, c.currentState);
        assertEquals(View.GONE, view.getVisibility());
        c.toggleControls();
        assertEquals(0, c.currentState);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, told);
    }

    @Test
    public void toggleWhileHidingIsReplayedAndWhileShowingIgnored() {
        c.scheduleAutoHide();
        idle(5000);
        // At 5000 ms the hide set is still running, so this toggle is only recorded in
        // hideRequested.
        c.toggleControls();
        assertTrue(c.hideRequested);
        idle(300);
        assertFalse(c.hideRequested);
        assertEquals(4, c.currentState);
        idle(300);
        // Back in state 0: the replay cancelled the quick hide.
        idle(2000);
        assertEquals(0, c.currentState);
        // In state 4 a toggle schedules no hide.
        c.cancelPendingTasks();
        c.currentState = 4;
        c.toggleControls();
        idle(6000);
        assertEquals(4, c.currentState);
    }

    @Test
    public void overflowButtonsSlideThePanelAndRestartTheTimeout() {
        c.scheduleAutoHide();
        // The click at 4000 ms, 1000 ms before the hide, restarts the timeout.
        idle(4000);
        c.overflowShowButton.performClick();
        assertEquals(View.VISIBLE, c.extraControlsScrollView.getVisibility());
        idle(300);
        // After the slide, the panel sits at translation 0 while the time view is at alpha 0.
        assertEquals(0f, c.extraControlsScrollView.getTranslationX(), 0f);
        assertEquals(0f, c.timeView.getAlpha(), 0f);
        view.findViewById(com.google.android.exoplayer2.ui.R.id.exo_overflow_hide).performClick();
        idle(300);
        assertEquals(View.INVISIBLE, c.extraControlsScrollView.getVisibility());
        // Sliding out hides the panel and brings the basic controls back to full alpha.
        assertEquals(1f, c.basicControls.getAlpha(), 0f);
        // 4600 ms since the click, below the 5000 ms timeout, so the state is still 0 even though
        // 8600 ms have passed since scheduleAutoHide.
        idle(4000);
        assertEquals(0, c.currentState);
    }

    @Test
    public void hiddenNonPlaybackControlsKeepTheirSpace() {
        // With hideNonPlaybackControls set, a shown bottom bar is made INVISIBLE so it keeps its
        // layout space, while controlsBackground shows as usual.
        c.hideNonPlaybackControls = true;
        c.setViewShown(c.bottomBar, true);
        c.setViewShown(c.controlsBackground, true);
        assertEquals(View.INVISIBLE, c.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, c.controlsBackground.getVisibility());
        c.setViewShown(c.bottomBar, false);
        // Hiding still uses GONE, and the tracked visibility reports false only for the bottom
        // bar.
        assertEquals(View.GONE, c.bottomBar.getVisibility());
        assertFalse(c.isTrackedVisible(c.bottomBar));
        assertTrue(c.isTrackedVisible(c.controlsBackground));
    }
}
