package acquiring.ui.handlers;

import android.view.MotionEvent;

/** Интерфейс для событий отпускания и прикосновения к экрану. */
public interface TouchListener {

  /** Срабатывает при касании экрана. */
  void onDown();

  /** Срабатывает при отпускании экрана. */
  void onUp();

  /**
   * Событие касания.
   *
   * @param action код события
   * @param event событие касания
   */
  void onTouch(int action, MotionEvent event);
}
