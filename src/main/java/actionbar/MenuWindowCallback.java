package actionbar;

import android.view.Menu;
import android.view.View;
import android.view.Window;

/** The window callback as the toolbar's menu host uses it; callback is the window's own. */
public class MenuWindowCallback {
    public final Window.Callback callback;

    public MenuWindowCallback(Window.Callback callback) {
        this.callback = callback;
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return callback.onCreatePanelMenu(featureId, menu);
    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return callback.onPreparePanel(featureId, view, menu);
    }
}
