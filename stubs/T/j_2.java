// Stand-in for the emoji compat singleton: loads its emoji data, then marks the emoji in text with spans.
package T;

import android.text.Spannable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class j_2 {
  /** The installed instance, null until the app installs one. */
  public static volatile j_2 j;

  /** Marks one emoji in processed text. */
  public static final class Span {}

  // 0 loading, 1 loaded (2 failed, 3 not started are not produced here).
  private int state = 0;
  // A set, so a callback registered on every keystroke runs once.
  private final Set<V.h_2> callbacks = new LinkedHashSet<>();

  public static j_2 a() {
    return j;
  }

  public synchronized int b() {
    return state;
  }

  /** Spans each emoji (a Unicode "So" symbol) in [start, end) that has none yet. */
  public void e(CharSequence text, int start, int end) {
    if (!(text instanceof Spannable)) {
      return;
    }
    Spannable spannable = (Spannable) text;
    for (int i = start; i < end; ) {
      int codePoint = Character.codePointAt(spannable, i);
      int next = i + Character.charCount(codePoint);
      if (Character.getType(codePoint) == Character.OTHER_SYMBOL
          && spannable.getSpans(i, next, Span.class).length == 0) {
        spannable.setSpan(new Span(), i, next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      i = next;
    }
  }

  /** Registers a callback for the end of loading; runs it now if loading is done. */
  public void f(V.h_2 callback) {
    synchronized (this) {
      if (state != 1) {
        callbacks.add(callback);
        return;
      }
    }
    callback.a();
  }

  /** The emoji data has loaded: every waiting callback runs once. */
  public void finishLoading() {
    ArrayList<V.h_2> waiting;
    synchronized (this) {
      state = 1;
      waiting = new ArrayList<>(callbacks);
      callbacks.clear();
    }
    for (V.h_2 callback : waiting) {
      callback.a();
    }
  }
}
