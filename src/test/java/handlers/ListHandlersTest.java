/*
 * Robolectric tests for list-related handlers on the Screen root: a ListView auto-scroller's start
 * and ramp-down, a scrollbar fader, pending work in a DefaultRecyclerAnimator, a ViewPager and
 * staggered grid settling, and StateResetView's delayed release.
 */
package handlers;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import app.compat.DefaultRecyclerAnimator;
import app.compat.ScrollbarFader;
import autoscroll.ListAutoScroller;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import widget.StateResetView;

@RunWith(RobolectricTestRunner.class)
public class ListHandlersTest extends Screen {
    @Test
    public void autoScrollRunsUntilTheRampDownEnds() {
        // 100 rows in a 200 by 300 list are more than fit, so there is room to scroll.
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        root.addView(list, 200, 300);
        idle(20);
        ListAutoScroller scroller = new ListAutoScroller(list);
        // One frame per idle, so the ramp is followed frame by frame.
        ShadowChoreographer.setPaused(true);
        // Four 100 ms idles after start leave the scroller running and the list moved past row 0.
        scroller.start(1F);
        for (int i = 0; i < 4; i++) {
            idle(100);
        }
        assertTrue(scroller.running);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Six more 100 ms idles after stop let the ramp-down end, so running is false.
        scroller.stop();
        for (int i = 0; i < 6; i++) {
            idle(100);
        }
        assertFalse(scroller.running);
    }

    @Test
    public void scrollbarFadesAfterThePause() {
        View bar = new View(activity);
        root.addView(bar);
        ScrollbarFader fader = new ScrollbarFader(bar);
        // A second show comes 600 ms after the first; 1000 ms later the state reads 2, and 1100 ms
        // after that it reads 0 with the bar fully transparent.
        fader.show();
        idle(600);
        fader.show();
        idle(1000);
        assertEquals(2, fader.animationState);
        idle(1100);
        assertEquals(0, fader.animationState);
        assertEquals(0F, bar.getAlpha(), 0F);
    }

    @Test
    public void pendingAnimatorWorkIsTakenAndAnUnknownItemFailsItsCast() {
        DefaultRecyclerAnimator animator = new DefaultRecyclerAnimator();
        // The pending removal is a String, not a RecyclerView item; the layout run on the next
        // idle moves it to removalsList and then its cast throws, as the asserts check.
        animator.pendingRemovals.add("row");
        RecyclerView list = new RecyclerView(activity);
        list.F = animator;
        root.addView(list);
        assertThrows(ClassCastException.class, () -> idle(50));
        assertTrue(animator.pendingRemovals.isEmpty());
        assertEquals(1, animator.removalsList.size());
    }

    @Test
    public void pagerAndGridSettleOnceScrollingStops() {
        ViewPager pager = new ViewPager(activity);
        for (int i = 0; i < 4; i++) {
            pager.addView(new View(activity));
        }
        RecyclerView list = new RecyclerView(activity);
        root.addView(pager);
        root.addView(list);
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(list, 2);
        // grid.a starts as {300, 200} and must read {300, 300} once settled.
        grid.a[0] = 300;
        grid.a[1] = 200;
        pager.setCurrentItem(3);
        grid.b(0);
        assertEquals(2, pager.a);
        // Settling needs this idle: before it pager.a reads 2, after it 0, with child 1 GONE and
        // child 2 VISIBLE.
        idle(20);
        assertEquals(0, pager.a);
        assertEquals(View.GONE, pager.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, pager.getChildAt(2).getVisibility());
        assertArrayEquals(new int[] {300, 300}, grid.a);
    }

    @Test
    public void pressedLookStaysBrieflyAfterRelease() {
        StateResetView view = new StateResetView(activity);
        root.addView(view);
        view.setPressed(true);
        // Releasing a pressed view queues the reset 100 ms out, so alpha stays 0.6; 150 ms covers
        // that delay, after which pendingUpdate is null and alpha back to 1.
        view.setPressed(false);
        assertEquals(0.6F, view.getAlpha(), 0F);
        idle(150);
        assertNull(view.pendingUpdate);
        assertEquals(1F, view.getAlpha(), 0F);
    }
}
