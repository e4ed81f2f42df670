// Stand-in for Flutter's event channel: the Dart side's listen and cancel reach the stream handler.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

public final class EventChannel {
  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);
  }

  /** Events the Dart listener received. */
  public final List<Object> received = new ArrayList<>();

  private StreamHandler handler;
  private EventSink activeSink;

  public void setStreamHandler(StreamHandler handler) {
    this.handler = handler;
  }

  /** A message from the Dart side: "listen" opens a new sink, "cancel" closes it. */
  public void onMessage(String method, Object arguments) {
    if (method.equals("listen")) {
      EventSink sink = new EventSink() {
        @Override
        public void success(Object event) {
          // A sink that is no longer the active one delivers nothing.
          if (activeSink == this) {
            received.add(event);
          }
        }
      };
      activeSink = sink;
      handler.onListen(arguments, sink);
    } else if (method.equals("cancel")) {
      activeSink = null;
      handler.onCancel(arguments);
    }
  }
}
