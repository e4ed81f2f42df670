package activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;
import lifecycle.BackDispatcher;

/** Keeps the activity's platform back callback (API 33+) registered while back presses have somewhere to go. */
public class BackRegistry {

    /** Set on ON_CREATE; null below API 33. */
    public OnBackInvokedDispatcher dispatcher;

    public final OnBackInvokedCallback callback;

    private final BackDispatcher backs;
    private boolean registered;

    public BackRegistry(BackDispatcher backs) {
        this.backs = backs;
        callback = BackInvokedApi.callbackOf(backs::onBackPressed);
    }

    public void register(OnBackInvokedCallback callback) {
        if (dispatcher != null && !registered) {
            BackInvokedApi.register(dispatcher, callback);
            registered = true;
        }
    }

    /** Called when the dispatcher's callbacks change: with none left the platform's own back handling takes over. */
    void update() {
        if (!backs.callbacks.isEmpty()) {
            register(callback);
        } else if (dispatcher != null && registered) {
            BackInvokedApi.unregister(dispatcher, callback);
            registered = false;
        }
    }
}
