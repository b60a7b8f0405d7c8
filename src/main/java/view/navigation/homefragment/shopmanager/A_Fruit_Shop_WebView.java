/*
 * Shows the fruit shop's web page in a BridgeWebView and links it to native screens. onCreate
 * loads the page from the server base in Http_Url.Url, and MyWebViewClient records each page URL
 * in pageUrl. When a page finishes, the client asks the server whether the shop is open and
 * registers a bridge handler that closes the screen, returns to the caller, or opens
 * A_Goods_Detail. The JavaScript object named demo hands out the user key only while pageUrl is on
 * the same server as that base. An open shop leads to an advert dialog whose image comes from
 * HomeFragment.homelist, and state 1 shows a fixed image dialog.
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

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.synerex.easylife.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import http.Http_Url;

import org.xutils.http.RequestParams;

import view.navigation.homefragment.HomeFragment;

public class A_Fruit_Shop_WebView extends Activity {
    BridgeWebView myWebView;
private ProgressBar progressBar;
    String urlf;
    /**
     * The page callbacks write this on the UI thread and getUkey reads it on the WebView's
     * JavaScript bridge thread, so volatile makes the latest URL visible there. It stays null
     * until the first page starts.
     */
    private volatile String pageUrl;

    private Handler mHandler = new Handler();

    /**
     * A URL counts as an app page when its scheme and host match Http_Url.Url case-insensitively
     * and its port is equal. A null URL, or a base with no scheme or host, gives false. Ports are
     * compared as parsed, so a URL with no port (-1) does not match the same host written with an
     * explicit port such as 80.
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
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fruit_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        myWebView = (BridgeWebView) findViewById(R.id.webView);
        initWebView();
    }
    @JavascriptInterface
    private void initWebView() {
        // The client is set before loadUrl so that the first page's onPageStarted fills pageUrl
        // before any script can call getUkey.
        myWebView.setWebViewClient(new MyWebViewClient(myWebView));
        WebSettings ws = myWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new FruitJavaScriptInterface(this),"demo");
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once the bar is hidden at 100 it stays hidden, and later loads only change its
                // hidden progress value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        myWebView.loadUrl(Http_Url.Url+"APP/fruit3.jsp");
    }


    /**
     * 暴露给js的方法
     */
    public class  FruitJavaScriptInterface{
        Context context;
        /**
         * The key reference is copied once when the interface is built, so a later reassignment of
         * Public_Utils.key is not seen here.
         */
        String ukey= Public_Utils.key;
        public FruitJavaScriptInterface(Context context){
            this.context=context;
        }
        @JavascriptInterface
        public String getUkey(){
            // The key goes only to pages on the app's own server, checked against the latest URL
            // the client reported, and other pages get null.
            return isAppPage(pageUrl) ? ukey : null;
        }
    }
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Setting pageUrl at the start of a load means that moving to another host stops
            // getUkey returning the key before that page finishes.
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
            // This runs on every finished load, so each navigation or reload repeats the
            // opening-hours request and can show its dialog again.
            postShopTime();  //调用判断营业时间方法
            myWebView.registerHandler("CallHandlerID", new BridgeHandler(){
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        System.out.println(data.length()+"水果店返回data==" +data  );
                        JSONObject object = JSON.parseObject(data);
                        // Short messages carry only a key: {"key":"jsback"} is 16 characters and
                        // {"key":"tocar"} is 15, both within 20. Anything longer is read as a
                        // product selection.
                        if (data.length()<=20){
                            String key = object.getString("key");
                            // A missing key throws here and, like a JSON parse failure, ends in
                            // the empty catch with no effect.
                            if (key.equals("jsback")) {
                                A_Fruit_Shop_WebView.this.finish();
                            } else if (key.equals("tocar")) {
                                Intent intent = new Intent();
                                intent.putExtra("fragment","3");
                                // Result code 0 with the extra fragment=3 goes back to the screen
                                // that started this one.
                                setResult(0, intent);
                                A_Fruit_Shop_WebView.this.finish();
                            }
                        }else if (data.length()>20){
                           String shopname = object.getString("shopname");
                           String shoptype = object.getString("shoptype");
                           String goodid = object.getString("goodid");
                           // The detail screen opens only when all three fields are present, and
                           // otherwise the message is dropped.
                           if (shopname!=null&&shoptype!=null &&goodid!=null){
                               Intent intent = new Intent(A_Fruit_Shop_WebView.this,A_Goods_Detail.class);
                               intent.putExtra("shopname",shopname);
                               intent.putExtra("shoptype",shoptype);
                               intent.putExtra("goodid",goodid);
                               System.out.println(shopname+shoptype+goodid);
                               startActivity(intent);
                           }
                        }
                    }catch ( Exception e){

                    }
                }
            });
        }
    }


    private void postShopTime(){
        RequestParams params = new RequestParams(Http_Url.Url+"usergettime");
        params.addParameter("ukey",Public_Utils.key);//ukey
        params.addParameter("shopname","猫大臣水果");
        HttpUtils.getInstance().get(params, new CCallback<String>() {
            @Override
            public void onError(Throwable throwable) {
            }
            @Override
            public void onResponseResult(String result) {
                System.out.println("postShopTime=="+result);
                String code = JSON.parseObject(result).getString("state");
                // State 0 means open: every homelist entry named fruitbullet sets urlf and opens
                // its own advert dialog, so two such entries give two dialogs. State 1 shows the
                // fixed image dialog, and any other state shows nothing.
                if (code.equals("0")){   //代表营业,请求广告
                    for (int i = 0; i <HomeFragment.homelist.size() ; i++) {
                        if (HomeFragment.homelist.get(i).getName().equals("fruitbullet")){
                            urlf=HomeFragment.homelist.get(i).getUrl();
                            FruitDialog();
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
        // The dialog is shown before its content is set because AlertDialog installs its own
        // layout on show(), which would replace a view set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_dayang_img);
        window.setGravity(Gravity.CENTER); // 居中
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    private void FruitDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The window is taken before show(), but it is filled only in onSuccess, after show().
        final Window window = dialog.getWindow();
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_webview_fruit,null);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_guanggao);
        // The dialog appears only after the image loads, and only while the screen is open; if
        // loading fails, nothing is shown.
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
    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            // The WebView is destroyed before super.onDestroy so that its resources are freed when
            // the screen closes.
            myWebView.destroy();
        }
        super.onDestroy();
    }
}
