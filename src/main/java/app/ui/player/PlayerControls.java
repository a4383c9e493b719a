/*
 * Runs the player's control overlay. It slides the time bar and bottom bar down or back up with
 * paired animator sets, fades and slides overlay panels, and queues hide tasks on the control
 * view. currentState is the shared state: the tasks and animator listeners built in the
 * constructor call back into this object, and setState updates the view's visibility and notifies
 * the view's listeners when the state changes. scheduleAutoHide should run after each show or
 * toggle, because it cancels the pending hide tasks and queues the single one that fits the
 * current state and timeout.
 */
package app.ui.player;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import listeners.ControlsClickListener;

import net.calsavio.R;

import tasks.IdleTask;

public final class PlayerControls {
    /**
     * When true, setViewShown makes the bottom bar and the seek and skip buttons INVISIBLE instead
     * of VISIBLE.
     */
    public boolean hideNonPlaybackControls;
    /**
     * Set by toggleControls while the state is 3, instead of starting an animation.
     */
    public boolean hideRequested;
    public final ControlsView controlsView;
    public final ControlsTask enterTask;
    public final ControlsTask hideTask;
    public final ControlsTask quickHideTask;
    public final ControlsTask autoHideTask;
    public final ControlsTask timeoutTask;
    public final IdleTask idleTask;
    public boolean animationsEnabled;
    /**
     * State 2 hides the whole view, and revealFullSet brings the bars back from there. State 1 is
     * the one revealSet restores from, with the bars at the partial offset.
     */
    public int currentState;
    /**
     * Views last shown by setViewShown, with no duplicates, which isTrackedVisible checks.
     */
    public final ArrayList visibleViews;
    public final View controlsBackground;
    public final ViewGroup centerControls;
    public final ViewGroup minimalControls;
    public final ViewGroup bottomBar;
    public final ViewGroup timeView;
    public final View timeBar;
    public final ViewGroup basicControls;
    public final ViewGroup extraControls;
    public final ViewGroup extraControlsScrollView;
    public final View overflowShowButton;
    /**
     * hideSet and hideFullSet share one hideAnimator instance, and revealSet and revealFullSet
     * share one showAnimator.
     */
    public final AnimatorSet hideSet;
    public final AnimatorSet collapseFullSet;
    public final AnimatorSet hideFullSet;
    public final AnimatorSet revealSet;
    public final AnimatorSet revealFullSet;
    public final ValueAnimator fadeInAnimator;
    public final ValueAnimator fadeOutAnimator;

