/*
 * Activity base that reports its own callbacks to its LifecycleRegistry and sends back presses to
 * a BackDispatcher, which finishes the activity when no enabled callback is left. A
 * LifecycleEventHandler observer is added with the BackRegistry. The dispatcher's change listener
 * lets the registry register or drop the API 33 platform callback as callbacks come and go.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import lifecycle.BackDispatcher;
import lifecycle.LifecycleEventHandler;

/** Base activity: moves a lifecycle with the activity's calls and routes back presses through a BackDispatcher. */
public class HostActivity extends Activity implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    // With no enabled callback, back finishes the activity.
    private final BackDispatcher backDispatcher = new BackDispatcher(this::finish);

    private final BackRegistry backRegistry = new BackRegistry(backDispatcher);

    public HostActivity() {
        // Every change to the dispatcher's callbacks now reaches BackRegistry.update, which keeps
        // the platform callback registered while any callback is left and unregisters it when none
        // are.
        backDispatcher.changedListener = backRegistry::update;
        lifecycle.addObserver(new LifecycleEventHandler(backRegistry, 1, this));
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Going-down events are sent before super and going-up events after it, so observers see
        // pause, stop and destroy while the activity is still in the earlier state.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // Every back press goes through the dispatcher, whose fallback is finish.
        backDispatcher.onBackPressed();
    }
}
