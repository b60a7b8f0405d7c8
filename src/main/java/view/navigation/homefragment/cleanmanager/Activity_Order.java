/*
 * Lets the user place a cleaning order. It reads the service name and base price from the starting
 * intent, asks the server how many coupons the user holds, and collects address, time, contact and
 * coupon through child screens whose results arrive in onActivityResult. The running price lives
 * in nprice: the towel checkbox moves it by 30, a chosen coupon discounts it, and a successful
 * sumorder request resets it to the intent's base price before the order detail screen opens.
 * initData must run before postCleanOupon, since it sets the cleanType that request sends, and it
 * also sets the choice and month that getOrder reads.
 */
package view.navigation.homefragment.cleanmanager;

import alipay.PayPrice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

import presenter.wxpay.MD5Utils;

import view.navigation.homefragment.shopmanager.Activity_Service_Addres;
import view.navigation.personalfragment.OuponBean;
import view.navigation.personalfragment.Personal_Oupon_Activity;

public class Activity_Order extends Activity implements View.OnClickListener {

    private TextView bt_alipay;
    private TextView sele_address, sele_time;
    private ImageView topLeft;
    private String choiceName;
    private String housetype;
    private String order;
    private String choice;
    private String month;
    private EditText yq_content;
    /**
     * Price to submit: the intent's base price, plus 30 while the towel box is checked, minus the
     * current coupon discount.
     */
    private Double nprice;
    /**
     * Id of the coupon chosen in the coupon list; getOrder sends "0" when it is null or empty.
     */
    private String ouponId;
    private TextView oupon_tv;
    private String key;
    String cleanType;
    /**
     * Coupon count returned by checkoupon; the coupon label opens the picker only when this is
     * above zero.
     */
    private int oupons = 0;
    String name, phone;
    /**
     * False while oupon_tv shows an applied discount, which a newly chosen coupon first adds back
     * to nprice.
     */
    boolean noCouponApplied = true;
    private LinearLayout sildingFinishLayout_view;
    private CheckBox cb_towel;
    private LinearLayout llContent;
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    /**
     * Dispatches on which extras the result carries rather than on requestCode or resultCode, so
     * the address picker and the calendar can share request code 1. A coupon value between 0 and
     * 1.00 is read as a rate, and 1 - rate is the share taken off; a value of 1.00 or more is a
     * fixed amount. Example with a base of 200 and no towel: rate 0.8 formats 0.2001 to "0.20",
     * mul(200, 0.2) rounds to 40, the label shows 40 and nprice becomes 160. A fixed coupon of 20
     * gives 180, with the label showing 20.0. A value of zero or less leaves nprice alone but
     * still marks a coupon as applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (data.hasExtra("address")) {
                String addressName = data.getExtras().getString("address");
                sele_address.setText(addressName);
                sele_address.setTextColor(Color.BLACK);
            }
            if (data.hasExtra("time")) {
                String time = data.getStringExtra("time");
                sele_time.setText(time);
                sele_time.setTextColor(Color.BLACK);

            }
            if (data.hasExtra("phone")) {
                phone = data.getStringExtra("phone");
            }
            if (data.hasExtra("name")) {
                name = data.getStringExtra("name");
            }
            if (data.hasExtra("ouponList1")) {
                DecimalFormat df = new DecimalFormat("0.00");

                // Only the first entry of the returned list is used, so the list must hold at
                // least one coupon.
                ArrayList<OuponBean> ouponBeanArrayList = (ArrayList<OuponBean>) data.getSerializableExtra("ouponList1");
                Double price = Double.valueOf(ouponBeanArrayList.get(0).getPrice());
                ouponId = ouponBeanArrayList.get(0).id + "";
                System.out.println(price + "------" + ouponId);
                // Undoes the previous coupon by parsing its amount back out of the label, so
                // coupons never stack. For example, a label of 40 turns 160 back into 200 before
                // the new coupon applies.
                if (noCouponApplied == false) {
                    String discountText = oupon_tv.getText().toString();
                    discountText = discountText.replace("已优惠: ", "");
                    float discount = Float.parseFloat(discountText.replace("元", ""));
                    nprice = nprice + discount;
                }
                // 优惠-------
                if (cb_towel.isChecked() == true) {
                    // With the towel box checked, nprice includes the 30 towel fee, so the rate
                    // applies only to nprice - 30 while the discount comes off the whole of
                    // nprice. For example, 230 at rate 0.8 takes off round(200 * 0.2) = 40 and
                    // leaves 190.
                    if (price < 1.00 && price > 0.00) {
                        long ouponPrice = Math.round(mul(nprice - 30, Float.parseFloat(df.format((1 - price + 0.0001)))));
                        oupon_tv.setText("已优惠: " + ouponPrice + "元");
                        StringBuffer ss = new StringBuffer(divide(Math.round(mul((sub(nprice, ouponPrice)), 100)), 100) + "00000");
                        ss.indexOf(".", 0);
                        // Both the discount and the new price are rounded to whole units, so the
                        // label and nprice hold integral amounts after a rate coupon.
                        nprice = (double) Math.round(sub(nprice, ouponPrice));
                    } else {
                        if (price > 0.00) {
                            nprice = nprice - price;
                            oupon_tv.setText("已优惠: " + price + "元");
                        }
                    }
                    noCouponApplied = false;
                } else {
                    // Same calculation without the towel fee, so the rate applies to all of
                    // nprice.
                    if (price < 1.00 && price > 0.00) {
                        long ouponPrice = Math.round(mul(nprice, Float.parseFloat(df.format((1 - price + 0.0001)))));
                        oupon_tv.setText("已优惠: " + ouponPrice + "元");
                        nprice = (double) Math.round(sub(nprice, ouponPrice));
                    } else {
                        if (price > 0.00) {
                            nprice = nprice - price;
                            oupon_tv.setText("已优惠: " + price + "元");
                        }

                    }
                    noCouponApplied = false;
                }
                System.out.println("onActivityResult==" + nprice + "====--" + price + "------" + ouponId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Multiplies exactly through BigDecimal values built from each number's decimal string, then
     * adds 0.000001; callers round the result. It returns 0 at once when either factor is zero.
     */
    public double mul(double v1, double v2) {
        if (v1 == 0 || v2 == 0) {
            return 0;
        } else {
            BigDecimal v = new BigDecimal(Double.toString(v1));
            BigDecimal y = new BigDecimal(Double.toString(v2));
            return v.multiply(y).doubleValue() + 0.000001;
        }

    }

