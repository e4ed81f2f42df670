/*
 * When a slide animation ends, places the bottom container at the stored y, gives it the hidden
 * background color, sets state 3, runs its hide-end step and then calls onHidden on the
 * container's state listener if one is set.
 */
package acquiring.ui.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import compat.ContextColors;

import ru.tinkoff.acquiring.sdk.ui.customview.BottomContainer;

public final class ContainerSlideListener extends AnimatorListenerAdapter {

    public final BottomContainer container;
    public final int y;

    public ContainerSlideListener(BottomContainer container, int y) {
        this.container = container;
        this.y = y;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        container.setY(y);
        container.setBackgroundColor(ContextColors.getColor(container.getContext(), R.color.sdkColorHiddenBackground));
        container.setContainerState(3);
        container.onHideEnd();
        ContainerStateListener listener = container.stateListener;
        if (listener != null) listener.onHidden();

    }


}
