package app.ui.main;

import net.calsavio.MainActivity;

import network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import widget.ViewCallback;

public final class UpdateCheckCallback implements ViewCallback, ResponseCallback {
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
}
