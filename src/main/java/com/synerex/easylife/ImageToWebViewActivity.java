/*
 * Shows a web page chosen by the "posion" extra, loading the server's "webimge/<position>/<session
 * key>" path into a JavaScript bridge web view. A progress bar tracks the load. Positions 1, 2 and
 * 4 install a client that, after each page finishes, listens for a bridge call carrying a shop
 * name, shop type and goods id, and opens the goods detail screen with them. Positions 3 and 5
 * load the page without that client, and any other value loads nothing. The back label returns
 * result code 10 and destroys the web view before finishing.
 */
package com.synerex.easylife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import http.Http_Url;

import view.navigation.homefragment.shopmanager.A_Goods_Detail;

/**
 * 说明：点击图片跳转到webView
 */

public class ImageToWebViewActivity extends Activity {

    private BridgeWebView webView;
    private ProgressBar progressBar;
    private int posion;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_to_webview_activity);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        back = (TextView) findViewById(R.id.back);
        webView = (BridgeWebView) findViewById(R.id.webview);
        // A missing extra gives -1, which matches no case below, so no page is loaded.
        posion = getIntent().getIntExtra("posion", -1);
//        显示网页的加载进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and nothing in this activity shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        System.out.println("position==" + posion);
        switch (posion) {
            case 1:
                // Only positions 1, 2 and 4 get the bridge client, so only their pages can open
                // goods details.
                webView.setWebViewClient(new MyWebViewClient(webView));
                webView.loadUrl(Http_Url.Url + "webimge/" + posion + "/" + Public_Utils.key);
                System.out.println("position==" + Http_Url.Url + "webimge/" + posion);
                break;
            case 2:
                webView.setWebViewClient(new MyWebViewClient(webView));
                webView.loadUrl(Http_Url.Url + "webimge/" + posion + "/" + Public_Utils.key);
                System.out.println("position==" + Http_Url.Url + "webimge/" + posion);
                break;
            case 3:
                webView.loadUrl(Http_Url.Url + "webimge/" + posion + "/" + Public_Utils.key);
                System.out.println("position==" + Http_Url.Url + "webimge/" + posion);
                break;
            case 4:
                webView.setWebViewClient(new MyWebViewClient(webView));
                webView.loadUrl(Http_Url.Url + "webimge/" + posion + "/" + Public_Utils.key);
                System.out.println("position==" + Http_Url.Url + "webimge/" + posion);
                break;
            case 5:
                webView.loadUrl(Http_Url.Url + "webimge/" + posion + "/" + Public_Utils.key);
                System.out.println("position==" + Http_Url.Url + "webimge/" + posion);
                break;
            default:
                break;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller, EnterIntoActivity, resumes its countdown whatever result code
                // arrives.
                setResult(10, intent);
                webView.destroy();
                finish();
            }
        });
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs on every finished page, so the handler is registered again under the same
            // name each time. webView here is the activity's field, not the constructor argument.
            webView.registerHandler("CallHandlerID", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    // Any exception, such as from null or malformed JSON, is caught and ignored,
                    // so a bad message opens nothing.
                    try {
                        System.out.println(data.length() + "便利店返回data==" + data);
                        JSONObject object = JSON.parseObject(data);
                        String shopname = object.getString("shopname");
                        String shoptype = object.getString("shoptype");
                        String goodid = object.getString("goodid");
                        // All three fields must be present; a message missing any of them is
                        // ignored and the callback is never called.
                        if (shopname != null && shoptype != null && goodid != null) {
                            Intent intent = new Intent(ImageToWebViewActivity.this, A_Goods_Detail.class);
                            intent.putExtra("shopname", shopname);
                            intent.putExtra("shoptype", shoptype);
                            intent.putExtra("goodid", goodid);
                            System.out.println(shopname + shoptype + goodid);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();

        }
        super.onDestroy();
    }
}
