/*
 * Groups unrelated deferred UI and client actions into one Runnable that can be posted to views or
 * handlers. kind picks the branch in run(), and target is cast to the type that branch expects, so
 * a target of the wrong type for its kind makes run() throw ClassCastException. The (int, Object)
 * constructor accepts any kind, while the other two fix kind at 13 or 2. Kind 4 reposts itself on
 * each animation frame until its scroller stops; each other branch runs once per post.
 */
package acquiring.ui.handlers;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import actionbar.MenuWindowCallback;
import actionbar.ToolbarMenuHost;

import api.ApiCallback;
import api.ClientConnection;
import api.SignInFlow;

import app.compat.AdapterHolder;
import app.compat.DefaultRecyclerAnimator;
import app.compat.RecyclerAnimator;
import app.compat.ScrollbarFader;

import autoscroll.ListAutoScroller;
import autoscroll.RampScroller;

import checks.CastErrors;

import client.ApiClient;

import connection.ConnectionStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import menu.PanelMenu;

import ru.tinkoff.acquiring.sdk.ui.customview.BottomContainer;

import rpc.PendingCall;

import tasks.TaskHandle;

import wakelock.TimedWakeLock;

import widget.StateResetView;

/** Runs one of several deferred actions, chosen by {@code kind}, on its {@code target}. */
public final class DeferredRunnable implements Runnable {
  /**
   * Chooses the branch in run(): 0 to 15 have their own case, and any other value treats target as
   * a Toolbar.
   */
  public final int kind;
  public final Object target;

