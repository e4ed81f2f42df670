package ru.tinkoff.acquiring.sdk.ui.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import acquiring.ui.handlers.BottomContainerAnimator;
import acquiring.ui.handlers.ClickHandler;
import acquiring.ui.handlers.ContainerSlideListener;
import acquiring.ui.handlers.ContainerStateListener;
import acquiring.ui.handlers.DeferredRunnable;
import acquiring.ui.handlers.LayoutHandler;

/**
 * Bottom sheet: slides up from below its parent on show(), rests at the parent's bottom (above the card keyboard
 * while that is shown) and slides back down on hide() or on a click outside it, in its parent.
 */
public class BottomContainer extends FrameLayout {

    /** A show is requested and not yet started. */
    public boolean showRequested;
    /** Shown or showing. */
    public boolean shown;
    /** The plain hidden background is on; showing puts the sheet's drawable back. */
    public boolean hiddenBackground = true;
    /** The hide slide is running. */
    public boolean hiding;
    /** No layout pass has placed the sheet yet. */
    public boolean unplaced = true;
    /** Where the show animation ends: defaultY, raised by the keyboard's height while it is shown. */
    public float targetY;
    /** Resting y without a keyboard: at the parent's bottom. */
    public float defaultY;

    public boolean keyboardShown;
    public int keyboardHeight;
    public boolean keyboardHeightChanged;
    public boolean systemKeyboardShown;

    public ContainerStateListener stateListener;
    /** Covers the content except while the sheet is fully shown, so it takes no touches while moving. */
    public View overlayView;

    private int containerState = 3;
    private Animator animator;
    private final LayoutHandler layoutHandler = new LayoutHandler(0, this);

    public BottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap on the sheet that none of its views takes stays here and is not an outside click.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        overlayView = new View(getContext());
        overlayView.setClickable(true);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContainerStateListener(ContainerStateListener listener) {
        stateListener = listener;
    }

    /** 1 shown, 2 moving between, 3 hidden. */
    public void setContainerState(int state) {
        containerState = state;
    }

    public void show() {
        if (!shown) {
            showRequested = true;
            post(new DeferredRunnable(0, this));
        }
    }

    public void hide() {
        showRequested = false;
        if (!shown) return;
        shown = false;
        hiding = true;
        if (animator != null) animator.cancel();
        int hiddenY = ((View) getParent()).getHeight();
        animator = ObjectAnimator.ofFloat(this, View.Y, hiddenY).setDuration(150);
        animator.addListener(new BottomContainerAnimator(this, 3));
        animator.addListener(new ContainerSlideListener(this, hiddenY));
        animator.start();
    }

    /** The show animation, from where the sheet is to y. */
    public static Animator showAnimator(BottomContainer container, float y, long duration, TimeInterpolator interpolator) {
        Animator show = ObjectAnimator.ofFloat(container, View.Y, y).setDuration(duration);
        show.setInterpolator(interpolator);
        show.addListener(new BottomContainerAnimator(container, 2));
        container.animator = show;
        return show;
    }

    public static void handleOutsideClick(BottomContainer container) {
        if (container.containerState == 1) container.hide();
    }

    /** Places the sheet after a layout pass: below the parent while hidden, else on its resting spot. */
    public static void updatePosition(BottomContainer container) {
        int parentHeight = ((View) container.getParent()).getHeight();
        container.defaultY = parentHeight - container.getHeight();
        float target = container.keyboardShown ? container.defaultY - container.keyboardHeight : container.defaultY;
        if (container.containerState == 3) {
            container.setY(parentHeight);
        } else if (container.containerState == 1 && (target != container.targetY || container.keyboardHeightChanged)) {
            container.keyboardHeightChanged = false;
            if (container.animator != null) container.animator.cancel();
            container.animator = ObjectAnimator.ofFloat(container, View.Y, target).setDuration(150);
            container.animator.setInterpolator(new DecelerateInterpolator());
            // Back down to the resting spot (mode 0) or up onto the keyboard (mode 1).
            container.animator.addListener(new BottomContainerAnimator(container, target == container.defaultY ? 0 : 1));
            container.animator.start();
        }
        container.targetY = target;
        container.unplaced = false;
        // A show asked for before the sheet could be placed runs now.
        if (container.showRequested) container.post(new DeferredRunnable(0, container));
    }

    public void onResetAnimationEnd() {
        animator = null;
    }

    public void onAnimationCompleted() {
        setY(targetY);
        animator = null;
    }

    /** After the hide slide: the sheet is hidden with its plain background, and a show asked for meanwhile runs. */
    public void onHideEnd() {
        hiding = false;
        hiddenBackground = true;
        animator = null;
        if (showRequested) post(new DeferredRunnable(0, this));
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The soft keyboard is the part of the bottom inset that stable insets leave out.
        systemKeyboardShown = insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutHandler);
        ((View) getParent()).setOnClickListener(new ClickHandler(0, this));
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutHandler);
        ((View) getParent()).setOnClickListener(null);
        super.onDetachedFromWindow();
    }
}
