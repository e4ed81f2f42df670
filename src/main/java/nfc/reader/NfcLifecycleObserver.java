/*
 * Ties an NfcSession to its activity's lifecycle. On resume it looks up the NFC adapter and then
 * does one of three things: finishes the scan activity with RESULT_NO_NFC if there is no adapter,
 * shows a dialog if NFC is off, or registers the tag receiver, enables foreground dispatch and
 * starts a handler thread. Pause undoes that work only when resume fully started it, as recorded
 * in foregroundActive. Destroy removes the observer and drops the session's references to the
 * activity and holder.
 */
package nfc.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import acquiring.R;

import app.compat.AdapterHolder;

import dialog.DialogClickListener;

import ru.tinkoff.acquiring.sdk.cardscanners.ui.AsdkNfcScanActivity;
import ru.tinkoff.acquiring.sdk.localization.AsdkLocalization;

public final class NfcLifecycleObserver implements LifecycleObserver {
    public final NfcSession session;

    public NfcLifecycleObserver(NfcSession session) {
        this.session = session;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        final NfcSession controller = this.session;
        if (controller.observing) {
            controller.activity.getLifecycle().removeObserver(controller.lifecycleObserver);
        }
        controller.activity = null;
        controller.scanHolder = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        final NfcSession controller = this.session;
        // The flag keeps pause from unregistering anything after a resume that only showed the
        // dialog or found no adapter.
        if (controller.foregroundActive) {
            controller.adapter.disableForegroundDispatch(controller.activity);
            controller.activity.unregisterReceiver(controller.tagReceiver);
            // Message 0 makes the handler callback quit its looper, ending the thread made in
            // resume. Clearing the field also makes the receiver drop tags that arrive later.
            controller.nfcHandler.obtainMessage(0).sendToTarget();
            controller.nfcHandler = null;
            controller.foregroundActive = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        final NfcSession controller = this.session;
        // Fetched on every resume, so the enabled check below reflects the current NFC state.
        controller.adapter = NfcAdapter.getDefaultAdapter(controller.activity);
        if (controller.adapter == null) {
            // Without an adapter the device has no NFC; the scan activity is closed with
            // RESULT_NO_NFC while the holder is still set.
            AdapterHolder holder = controller.scanHolder;
            if (holder != null) {
                Activity scanActivity = (AsdkNfcScanActivity) holder.target;
                scanActivity.setResult(AsdkNfcScanActivity.RESULT_NO_NFC);
                scanActivity.finish();
            }
        } else if (!controller.adapter.isEnabled()) {
            AdapterHolder holder = controller.scanHolder;
            if (holder != null) {
                AsdkNfcScanActivity scanActivity = (AsdkNfcScanActivity) holder.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(scanActivity);
                AsdkLocalization localization = AsdkLocalization.INSTANCE;
                // Localized texts take priority, and each falls back to its string resource when
                // null.
                String title = localization.getResources().getNfcDialogDisableTitle();
                AlertDialog.Builder titledBuilder = builder.setTitle(title == null
                        ? scanActivity.getString(R.string.nfc_disabled_title) : title);
                String message = localization.getResources().getNfcDialogDisableMessage();
                titledBuilder.setMessage(message == null ? scanActivity.getString(R.string.nfc_disabled_message) : message)
                        .setPositiveButton(android.R.string.ok, new DialogClickListener(scanActivity, 0))
                        .setNegativeButton(android.R.string.cancel, new DialogClickListener(scanActivity, 1))
                        .show();
            }
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NEW_TAG");
            // Registered as not exported, so only broadcasts from this app reach the receiver.
            controller.activity.registerReceiver(controller.tagReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

            IntentFilter tech = new IntentFilter();
            tech.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
            // Tag-discovered intents go to pendingIntent while the activity is in front. Each
            // inner array is its own tech list, so a tag with any one of NfcA, NfcB or IsoDep
            // matches.
            controller.adapter.enableForegroundDispatch(controller.activity, controller.pendingIntent,
                    new IntentFilter[]{tech},
                    new String[][]{
                            new String[]{"android.nfc.tech.NfcA"},
                            new String[]{"android.nfc.tech.NfcB"},
                            new String[]{"android.nfc.tech.IsoDep"}
                    }
            );

            // A new thread is started on each resume so card reads stay off the main thread; pause
            // stops it with message 0.
            HandlerThread thread = new HandlerThread("nfc-thread");
            thread.start();
            Looper looper = thread.getLooper();
            controller.nfcHandler = new Handler(looper, new NfcHandlerCallback(controller, looper));
            // Set last, so pause undoes this branch only after all the registrations above have
            // succeeded.
            controller.foregroundActive = true;
        }
    }
}