  @Override
  public void run() {
    switch (kind) {
      
  // Starts the show animation of a bottom sheet after a show() request.
  case 0: {
          BottomContainer container = (BottomContainer) target;
          // Runs only while a show is requested and the sheet is neither hiding nor unplaced.
          // Clearing the request means a repeated run does nothing until show() asks again.
          if ((container.showRequested) && (!container.hiding) && (!container.unplaced)) {
              container.showRequested = false;
              container.shown = true;

              // The container_background drawable is restored only when the hiddenBackground flag
              // is set, and clearing the flag makes later runs skip this step.
              if (container.hiddenBackground) {
                  container.hiddenBackground = false;
                  container.setBackgroundResource(R.drawable.container_background);
              }
              // State 2 is set before the animator starts; ContainerSlideListener moves the
              // container to state 3 when a slide ends.
              container.setContainerState(2);
              // A new animator is built on each run, moving the sheet to targetY over 150 ms with
              // linear timing.
              BottomContainer.showAnimator(container, container.targetY, 150L, new LinearInterpolator()).start();
          }
      } break;
      
  case 1: ((FeedbackView) target).dismiss(); break;
      
  case 2: {
          Object holder = ((AdapterHolder) target).target;
      } break;
      
  // Force-releases a wake lock whose timeout fired while it was still held; the checks and the
  // release run under the lock's monitor, so other code synchronized on it cannot change the holds
  // in between.
  case 3: {
          TimedWakeLock wakeLock = (TimedWakeLock) target;
          synchronized (wakeLock.monitor) {
              if (wakeLock.isHeld()) {
                  Log.e("WakeLock", wakeLock.tag + " ** IS FORCE-RELEASED ON TIMEOUT **");
                  wakeLock.clearHolds();
                  // If clearing the holds still leaves the lock held, holdCount is set to 1 so
                  // that release() runs with exactly one hold counted.
                  if (wakeLock.isHeld()) {
                      wakeLock.holdCount = 1;
                      wakeLock.release();
                  }
              }
          }
      } break;
      

      // Auto-scroll step: while running, scrolls the list by a ramped amount and reposts this same
      // instance, so its state carries across frames through helper and scroller.
      case 4: {
          final ListAutoScroller helper = (ListAutoScroller) target;
          if (helper.running) {
              final RampScroller scroller = helper.scroller;
              // First step after a reset: the ramp restarts at the current animation time with no
              // stop time, and lastDeltaTime equals the start, so the first delta covers about
              // zero elapsed time.
              if (helper.needsReset) {
                  helper.needsReset = false;
                  final long start = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                  scroller.stopTime = -1L;
                  scroller.lastDeltaTime = start;
                  scroller.stopValue = 0.5F;
              }

              // Stops once the ramp-down after stopTime has passed or shouldAnimate() is false;
              // returning here skips the repost and ends the loop. Example: stopTime 1000 and
              // rampDownDuration 500 stop the first frame after time 1500.
              if ((scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration)
                      || !helper.shouldAnimate()) {
                  helper.running = false;
                  return;
              }

              // A single ACTION_CANCEL is sent to the target view, so the touch it was tracking is
              // canceled before scrolling takes over.
              if (helper.needsCancel) {
                  helper.needsCancel = false;
                  final long now = SystemClock.uptimeMillis();
                  final MotionEvent e = MotionEvent.obtain(now, now,
                          MotionEvent.ACTION_CANCEL, 0, 0, 0);
                  helper.target.onTouchEvent(e);
                  e.recycle();
              }

              // lastDeltaTime of 0 means the ramp was never started; the reset block above sets it
              // to the start time.
              if (scroller.lastDeltaTime == 0) {
                  throw new RuntimeException(
                          "Cannot compute scroll delta before calling start()");
              }

              final long time = AnimationUtils.currentAnimationTimeMillis();
              final float dragFactor = scroller.valueAt(time);
              final long elapsed = time - scroller.lastDeltaTime;
              scroller.lastDeltaTime = time;
              // The factor 4f - 4f² equals 4f(1 - f): it is 0 at f = 0 or 1 and peaks at 1 when f
              // = 0.5. Example: 16 ms elapsed, f = 0.5 and velocity 2 give 16 * 1 * 2 = 32 pixels;
              // the int cast truncates toward zero.
              final int delta = (int) (elapsed * (dragFactor * 4.0F - 4.0F * dragFactor * dragFactor) * scroller.velocity);

              helper.list.scrollListBy(delta);
              // postOnAnimation queues this runnable for the next frame; the return above is the
              // only way the loop ends while running.
              helper.target.postOnAnimation(this);
          }
      } break;
      

      // Begins the scrollbar fade-out only from state 1 or 2; in state 1 the animator is already
      // running and is canceled before it is reused.
      case 5: {
          ScrollbarFader fader = (ScrollbarFader) target;
          if ((fader.animationState == 1) || (fader.animationState == 2)) {
              if (fader.animationState == 1) {
                  fader.fadeAnimator.cancel();
              }

              fader.animationState = 3;
              // The fade starts from the current animated value, so a partly faded bar goes on to
              // 0 without a jump, over 500 ms, with state set to 3.
              fader.fadeAnimator.setFloatValues((Float) fader.fadeAnimator.getAnimatedValue(), 0.0F);
              fader.fadeAnimator.setDuration(500);
              fader.fadeAnimator.start();
          }
      } break;

      case 6: {
          RecyclerAnimator itemAnimator = ((RecyclerView) target).F;

          if (itemAnimator == null) {
              return;
          }
                  DefaultRecyclerAnimator adapter = (DefaultRecyclerAnimator) itemAnimator;
                  final boolean additionsPending = !adapter.pendingAdditions.isEmpty();
                  final boolean changesPending = !adapter.pendingChanges.isEmpty();
                  final boolean removalsPending = !adapter.pendingRemovals.isEmpty();
                  final boolean movesPending = !adapter.pendingMoves.isEmpty();

                  if (additionsPending || changesPending || movesPending || removalsPending) {
                      Iterator additions = adapter.pendingAdditions.iterator();
                      if (additions.hasNext()) {
                          additions.next().getClass();
                          throw new ClassCastException();
                      }
                      adapter.pendingAdditions.clear();

                      if (changesPending) {
                          final ArrayList obj = new ArrayList<>();
                          obj.addAll(adapter.pendingChanges);
                          adapter.changesList.add(obj);
                          adapter.pendingChanges.clear();
                          if (additionsPending) {
                              CastErrors.fail(obj.get(0));
                              throw null;
                          }
                          Iterator items = obj.iterator();
                          if (items.hasNext()) {
                              CastErrors.fail(items.next());
                              throw null;
                          }
                          obj.clear();
                          adapter.changesList.remove(obj);
                      }

                      if (removalsPending) {
                          final ArrayList obj = new ArrayList<>();
                          obj.addAll(adapter.pendingRemovals);
                          adapter.removalsList.add(obj);
                          adapter.pendingRemovals.clear();
                          if (additionsPending) {
                              CastErrors.fail(obj.get(0));
                              throw null;
                          }
                          Iterator items = obj.iterator();
                          if (items.hasNext()) {
                              CastErrors.fail(items.next());
                              throw null;
                          }
                          obj.clear();
                          adapter.removalsList.remove(obj);
                      }

                      if (movesPending) {
                          final ArrayList obj = new ArrayList<>();
                          obj.addAll(adapter.pendingMoves);
                          adapter.movesList.add(obj);
                          adapter.pendingMoves.clear();
                          if (additionsPending || changesPending || removalsPending) {
                              obj.get(0).getClass();
                              throw new ClassCastException();
                          }
                          Iterator items = obj.iterator();
                          if (items.hasNext()) {
                              items.next().getClass();
                              throw new ClassCastException();
                          }
                          obj.clear();
                          adapter.movesList.remove(obj);
                      }
                  }
      } break;
      
  case 7: ((StaggeredGridLayoutManager) target).J(); break;
      
  // Fails the pending call with a TIMEOUT IOException; the warning is logged only when
  // completeWithError returns true.
  case 8: {
          PendingCall rpc = (PendingCall) target;
          IOException timeout = new IOException("TIMEOUT");
          if (rpc.completeWithError(timeout)) {
              Log.w("Rpc", "No response");
          }
      } break;
      
  // Rebuilds the toolbar's options menu; PanelMenu item updates stay suspended during the rebuild
  // and are resumed in finally, so an exception from the callback never leaves them suspended.
  case 9: {
          ToolbarMenuHost host = (ToolbarMenuHost) target;
          MenuWindowCallback callback = host.windowCallback;

          Menu menu = host.getMenu();
          final PanelMenu panelMenu = menu instanceof PanelMenu ? (PanelMenu) menu : null;
          if (panelMenu != null) {
              panelMenu.suspendItemUpdates();
          }
          try {
              menu.clear();
              // onPreparePanel runs only after onCreatePanelMenu returned true; if either
              // declines, the menu is cleared again so no partly built items remain.
              if (!callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                  menu.clear();
              }
          } finally {
              if (panelMenu != null) {
                  panelMenu.resumeItemUpdates();
              }
          }
      } break;
      
  case 10: ((ClientConnection) target).resume(); break;

  // The target is an AdapterHolder wrapping a ClientConnection; its client is disconnected with a
  // message that names the client's class.
  case 11: {
          ApiClient client = ((ClientConnection) ((AdapterHolder) target).target).client;
          client.disconnect(client.getClass().getName() + " disconnecting because it was signed out.");
      } break;
      
  // Reports a failed connection to the sign-in flow's listener with status code 4.
  case 12: ((SignInFlow) target).listener.onConnectionFailed(new ConnectionStatus(4)); break;
      

      case 13: throw null;
      
      case 14: {
          ViewPager pager = (ViewPager) target;
          pager.setScrollState(0);
          pager.p();
      } break;
      
      // pendingUpdate is cleared before the drawable state is refreshed, so the refresh no longer
      // sees this update as pending.
      case 15: {
          StateResetView view = (StateResetView) target;
          view.pendingUpdate = null;
          view.drawableStateChanged();
      } break;
      

      default: ((Toolbar) target).v();
    }
  }
 
  /**
   * Accepts any kind; the target must be of the type that kind's branch casts to.
   */
  public DeferredRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Always creates a kind 13 runnable with the task handle as its target.
   */
  public DeferredRunnable(ApiCallback callback, TaskHandle target) {
        this.kind = 13;
        this.target = target;
  }

  /**
   * Always creates a kind 2 runnable with the holder as its target, whatever kind is passed.
   */
  public DeferredRunnable(int kind, AdapterHolder target) {
        this.kind = 2;
        this.target = target;
  }
}
