/*
 * Drives a checkout screen that fills its order summary from one of three shapes of launch extras,
 * runs a fifteen-minute on-screen countdown, loads the user's account balance, and pays either
 * through Alipay or from that balance. onCreate binds the views, picks the extras branch, then
 * starts the countdown and the balance request. The chosen branch sets toTalPrice, userorder,
 * shopname, allorder and orderNum, which both pay paths read later. Alipay payment posts to the
 * server and passes the reply to PayPrice along with mHandler, which turns a result status into a
 * result screen and a report to the server. Balance payment checks money against toTalPrice before
 * posting, then opens the same result screen and closes this one.
 */
package view.navigation.homefragment.shopmanager;

import alipay.PayPrice;
import alipay.PayResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;
import base.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

import view.navigation.buycarfragment.nnewcar.ShopOrderBean;

/**
 * 支付方式
 */
public class Activity2_Pay_Way extends Activity implements View.OnClickListener {

    ImageView top_left;
    TextView pay;
    private TextView min, second;

    TextView tv_name, tv_phone, tv_address, shop_name, goods_number, tv_total_price, peiSongPrice;
    CheckBox cb_zfb, cb_yu_e;
    /**
     * Amount to pay as a bare number string, with display prefixes and suffixes removed;
     * setPayInfo parses it and every result screen shows it.
     */
    String toTalPrice;
    /**
     * Shop names forwarded to the result screen; the allDistribution branch leaves this null.
     */
    String[] shopname;
    /**
     * Order key sent to the server by both pay paths; only the carlist and default branches assign
     * it.
     */
    String userorder;
    /**
     * Order numbers forwarded to the result screen; both pay paths overwrite element 0 with
     * userorder before posting.
     */
    String[] allorder;
    /**
     * Account balance filled by postUser; it stays null until that request succeeds, and
     * setPayInfo treats null as an error.
     */
    Double money;
    /**
     * Order numbers joined with "/"; it is read only in a log line.
     */
    String orderNum;
    private LinearLayout sildingFinishLayout_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_pay_way);
        // initView must run before initListener and before the branches below, because both use
        // the view fields it assigns.
        initView();
        initListener();

        if (getIntent() != null) {
            // Single-order launch: totalPrice arrives already formatted for display, and the
            // delivery fee is shown beside it.
            if (getIntent().hasExtra("allDistribution")) {
                tv_name.setText(getIntent().getStringExtra("name"));
                tv_phone.setText(getIntent().getStringExtra("phone"));
                tv_address.setText(getIntent().getStringExtra("address"));
                shop_name.setText(getIntent().getStringExtra("shopname"));
                goods_number.setText("共" + getIntent().getStringExtra("goodnumber") + "件");
                tv_total_price.setText(getIntent().getStringExtra("totalPrice"));
                orderNum = getIntent().getStringExtra("ordernum");
                allorder = new String[]{orderNum};
                // Strips the display wrapper to get the bare amount, e.g. "实付: 12.00 元" becomes
                // "12.00"; a missing totalPrice extra throws here.
                toTalPrice = getIntent().getStringExtra("totalPrice").replace("实付: ", "").replace(" 元", "");
                peiSongPrice.setText("(含配送费" + getIntent().getStringExtra("allDistribution") + "元)");

            } else if (getIntent().hasExtra("carlist")) {
                float dPrice = 0;
                ArrayList<ShopOrderBean> orderBeanArrayList = (ArrayList<ShopOrderBean>) getIntent().getSerializableExtra("carlist");
                shopname = new String[orderBeanArrayList.size()];
                allorder = new String[orderBeanArrayList.size()];
                int num = 0;
                userorder = getIntent().getStringExtra("userorder");
                // Sums nowPrice and goodNum over every bean and collects each shop name and order
                // number in list order; an empty list gives a zero total and a zero count.
                for (int i = 0; i < orderBeanArrayList.size(); i++) {
                    shopname[i] = orderBeanArrayList.get(i).shopName;
                    allorder[i] = orderBeanArrayList.get(i).orderNum;
                    dPrice = dPrice + orderBeanArrayList.get(i).nowPrice;
                    System.out.println("orderBeanArrayList.get(i).nowPrice==" + orderBeanArrayList.get(i).nowPrice);
                    System.out.println("orderBeanArrayList.get(i).oldPrice==" + orderBeanArrayList.get(i).oldPrice);
                    System.out.println("orderBeanArrayList.get(i).deteprice==" + orderBeanArrayList.get(i).deteprice);
                    System.out.println("dPrice==" + dPrice);
                    num = num + orderBeanArrayList.get(i).goodNum;
                    System.out.println("num==" + num);
                }

                System.out.println("num==" + num);
                goods_number.setText("共" + num + "件");
                shop_name.setText(userorder);
                // Joins the order numbers with "/", e.g. ["A1","B2"] gives "A1/B2"; with an empty
                // array orderNum stays null.
                for (int i = 0; i < allorder.length; i++) {
                    if (i == 0) {
                        orderNum = allorder[i];
                    } else {
                        orderNum = orderNum + "/" + allorder[i];
                    }
                }
                tv_name.setText(getIntent().getStringExtra("name"));
                tv_phone.setText(getIntent().getStringExtra("phone"));
                tv_address.setText(getIntent().getStringExtra("address"));
                // Adds 0.0001 before the cut to two decimals below, so a float sum that lands just
                // under a cent, such as 12.49999, becomes 12.50009 and still shows as 12.50.
                dPrice = dPrice + 1f / 10000;
                // Padding with zeros guarantees at least two characters after the dot, so
                // substring(0, dot + 3) keeps exactly two decimals: 12.5 becomes 12.5001, then
                // "12.500100000", and the cut gives "12.50".
                StringBuffer priceText = new StringBuffer(dPrice + "00000");
                int dot = priceText.indexOf(".", 0);

                tv_total_price.setText("合计: " + priceText.substring(0, dot + 3) + "元");
                toTalPrice = "" + priceText.substring(0, dot + 3);

            } else {
                // Fallback launch: shop names and order numbers arrive as string arrays, and the
                // ordernum array must be present for the join loop below.
                shopname = getIntent().getStringArrayExtra("shopname");
                userorder = getIntent().getStringExtra("userorder");
                shop_name.setText(userorder);
                allorder = getIntent().getStringArrayExtra("ordernum");
                for (int i = 0; i < allorder.length; i++) {
                    if (i == 0) {
                        orderNum = allorder[i];
                    } else {
                        orderNum = orderNum + "/" + allorder[i];
                    }
                }
                tv_name.setText(getIntent().getStringExtra("name"));
                tv_phone.setText(getIntent().getStringExtra("phone"));
                tv_address.setText(getIntent().getStringExtra("address"));
                goods_number.setText("共" + getIntent().getStringExtra("goodnumber") + "件");
                tv_total_price.setText("合计: " + getIntent().getStringExtra("totalPrice") + "元");
                toTalPrice = getIntent().getStringExtra("totalPrice");
                // Strips the same wrapper as the first branch; if totalPrice is already bare,
                // these replacements change nothing.
                toTalPrice = toTalPrice.replace("实付: ", "");
                toTalPrice = toTalPrice.replace(" 元", "");
            }
        }
        // Starts the countdown one second after creation. postUser runs alongside it, so money can
        // still be null if the user pays before the balance reply arrives.
        handler.postDelayed(runnable, 1000);
        postUser();
    }

    /**
     * Seconds left on the countdown. It starts at 900, shown as 0：15：0, and the runnable
     * decrements it once per second.
     */
    private long time = 900;

    /**
     * Acts only on what == 1, with obj holding the raw result string that PayResult parses.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //获取阿里返回数据，并交给服务器反馈
                    System.out.println(msg.obj.toString() + "============");
                    PayResult payResult = new PayResult((String) msg.obj);

                    // Built before the status check so that every outcome, including 8000, reports
                    // to getapporder; for 8000 no result parameter is added.
                    RequestParams params = new RequestParams(Http_Url.Url + "getapporder");

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    System.out.println("msg.obj==" + msg.obj);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(Activity2_Pay_Way.this, "支付成功", Toast.LENGTH_SHORT).show();
                        params.addParameter("result", msg.obj + "");
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        System.out.println(df.format(new Date()));// new Date()为获取当前系统时间
                        Intent intent = new Intent(Activity2_Pay_Way.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("status", "支付成功");
                        intent.putExtra("time", df.format(new Date()));
                        intent.putExtra("price", toTalPrice);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", allorder);
                        intent.putExtra("paytype", "支付宝");
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(Activity2_Pay_Way.this, "支付取消", Toast.LENGTH_SHORT).show();
                        params.addParameter("result", msg.obj + "");
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

                        Intent intent = new Intent(Activity2_Pay_Way.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("status", "支付取消");
                        intent.putExtra("time", df.format(new Date()));
                        intent.putExtra("price", toTalPrice);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", allorder);
                        intent.putExtra("paytype", "支付宝");
                        startActivity(intent);
                    } else if (!TextUtils.equals(resultStatus, "8000")) {
                        // 8000 表示结果确认中, 不跳转; 其他值就可以判断为支付失败，或者系统返回的错误
                        Toast.makeText(Activity2_Pay_Way.this, "支付失败", Toast.LENGTH_SHORT).show();
                        params.addParameter("result", msg.obj + "");
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

                        Intent intent = new Intent(Activity2_Pay_Way.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("status", "支付失败");
                        intent.putExtra("time", df.format(new Date()));
                        intent.putExtra("price", toTalPrice);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", allorder);
                        intent.putExtra("paytype", "支付宝");
                        startActivity(intent);
                    }
                    // The server reply is only logged, so the result screen opens whether or not
                    // this report succeeds.
                    HttpUtils.getInstance().Post(params, new CCallback<String>() {
                        @Override
                        public void onResponseResult(String result) {
                            System.out.println("result==" + result);
                        }

                        @Override
                        public void onError(Throwable error) {
                            System.out.println("error==" + error);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with the activity on the main thread, so it posts to the main looper and the
     * runnable can update views directly.
     */
    Handler handler = new Handler();
    /**
     * Each tick decrements time, splits formatLongToTimeStr's output on the full-width colon, and
     * shows the minute and second parts. For example, 899 gives "0：14：59", so the views read "14:"
     * and "59". Hours are dropped and seconds are not zero-padded.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //使它循环的主要方法
            time--;
            String[] parts = formatLongToTimeStr(time).split("：");
            for (int i = 0; i < parts.length; i++) {
                if (i == 1) {
                    min.setText(parts[1] + ":");
                }
                if (i == 2) {
                    second.setText(parts[2] + "");
                }
            }
            // Reposts itself only while time is still positive, so the countdown stops at zero and
            // nothing else happens when it expires.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Alipay is checked here before any checked-change listener is attached, so no listener fires
     * for this initial state.
     */
    private void initView() {
        sildingFinishLayout_view = (LinearLayout) findViewById(R.id.sildingFinishLayout_view);
        top_left = (ImageView) findViewById(R.id.top_left);
        min = (TextView) findViewById(R.id.minute);
        second = (TextView) findViewById(R.id.second);
        pay = (TextView) findViewById(R.id.pay);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        shop_name = (TextView) findViewById(R.id.shop_name);
        goods_number = (TextView) findViewById(R.id.goods_number);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        peiSongPrice = (TextView) findViewById(R.id.peiSongPrice);

        cb_zfb = (CheckBox) findViewById(R.id.cb_zfb);
        cb_zfb.setChecked(true);
        cb_yu_e = (CheckBox) findViewById(R.id.cb_yu_e);

        top_left.setOnClickListener(this);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        // A completed swipe closes the activity the same way the back arrow does.
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                Activity2_Pay_Way.this.finish();
            }
        });

        mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
    }

    /**
     * Makes the two checkboxes act as a radio pair: checking one unchecks the other. Unchecking a
     * box does nothing, so both can end up unchecked, and pay then does nothing.
     */
    private void initListener() {
        top_left.setOnClickListener(this);
        pay.setOnClickListener(this);
        cb_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Calling setChecked with the state a box already has fires no change event,
                    // so the two listeners do not call each other in a loop.
                    cb_zfb.setChecked(true);
                    cb_yu_e.setChecked(false);
                }
            }
        });
        cb_yu_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_yu_e.setChecked(true);
                    cb_zfb.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.pay:
                // Exactly one checkbox must be checked. The Alipay branch asks the server to build
                // the order through reqalipayorder with state "1".
                if (cb_zfb.isChecked() && !cb_yu_e.isChecked()) {
                    System.out.println(tv_total_price.getText().toString() + "==" + tv_name.getText().toString() + "==" + orderNum + "==" + tv_total_price.getText().toString());

                    RequestParams params = new RequestParams(Http_Url.Url + "reqalipayorder");

                    params.addParameter("userorder", userorder);
                    // Replaces the first order number the result screen will show with the order
                    // key; this happens before the request, whatever its outcome.
                    allorder[0] = userorder;
                    params.addParameter("state", "1");

                    HttpUtils.getInstance().Post(params, new CCallback<String>() {
                        @Override
                        public void onResponseResult(String result) {
                            System.out.println("result==" + result);
                            // The raw server reply goes to PayPrice.pay2 along with mHandler so
                            // the payment outcome can come back to it; nothing happens if
                            // toTalPrice or userorder is null or if the request fails.
                            if (toTalPrice != null && userorder != null) {

                                PayPrice.getINSTANCE().pay2(mHandler, Activity2_Pay_Way.this, result);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            System.out.println("error==" + error);
                        }
                    });
                } else if (cb_yu_e.isChecked() && !cb_zfb.isChecked()) {
                    setPayInfo("余额支付");

                }
                break;
        }
    }

    /**
     * Splits a second count into hours, minutes and seconds joined by the full-width "：" with no
     * padding; e.g. 3725 gives "1：2：5".
     */
    public String formatLongToTimeStr(Long time) {
        int hour = 0;
        int minute = 0;
        int second = time.intValue();

        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

    /**
     * Only "余额支付" is handled, and toTalPrice must parse as a double or valueOf throws. A null
     * balance shows the first error toast and a balance below the amount shows the second. An
     * equal or larger balance submits the parsed amount, e.g. money 20.0 and price "12.50" post
     * "12.5".
     */
    private void setPayInfo(String way) {
        System.out.println("toTalPrice==" + toTalPrice);
        if (way.equals("余额支付")) {
            Double zfPrice = Double.valueOf(toTalPrice);
            System.out.println("zfPrice==" + zfPrice);
            if (money == null) {
                ToastUtils.showErrorToast();
            } else if (money >= zfPrice) {
                if (money - zfPrice >= 0) {
                    System.out.println("zfPrice111==" + zfPrice);
                    upSubmit(zfPrice + "");
                }
            } else {
                ToastUtils.showErrorToast1();
            }
        }
    }


    /**
     * Posts the user key to returnuser and stores the reply's account field as money; errors,
     * cancellation or a missing field leave money null.
     */
    private void postUser() {
        final RequestParams params = new RequestParams(Http_Url.Url + "returnuser");
        params.addParameter("ukey", Public_Utils.key);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                System.out.println(response);
                JSONObject object = JSON.parseObject(response);   //实例化JSONObject对象
                money = object.getDouble("account");//获取参数
                System.out.println(money + "===money");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Posts ukey, the amount and userorder to usemoneyshop, and a reply code of "1" counts as
     * paid; any other code counts as failed. In both cases the result screen opens with a
     * locale-formatted date and time and this activity finishes. A request error is only logged,
     * and the user stays on this screen.
     */
    private void upSubmit(String price) {

        final RequestParams params = new RequestParams(Http_Url.Url + "usemoneyshop");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("money", price);
        params.addParameter("userorder", userorder);
        System.out.println("upSubmit==" + userorder);
        allorder[0] = userorder;
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println(result);
                boolean paid = "1".equals(JSON.parseObject(result).getString("code"));
                String time = DateUtils.formatDateTime(Activity2_Pay_Way.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                Intent intent = new Intent(Activity2_Pay_Way.this, Activity2_PayFinish_Detail.class);
                intent.putExtra("status", paid ? "支付成功" : "支付失败");
                intent.putExtra("time", time);
                intent.putExtra("price", toTalPrice);
                intent.putExtra("shopname", shopname);
                intent.putExtra("ordernum", allorder);
                intent.putExtra("paytype", "余额支付");
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable error) {
                System.out.println("error==" + error.toString());
            }
        });
    }
}
