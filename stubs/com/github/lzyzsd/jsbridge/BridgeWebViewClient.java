// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): not the real library.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Routes the page's bridge messages (navigations to BridgeWebView.SCHEME) to the bridge. */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webView.handleMessage(url) || super.shouldOverrideUrlLoading(view, url);
    }
}
