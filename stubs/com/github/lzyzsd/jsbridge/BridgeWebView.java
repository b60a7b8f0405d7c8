// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): not the real library.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a small message bridge. The page sends a message by navigating to
 * "yy://" + handlerName + "/" + encodeURIComponent(data) [+ "/" + callbackName];
 * BridgeWebViewClient hands that URL to {@link #handleMessage(String)}, which calls the handler
 * registered under handlerName (else the DefaultHandler). If the page named a callback, the
 * handler's CallBackFunction answers with loadUrl("javascript:" + callbackName + "(\"answer\")");
 * without one the handler gets a null function.
 */
public class BridgeWebView extends WebView {
    public static final String SCHEME = "yy://";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** The page's message, as the page sends it; returns false for a URL that is no message. */
    public boolean handleMessage(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String[] parts = url.substring(SCHEME.length()).split("/", 3);
        String data;
        try {
            data = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return true;
        }
        final String callback = parts.length > 2 && parts[2].matches("[A-Za-z_$][\\w$.]*") ? parts[2] : null;
        CallBackFunction function = callback == null ? null : new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                loadUrl("javascript:" + callback + "(" + JSON.toJSONString(answer) + ")");
            }
        };
        BridgeHandler handler = handlers.get(parts[0]);
        (handler != null ? handler : defaultHandler).handler(data, function);
        return true;
    }
}
