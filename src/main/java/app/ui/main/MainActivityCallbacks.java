/*
 * Handles several main-screen callbacks on behalf of MainActivity. The channel response is parsed
 * into the activity's allChannels, and the category chips after the first are rebuilt from those
 * channels. Then filterChannels runs and the loading state is cleared. Network errors clear
 * loading and show an alert, chip selection and search results go through filterChannels,
 * pull-to-refresh reloads the channels, and window insets push the search view below the system
 * bars.
 */
package app.ui.main;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.calsavio.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivityCallbacks implements OnApplyWindowInsetsListener, ChipGroup.OnCheckedStateChangeListener, SwipeRefreshLayout.OnRefreshListener, Response.Listener, Response.ErrorListener {
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResponse(Object response) {
        // Volley passes the parsed response as Object, so it must be a JSONArray here.
        JSONArray channels = (JSONArray) response;
        MainActivity mainActivity = this.activity;
        // The old channels are cleared before parsing, so a reload replaces the list rather than
        // adding to it.
        mainActivity.allChannels.clear();
        for (int i = 0; i < channels.length(); i++) {
            try {
                // Null entries are skipped. An entry missing any of the four keys throws
                // JSONException and only that entry is dropped.
                if (!channels.isNull(i)) {
                    JSONObject channelJson = channels.getJSONObject(i);
                    String title = channelJson.getString("title");
                    String category = channelJson.getString("category");
                    String logo = channelJson.getString("logo");
                    String stream = channelJson.getString("stream");
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.title = title;
                    channelItem.logo = logo;
                    channelItem.category = category;
                    channelItem.streamUrl = stream;
                    mainActivity.allChannels.add(channelItem);
                }
            } catch (JSONException e) {
                Log.e("MainActivity", "Error parsing JSON", e);
            }
        }
        // The HashSet removes duplicate categories, but its iteration order is unspecified, so
        // chip order may differ between loads.
        HashSet categories = new HashSet();
        Iterator channelIterator = mainActivity.allChannels.iterator();
        while (channelIterator.hasNext()) {
            categories.add(((ChannelItem) channelIterator.next()).category);
        }
        // Keep the first chip and rebuild the category chips after it.
        for (int childCount = mainActivity.categoryChips.getChildCount() - 1; childCount > 0; childCount--) {
            mainActivity.categoryChips.removeViewAt(childCount);
        }
        Iterator categoryIterator = categories.iterator();
        while (categoryIterator.hasNext()) {
            String category = (String) categoryIterator.next();
            // A category whose text is exactly "All" gets no chip of its own.
            if (!category.equals("All")) {
                Chip chip = new Chip(mainActivity, null);
                chip.setText(category);
                chip.setCheckable(true);
                chip.setClickable(true);
                mainActivity.categoryChips.addView(chip);
            }
        }
        // Filtering runs after the chips are rebuilt, using the activity's current
        // selectedCategory and search query.
        mainActivity.filterChannels();
        mainActivity.showLoading(false);
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List checkedIds) {
        // An empty list, when nothing is checked, leaves selectedCategory and the filtered list
        // unchanged.
        if (!checkedIds.isEmpty()) {
            MainActivity mainActivity = this.activity;
            // Only the first checked chip counts. Its label becomes the category filter.
            mainActivity.selectedCategory = ((Chip) mainActivity.findViewById(((Integer) checkedIds.get(0)).intValue())).getText().toString();
            mainActivity.filterChannels();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        MainActivity mainActivity = this.activity;
        mainActivity.showLoading(false);
        // The message is picked by Volley error subclass, and any other error gets the generic
        // connection message.
        String message = error instanceof NoConnectionError ? "Network unreachable. Please check your internet connection." : error instanceof ServerError ? "Server error. Please try again later." : error instanceof TimeoutError ? "Connection timed out. Please check your internet connection." : error instanceof ParseError ? "Error parsing data from the server." : "Failed to load data. Please check your connection.";
        // No dialog is shown while the activity is finishing, but the loading indicator is still
        // cleared above.
        if (mainActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("Network Error");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new OkDismissListener());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.create().show();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only the system bar insets count. Their top value becomes the search view's top margin,
        // so the search view sits below the status bar.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        MainActivity mainActivity = this.activity;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mainActivity.searchView.getLayoutParams();
        marginLayoutParams.topMargin = systemBars.top;
        mainActivity.searchView.setLayoutParams(marginLayoutParams);
        // Returning CONSUMED stops these insets from being sent on to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onRefresh() {
        // A refresh runs the same load as the first fetch, and its response ends up in onResponse
        // or onErrorResponse above.
        this.activity.loadChannels();
    }
}
