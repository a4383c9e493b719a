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
    public final void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        try {
            // Every field must be present; if any is missing the JSON exception is swallowed and
            // no dialog appears.
            int i = jSONObject.getInt("latestVersionCode");
            String string = jSONObject.getString("latestVersionName");
            String string2 = jSONObject.getString("updateMessage");
            boolean z = jSONObject.getBoolean("forceUpdate");
            String string3 = jSONObject.getString("updateUrl");
            // Only offer the update when the server reports a newer version code.
            if (i > 5) {
                MainActivity mainActivity = this.activity;
                MainActivity.showUpdateDialog(mainActivity, "Update Available (" + string + ")", string2, string3, z);
            }
        } catch (JSONException unused) {
        }
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        this.activity.searchQuery = str;
        this.activity.filterChannels();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return onQueryTextChange(str);
    }
}
