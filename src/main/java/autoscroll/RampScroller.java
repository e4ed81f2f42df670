package autoscroll;

/** Speed ramp of an auto-scroll: up to full speed after the start, down to none after a stop. */
public class RampScroller {
    public long startTime;
    /** -1 until a stop is asked for. */
    public long stopTime = -1L;
    public long lastDeltaTime;
    /** Ramp value at the stop. */
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    /** Pixels per millisecond at full speed; negative scrolls up. */
    public float velocity;

    /**
     * The ramp goes from 0 (still) to 0.5 (full speed) over rampUpDuration; after a stop it goes from
     * 1 - stopValue, as fast as at the stop, to 1 (still) over rampDownDuration.
     */
    public float valueAt(long time) {
        if (stopTime < 0 || time < stopTime) {
            return 0.5F * Math.max(0F, Math.min(1F, (time - startTime) / (float) rampUpDuration));
        }
        return 1F - stopValue * (1F - Math.min(1F, (time - stopTime) / (float) rampDownDuration));
    }
}
