/*
 * Runs on the NFC handler thread. Message 1 reads the tagged card through the owner's channel and
 * posts the resulting Bundle as message 1, or any exception as message 2, to the owner's result
 * handler; message 0 quits the looper, ending the thread.
 */
package nfc.reader;

import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NfcHandlerCallback implements Handler.Callback {
    public final NfcSession owner;
    public final Looper looper;

    public NfcHandlerCallback(NfcSession owner, Looper looper) {
        this.owner = owner;
        this.looper = looper;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isProcessed = true;

        if (msg.what == 1) {
            Tag tag = (Tag) msg.obj;
            try {
                Bundle result = owner.cardChannel.readCard(tag, owner.reader);
                owner.resultHandler.obtainMessage(1, result).sendToTarget();
            } catch (Exception exception) {
                owner.resultHandler.obtainMessage(2, exception).sendToTarget();
            }
        } else if (msg.what == 0) {
            looper.quit();
        } else {
            // Returning false lets the Handler fall back to its own handleMessage.
            isProcessed = false;
        }
        return isProcessed;
    }

}