    public PlayerControls(ControlsView controlsView) {
        this.controlsView = controlsView;
        this.enterTask = new ControlsTask(this, 0);
        this.hideTask = new ControlsTask(this, 3);
        this.quickHideTask = new ControlsTask(this, 4);
        this.autoHideTask = new ControlsTask(this, 5);
        this.timeoutTask = new ControlsTask(this, 6);
        this.idleTask = new IdleTask(this, 2);
        this.animationsEnabled = true;
        this.currentState = 0;
        this.visibleViews = new ArrayList<>();
        this.controlsBackground = controlsView.findViewById(R.id.exo_controls_background);
        this.centerControls = (ViewGroup) controlsView.findViewById(R.id.exo_center_controls);
        this.minimalControls = (ViewGroup) controlsView.findViewById(R.id.exo_minimal_controls);
        this.bottomBar = (ViewGroup) controlsView.findViewById(R.id.exo_bottom_bar);
        this.timeView = (ViewGroup) controlsView.findViewById(R.id.exo_time);
        this.timeBar = controlsView.findViewById(R.id.exo_progress);
        this.basicControls = (ViewGroup) controlsView.findViewById(R.id.exo_basic_controls);
        this.extraControls = (ViewGroup) controlsView.findViewById(R.id.exo_extra_controls);
        this.extraControlsScrollView = (ViewGroup) controlsView.findViewById(R.id.exo_extra_controls_scroll_view);
        this.overflowShowButton = controlsView.findViewById(R.id.exo_overflow_show);
        View overflowHideButton = controlsView.findViewById(R.id.exo_overflow_hide);
        View view = this.overflowShowButton;
        // Both overflow buttons get the same listener, and only when both exist.
        if (view != null && overflowHideButton != null) {
            view.setOnClickListener(new ControlsClickListener(this, 8));
            overflowHideButton.setOnClickListener(new ControlsClickListener(this, 8));
        }
        // hideAnimator runs 1 to 0 and showAnimator runs 0 to 1, both linear. Each feeds a
        // progress listener in its own mode while its set runs.
        ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addUpdateListener(new ProgressUpdateListener(this, 3));
        hideAnimator.addListener(new ControlsAnimatorListener(this, 0));
        ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.addUpdateListener(new ProgressUpdateListener(this, 0));
        showAnimator.addListener(new ControlsAnimatorListener(this, 1));
        final Resources resources = controlsView.getResources();
        // Vertical offsets for the partially and the fully hidden bars.
        final float partialHideOffset = resources.getDimension(R.dimen.exo_styled_bottom_bar_height) - resources.getDimension(R.dimen.exo_styled_progress_bar_height);
        final float fullHideOffset = resources.getDimension(R.dimen.exo_styled_bottom_bar_height);
        this.hideSet = new AnimatorSet();
        // Setting the set's duration applies 250 ms to every child animation, so the fade and both
        // translations finish together.
        this.hideSet.setDuration(250L);
        this.hideSet.addListener(new ShowHideAnimatorListener(this, controlsView, 0));
        // Partial hide moves the bars from 0 to the partial offset. collapseFullSet continues from
        // there to the full offset, and hideFullSet goes straight from 0 to the full offset.
        this.hideSet.play(hideAnimator).with(createTranslationAnimator(this.timeBar, 0.0f, partialHideOffset)).with(createTranslationAnimator(this.bottomBar, 0.0f, partialHideOffset));
        this.collapseFullSet = new AnimatorSet();
        this.collapseFullSet.setDuration(250L);
        this.collapseFullSet.addListener(new ShowHideAnimatorListener(this, controlsView, 1));
        this.collapseFullSet.play(createTranslationAnimator(this.timeBar, partialHideOffset, fullHideOffset)).with(createTranslationAnimator(this.bottomBar, partialHideOffset, fullHideOffset));
        this.hideFullSet = new AnimatorSet();
        this.hideFullSet.setDuration(250L);
        this.hideFullSet.addListener(new ShowHideAnimatorListener(this, controlsView, 2));
        this.hideFullSet.play(hideAnimator).with(createTranslationAnimator(this.timeBar, 0.0f, fullHideOffset)).with(createTranslationAnimator(this.bottomBar, 0.0f, fullHideOffset));
        this.revealSet = new AnimatorSet();
        this.revealSet.setDuration(250L);
        this.revealSet.addListener(new ControlsAnimatorListener(this, 2));
        // Both reveals move the bars back to 0: revealSet from the partial offset, and
        // revealFullSet from the full offset.
        this.revealSet.play(showAnimator).with(createTranslationAnimator(this.timeBar, partialHideOffset, 0.0f)).with(createTranslationAnimator(this.bottomBar, partialHideOffset, 0.0f));
        this.revealFullSet = new AnimatorSet();
        this.revealFullSet.setDuration(250L);
        this.revealFullSet.addListener(new ControlsAnimatorListener(this, 3));
        this.revealFullSet.play(showAnimator).with(createTranslationAnimator(this.timeBar, fullHideOffset, 0.0f)).with(createTranslationAnimator(this.bottomBar, fullHideOffset, 0.0f));
        // These standalone fades also run 250 ms and report progress through their own listener
        // modes.
        this.fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.fadeInAnimator.setDuration(250L);
        this.fadeInAnimator.addUpdateListener(new ProgressUpdateListener(this, 1));
        this.fadeInAnimator.addListener(new ControlsAnimatorListener(this, 4));
        this.fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.fadeOutAnimator.setDuration(250L);
        this.fadeOutAnimator.addUpdateListener(new ProgressUpdateListener(this, 2));
        this.fadeOutAnimator.addListener(new ControlsAnimatorListener(this, 5));
    }

