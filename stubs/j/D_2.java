// Stand-in for appcompat's toolbar action bar item-click listener; c is its menu host.
package j;

import actionbar.ToolbarMenuHost;

public final class D_2 {
    public final ToolbarMenuHost c;

    public D_2(ToolbarMenuHost host) {
        c = host;
    }
}
