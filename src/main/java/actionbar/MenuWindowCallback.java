package actionbar;

import android.view.Menu;
import android.view.View;
import android.view.Window;

/** The window callback as the toolbar's menu host uses it; c is the window's own. */
public class MenuWindowCallback {
    public final Window.Callback c;

    public MenuWindowCallback(Window.Callback callback) {
        c = callback;
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return c.onCreatePanelMenu(featureId, menu);
    }

    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return c.onPreparePanel(featureId, view, menu);
    }
}
