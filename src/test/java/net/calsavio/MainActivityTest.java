/*
 * Robolectric tests of MainActivity against a local HTTPS backend that is started over a temporary
 * folder for each test. Each test writes channels.json and version_check.php into that folder
 * before the activity starts, then waits in real time for loading to finish. The tests cover the
 * sorted grid and its chips, the network error dialog, search and chip filters, pull-to-refresh,
 * the optional and forced update dialogs, an update answer missing a field, the tap that opens
 * DetailActivity, and the search field's top margin on phones and TVs.
 */
package net.calsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.QueueHolder;
import app.ui.main.ChannelItem;

import backend.BackendServer;

import com.google.android.material.chip.Chip;
import com.sun.net.httpserver.HttpsServer;

import host.StartApp;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Five entries, of which a null entry and a channel without a stream are dropped, leaving
     * b-side, Alpha News and Cup. The grid sorts these by title regardless of case, and the test
     * expects three chips: All first, then News and Sports.
     */
    static final String CHANNELS = "[null, {\"title\": \"No stream\", \"category\": \"News\", \"logo\": \"x\"},"
            + " {\"title\": \"b-side\", \"category\": \"All\", \"logo\": \"https://updates.example/none.png\", \"stream\": \"https://s/b.m3u8\"},"
            + " {\"title\": \"Alpha News\", \"category\": \"News\", \"logo\": \"https://updates.example/news.png\", \"stream\": \"https://s/a.m3u8\"},"
            + " {\"title\": \"Cup\", \"category\": \"Sports\", \"logo\": \"https://updates.example/news.png\", \"stream\": \"https://s/c.m3u8\"}]";
    /**
     * Code 5 yields no dialog and code 6 does, so the installed version code is at least 5 and
     * below 6.
     */
    static final String NO_UPDATE = version(5, false);

    Path folder;
    HttpsServer server;

    static String version(int code, boolean force) {
        return "{\"latestVersionCode\": " + code + ", \"latestVersionName\": \"2.0\", \"updateMessage\": \"New look\","
                + " \"forceUpdate\": " + force + ", \"updateUrl\": \"https://updates.example/app.apk\"}";
    }

    @Before
    public void startBackend() throws Exception {
        folder = Files.createTempDirectory("backend");
        // A real PNG is served so that one logo load can succeed and produce a BitmapDrawable.
        Files.copy(Paths.get("stubs/backend/data/logos/news.png"), folder.resolve("news.png"));
        server = BackendServer.start(folder);
        // Cleared so that MainActivity builds its queue again instead of reusing one from an
        // earlier test.
        QueueHolder.instance = null;
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /**
     * A null channels argument leaves channels.json unwritten, so the channel request fails; the
     * version answer is always written.
     */
    void serve(String channels, String version) throws Exception {
        if (channels != null) {
            Files.writeString(folder.resolve("channels.json"), channels);
        }
        Files.writeString(folder.resolve("version_check.php"), version);
    }

    /**
     * Waits through StartApp.waitFor for up to millis from now, then returns the condition's own
     * value, so a timeout shows up as false.
     */
    static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        StartApp.waitFor(done, System.currentTimeMillis() + millis);
        return done.getAsBoolean();
    }

    /**
     * Network answers arrive off the main thread, so the test waits up to ten seconds for the
     * progress bar to go GONE, which marks the end of loading.
     */
    MainActivity start(String channels, String version) throws Exception {
        serve(channels, version);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.progressBar.getVisibility() == View.GONE, 10000));
        return activity;
    }

    /**
     * Reads titles from the laid-out child rows, so the result reflects what the grid shows after
     * filtering.
     */
    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.channelGrid.getChildCount(); i++) {
            titles.add(((TextView) activity.channelGrid.getChildAt(i).findViewById(R.id.channelTitle)).getText().toString());
        }
        return titles;
    }

    static Chip chip(MainActivity activity, String text) {
        for (int i = 0; i < activity.categoryChips.getChildCount(); i++) {
            Chip chip = (Chip) activity.categoryChips.getChildAt(i);
            if (chip.getText().toString().equals(text)) {
                return chip;
            }
        }
        return null;
    }

    /**
     * Waits up to two seconds for any dialog and returns null if none appeared, which the
     * no-dialog tests assert.
     */
    static AlertDialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheGridAndShowsTheValidChannelsSortedWithTheirCategoryChips() throws Exception {
        MainActivity activity = start(CHANNELS, NO_UPDATE);
        assertEquals(2, ((GridLayoutManager) activity.channelGrid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Alpha News", "b-side", "Cup"), titles(activity));
        assertEquals(3, activity.categoryChips.getChildCount());
        assertEquals("All", ((Chip) activity.categoryChips.getChildAt(0)).getText().toString());
        assertTrue(chip(activity, "News") != null && chip(activity, "Sports") != null);
        ImageView logo = activity.channelGrid.getChildAt(0).findViewById(R.id.channelLogo);
        // Only news.png exists on the backend, and Alpha News uses it, so the first row's logo
        // must decode into a bitmap.
        assertTrue(waitFor(() -> logo.getDrawable() instanceof BitmapDrawable, 10000));
        assertNull(dialog());
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorDialog() throws Exception {
        // With no channels.json the channel request fails, so the error dialog appears and the
        // channel list stays empty.
        MainActivity activity = start(null, NO_UPDATE);
        AlertDialog dialog = dialog();
        assertEquals("Network Error", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Server error. Please try again later.", text(dialog, android.R.id.message));
        assertTrue(activity.allChannels.isEmpty());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchFiltersByTitleAndTheButtonOpensTheField() throws Exception {
        MainActivity activity = start(CHANNELS, NO_UPDATE);
        assertTrue(activity.searchView.isIconified());
        activity.searchButton.performClick();
        assertFalse(activity.searchView.isIconified());
        assertTrue(activity.searchView.hasFocus());
        // Matching ignores case, so NEWS finds Alpha News; an empty query brings back all three.
        activity.searchView.setQuery("NEWS", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Alpha News"), titles(activity));
        activity.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, titles(activity).size());
    }

    @Test
    public void categoryChipsFilterAndTheEmptyViewShowsWhenNoneMatch() throws Exception {
        MainActivity activity = start(CHANNELS, NO_UPDATE);
        // Sports leaves only Cup, and the query Alpha then matches nothing in that category, so
        // the empty view replaces the grid.
        chip(activity, "Sports").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Cup"), titles(activity));
        activity.searchView.setQuery("Alpha", false);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.channelGrid.getVisibility());
        // Choosing All keeps the query, so the grid shows the one title matching Alpha across
        // every category.
        chip(activity, "All").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Alpha News"), titles(activity));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        MainActivity activity = start(CHANNELS, NO_UPDATE);
        serve("[{\"title\": \"Fresh\", \"category\": \"News\", \"logo\": \"x\", \"stream\": \"https://s/f.m3u8\"}]", NO_UPDATE);
        // SwipeRefreshLayout has no public getter for its listener, so reflection fetches the one
        // the activity set and calls it the way a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        // The progress bar shows as soon as the refresh starts, before any answer arrives.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertTrue(waitFor(() -> titles(activity).equals(List.of("Fresh")), 10000));
        // The new list has one channel in News, so the chips shrink to All plus News.
        assertEquals(2, activity.categoryChips.getChildCount());
    }

    @Test
    public void anUpdateOffersUpdateNowAndLater() throws Exception {
        // Code 6 is above the installed code, so the optional update dialog shows the version name
        // in its title and the message as its body.
        MainActivity activity = start(CHANNELS, version(6, false));
        AlertDialog dialog = dialog();
        assertEquals("Update Available (2.0)", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("New look", text(dialog, android.R.id.message));
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateCannotBeSkippedAndFinishesAfterUpdateNow() throws Exception {
        // A forced update is not cancelable and has no Later button, so Update Now is the only way
        // out.
        MainActivity activity = start(CHANNELS, version(7, true));
        AlertDialog dialog = dialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Update Now opens the update URL in an intent and finishes the activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://updates.example/app.apk", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpdateAnswerMissingAFieldShowsNothing() throws Exception {
        // The answer has no updateMessage, and the check then shows nothing rather than a partial
        // dialog.
        start(CHANNELS, "{\"latestVersionCode\": 9, \"latestVersionName\": \"2.0\", \"forceUpdate\": false,"
                + " \"updateUrl\": \"https://updates.example/app.apk\"}");
        assertNull(dialog());
    }

    @Test
    public void tappingAChannelOpensItInDetailActivity() throws Exception {
        MainActivity activity = start(CHANNELS, NO_UPDATE);
        // Row 1 is b-side after sorting; the intent carries the sorted list of the three valid
        // channels and position 1.
        activity.channelGrid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("currentChannelPosition", -1));
        ArrayList<ChannelItem> list = intent.getParcelableArrayListExtra("channelList");
        assertEquals("b-side", list.get(1).title);
        assertEquals(3, list.size());
    }

    @Test
    public void theSearchFieldSitsBelowTheStatusBar() throws Exception {
        MainActivity phone = start(CHANNELS, NO_UPDATE);
        // Applies a 24 px status-bar inset, which the activity copies into the search view's top
        // margin.
        ViewCompat.dispatchApplyWindowInsets(phone.rootView, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 0)).build());
        assertEquals(24, ((ViewGroup.MarginLayoutParams) phone.searchView.getLayoutParams()).topMargin);

        // With the leanback feature on, the activity uses the fixed TV safe-area margin instead of
        // the window insets.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        MainActivity tv = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(tv.getResources().getDimensionPixelSize(R.dimen.tv_safe_area_margin),
                ((ViewGroup.MarginLayoutParams) tv.searchView.getLayoutParams()).topMargin);
    }
}
