/*
 * Receiver whose behaviour depends on the type given at construction. Type 0 treats the target as
 * an NfcSession and forwards the intent's tag to that session's NFC handler thread as message 1;
 * any other type casts the target and calls it.
 */
package nfc.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;

import j.s_2;

public final class NfcBroadcastReceiver extends BroadcastReceiver {

    public final Object target;
    public final int type;

    public NfcBroadcastReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0: {
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                NfcSession session = (NfcSession) target;
                Handler handler = session.nfcHandler;
                // nfcHandler is null between pause and resume, so tags arriving then are dropped.
                if (handler != null) {
                    handler.obtainMessage(1, tag).sendToTarget();
                }
                break;
            }
            default: {
                ((s_2) this.target).g();
            }
        }
    }

}
