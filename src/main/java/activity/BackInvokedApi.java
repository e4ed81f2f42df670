/*
 * Guards the API 33 back-invoked calls: the two factories return null below 33, and register and
 * unregister need a non-null dispatcher.
 */
package activity;

import android.app.Activity;
import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** The platform's back-invoked calls, present from API 33. */
public final class BackInvokedApi {

    private BackInvokedApi() {}

    /** The activity's OnBackInvokedDispatcher on API 33+, else null. */
    public static OnBackInvokedDispatcher dispatcherOf(Activity activity) {
        return Build.VERSION.SDK_INT >= 33 ? activity.getOnBackInvokedDispatcher() : null;
    }

    static OnBackInvokedCallback callbackOf(Runnable onBack) {
        // On 33+ the method reference becomes the platform callback, so each back gesture runs
        // onBack.
        return Build.VERSION.SDK_INT >= 33 ? onBack::run : null;
    }

    static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Uses the default priority, so any callback registered at a higher priority runs first.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    static void unregister(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
