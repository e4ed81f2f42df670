package app.compat;

import java.util.ArrayList;

/** Item animator that collects additions, changes, removals and moves until the list runs them as batches. */
public class DefaultRecyclerAnimator extends RecyclerAnimator {
    public final ArrayList pendingAdditions = new ArrayList();
    public final ArrayList pendingChanges = new ArrayList();
    public final ArrayList pendingRemovals = new ArrayList();
    public final ArrayList pendingMoves = new ArrayList();
    /** Batches being run. */
    public final ArrayList changesList = new ArrayList();
    public final ArrayList removalsList = new ArrayList();
    public final ArrayList movesList = new ArrayList();

    @Override
    public boolean hasPending() {
        return !(pendingAdditions.isEmpty() && pendingChanges.isEmpty() && pendingRemovals.isEmpty() && pendingMoves.isEmpty());
    }
}