    public static int getWidthWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        // A null view counts as 0 wide. With MarginLayoutParams, a 100 px view with 8 px margins
        // on each side gives 116.
        int width = view.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin + ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin + width : width;
    }

    public static ObjectAnimator createTranslationAnimator(View view, float from, float to) {
        // The property is given by name, so the animator calls the view's setTranslationY on each
        // frame.
        return ObjectAnimator.ofFloat(view, "translationY", from, to);
    }

    public static boolean isControlView(View view) {
        int id = view.getId();
        // Matches the bottom bar and the previous, next, rewind and fast-forward buttons,
        // including the variants that show an amount.
        return id == R.id.exo_bottom_bar || id == R.id.exo_prev || id == R.id.exo_next || id == R.id.exo_rew || id == R.id.exo_rew_with_amount || id == R.id.exo_ffwd || id == R.id.exo_ffwd_with_amount;
    }

    // Slides the side panel in while fading out both overlays.
    public final void applyOverlayProgress(float progress) {
        View extraControlsScrollView = this.extraControlsScrollView;
        if (extraControlsScrollView != null) {
            // A progress of 0.25 on a 200 px panel gives a translationX of 150, and a progress of
            // 1 puts it at 0 with both overlays fully transparent.
            extraControlsScrollView.setTranslationX((int) ((1.0f - progress) * extraControlsScrollView.getWidth()));
        }
        View timeView = this.timeView;
        if (timeView != null) {
            timeView.setAlpha(1.0f - progress);
        }
        View basicControls = this.basicControls;
        if (basicControls != null) {
            basicControls.setAlpha(1.0f - progress);
        }
    }

    public final boolean isTrackedVisible(View view) {
        // A null view always gives false.
        return view != null && this.visibleViews.contains(view);
    }

    public final void postDelayedIfPositive(Runnable runnable, long delayMs) {
        // A negative delay posts nothing, and zero queues the task for the next pass of the view's
        // message queue.
        if (delayMs >= 0) {
            this.controlsView.postDelayed(runnable, delayMs);
        }
    }

    public final void cancelPendingTasks() {
        // The enter and idle tasks are not removed here.
        this.controlsView.removeCallbacks(this.timeoutTask);
        this.controlsView.removeCallbacks(this.hideTask);
        this.controlsView.removeCallbacks(this.autoHideTask);
        this.controlsView.removeCallbacks(this.quickHideTask);
    }

    public final void scheduleAutoHide() {
        // In state 3 nothing changes, and hide tasks that are already queued stay queued.
        if (this.currentState == 3) {
            return;
        }
        // Cancelling first leaves at most one hide task queued at a time.
        cancelPendingTasks();
        int showTimeoutMs = this.controlsView.getShowTimeoutMs();
        // A timeout of 0 or less turns auto-hide off, after any pending tasks have already been
        // cancelled.
        if (showTimeoutMs <= 0) {
            return;
        }
        if (!this.animationsEnabled) {
            // Without animations, the timeout task runs after the full timeout whatever the state.
            postDelayedIfPositive(this.timeoutTask, showTimeoutMs);
            return;
        }
        // State 1 always waits a fixed 2000 ms, while other states wait the configured timeout, so
        // a 5000 ms timeout in state 0 queues autoHideTask at 5000 ms.
        if (this.currentState == 1) {
            postDelayedIfPositive(this.quickHideTask, 2000L);
        } else {
            postDelayedIfPositive(this.autoHideTask, showTimeoutMs);
        }
    }

    /**
     * Hidden views use GONE and are dropped from the tracked list; shown views are added once, so
     * one hide after repeated shows drops them.
     */
    public final void setViewShown(View view, boolean shown) {
        if (view == null) {
            return;
        }
        if (!shown) {
            view.setVisibility(View.GONE);
            this.visibleViews.remove(view);
            return;
        }
        // INVISIBLE hides the view but keeps its layout space, while GONE, used for hidden views,
        // releases it.
        if (this.hideNonPlaybackControls && isControlView(view)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // The contains check keeps each view in the list only once.
        if (!this.visibleViews.contains(view)) {
            this.visibleViews.add(view);
        }
    }

    /**
     * State 2 hides the whole control view; leaving state 2 makes it visible again.
     */
    public final void setState(int state) {
        int previousState = this.currentState;
        this.currentState = state;
        ControlsView controlsView = this.controlsView;
        if (state == 2) {
            controlsView.setVisibility(View.GONE);
        } else if (previousState == 2) {
            controlsView.setVisibility(View.VISIBLE);
        }
        // Listeners are told only when the state actually changes, so setting the same state again
        // sends nothing.
        if (previousState != state) {
            for (ControlsListener listener : controlsView.visibilityListeners) {
                controlsView.getVisibility();
                ((ControlsHolder) listener).owner.onVisibilityChanged();
            }
        }
    }

    public final void toggleControls() {
        // Without animations, any toggle jumps straight to state 0 and restarts the hide timer.
        if (!this.animationsEnabled) {
            setState(0);
            scheduleAutoHide();
            return;
        }
        int state = this.currentState;
        // State 4 is ignored entirely, without even rescheduling. States 1 and 2 start the partial
        // or full reveal, state 3 only records hideRequested, and any other state just restarts
        // the hide timer.
        if (state != 4) {
            if (state == 1) {
                this.revealSet.start();
            } else if (state != 2) {
                if (state == 3) {
                    this.hideRequested = true;
                }
            } else {
                this.revealFullSet.start();
            }
            scheduleAutoHide();
        }
    }
}
