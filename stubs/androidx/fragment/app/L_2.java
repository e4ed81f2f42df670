// Stand-in for fragment's FragmentActivity.
package androidx.fragment.app;

public class L_2 extends activity.HostActivity {
}
