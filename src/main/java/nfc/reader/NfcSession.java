/*
 * Holds the shared state of one NFC scan: a reader configuration and card channel built once here,
 * plus the activity, adapter, pending intent and handlers that the lifecycle observer, receiver
 * and handler callback read and replace. nfcHandler and foregroundActive are set on resume and
 * cleared on pause, and activity must be assigned before the first resume.
 */
package nfc.reader;

import android.app.PendingIntent;
import android.nfc.NfcAdapter;
import android.os.Handler;

import app.compat.AdapterHolder;

import card.CardChannel;

import engine.ReaderEngine;

import ru.tinkoff.acquiring.sdk.cardscanners.ui.AsdkNfcScanActivity;

public final class NfcSession {
    public final NfcLifecycleObserver lifecycleObserver;
    public final NfcBroadcastReceiver tagReceiver;
    public final ReaderConfig reader;
    public final CardChannel cardChannel;
    public Handler nfcHandler;
    public ResultHandler resultHandler;
    public AsdkNfcScanActivity activity;
    public NfcAdapter adapter;
    public AdapterHolder scanHolder;
    public PendingIntent pendingIntent;
    public boolean observing;
    public boolean foregroundActive;

    public NfcSession() {
        ReaderConfig config = new ReaderConfig();
        config.engine = new ReaderEngine();
        this.reader = config;
        CardChannel channel = new CardChannel(11, false);
        // The card starts with no IsoDep; it has to be set before any transceive.
        channel.card = new IsoDepCard();
        this.cardChannel = channel;
        this.observing = false;
        this.foregroundActive = false;
        this.lifecycleObserver = new NfcLifecycleObserver(this);
        this.tagReceiver = new NfcBroadcastReceiver(0, this);
    }
}
