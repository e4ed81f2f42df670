// Stand-in for fragment's transition effect: f begins a delayed transition on a container.
package androidx.fragment.app;

import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;

public class m_2 {
    public final Transitions f = new Transitions();

    public static class Transitions {
        public void c(ViewGroup container, Object transition) {
            TransitionManager.beginDelayedTransition(container, (Transition) transition);
        }
    }
}
