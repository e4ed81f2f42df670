package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;

/** Hands back presses to the callbacks of started owners, newest first; with none enabled, the fallback runs. */
public class BackDispatcher {

    public final ArrayList<BackCallback> callbacks = new ArrayList<>();

    /** Run whenever callbacks are added or removed. */
    public Runnable changedListener;

    private final Runnable fallback;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** The callback takes part while the owner is started and is dropped when it is destroyed. */
    public void add(LifecycleOwner owner, BackCallback callback) {
        owner.getLifecycle().addObserver(new LifecycleBackObserver(this, Lifecycle.State.STARTED, callback));
    }

    public void removeCallback(BackCallback callback) {
        callbacks.remove(callback);
        changedListener.run();
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            BackCallback callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBack();
                return;
            }
        }
        fallback.run();
    }
}
