/*
 * Stand-in for the device that hosts the app (not rebuilt here): the README's start command (mvn -B test -Pstart)
 * runs this under Robolectric with native graphics. It starts the backend stand-in on stubs/backend/data, launches
 * MainActivity, waits (at most 30 s) until the list and its logos have loaded, prints what the screen shows and
 * saves a screenshot to target/screenshot.png.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.material.chip.Chip;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import net.calsavio.MainActivity;
import net.calsavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric in place of a device: nothing runs the main looper on its own,
 * so the waits idle it by hand, and the screenshot is drawn from the decor view instead of being
 * captured from a display.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void waitFor(BooleanSupplier done, long deadline) throws InterruptedException {
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static boolean logosLoaded(MainActivity activity) {
        for (int i = 0; i < activity.channelGrid.getChildCount(); i++) {
            ImageView logo = activity.channelGrid.getChildAt(i).findViewById(R.id.channelLogo);
            if (!(logo.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void start() throws Exception {
        HttpsServer server = BackendServer.start(Paths.get("stubs/backend/data"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long deadline = System.currentTimeMillis() + 30000;
            waitFor(() -> activity.progressBar.getVisibility() != View.VISIBLE, deadline);
            waitFor(() -> logosLoaded(activity), deadline);

            StringBuilder chips = new StringBuilder("Chips:");
            for (int i = 0; i < activity.categoryChips.getChildCount(); i++) {
                Chip chip = (Chip) activity.categoryChips.getChildAt(i);
                chips.append(' ').append(chip.isChecked() ? "[" + chip.getText() + "]" : chip.getText());
            }
            System.out.println(chips);
            System.out.println("Channels:");
            for (int i = 0; i < activity.channelGrid.getChildCount(); i++) {
                TextView title = activity.channelGrid.getChildAt(i).findViewById(R.id.channelTitle);
                System.out.println("  " + title.getText());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                TextView message = dialog.findViewById(android.R.id.message);
                System.out.println("Dialog: " + title.getText() + ": " + message.getText());
            }

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            server.stop(0);
        }
    }
}
