package app.ui.player;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.ControlsClickListener;

import tasks.IdleTask;

/**
 * Drives the player's control bars through numbered states, with animated slide and fade
 * transitions, and tracks which child views are currently shown.
 */
public final class PlayerControls {
    public boolean hideNonPlaybackControls;
    public boolean hideRequested;
    public final ControlsView playerView;
    public final ControlsTask enterTask;
    public final ControlsTask hideTask;
    public final ControlsTask quickHideTask;
    public final ControlsTask autoHideTask;
    public final ControlsTask timeoutTask;
    public final IdleTask idleTask;
    public boolean animationsEnabled;
    public int currentState;
    public final ArrayList visibleViews;
    public final View headerView;
    public final ViewGroup playerDock;
    public final ViewGroup timeBar;
    public final ViewGroup transportBar;
    public final ViewGroup topOverlay;
    public final View playerSlide;
    public final ViewGroup bottomOverlay;
    public final ViewGroup controlOverlay;
    public final ViewGroup sidePanel;
    public final View closeButton;
    public final AnimatorSet hideSet;
    public final AnimatorSet collapseFullSet;
    public final AnimatorSet hideFullSet;
    public final AnimatorSet revealSet;
    public final AnimatorSet revealFullSet;
    public final ValueAnimator fadeInAnimator;
    public final ValueAnimator fadeOutAnimator;

    public PlayerControls(ControlsView playerView) {
        this.playerView = playerView;
        this.enterTask = new ControlsTask(this, 0);
        this.hideTask = new ControlsTask(this, 3);
        this.quickHideTask = new ControlsTask(this, 4);
        this.autoHideTask = new ControlsTask(this, 5);
        this.timeoutTask = new ControlsTask(this, 6);
        this.idleTask = new IdleTask(this, 2);
        this.animationsEnabled = true;
        this.currentState = 0;
        this.visibleViews = new ArrayList<>();
        // Any of these lookups may return null; later uses check for null before touching the
        // view.
        this.headerView = playerView.findViewById(2131362007);
        this.playerDock = (ViewGroup) playerView.findViewById(2131362002);
        this.timeBar = (ViewGroup) playerView.findViewById(2131362017);
        this.transportBar = (ViewGroup) playerView.findViewById(2131362000);
        this.topOverlay = (ViewGroup) playerView.findViewById(2131362043);
        this.playerSlide = playerView.findViewById(2131362030);
        this.bottomOverlay = (ViewGroup) playerView.findViewById(2131361999);
        this.controlOverlay = (ViewGroup) playerView.findViewById(2131362010);
        this.sidePanel = (ViewGroup) playerView.findViewById(2131362011);
        this.closeButton = playerView.findViewById(2131362021);
        View scrim = playerView.findViewById(2131362020);
        View view = this.closeButton;
        // Both the close button and the scrim get the same listener, and only when both exist.
        if (view != null && scrim != null) {
            view.setOnClickListener(new ControlsClickListener(this, 8));
            scrim.setOnClickListener(new ControlsClickListener(this, 8));
        }
        ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addUpdateListener(new ProgressUpdateListener(this, 3));
        hideAnimator.addListener(new ControlsAnimatorListener(this, 0));
        ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.addUpdateListener(new ProgressUpdateListener(this, 0));
        showAnimator.addListener(new ControlsAnimatorListener(this, 1));
        final Resources resources = playerView.getResources();
        // Vertical offsets for the partially and the fully hidden bars.
        final float dimension = resources.getDimension(2131165352) - resources.getDimension(2131165357);
        final float dimension2 = resources.getDimension(2131165352);
        this.hideSet = new AnimatorSet();
        this.hideSet.setDuration(250L);
        this.hideSet.addListener(new ShowHideAnimatorListener(this, playerView, 0));
        // hideAnimator is shared with hideFullSet and showAnimator with revealFullSet, so only one
        // set in each pair should run at a time.
        this.hideSet.play(hideAnimator).with(createTranslationAnimator(this.playerSlide, 0.0f, dimension)).with(createTranslationAnimator(this.transportBar, 0.0f, dimension));
        this.collapseFullSet = new AnimatorSet();
        this.collapseFullSet.setDuration(250L);
        this.collapseFullSet.addListener(new ShowHideAnimatorListener(this, playerView, 1));
        // Continues from the partial offset to the full one, so it assumes hideSet has already
        // finished.
        this.collapseFullSet.play(createTranslationAnimator(this.playerSlide, dimension, dimension2)).with(createTranslationAnimator(this.transportBar, dimension, dimension2));
        this.hideFullSet = new AnimatorSet();
        this.hideFullSet.setDuration(250L);
        this.hideFullSet.addListener(new ShowHideAnimatorListener(this, playerView, 2));
        this.hideFullSet.play(hideAnimator).with(createTranslationAnimator(this.playerSlide, 0.0f, dimension2)).with(createTranslationAnimator(this.transportBar, 0.0f, dimension2));
        this.revealSet = new AnimatorSet();
        this.revealSet.setDuration(250L);
        this.revealSet.addListener(new ControlsAnimatorListener(this, 2));
        this.revealSet.play(showAnimator).with(createTranslationAnimator(this.playerSlide, dimension, 0.0f)).with(createTranslationAnimator(this.transportBar, dimension, 0.0f));
        this.revealFullSet = new AnimatorSet();
        this.revealFullSet.setDuration(250L);
        this.revealFullSet.addListener(new ControlsAnimatorListener(this, 3));
        this.revealFullSet.play(showAnimator).with(createTranslationAnimator(this.playerSlide, dimension2, 0.0f)).with(createTranslationAnimator(this.transportBar, dimension2, 0.0f));
        // Fade animators carry no interpolator of their own, so they use the platform default,
        // unlike the linear show and hide animators.
        this.fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.fadeInAnimator.setDuration(250L);
        this.fadeInAnimator.addUpdateListener(new ProgressUpdateListener(this, 1));
        this.fadeInAnimator.addListener(new ControlsAnimatorListener(this, 4));
        this.fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.fadeOutAnimator.setDuration(250L);
        this.fadeOutAnimator.addUpdateListener(new ProgressUpdateListener(this, 2));
        this.fadeOutAnimator.addListener(new ControlsAnimatorListener(this, 5));
    }

