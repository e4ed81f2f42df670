package ru.tinkoff.acquiring.sdk.cardscanners.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;

import acquiring.R;
import acquiring.ui.handlers.ClickHandler;
import androidx.fragment.app.L_2;
import app.compat.AdapterHolder;
import nfc.reader.NfcSession;
import nfc.reader.ResultHandler;

/**
 * The NFC scan screen: its NfcSession reads a card held to the phone and the screen returns it as
 * "card_extra" ScannedCardData.
 */
public class AsdkNfcScanActivity extends L_2 {

    /** Result code when the device has no NFC. */
    public static final int RESULT_NO_NFC = 256;

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_scan);
        status = findViewById(R.id.nfc_scan_status);
        findViewById(R.id.nfc_scan_close).setOnClickListener(new ClickHandler(9, this));

        NfcSession session = new NfcSession();
        session.activity = this;
        session.scanHolder = new AdapterHolder(this);
        // Foreground dispatch brings tags back to this screen through onNewIntent.
        Intent tagIntent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        session.pendingIntent = PendingIntent.getActivity(this, 0, tagIntent, PendingIntent.FLAG_MUTABLE);
        session.resultHandler = new ResultHandler(this);
        session.observing = true;
        getLifecycle().addObserver(session.lifecycleObserver);
    }

    // A new intent arrives while paused; the tag is handed on once resume has registered the receiver.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            getIntent().removeExtra(NfcAdapter.EXTRA_TAG);
            status.setText(R.string.nfc_scan_reading);
            sendBroadcast(new Intent("NEW_TAG").putExtra(NfcAdapter.EXTRA_TAG, tag).setPackage(getPackageName()));
        }
    }

    /** A failed read; the scan goes on, so the card can be held again. */
    public void showError(Exception error) {
        status.setText(getString(R.string.nfc_scan_error, error.getMessage()));
    }
}
