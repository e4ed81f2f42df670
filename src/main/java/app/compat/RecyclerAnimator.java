package app.compat;

/** Animates a list's item changes; the list runs the pending work after its layout. */
public abstract class RecyclerAnimator {
    public long changeDuration = 250L;
    public long removeDuration = 120L;

    public abstract boolean hasPending();
}
