/*
 * Declares a single method that accepts a WebSocketService; its implementations decide what that
 * method does.
 */
package com.cydalin.android.data.websocket;

public interface WebSocketService_GeneratedInjector {
    void injectWebSocketService(WebSocketService webSocketService);
}
