/*
 * Shows a cleaning-service order summary built from Intent extras and lets the user pay for it
 * from the account balance or through Alipay. The pay button opens a bottom sheet with two rows;
 * choosing one asks the server for the balance, and then a confirmation dialog appears. Confirming
 * either charges the balance through upSubmit, or requests an Alipay order string and hands it to
 * PayPrice together with mHandler. mHandler receives the SDK outcome and opens the result screen.
 * The fields toTalPrice, goodName and userorder are filled in initData, and money is filled from
 * the balance response, so both must run before the confirm button is used.
 */
package view.navigation.homefragment.cleanmanager;

import alipay.PayPrice;
import alipay.PayResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import view.navigation.homefragment.shopmanager.Activity2_PayFinish_Detail;
import view.navigation.orderfragment.CleanBean;

/**
 * 家居清洁服务订单生成界面
 */
public class Clean_Order_Info extends Activity implements View.OnClickListener{
    ImageView top_left;
    TextView service_choice, service_housetype, service_address, service_time, service_price, service_totalPrice;
    Button pay;
    private RelativeLayout rl1, rl2;
    private LinearLayout sildingFinishLayout_view;
    String orderNum;
    /**
     * Order identifier that is sent as "userorder" to the Alipay request, as "ordernum" to the
     * balance charge, and passed on to the result screen.
     */
    String userorder;
    /**
     * Account balance from the latest "returnuser" response; it stays null until that response
     * arrives and is compared with the price when paying from the balance.
     */
    Double money;
    /**
     * Price text taken unchanged from the extras; it is displayed, parsed by Double.valueOf for
     * balance payment and forwarded to the result screen.
     */
    String toTalPrice;
    /**
     * Service name shown in the summary and forwarded as "shopname" to the result screen.
     */
    String goodName;

    /**
     * initView must run before initData, because initData writes into the views that initView
     * looks up; initListener comes last for the same reason.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_order_info);
        Toast.makeText(this,"5分钟不下单自动取消",Toast.LENGTH_LONG).show();
        initView();
        initData();
        initListener();
    }

    /**
     * Both branches fill the same views from the same extras; the only difference is the key for
     * the order number, "orderNum" when an "order" extra is present and "ordernum" otherwise.
     */
    private void initData() {
        if(getIntent() != null){
            if(getIntent().hasExtra("order")){
                CleanBean bean = (CleanBean) getIntent().getSerializableExtra("clean");
                toTalPrice = getIntent().getStringExtra("price");
                goodName = getIntent().getStringExtra("choice");
                service_choice.setText(goodName);
                service_housetype.setText(getIntent().getStringExtra("housetype"));
                service_address.setText(getIntent().getStringExtra("address"));
                service_time.setText(getIntent().getStringExtra("time"));
                userorder = getIntent().getStringExtra("userorder");
                // A missing "price" extra is concatenated as the text "null"; the confirmation
                // dialog later copies service_totalPrice verbatim, so a price of "88" appears
                // there as "￥ 88  元".
                service_price.setText("￥  " + toTalPrice + "  元");
                service_totalPrice.setText("￥ " + toTalPrice + "  元");
                orderNum = getIntent().getStringExtra("orderNum");
            }else{
                goodName = getIntent().getStringExtra("choice");
                toTalPrice = getIntent().getStringExtra("price");
                service_choice.setText(goodName);
                userorder = getIntent().getStringExtra("userorder");
                service_housetype.setText(getIntent().getStringExtra("housetype"));
                service_address.setText(getIntent().getStringExtra("address"));
                service_time.setText(getIntent().getStringExtra("time"));
                service_price.setText("￥  " + toTalPrice + "  元");
                service_totalPrice.setText("￥ " + toTalPrice + "  元");
                orderNum = getIntent().getStringExtra("ordernum");
            }
        }
    }

