/*
 * Moves a card read's outcome onto the main thread and applies it to the scan screen. A read card
 * becomes the activity's OK result under "card_extra" and closes the screen; an error only updates
 * the status text, so the screen stays open, and any other what value is ignored.
 */
package nfc.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ru.tinkoff.acquiring.sdk.cardscanners.models.ScannedCardData;
import ru.tinkoff.acquiring.sdk.cardscanners.ui.AsdkNfcScanActivity;

/**
 * Brings the nfc-thread's outcome to the screen: message 1 a result Bundle, message 2 an exception.
 */
public final class ResultHandler extends Handler {

    private final AsdkNfcScanActivity activity;

    public ResultHandler(AsdkNfcScanActivity activity) {
        // Bound to the main looper, so handleMessage and the activity calls in it run on the UI
        // thread whichever thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Bundle result = (Bundle) msg.obj;
            ScannedCardData card = new ScannedCardData(result.getString("card_number"), result.getString("expire_date"));
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("card_extra", card));
            activity.finish();
        } else if (msg.what == 2) {
            activity.showError((Exception) msg.obj);
        }
    }
}
