/*
 * Shows the channel catalogue as a grid, fetches it over the network and filters it by category
 * chip and search text. onCreate wires the views, sizes the grid to the screen width, obtains a
 * process-wide Volley queue, then starts the channel request and a version check. Responses and UI
 * events arrive through MainActivityCallbacks and UpdateCheckCallback instances built with this
 * activity, which are expected to fill allChannels and call filterChannels. filterChannels
 * rebuilds filteredChannels, which the adapter was given by reference, so the list must be changed
 * in place and never reassigned. showUpdateDialog is static and takes the activity explicitly.
 */
package net.calsavio;

import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.main.ChannelAdapter;
import app.ui.main.ChannelItem;
import app.ui.main.DismissDialogListener;
import app.ui.main.MainActivityCallbacks;
import app.ui.main.OpenUrlListener;
import app.QueueHolder;
import app.ui.main.UpdateCheckCallback;

import clicks.ControlsClickListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.chip.ChipGroup;

import policies.ErrorPolicy;

import sorting.ChannelComparator;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity {

    // UI Elements
    public RecyclerView channelGrid;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public View emptyView, rootView;
    public ImageButton searchButton;
    public ChipGroup categoryChips;

    // Data
    public RequestQueue requestQueue;
    /**
     * Full result of the last channel load; filtering reads it but never changes it.
     */
    public ArrayList<ChannelItem> allChannels;
    /**
     * The same list object is shared with channelAdapter, so it is cleared and refilled rather
     * than replaced.
     */
    public ArrayList<ChannelItem> filteredChannels;
    public ChannelAdapter channelAdapter;

    // State
    public String searchQuery = "";
    /**
     * The value "All" turns off category filtering in filterChannels.
     */
    public String selectedCategory = "All";
    public boolean isFirstLoad = true;

    static {
        // Loads the native library at class initialisation, before any call to getAPIKey can run.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in the native library; loadChannels Base64-decodes its result to get the request
     * URL.
     */
    public native String getAPIKey();

    public static void showUpdateDialog(MainActivity activity, String title, String message, String url, boolean forceUpdate) {
        // Prevent showing dialog if the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title);
        builder.setMessage(message);
        OpenUrlListener updateListener = new OpenUrlListener(activity, url, forceUpdate);
        builder.setPositiveButton("Update Now", updateListener);
        builder.setIcon(android.R.drawable.ic_dialog_info);

        // If it's not a forced update, add a "Later" button.
        if (!forceUpdate) {
            DismissDialogListener laterListener = new DismissDialogListener();
            builder.setNegativeButton("Later", laterListener);
        }

        builder.setCancelable(!forceUpdate);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CalsavioTheme);
        setContentView(R.layout.activity_main);

        // Initialize UI components
        rootView = findViewById(R.id.root_view);
        channelGrid = findViewById(R.id.channel_grid);
        searchView = findViewById(R.id.search_view);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.empty_view);
        searchButton = findViewById(R.id.btn_search);
        categoryChips = findViewById(R.id.category_chips);

        // Handle status bar insets
        if (rootView != null && searchView != null) {
            // Leanback marks a TV device; there a fixed top margin keeps the search view inside
            // the safe area, while other devices apply system window insets through the listener.
            if (getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)) {
                // --- Android TV Specific Logic ---
                // On TV, add a small top margin to the search view instead of applying insets.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.tv_safe_area_margin);
                searchView.setLayoutParams(params);
            } else {

                ViewCompat.setOnApplyWindowInsetsListener(rootView, new MainActivityCallbacks(this));
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float dpWidth = displayMetrics.widthPixels / getResources().getDisplayMetrics().density;
        // One column per roughly 140 dp, rounded, at least 1; e.g. 1080 px at density 2.625 is
        // about 411 dp, and 411 / 140 ≈ 2.94 rounds to 3 columns.
        int columns = Math.round(dpWidth / 140);
        columns = Math.max(1, columns);
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);

        channelGrid.setLayoutManager(layoutManager);

        // Shared request queue, created once
        QueueHolder queueHolder;
        // Class-level lock so only one QueueHolder is created per process, even if two activities
        // start at once.
        synchronized (QueueHolder.class) {
            if (QueueHolder.instance == null) {
                QueueHolder created = new QueueHolder(0, false);
                QueueHolder.context = getApplicationContext();
                // Queues use the application context so they do not keep this activity alive after
                // it is destroyed.
                if (created.queue == null) {
                    created.queue = Volley.newRequestQueue(getApplicationContext());
                }
                QueueHolder.instance = created;
            }
            queueHolder = QueueHolder.instance;
        }
        // Covers a shared holder whose queue was cleared after creation; the queue is rebuilt from
        // the stored context.
        if (queueHolder.queue == null) {
            queueHolder.queue = Volley.newRequestQueue(QueueHolder.context.getApplicationContext());
        }
        requestQueue = queueHolder.queue;

        // Initialize data
        allChannels = new ArrayList<>();
        filteredChannels = new ArrayList<>();
        // Adapter and grid are set before the first load, so results only need to refill
        // filteredChannels and notify.
        channelAdapter = new ChannelAdapter(this, filteredChannels, new MainActivityCallbacks(this));
        channelGrid.setAdapter(channelAdapter);

        // Setup search
        if (searchView != null) {
            searchView.setOnQueryTextListener(new UpdateCheckCallback(this));
        }

        // Setup Category Filter
        categoryChips.setOnCheckedStateChangeListener(new MainActivityCallbacks(this));

        // Setup Swipe to Refresh
        swipeRefresh.setOnRefreshListener(new MainActivityCallbacks(this));
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

        // Setup search button
        searchButton.setOnClickListener(new ControlsClickListener(this, 9));

        // Load channels
        loadChannels();

        JsonRequest versionRequest = new JsonObjectRequest(
        "https://updates.example/version_check.php", null, new UpdateCheckCallback(this),
        new ErrorPolicy(11));
        // The version check shares the queue with the channel load and runs alongside it;
        // UpdateCheckCallback handles the response.
        requestQueue.add(versionRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Giving the first visible cell focus lets D-pad navigation start in the grid; with no
        // cells laid out yet nothing is focused.
        if (hasFocus) {
            // Force focus to the first channel when the activity appears.
            if (channelGrid != null && channelGrid.getChildCount() > 0) {
                channelGrid.getChildAt(0).requestFocus();
            }
        }
    }

    /**
     * Rebuilds filteredChannels in place from allChannels, sorts it and toggles the empty view;
     * must be called on the main thread because it updates views and the adapter.
     */
    public void filterChannels() {
        filteredChannels.clear();
        for (ChannelItem channel : allChannels) {
            boolean matchesCategory = selectedCategory.equals("All") || channel.category.equals(selectedCategory);
            // A null or empty query matches everything; otherwise the match is a case-insensitive
            // substring of the title, e.g. "new" matches "Daily News".
            boolean matchesSearch = (searchQuery == null || searchQuery.isEmpty()) || 
                                   channel.title.toLowerCase().contains(searchQuery.toLowerCase());
            if (matchesCategory && matchesSearch) {
                filteredChannels.add(channel);
            }
        }
        Collections.sort(filteredChannels, new ChannelComparator(this, 1));
        if(channelAdapter != null) channelAdapter.notifyDataSetChanged();
        // The empty view shows only when channels were loaded but none pass the filters; with
        // nothing loaded the grid stays visible and the empty view hidden.
        boolean isEmpty = filteredChannels.isEmpty() && !allChannels.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        channelGrid.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the progress bar and clears the swipe spinner itself, so a pull-to-refresh shows the
     * central progress bar instead while loading.
     */
    public void loadChannels() {
        showLoading(true);
        swipeRefresh.setRefreshing(false);

        byte[] decodedBytes = Base64.decode(getAPIKey(), Base64.DEFAULT);
        String apiUrl = new String(decodedBytes);

        JsonRequest channelsRequest = new JsonArrayRequest(Request.Method.GET, apiUrl,
                null,
                new MainActivityCallbacks(this),
                new MainActivityCallbacks(this));
        // Allows a 10-second initial timeout, with Volley's default retry count and backoff
        // multiplier.
        channelsRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(channelsRequest);
    }

    /**
     * Always hides the empty view, so after loading filterChannels decides again whether it should
     * appear.
     */
    public void showLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        channelGrid.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
