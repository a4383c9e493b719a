/*
 * Click listener for MainActivity's controls, keyed by an action number. Only 9 does anything: it
 * expands the search view and gives it focus.
 */
package clicks;

import android.view.View;

import net.calsavio.MainActivity;

/**
 * Click actions of MainActivity's controls; 9 opens the search field for typing.
 */
public final class ControlsClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public ControlsClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 9:
                // Expanding comes first; the focus request then lets typing go straight into the
                // field, which MainActivityTest checks with hasFocus.
                this.activity.searchView.setIconified(false);
                this.activity.searchView.requestFocus();
                return;
            default:
                return;
        }
    }
}
