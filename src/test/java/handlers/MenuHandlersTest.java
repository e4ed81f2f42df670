/*
 * Robolectric tests for menu and bar handlers on the Screen root: pop-ups tied to an anchor, a
 * hover-opened sub-menu, a toolbar menu built through a Window.Callback, toolbar collapse and
 * restore, an action bar overlay, dialog and close buttons, and night mode driven by battery
 * saver. Each test idles the main looper so the handlers' posted work runs before its checks.
 */
package handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import actionbar.ToolbarMenuHost;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.os.PowerManager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.Toolbar;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import n.*;
import o.P;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuHandlersTest extends Screen {
    @Test
    public void popupsFollowTheirAnchorOnLayout() {
        View anchor = new View(activity);
        root.addView(anchor, 100, 50);
        g_2 cascade = new g_2(anchor);
        cascade.c(new m_2());
        E_2 single = new E_2(anchor);
        single.show();
        P dropDown = new P(anchor);
        dropDown.show();
        P window = ((f_2) cascade.j.get(0)).a;
        // Dismissed before the anchor's layout, so the check below shows the layout is what
        // brought it back.
        window.dismiss();
        anchor.requestLayout();
        idle(20);
        // While the anchor shows, the cascade re-shows its window and the drop-down fits the anchor.
        assertTrue(window.b());
        assertEquals(100, dropDown.width);
        // With the anchor detached, 20 ms later none of the three pop-ups reports b() true.
        root.removeView(anchor);
        idle(20);
        assertFalse(cascade.b() || single.b() || dropDown.b());
    }

    @Test
    public void hoverOpensSubMenuAfterDelayUnlessLeft() {
        g_2 popup = new g_2(root);
        m_2 menu = new m_2();
        o_2 item = new o_2();
        new F_2(menu, item);
        popup.c(menu);
        popup.i.m(menu, item);
        popup.i.e(menu, item);
        // Hovering the same item again and waiting 250 ms must add a second entry to popup.j, tied
        // to item.s.
        idle(300);
        assertEquals(1, popup.j.size());
        popup.i.m(menu, item);
        idle(250);
        assertSame(item.s, ((f_2) popup.j.get(1)).b);
        // Hovering another item of the parent closes the sub-menu.
        popup.i.m(menu, new o_2());
        idle(250);
        assertEquals(1, popup.j.size());
        assertTrue(item.s.closed);
    }

    @Test
    public void toolbarMenuIsRebuiltFromTheWindowAndPassesItemsOn() {
        Toolbar toolbar = new Toolbar(activity);
        root.addView(toolbar);
        boolean[] prepare = {true};
        List<Object> selected = new ArrayList<>();
        // A dynamic proxy implements Window.Callback: onCreatePanelMenu adds one "Pay" item and
        // returns true, onPreparePanel returns prepare[0], and any other call records its second
        // argument, which for a selection is the MenuItem.
        Window.Callback window = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "onCreatePanelMenu" -> ((Menu) args[1]).add("Pay") != null;
                    case "onPreparePanel" -> prepare[0];
                    default -> selected.add(args[1]);
                });
        ToolbarMenuHost host = new ToolbarMenuHost(toolbar, window);
        host.invalidate();
        // The menu is read only after a 20 ms idle, so work posted by invalidate() has run.
        idle(20);
        MenuItem item = host.getMenu().getItem(0);
        // Passing the item through toolbar.menu has to end at the window callback, leaving exactly
        // that item in selected.
        assertTrue(toolbar.menu.a(item));
        assertEquals(List.of(item), selected);
        // A declined prepare leaves the menu empty rather than half built.
        prepare[0] = false;
        host.invalidate();
        idle(20);
        assertEquals(0, host.getMenu().size());
    }

    @Test
    public void toolbarCollapsesReopensOverflowAndOverlayBarSettles() {
        Toolbar toolbar = new Toolbar(activity);
        // Both toolbars get id 1 because hierarchy state is saved and restored per view id;
        // without a matching id the restored toolbar would get nothing.
        toolbar.setId(1);
        root.addView(toolbar);
        toolbar.a(new o_2());
        toolbar.collapseButton.performClick();
        assertNull(toolbar.O.d);
        assertEquals(View.GONE, toolbar.collapseButton.getVisibility());
        toolbar.v();
        SparseArray<Parcelable> state = new SparseArray<>();
        toolbar.saveHierarchyState(state);
        Toolbar restored = new Toolbar(activity);
        restored.setId(1);
        root.addView(restored);
        restored.restoreHierarchyState(state);
        // idle(0) lets posted work from the restore run before the overflow is checked.
        idle(0);
        assertTrue(restored.overflow.b());
        // The overlay's bar animation state is cleared once the bar has moved.
        ActionBarOverlayLayout overlay = new ActionBarOverlayLayout(activity);
        overlay.addView(new View(activity), 100, 40);
        root.addView(overlay);
        // overlay.m is set at once; 1000 ms of idle are allowed for the bar's movement to end.
        overlay.a(false);
        assertTrue(overlay.m);
        idle(1000);
        assertNull(overlay.y);
        assertFalse(overlay.m);
    }

    @Test
    public void closeButtonsSendTheirMessagesAndHide() {
        Dialog dialog = new Dialog(activity);
        dialog.show();
        j.d_2 alert = new j.d_2(activity, dialog);
        List<Integer> clicks = new ArrayList<>();
        // -2 is DialogInterface.BUTTON_NEGATIVE; the click reaches the listener on idle(0) and the
        // dialog is dismissed with it.
        alert.a(-2, (d, which) -> clicks.add(which));
        alert.j.performClick();
        idle(0);
        assertEquals(List.of(-2), clicks);
        assertFalse(dialog.isShowing());
        View bar = new View(activity);
        View close = new View(activity);
        // The k1.i_2 instance is not kept; the assert only needs a click on close to leave bar
        // GONE.
        new k1.i_2(bar, close);
        close.performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void nightModeFollowsBatterySaverBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        new j.s_2(app);
        // Robolectric's PowerManager shadow reports power save on and the broadcast is delivered
        // on idle(0); the j.s_2 made with the application must by then have put the configuration
        // into night mode.
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle(0);
        int night = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night);
    }
}
