package lifecycle;

/** Follows one animator: started, ended, cancelled. */
public interface AnimatorCallback {
    void onStart();

    void onEnd();

    void onCancel();
}
