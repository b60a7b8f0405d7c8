// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): not the real library.
package com.github.lzyzsd.jsbridge;

/** Answers the page that sent a message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
