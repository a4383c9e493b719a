/*
 * Plays two separate roles for MainActivity. As a Volley listener, it reads an update-check JSON
 * object and may show the activity's update dialog. As a SearchView listener, it copies each query
 * into the activity's searchQuery and filters the channel list again.
 */
package app.ui.main;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Response;

import net.calsavio.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCheckCallback implements SearchView.OnQueryTextListener, Response.Listener {
    public final MainActivity activity;

    public UpdateCheckCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject update = (JSONObject) response;
        // If any of the five keys is missing or has the wrong type, JSONException is thrown and
        // the whole response is ignored without a dialog.
        try {
            int latestVersionCode = update.getInt("latestVersionCode");
            String latestVersionName = update.getString("latestVersionName");
            String updateMessage = update.getString("updateMessage");
            boolean forceUpdate = update.getBoolean("forceUpdate");
            String updateUrl = update.getString("updateUrl");
            // Only offer the update when the server reports a newer version code.
            if (latestVersionCode > 5) {
                MainActivity mainActivity = this.activity;
                MainActivity.showUpdateDialog(mainActivity, "Update Available (" + latestVersionName + ")", updateMessage, updateUrl, forceUpdate);
            }
        } catch (JSONException unused) {
        }
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Every keystroke refilters, so the list tracks the text as it is typed.
        this.activity.searchQuery = query;
        this.activity.filterChannels();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting is handled like a text change, and returning true marks the event as handled.
        return onQueryTextChange(query);
    }
}