    /**
     * Returns 0 for a null view; margins are added only when the layout params carry them.
     */
    public static int getWidthWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin + ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin + width : width;
    }

    public static ObjectAnimator createTranslationAnimator(View view, float f, float f2) {
        return ObjectAnimator.ofFloat(view, "translationY", f, f2);
    }

    /**
     * Views matched here are made invisible instead of visible when hideNonPlaybackControls is
     * set.
     */
    public static boolean isControlView(View view) {
        int id = view.getId();
        return id == 2131362000 || id == 2131362029 || id == 2131362019 || id == 2131362033 || id == 2131362034 || id == 2131362012 || id == 2131362013;
    }

    // Slides the side panel in while fading out both overlays.
    public final void applyOverlayProgress(float progress) {
        View sidePanel = this.sidePanel;
        if (sidePanel != null) {
            // At progress 0 the panel is shifted by its full width and the overlays are opaque; at
            // progress 1 it sits at zero with the overlays transparent.
            sidePanel.setTranslationX((int) ((1.0f - progress) * sidePanel.getWidth()));
        }
        View topOverlay = this.topOverlay;
        if (topOverlay != null) {
            topOverlay.setAlpha(1.0f - progress);
        }
        View bottomOverlay = this.bottomOverlay;
        if (bottomOverlay != null) {
            bottomOverlay.setAlpha(1.0f - progress);
        }
    }

    public final boolean isTrackedVisible(View view) {
        return view != null && this.visibleViews.contains(view);
    }

    /**
     * A delay of zero still posts; only a negative delay drops the runnable.
     */
    public final void postDelayedIfPositive(Runnable runnable, long j) {
        if (j >= 0) {
            this.playerView.postDelayed(runnable, j);
        }
    }

    public final void cancelPendingTasks() {
        this.playerView.removeCallbacks(this.timeoutTask);
        this.playerView.removeCallbacks(this.hideTask);
        this.playerView.removeCallbacks(this.autoHideTask);
        this.playerView.removeCallbacks(this.quickHideTask);
    }

    /**
     * State 3 keeps any pending tasks and schedules nothing new.
     */
    public final void scheduleAutoHide() {
        if (this.currentState == 3) {
            return;
        }
        // Cancelling first means repeated calls restart the timeout instead of stacking several
        // hide tasks.
        cancelPendingTasks();
        int showTimeoutMs = this.playerView.getShowTimeoutMs();
        // A timeout of zero or less leaves the controls up with no hide scheduled.
        if (showTimeoutMs <= 0) {
            return;
        }
        if (!this.animationsEnabled) {
            postDelayedIfPositive(this.timeoutTask, showTimeoutMs);
            return;
        }
        // State 1 always uses the fixed 2000 ms quick hide, ignoring the configured timeout.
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
    public final void setViewShown(View view, boolean z) {
        if (view == null) {
            return;
        }
        if (!z) {
            view.setVisibility(8);
            this.visibleViews.remove(view);
            return;
        }
        // Control views stay INVISIBLE so they keep their layout space while hidden.
        if (this.hideNonPlaybackControls && isControlView(view)) {
            view.setVisibility(4);
        } else {
            view.setVisibility(0);
        }
        if (!this.visibleViews.contains(view)) {
            this.visibleViews.add(view);
        }
    }

    /**
     * State 2 hides the whole player view; leaving state 2 makes it visible again.
     */
    public final void setState(int i) {
        int i2 = this.currentState;
        this.currentState = i;
        ControlsView playerView = this.playerView;
        if (i == 2) {
            playerView.setVisibility(8);
        } else if (i2 == 2) {
            playerView.setVisibility(0);
        }
        // Listeners fire only on a real state change; the copy-on-write list lets them unregister
        // while being iterated.
        if (i2 != i) {
            for (ControlsListener listener : (CopyOnWriteArrayList<ControlsListener>) playerView.visibilityListeners) {
                playerView.getVisibility();
                ((ControlsHolder) listener).owner.onVisibilityChanged();
            }
        }
    }

    /**
     * With animations off the controls jump straight to state 0. State 4 is ignored, and state 3
     * only records the request without scheduling a hide.
     */
    public final void toggleControls() {
        if (!this.animationsEnabled) {
            setState(0);
            scheduleAutoHide();
            return;
        }
        int i = this.currentState;
        if (i != 4) {
            if (i == 1) {
                this.revealSet.start();
            } else if (i != 2) {
                if (i == 3) {
                    this.hideRequested = true;
                }
            } else {
                this.revealFullSet.start();
            }
            scheduleAutoHide();
        }
    }
}
