package menu;

import android.content.Context;
import com.android.internal.view.menu.MenuBuilder;

/** A window's options menu whose change notices can be held back while it is rebuilt. */
public class PanelMenu extends MenuBuilder {
    public PanelMenu(Context context) {
        super(context);
    }

    public void suspendItemUpdates() {
        stopDispatchingItemsChanged();
    }

    /** Sends one notice for all changes made while suspended. */
    public void resumeItemUpdates() {
        startDispatchingItemsChanged();
    }
}
