/*
 * Click listener for the NFC dialog's buttons that either opens the system NFC settings or
 * finishes the activity, depending on its kind.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The NFC-off dialog's buttons: kind 0 opens the NFC settings, kind 1 closes the screen.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final int kind;

    public DialogClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, and any kind other than 0 finishes the activity.
        if (kind == 0) {
            activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            activity.finish();
        }
    }
}
