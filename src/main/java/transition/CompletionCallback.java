package transition;

/** Told once when a transition's animation has finished. */
public interface CompletionCallback {
    void onComplete();
}