    /**
     * Besides the back arrow, the activity also closes when the sliding layout reports its finish
     * event; sildingFinishLayout_view is registered as its touch view.
     */
    private void initView() {
        sildingFinishLayout_view = (LinearLayout) findViewById(R.id.sildingFinishLayout_view);
        service_choice = (TextView) findViewById(R.id.service_choice);
        service_housetype = (TextView) findViewById(R.id.service_housetype);
        service_address = (TextView) findViewById(R.id.service_address);
        service_time = (TextView) findViewById(R.id.service_time);
        service_price = (TextView) findViewById(R.id.service_price);
        service_totalPrice = (TextView) findViewById(R.id.service_totalPrice);
        pay = (Button) findViewById(R.id.pay);
        top_left = (ImageView) findViewById(R.id.top_left);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                Clean_Order_Info.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
    }

    private void initListener() {
        pay.setOnClickListener(this);
        top_left.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One listener serves both the activity's buttons and the rl1/rl2 rows registered in
     * setPayWay; the label strings passed on here are later matched with equals in the confirm
     * button, so they must stay identical in both places.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.pay:
                setPayWay();
                break;
            case R.id.rl1:
                setPayInfo("余额支付");
                break;
            case R.id.rl2:
                setPayInfo("支付宝");
                break;
        }
    }

    /**
     * The content view is set on the window after show(), so AlertDialog's own layout setup cannot
     * replace it, and rl1/rl2 are then looked up in that window. Every tap on pay builds a new
     * dialog.
     */
    private void setPayWay() {
        AlertDialog dialog = new AlertDialog.Builder(Clean_Order_Info.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.popupwindow_pay);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        rl1 = (RelativeLayout) window.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) window.findViewById(R.id.rl2);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        System.out.println("为什么没有显示");
    }

    /**
     * Forwards the chosen payment label unchanged; the balance is fetched again on every row tap.
     */
    private void setPayInfo(final String way){
        postUser(way);
    }

    /**
     * Posts the user key to "returnuser". Only on success does it store the balance and build the
     * confirmation dialog, whose confirm button then branches on the label in way.
     */
    private void postUser(final String way){
        RequestParams params = new RequestParams(Http_Url.Url + "returnuser");
        params.addParameter("ukey", Public_Utils.key);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String response) {
                System.out.println(response);
                JSONObject obj = JSON.parseObject(response);
                // Stored in the field so the confirm button's click handler, which runs later, can
                // compare it with the price.
                money = obj.getDouble("account");
                final AlertDialog dialog = new AlertDialog.Builder(Clean_Order_Info.this).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(R.layout.pay_dialog);
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.AnimBottom);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
                window.setAttributes(lp);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                TextView back = (TextView) window.findViewById(R.id.back);
                TextView cleanMode = (TextView) window.findViewById(R.id.cleanMode);
                TextView serviceTime = (TextView) window.findViewById(R.id.serviceTime);
                TextView payWay = (TextView) window.findViewById(R.id.payWay);
                TextView payMoney = (TextView) window.findViewById(R.id.payMoney);
                Button btn_banalerPay = (Button) window.findViewById(R.id.btn_banalerPay);
                // The dialog copies the visible summary texts rather than the fields, so it shows
                // exactly what the order screen displays.
                cleanMode.setText(service_choice.getText().toString().trim());
                serviceTime.setText(service_time.getText().toString().trim());
                payWay.setText(way);
                payMoney.setText(service_totalPrice.getText().toString().trim());
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_banalerPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The branches match the exact labels passed from onClick; any other label
                        // makes the confirm button do nothing.
                        if(way.equals("余额支付")){
                            System.out.println("余额支付");
                            // A price text that is not numeric throws NumberFormatException here.
                            Double amount = Double.valueOf(toTalPrice);
                            // The balance must cover the price: with money 100.0 and a price of
                            // "88", upSubmit receives "88.0"; with money 50.0, an error toast is
                            // shown and nothing is posted.
                            if(money >= amount){
                                if((money - amount) >= 0){
                                    // Concatenating a Double yields its decimal form, so the
                                    // server receives "88.0" rather than "88".
                                    upSubmit(amount + "");
                                    System.out.println("余额支付");
                                }else{
                                    ToastUtils.showErrorToast1();
                                }
                            }else{
                                ToastUtils.showErrorToast1();
                            }
                        }else if(way.equals("支付宝")){
                            // The whole response body is treated as the order string for the
                            // Alipay SDK and is passed unmodified to pay2.
                            RequestParams params = new RequestParams(Http_Url.Url + "reqalipayorder");
                            System.out.println("userorder==" + userorder);
                            params.addParameter("userorder", userorder);
                            params.addParameter("state", "2");
                            HttpUtils.getInstance().Post(params, new CCallback<String>() {
                                @Override
                                public void onResponseResult(String result) {
                                    System.out.println("result==" + result);
                                    // The SDK call is made only if both the price and the order id
                                    // arrived in the extras.
                                    if (toTalPrice != null && userorder != null) {
                                        // The outcome comes back asynchronously as a message to
                                        // mHandler with what equal to PayPrice.SDK_PAY_FLAG.
                                        PayPrice.getINSTANCE().pay2(mHandler, Clean_Order_Info.this, result);
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    System.out.println("error==" + error);
                                }
                            });
                        }
                    }
                });

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * toasts and startActivity calls below run on that thread. Only SDK_PAY_FLAG messages are
     * handled; any other message is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PayPrice.SDK_PAY_FLAG:
                    System.out.println(msg.obj.toString() + "============");
                    // PayResult parses the raw SDK string, and resultStatus is read from it to
                    // choose the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    RequestParams params = new RequestParams(
                            Http_Url.Url + "getapporder");
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The raw result is attached before branching, so the report to "getapporder"
                    // below carries it for every status, including 8000.
                    params.addParameter("result", (String) msg.obj);
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(Clean_Order_Info.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Intent intent = new Intent(Clean_Order_Info.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("clean","clean");
                        intent.putExtra("status","支付成功");
                        intent.putExtra("time",df.format(new Date()));
                        intent.putExtra("price",toTalPrice);
                        intent.putExtra("shopname",goodName);
                        intent.putExtra("ordernum",userorder);
                        intent.putExtra("paytype","支付宝支付");
                        startActivity(intent);
                        finish();

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(Clean_Order_Info.this, "支付取消",
                                Toast.LENGTH_SHORT).show();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Intent intent = new Intent(Clean_Order_Info.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("clean","clean");
                        intent.putExtra("status","支付取消");
                        intent.putExtra("time",df.format(new Date()));
                        intent.putExtra("price",toTalPrice);
                        intent.putExtra("shopname",goodName);
                        intent.putExtra("ordernum",userorder);
                        intent.putExtra("paytype","支付宝支付");
                        startActivity(intent);
                    } else if (!TextUtils.equals(resultStatus, "8000")) {
                        // 8000 表示结果确认中, 不跳转; 其他值判断为支付失败
                        Toast.makeText(Clean_Order_Info.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Intent intent = new Intent(Clean_Order_Info.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("clean","clean");
                        intent.putExtra("status","支付失败");
                        intent.putExtra("time",df.format(new Date()));
                        intent.putExtra("price",toTalPrice);
                        intent.putExtra("shopname",goodName);
                        intent.putExtra("ordernum",userorder);
                        intent.putExtra("paytype","支付宝支付");
                        startActivity(intent);
                        finish();
                    }
                    // Runs after whichever branch was taken; its response is only logged and does
                    // not affect navigation.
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

            }
        }
    };

    /**
     * Charges the balance by posting the user key, the amount text and the order id to "usemoney".
     * Only a response whose "code" is "1" counts as success; any other code shows a failure toast
     * and leaves the user on this screen. On success it opens the result screen with the same
     * extras as the Alipay path, except for the payment type, and then closes.
     */
    private void upSubmit(String price){
        RequestParams params = new RequestParams(Http_Url.Url + "usemoney");
        params.addParameter("ukey",Public_Utils.key);
        params.addParameter("money",price);
        params.addParameter("ordernum",userorder);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println(result);
                if (!"1".equals(JSON.parseObject(result).getString("code"))) {
                    ToastUtils.showErrorToast("支付失败 !");
                    return;
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Intent intent = new Intent(Clean_Order_Info.this, Activity2_PayFinish_Detail.class);
                intent.putExtra("clean","clean");
                intent.putExtra("status","支付成功");
                intent.putExtra("time",df.format(new Date()));
                intent.putExtra("price",toTalPrice);
                intent.putExtra("shopname",goodName);
                intent.putExtra("ordernum",userorder);
                intent.putExtra("paytype","余额支付");
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable error) {
                System.out.println("error==" + error);
            }
        });
    }
}
