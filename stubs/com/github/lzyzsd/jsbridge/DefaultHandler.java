// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): not the real library.
package com.github.lzyzsd.jsbridge;

/** Takes messages for names no handler is registered under; answers the page with an empty string. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
