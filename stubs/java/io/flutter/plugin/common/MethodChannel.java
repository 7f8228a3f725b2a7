// Stands in for the Flutter embedding API (io.flutter:flutter_embedding_*, which no registry here serves):
// only the members that fenrerel's plugin and its example use.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/**
 * Method calls over a named channel of a BinaryMessenger, as the real one: a call goes out encoded,
 * the handler's success or error comes back in an envelope, and notImplemented as an empty (null) reply.
 * The real channel encodes with StandardMethodCodec; this one uses Java serialization.
 */
public class MethodChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  /** Calls a method on the other side of the channel; the callback gets its answer. */
  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(name, encode(method, arguments), callback == null ? null : reply -> {
      if (reply == null) {
        callback.notImplemented();
        return;
      }
      Object[] envelope = decode(reply);
      if ((Integer) envelope[0] == 0) {
        callback.success(envelope[1]);
      } else {
        callback.error((String) envelope[1], (String) envelope[2], envelope[3]);
      }
    });
  }

  /** Registers the handler for incoming calls on this channel; null removes it. */
  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      Object[] call = decode(message);
      try {
        handler.onMethodCall(new MethodCall((String) call[0], call[1]), new Result() {
          @Override public void success(Object result) { reply.reply(encode(0, result)); }
          @Override public void error(String code, String message, Object details) {
            reply.reply(encode(1, code, message, details));
          }
          @Override public void notImplemented() { reply.reply(null); }
        });
      } catch (RuntimeException e) {
        // as the real channel: a handler that throws answers with an error
        reply.reply(encode(1, "error", e.getMessage(), null));
      }
    });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }

  private static ByteBuffer encode(Object... values) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(values);
    } catch (IOException e) {
      throw new IllegalArgumentException("cannot encode a value for a method channel", e);
    }
    return ByteBuffer.wrap(bytes.toByteArray());
  }

  private static Object[] decode(ByteBuffer buffer) {
    byte[] bytes = new byte[buffer.remaining()];
    buffer.get(bytes);
    try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
      return (Object[]) in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalArgumentException("cannot decode a method channel message", e);
    }
  }
}
