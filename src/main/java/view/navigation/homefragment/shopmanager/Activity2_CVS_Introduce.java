/*
 * Shows the introduction page of one shop: it reads coordinates, a shop type and a name from the
 * launching intent, fetches the shop record with an xUtils GET request and fills the header views
 * from it. onCreate binds the views before initData runs, because the response callback writes
 * into them. The shop type chooses the endpoint, the query parameters and how the title and icon
 * are shown. The name and key taken from the response are handed back to the caller in the result
 * intent when the close icon is tapped.
 */
package view.navigation.homefragment.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.synerex.easylife.R;

import http.Http_Url;
import http.VolleySingleton;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import ui.CircleImageView;

/**
 * 超市的
 */
public class Activity2_CVS_Introduce extends Activity implements View.OnClickListener{
    TextView shop_name, shop_oupon, tv_delivery, tv_shop_kucun, tv_month_sale, shop_addr, shop_phone, tv_time, shop_notice;
    CircleImageView shop_icon;
    Bundle bundle;
    /**
     * jingdu holds the intent's "lat" extra and weidu its "longs" extra; shopname and shopkey stay
     * null until a response with a shopuser object arrives.
     */
    String jingdu,weidu,shoptype,shopkey,shopname;
    String submitPrice,name;
    ImageView tvClose;
    LinearLayout xingxing;

    /**
     * Endpoint path appended to Http_Url.Url; postData swaps it to "returnliteraryone" for the
     * literary type.
     */
    private String url ="returnlist";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_cvs_introduce);
        xingxing=(LinearLayout)findViewById(R.id.xingxing);
        tvClose = (ImageView) findViewById(R.id.close_activity);
        initView();
        // The other extras are read only when "lat" is present, so without it shoptype stays null
        // and postData, which calls shoptype.equals, cannot run.
        if (getIntent()!=null&&getIntent().getStringExtra("lat")!=null){
            jingdu=getIntent().getStringExtra("lat");
            weidu=getIntent().getStringExtra("longs");
            shoptype=getIntent().getStringExtra("shoptype");
            name=getIntent().getStringExtra("name");
        }
        tvClose.setOnClickListener(this);
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        shop_icon = (CircleImageView) findViewById(R.id.shop_icon);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_oupon = (TextView) findViewById(R.id.shop_oupon);
        tv_delivery = (TextView) findViewById(R.id.tv_delivery);
        tv_shop_kucun = (TextView) findViewById(R.id.tv_shop_inventory);
        tv_month_sale = (TextView) findViewById(R.id.tv_month_sale);
        shop_addr = (TextView) findViewById(R.id.shop_addr);
        shop_phone = (TextView) findViewById(R.id.shop_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        shop_notice = (TextView) findViewById(R.id.shop_notice);
    }

    /**
     * 请求店铺数据
     */
    private void initData() {
        postData(shoptype);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发送请求
     */
    private void postData(final String shoptype) {
        // Literary shops are looked up one at a time by name; every other type uses the list
        // endpoint filtered by shoptype.
        if (shoptype.equals("literary")){
            url ="returnliteraryone";
        }

        RequestParams params = new RequestParams(Http_Url.Url+url);
        if (!shoptype.equals("literary")){
            params.addParameter("shoptype", shoptype);
        }
        if (shoptype.equals("literary")){
            params.addParameter("shopname", name);
        }
        // The "longs" extra is sent as the lat parameter and the "lat" extra as longs.
        params.addParameter("lat", weidu);
        params.addParameter("longs",jingdu);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A null body or a body without "shopuser" leaves every view unchanged.
                JSONObject json = s != null ? JSON.parseObject(s) : null;
                JSONObject shop = json != null ? json.getJSONObject("shopuser") : null;
                if (shop != null) {
                    String imgurl = shop.getString("imgurl");
                    // Dry shops get a fixed title, a hidden inventory count and no icon request;
                    // literary shops keep the layout's title and show the xingxing row; every
                    // other type shows the returned name and image.
                    if (shoptype.equals("dry")) {
                        tv_shop_kucun.setVisibility(View.GONE);
                        shop_name.setText("上门取件");
                    } else if (shoptype.equals("literary")) {
                        xingxing.setVisibility(View.VISIBLE);
                        String variantUrl;
                        try {
                            // Literary shops load a variant image with x inserted before the
                            // extension, e.g. shop.png becomes shopx.png and shop.jpg shopx.jpg.
                            variantUrl = imgurl.replace(".png", "x.png").replace(".jpg", "x.jpg");
                        }catch (Exception e){
                            // No image URL: nothing is loaded.
                            variantUrl = imgurl;
                        }

                        getBitmap(variantUrl, shop_icon);
                    } else {
                        shop_name.setText(shop.getString("name"));
                        getBitmap(imgurl, shop_icon);
                    }
                    // These fields are set for every type, so a missing key in the JSON yields
                    // null here, and the text views show the string "null" where it is
                    // concatenated, e.g. "null起送".
                    shopname=shop.getString("name");
                    tv_delivery.setText(shop.getString("setprice")+"起送");
                    tv_shop_kucun.setText(shop.getString("goodsnum") + "件商品");
                    tv_month_sale.setText("月售" + shop.getString("monthlynum") + "单");
                    shop_addr.setText(shop.getString("address"));
                    shop_phone.setText(shop.getString("phone"));
                    tv_time.setText(shop.getString("time"));
                    shop_notice.setText(shop.getString("sign"));
                    shopkey=shop.getString("ukey");
                }
                // The success toast is shown even when no shop object was found.
                ToastUtils.showSuccessToast();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showErrorToast();
                System.out.println("请求失败，请检查字符请检查介绍页"+throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 异步获取图片
     */
    private void getBitmap(String src, final ImageView v) {
        // A null URL skips the request and leaves the view's current image.
        if (src != null) {
            VolleySingleton singleton = VolleySingleton.getVolleySingleton(this);
            // The 300 by 300 limits make Volley scale the decoded bitmap down to fit within that
            // size.
            singleton.getImageLoader().get(src, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    v.setBackgroundResource(R.mipmap.ic_launcher);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader may call this first with isImmediate true and a null
                    // bitmap when the image is not cached, then again once it has loaded.
                    v.setImageBitmap(response.getBitmap());
                }
            }, 300, 300);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_activity:
                Intent intent = new Intent();

                intent.putExtra("shopname",shopname);
                intent.putExtra("shopkey", shopkey);
                intent.putExtra("submitprice", submitPrice);
                System.out.println("==="+shopkey+"===="+shopname+"==="+shop_name.getText().toString());
                // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller sees a
                // cancelled result that still carries these extras.
                setResult(0, intent);
                finish();
                break;
        }
    }
}
