package acquiring.ui.handlers;

/** Отслеживание состояния контейнера. */
public interface ContainerStateListener {
  /** Контейнер в состоянии показано. */
  void onShow();

  /** контейнер в промежуточном состоянии. */
  void onDismiss();

  /** Контейнер в состоянии спрятано. */
  void onHidden();
}
