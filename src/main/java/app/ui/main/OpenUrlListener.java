/*
 * Dialog button handler that opens a URL in whatever app handles ACTION_VIEW and then dismisses
 * the dialog. If the finishAfter flag is set, it also finishes the main activity.
 */
package app.ui.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.calsavio.MainActivity;

public final class OpenUrlListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;
    public final boolean finishAfter;

    public OpenUrlListener(MainActivity activity, String url, boolean finishAfter) {
        this.activity = activity;
        this.url = url;
        this.finishAfter = finishAfter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = this.activity;
        try {
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        } catch (ActivityNotFoundException unused) {
            // When no app can handle the given URL, the store page built from this app's package
            // name opens instead.
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName())));
        }
        dialog.dismiss();
        // The dialog is dismissed first, and the activity finishes only when finishAfter was true.
        if (this.finishAfter) {
            mainActivity.finish();
        }
    }
}
