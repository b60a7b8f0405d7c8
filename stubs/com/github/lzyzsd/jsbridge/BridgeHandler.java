// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): not the real library.
package com.github.lzyzsd.jsbridge;

/** Receives a message that the page sent to the name it was registered under. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
