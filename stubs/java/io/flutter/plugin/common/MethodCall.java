// Stands in for the Flutter embedding API (io.flutter:flutter_embedding_*, which no registry here serves):
// only the members that fenrerel's plugin uses.
package io.flutter.plugin.common;

/** A method name and its arguments, as they arrive on a MethodChannel. */
public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }
}