    /**
     * 减法运算
     */
    public double sub(double v1, double v2) {
        // A zero subtrahend returns v1 unchanged, and a zero v1 or equal operands return 0.
        // Otherwise the exact decimal difference is moved 0.000001 away from zero, e.g. sub(200,
        // 40) = 160.000001 and sub(40, 200) = -160.000001.
        if (v2 == 0) {
            return v1;
        } else if (v1 == 0) {
            return 0;
        } else if (v1 == v2) {
            return 0;
        } else {
            BigDecimal v = new BigDecimal(Double.toString(v1));
            BigDecimal y = new BigDecimal(Double.toString(v2));

            return v.subtract(y).doubleValue() < 0 ? v.subtract(y).doubleValue() - 0.000001 : v.subtract(y).doubleValue() + 0.000001;
        }

    }

    /**
     * Divides the decimal string forms and adds 0.000001. A divisor of 1 returns v1 as is, and a
     * zero on either side returns 0. BigDecimal.divide without a scale throws ArithmeticException
     * when the quotient does not terminate; dividing a finite decimal by 100, as onActivityResult
     * does, always terminates.
     */
    public double divide(double v1, double v2) {
        if (v2 == 1) {
            return v1;
        } else {
            if (v1 == 0 || v2 == 0) {
                return 0;
            } else {
                BigDecimal v = new BigDecimal((v1) + "");
                BigDecimal y = new BigDecimal((v2) + "");
                return v.divide(y).doubleValue() + 0.000001;
            }
        }
    }

