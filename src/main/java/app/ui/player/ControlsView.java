/*
 * Frame layout that inflates ExoPlayer's styled control layout into itself and hands itself to a
 * new PlayerControls, which runs the animations. It also holds the visibility listeners and the
 * auto-hide timeout.
 */
package app.ui.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's control view: exoplayer-ui's styled control layout, driven by a PlayerControls.
 */
public final class ControlsView extends FrameLayout {
    public final CopyOnWriteArrayList<ControlsListener> visibilityListeners;
    public int showTimeoutMs;
    public final PlayerControls controls;

    public ControlsView(Context context) {
        super(context);
        this.visibilityListeners = new CopyOnWriteArrayList<>();
        // With this 5000 ms default, PlayerControlsTest sees the first hide start 5000 ms after
        // scheduleAutoHide.
        this.showTimeoutMs = 5000;
        LayoutInflater.from(context).inflate(com.google.android.exoplayer2.ui.R.layout.exo_styled_player_control_view, this);
        this.controls = new PlayerControls(this);
    }

    public final int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }
}
