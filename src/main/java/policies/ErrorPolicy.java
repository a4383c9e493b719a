package policies;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * One class in two roles: the HLS factory's load-error policy, and (11) the error listener of the
 * update check in MainActivity, which logs the failure and shows nothing.
 */
public final class ErrorPolicy implements Response.ErrorListener {
    public final int role;

    public ErrorPolicy(int role) {
        this.role = role;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // In its other role this listener ignores errors.
        switch (this.role) {
            case 11:
                // Only logged: a failed update check leaves the channel list and the screen as
                // they are.
                Log.e("MainActivity", "Update check failed", volleyError);
                return;
            default:
                return;
        }
    }
}
