package app.events;

import io.flutter.plugin.common.EventChannel;

/**
 * An implementation of {@link EventChannel.StreamHandler} that keeps the sink of the active listener.
 */
public final class EventSinkHandler extends EventStreamHandler {
  @Override
  public final void onListen(final Object arguments, final EventChannel.EventSink sink) {
    // Each new listener replaces the previous sink, so only the latest one receives events.
    this.sink = sink;
  }
}
