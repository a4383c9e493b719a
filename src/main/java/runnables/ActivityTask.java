/*
 * Runnable posted for DetailActivity with an action code; action 17 sets the controls layout to
 * GONE, and any other code does nothing.
 */
package runnables;

import android.view.View;

import net.calsavio.DetailActivity;

/**
 * Tasks posted for DetailActivity; 17 hides the controls bar.
 */
public final class ActivityTask implements Runnable {
    public final DetailActivity activity;
    public final int action;

    public ActivityTask(DetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 17:
                // GONE rather than INVISIBLE; DetailActivityTest expects GONE three seconds after
                // start.
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
