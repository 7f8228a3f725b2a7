// Stands in for the Flutter embedding API (io.flutter:flutter_embedding_*, which no registry here serves):
// only the members that fenrerel's plugin and its channel use.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Carries encoded messages between the two sides of named channels; the engine implements it. */
public interface BinaryMessenger {
  /** Sends a message on a channel; the callback gets the reply, null when no handler answered. */
  void send(String channel, ByteBuffer message, BinaryReply callback);

  /** Registers the handler for a channel's incoming messages; null removes it. */
  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
  }

  interface BinaryReply {
    void reply(ByteBuffer reply);
  }
}
