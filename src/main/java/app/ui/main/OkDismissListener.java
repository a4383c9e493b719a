/*
 * Closes the dialog when its OK button is pressed.
 */
package app.ui.main;

import android.content.DialogInterface;

public final class OkDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
