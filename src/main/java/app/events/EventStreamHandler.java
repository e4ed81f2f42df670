package app.events;

import io.flutter.plugin.common.EventChannel;

/**
 * Base {@link EventChannel.StreamHandler} that drops its event sink when the Flutter listener cancels.
 */
public abstract class EventStreamHandler implements EventChannel.StreamHandler {
  /**
   * The event sink associated with the Flutter listener for the stream. If there is no active
   * Flutter listener this value will be {@code null}.
   */
  public EventChannel.EventSink sink;

  /**
   * Dropping the sink on cancel stops subclasses from sending events after the Flutter listener
   * has gone.
   */
  @Override
  public final void onCancel(final Object arguments) {
    sink = null;
  }
}
