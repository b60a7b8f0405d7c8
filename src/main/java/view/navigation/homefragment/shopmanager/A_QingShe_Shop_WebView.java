/*
 * Hosts a server page in a BridgeWebView and turns the JSON messages that page sends on the
 * "CallHandlerID" handler into screen changes. Opening a shop starts A_QingShe_Good for a result.
 * The page's own cart request and a cart answer from that screen both end in toCar, which closes
 * this screen with fragment "3", so the request climbs one screen each time. The progress bar
 * follows page loading until it is hidden.
 */
package view.navigation.homefragment.shopmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.synerex.easylife.R;

import http.Http_Url;

/**
 * Hosts the beauty shops' page (home tile 8) in a BridgeWebView, like A_Fruit_Shop_WebView. The
 * page's bridge messages: {"key":"jsback"} closes, {"key":"tocar"} returns fragment=3 (the cart),
 * {"shopname":…} opens that shop's goods in A_QingShe_Good, whose cart result is passed on.
 */
public class A_QingShe_Shop_WebView extends Activity {
    BridgeWebView myWebView;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fruit_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        myWebView = (BridgeWebView) findViewById(R.id.webView);
        // The page's bridge messages need JavaScript; the encoding applies to content that does
        // not declare its own.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDefaultTextEncodingName("utf-8");
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and nothing here shows it again, so a second page load
                // inside the view shows no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        myWebView.registerHandler("CallHandlerID", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = JSON.parseObject(data);
                    String key = object.getString("key");
                    // The key is checked first, so a message carrying both a known key and a
                    // shopname acts on the key only, and a message with neither does nothing.
                    String shopname = object.getString("shopname");
                    if ("jsback".equals(key)) {
                        finish();
                    } else if ("tocar".equals(key)) {
                        toCar();
                    } else if (shopname != null) {
                        Intent intent = new Intent(A_QingShe_Shop_WebView.this, A_QingShe_Good.class);
                        intent.putExtra("ImgBean", new ImgBean(shopname));
                        // onActivityResult does not look at this request code; it acts only on the
                        // fragment extra.
                        startActivityForResult(intent, 1);
                    }
                } catch (Exception e) {
                }
            }
        });
        myWebView.loadUrl(Http_Url.Url + "APP/literary3.jsp");
    }

    /**
     * Result code 0 equals RESULT_CANCELED, so only the "fragment" extra tells this answer apart
     * from a plain back press.
     */
    private void toCar() {
        Intent intent = new Intent();
        intent.putExtra("fragment", "3");
        setResult(0, intent);
        finish();
    }

    /**
     * A_QingShe_Good's cart icon answers fragment=3; it goes on to the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && "3".equals(data.getStringExtra("fragment"))) {
            toCar();
        }
    }

    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            myWebView.destroy();
        }
        super.onDestroy();
    }
}
