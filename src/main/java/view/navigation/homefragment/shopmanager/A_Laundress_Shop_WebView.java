/*
 * Shows the laundry shop's web page in a BridgeWebView and links it to native actions. onCreate
 * loads dry3.jsp from Http_Url.Url, and MyWebViewClient keeps pageUrl current. After each page
 * finishes, the client checks the shop's opening state with the server and registers a bridge
 * handler that either closes the screen or closes it with a result for the caller. The JavaScript
 * object demo gives the user key only while pageUrl is on that same server. Opening state 0 leads
 * to an advert dialog whose image URL comes from HomeFragment.homelist, and state 1 leads to a
 * fixed image dialog.
 */
package view.navigation.homefragment.shopmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.synerex.easylife.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import http.Http_Url;

import org.xutils.http.RequestParams;

import view.navigation.homefragment.HomeFragment;

public class A_Laundress_Shop_WebView extends Activity  implements View.OnClickListener {
    BridgeWebView myWebView;
    private ProgressBar progressBar;
    private Handler mHandler = new Handler();
    String urlf;
    /**
     * The page callbacks write this on the UI thread and getUkey reads it on the JavaScript bridge
     * thread, so volatile keeps the latest URL visible there. It stays null until the first page
     * starts.
     */
    private volatile String pageUrl;

    /**
     * Scheme and host must match Http_Url.Url case-insensitively and the parsed ports must be
     * equal. A null URL, or a base with no scheme or host, gives false, and a URL with no port
     * (-1) does not match one with an explicit port.
     */
    private static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(Http_Url.Url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fruit screen's layout is reused, so pb_progress and webView are looked up from it.
        setContentView(R.layout.fruit_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        myWebView = (BridgeWebView) findViewById(R.id.webView);
        initWebView();
    }
    @JavascriptInterface
    private void initWebView() {
        // The client is set before loadUrl so that the first page's start updates pageUrl before
        // any script can ask for the key.
        myWebView.setWebViewClient(new MyWebViewClient(myWebView));
        WebSettings ws = myWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as UTF-8.
        myWebView.getSettings().setDefaultTextEncodingName("utf-8");
        myWebView.addJavascriptInterface(new DryJavaScriptInterface(this),"demo");
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        myWebView.loadUrl(Http_Url.Url+"APP/dry3.jsp");
    }


    /**
     * 暴露给js的方法
     */
    public class  DryJavaScriptInterface{
        Context context;
        /**
         * The key reference is copied when this object is built, so a later reassignment of
         * Public_Utils.key is not picked up.
         */
        String ukey= Public_Utils.key;
        public DryJavaScriptInterface(Context context){
            this.context=context;
        }
        @JavascriptInterface
        public String getUkey(){
            System.out.println("这个方法有没有执行");
            // The key goes only to pages on the app's server, judged by the latest URL the client
            // recorded, and other pages get null.
            return isAppPage(pageUrl) ? ukey : null;
        }
    }
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updating pageUrl at the start of a load means that moving to another host withdraws
            // the key before that page finishes.
            pageUrl = url;
            super.onPageStarted(view,url,favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view,url);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            pageUrl = url;
            super.onPageFinished(view,url);
            // This runs after every finished load, so each navigation repeats the opening-state
            // request and its dialog.
            postShopTime();
            myWebView.registerHandler("CallHandlerID", new BridgeHandler(){
                @Override
                public void handler(String data, CallBackFunction function) {
                    System.out.println("点击事件返回data==" + data);
                    // Every message is read as JSON with a key field: jsback closes the screen,
                    // tocar closes it with a result, and any other value does nothing.
                    String key = JSON.parseObject(data).getString("key");
                    if (key.equals("jsback")) {
                        A_Laundress_Shop_WebView.this.finish();
                    } else if (key.equals("tocar")) {
                        Intent intent = new Intent();
                        intent.putExtra("fragment", "3");
                        // Result code 0 with the extra fragment=3 tells the launching screen which
                        // fragment to show.
                        setResult(0, intent);
                        A_Laundress_Shop_WebView.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * This handler echoes each message it receives as a short Toast, but only when the page
     * supplied a callback function.
     */
    class MyHadlerCallBack extends DefaultHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (function != null) {
                Toast.makeText(A_Laundress_Shop_WebView.this, data, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 广告页面展示
     */
    private void DryDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final Window window = dialog.getWindow();
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_webview_dry,null);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_guanggao);
        // The dialog is shown only once the image has loaded and while the screen is open, and its
        // content is set after show() so AlertDialog does not replace it.
        Picasso.with(this).load(urlf).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (isFinishing()) return;
                dialog.show();
                window.setContentView(inflate);
                window.setGravity(Gravity.CENTER); // 居中
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.AnimBottom);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            @Override
            public void onError() {
            }
        });
    }


    /**
     * 判断营业时间
     */
    private void postShopTime(){
    RequestParams params = new RequestParams(Http_Url.Url+"usergettime");
    params.addParameter("ukey",Public_Utils.key);//ukey
    params.addParameter("shopname","洗衣家");
    HttpUtils.getInstance().get(params, new CCallback<String>() {
        @Override
        public void onError(Throwable throwable) {
        }
        @Override
        public void onResponseResult(String result) {
            System.out.println("postShopTime=="+result);
            String code = JSON.parseObject(result).getString("state");
            // State 0 means open: each homelist entry named drybullet sets urlf and opens its own
            // advert dialog. State 1 shows the fixed image dialog, and other states show nothing.
            if (code.equals("0")){   //代表营业,请求广告
                for (int i = 0; i <HomeFragment.homelist.size() ; i++) {
                    if (HomeFragment.homelist.get(i).getName().equals("drybullet")){
                        urlf=HomeFragment.homelist.get(i).getUrl();
                        DryDialog();
                    }
                }
            }else if(code.equals("1")){
                daYangDialog();
            }
        }
    });
    }
    private void daYangDialog() {
        if (isFinishing()) return; // the user has left: no window to show it in
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView because AlertDialog puts in its own layout on
        // show(), which would overwrite content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_dayang_img);
        window.setGravity(Gravity.CENTER); // 居中
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            // The WebView is destroyed before super.onDestroy so that its resources go with the
            // screen.
            myWebView.destroy();
        }
        super.onDestroy();
    }
}
