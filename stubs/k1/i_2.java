// Stand-in for a closable bar: its close button hides it.
package k1;

import acquiring.ui.handlers.ClickHandler;
import android.view.View;

public class i_2 {
    private final View bar;

    public i_2(View bar, View closeButton) {
        this.bar = bar;
        closeButton.setOnClickListener(new ClickHandler(7, this));
    }

    public void b() {
        bar.setVisibility(View.GONE);
    }
}