    /**
     * Builds the screen, then runs initListener, initData and postCleanOupon in that order,
     * because the coupon check sends the cleanType that initData sets. Swiping the
     * SildingFinishLayout across sildingFinishLayout_view closes the screen.
     */
    public void initView() {
        setContentView(R.layout.activity_order);
        x.view().inject(this);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        sildingFinishLayout_view = (LinearLayout) findViewById(R.id.sildingFinishLayout_view);
        yq_content = (EditText) findViewById(R.id.yq_content);
        topLeft = (ImageView) findViewById(R.id.top_left);
        sele_address = (TextView) findViewById(R.id.sele_address);
        sele_time = (TextView) findViewById(R.id.sele_time);
        bt_alipay = (TextView) findViewById(R.id.pay);
        oupon_tv = (TextView) findViewById(R.id.oupon);

        cb_towel = (CheckBox) findViewById(R.id.cb_towel);
        // Toggling the towel box adds or removes the 30 fee directly on nprice, whether or not a
        // coupon has already been applied.
        cb_towel.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nprice = nprice + 30;
                } else {
                    nprice = nprice - 30;
                }
            }
        });
        initListener();
        initData();
        postCleanOupon(cleanType);

        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                Activity_Order.this.finish();
            }
        });

        mSildingFinishLayout.setTouchView(sildingFinishLayout_view);

    }

    public void initListener() {
        topLeft.setOnClickListener(this);
        sele_address.setOnClickListener(this);
        sele_time.setOnClickListener(this);
        bt_alipay.setOnClickListener(this);
        oupon_tv.setOnClickListener(this);

    }

    /**
     * Reads the service name, base price and house type from the starting intent and maps the name
     * to the server's choice code, month and coupon type. The intent has to carry "choice",
     * because choiceName is dereferenced right after. An unknown name returns early and leaves
     * choice, month and cleanType null. Some names take month from the intent, and the rest use
     * "0".
     */
    public void initData() {

        if (getIntent() != null && getIntent().hasExtra("choice")) {
            choiceName = getIntent().getStringExtra("choice");
            nprice = getIntent().getDoubleExtra("price", 0.00);
            housetype = getIntent().getStringExtra("housetype");
            System.out.println("choiceName====" + choiceName);
            System.out.println("housetype====" + housetype);
            System.out.println("initData-----nprice====" + nprice);

        }
        if (choiceName.equals("日常清洁"))
        {
            choice = "1";
            month = getIntent().getStringExtra("month");
            cleanType = "day";
        } else if (choiceName.equals("深度清洁"))
        {
            choice = "2";
            month = "0";
            cleanType = "deep";
        } else if (choiceName.equals("别墅清洁"))
        {
            choice = "1";
            month = "0";
            cleanType = "day";
        } else if (choiceName.equals("办公室清洁"))
        {
            choice = "3";
            month = "0";
            cleanType = "office";
        } else if (choiceName.equals("微管家"))
        {
            choice = "4";
            month = getIntent().getStringExtra("month");
            cleanType = "bulter";
        } else if (choiceName.equals("日常清洁"))
        {
            choice = "1";
            month = getIntent().getStringExtra("month");
            cleanType = "day";
        } else if (choiceName.equals("日常清洁"))
        {
            choice = "1";
            month = getIntent().getStringExtra("month");
            cleanType = "day";
        } else {
            return;
        }
        System.out.println(choiceName + "======choiceName====choice+" + choice + "====month====" + month);

    }

    /**
     * The address and time pickers share request code 1 and the coupon list uses 2;
     * onActivityResult tells them apart by their extras.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.pay:
                getOrder();
                break;
            case R.id.sele_address:
                // 设置地址
                intent = new Intent(this, Activity_Service_Addres.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.sele_time:
                // 设置时间
                intent = new Intent(this, CalenderActivity.class);
                intent.putExtra("choice", choiceName);
                startActivityForResult(intent, 1);
                break;
            // The picker opens only if checkoupon reported at least one coupon; otherwise a toast
            // is shown.
            case R.id.oupon:
                intent = new Intent(this, Personal_Oupon_Activity.class);
                intent.putExtra("position", 4 + "");
                intent.putExtra("type", cleanType);
                if (oupons > 0) {
                    startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(this, "您没有可以使用的优惠券", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the sumorder request and posts it only when address and time are filled in and nprice
     * is above zero; otherwise it shows a toast and sends nothing. The order number is an MD5 of
     * PayPrice.getOutTradeNo() and is recomputed on each call.
     */
    private void getOrder() {
        order = MD5Utils.getMD5Str(PayPrice.getOutTradeNo());
        RequestParams params = new RequestParams(Http_Url.Url + "sumorder");
        if (choice.equals("6") || choice.equals("7") || choice.equals("8")) {
            params.addParameter("month", month);
        } else {
            // For choice codes other than 6, 7 and 8, the value "单次" is rewritten to "0" and
            // stored back in month, so later submissions also send "0".
            if (month.equals("单次")) {
                month = "0";
                params.addParameter("month", month);
            } else {
                params.addParameter("month", month);
            }
        }
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("choice", choice);
        params.addParameter("required", yq_content.getText().toString().trim());
        // A missing or empty coupon id is sent as "0" and kept in ouponId, so the detail screen
        // also receives "0".
        if (ouponId != null && !(ouponId.equals(""))) {
            params.addParameter("oupon", ouponId);//优惠券
        } else {
            ouponId = "0";
            params.addParameter("oupon", ouponId);//优惠券
        }
        params.addParameter("address", sele_address.getText().toString().trim());
        params.addParameter("ordernum", order);
        params.addParameter("housetype", housetype);
        String time = sele_time.getText().toString().trim();
        params.addParameter("time", time);
        if (sele_time.getText().toString().equals("") || sele_address.getText().toString().equals("")) {
            Toast.makeText(this, "请检查地址和时间", Toast.LENGTH_SHORT).show();
        } else {
            if (nprice <= 0.00) {
                Toast.makeText(this, "不能全部使用优惠券", Toast.LENGTH_SHORT).show();
            } else {
                // The towel flag goes out as "30" or "0"; when it is "30", nprice already includes
                // the fee.
                if (cb_towel.isChecked() == true) {
                    params.addParameter("towel", "30");
                    params.addParameter("price", nprice);
                } else {
                    params.addParameter("towel", "0");//毛巾 0 或者 30
                    params.addParameter("price", nprice);
                }
                params.addParameter("phone", phone);
                params.addParameter("name", name);


                if (nprice > 0) {
                    System.out.println("getOrder==----nPrice==" + nprice);
                }
                HttpUtils.getInstance().Post(params, new CCallback<String>() {

                    @Override
                    public void onResponseResult(String result) {
                        Log.e("order", "" + result.toString());
                        System.out.println(result.toString());
                        JSONObject obj = JSON.parseObject(result);
                        String code = obj.getString("code");
                        String userorder = obj.getString("userorder");
                        System.out.println(code);
                        // The detail intent is filled before the reset below, so it carries the
                        // discounted price and the coupon id that was used.
                        if (code.equals("1")) {
                            System.out.println("进来了吗1");
                            Intent mIntent = new Intent(Activity_Order.this, Clean_Order_Info.class);
                            mIntent.putExtra("choice", choiceName);
                            mIntent.putExtra("oupon", ouponId);//优惠券
                            mIntent.putExtra("userorder", userorder);
                            mIntent.putExtra("price", nprice + "");
                            System.out.println("进来了吗2");
                            mIntent.putExtra("address", sele_address.getText().toString().trim());
                            mIntent.putExtra("housetype", housetype);
                            System.out.println("进来了吗3");
                            mIntent.putExtra("time", sele_time.getText().toString().trim());
                            mIntent.putExtra("ordernum", order);
                            System.out.println("进来了吗4");
                            // After a successful order, the coupon state resets and nprice returns
                            // to the intent's base price, plus 30 if the towel box is still
                            // checked, so the next order starts undiscounted. If exactly one
                            // coupon was on record, the count drops to 0, which closes the picker.
                            oupon_tv.setText("请选择优惠券");
                            noCouponApplied = true;
                            ouponId = null;
                            if (oupons == 1) {
                                oupons = 0;
                            }
                            if (cb_towel.isChecked() == true) {
                                nprice = Activity_Order.this.getIntent().getDoubleExtra("price", 0.00);
                                nprice = nprice + 30;
                            } else {
                                nprice = Activity_Order.this.getIntent().getDoubleExtra("price", 0.00);
                            }
                            startActivity(mIntent);
                        } else {
                            // Any code other than "1" only shows an error toast and keeps the
                            // current price and coupon.
                            ToastUtils.showErrorToast();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showErrorToast("提交失败 !");
                        System.out.println("error==" + error.toString());
                    }
                });
            }
        }
    }

    /**
     * Asks checkoupon for the user's coupons of the given type and keeps only the array size in
     * oupons. An empty reply clears the coupon label and resets nprice to the base price, plus 30
     * if the towel box is checked. A reply that fails to parse is swallowed and leaves oupons as
     * it was, and a network error is only printed.
     */
    private void postCleanOupon(String type) {
        RequestParams params = new RequestParams(Http_Url.Url + "checkoupon");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("type", type);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {

            @Override
            public void onResponseResult(String result) {
                System.out.println("postCleanOupon==" + result);
                try {
                    if (result != null && !(result.equals(""))) {
                        JSONArray array = JSON.parseArray(result);
                        oupons = array.size();

                        System.out.println("请求方法----------oupon-----------" + oupons);

                    } else {
                        oupons = 0;
                        nprice = getIntent().getDoubleExtra("price", 0.00);
                        oupon_tv.setText("请选择优惠券");
                        if (cb_towel.isChecked() == true) {
                            nprice = nprice + 30;
                        } else {
                            nprice = getIntent().getDoubleExtra("price", 0.00);
                        }

                    }
                    System.out.println("请求方法----------oupon-----------" + oupons);
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Throwable error) {
                System.out.println("请求方法----------oupon-----------" + error.toString());
            }
        });
    }

}
