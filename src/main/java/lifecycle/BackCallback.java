package lifecycle;

/** A back-press handler; the dispatcher hands a back press to the last enabled one. */
public abstract class BackCallback {

    private boolean enabled;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBack();
}
