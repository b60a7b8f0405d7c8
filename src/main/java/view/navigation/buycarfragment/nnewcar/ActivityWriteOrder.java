/*
 * Builds the order-confirmation screen for a cart that arrives as shop header rows, each followed
 * by its goods rows. The user picks an address and coupons here, and one order per shop is
 * submitted. onCreate hands the rows to initView. initView drops shops with no goods, totals each
 * shop, inserts separator rows for the adapter, loads the default address and asks the server how
 * many coupons apply. getOrdernums builds the per-shop ShopOrderBean list once from the display
 * rows. The coupon result handler writes each shop's discount and coupon id into that list, and
 * postOrder serializes it. The payable amount lives only in the price label text, so the coupon
 * click handler adds the old discount back to it before a new choice is applied.
 */
package view.navigation.buycarfragment.nnewcar;

import alipay.PayPrice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import presenter.wxpay.MD5Utils;

import view.navigation.homefragment.shopmanager.Activity2_Pay_Way;
import view.navigation.homefragment.shopmanager.Activity_Service_Addres;
import view.navigation.personalfragment.OuponBean;
import view.navigation.personalfragment.Personal_Oupon_Activity;

/**
 *选购详情
 */

public class ActivityWriteOrder extends FragmentActivity implements AdapterWriteOrder.OnPriceChange,View.OnClickListener{

    private ImageView top_left;
    private ScrollView mScrollView;
    private RelativeLayout userInfo;
    private CheckBox cbFalse,cbTrue;
    private TextView tvName,tvPhone,tvAddress,oupouCount,tvHint;
    Button pay_button;
    private RelativeLayout layoutOupon;
    AdapterWriteOrder adapterWriteOrder;
    RecyclerView recy;
    TextView oupon_price;
    TextView price;
    String[] goodid;
    String order;
    /**
     * Sum of the discounts from the current coupon choice, rounded to two decimals after each
     * addition; reset to zero for each new choice and shown in the 已优惠 label.
     */
    private float ouponAllPrice = 0.00f;


    /**
     * Rows from the starting intent: a shop header (isParent) followed by its goods rows; trimmed
     * by removeEmptyShops and given per-shop totals by countShopMoney.
     */
    List<ShopItem> items = new ArrayList<>();
    /**
     * Rows bound to the adapter: items copied by getData with type-3 separator rows inserted
     * between shops and at the end.
     */
    List<ShopItem> getList = new ArrayList<>();
    /**
     * Guards getOrdernums so list is built once; later calls reuse it, which keeps the discounts
     * the coupon handler wrote into it.
     */
    boolean isgetOrdernums = true;
    /**
     * One bean per shop header in getList, in display order; index 0 also receives any whole-cart
     * coupon discount.
     */
    ArrayList<ShopOrderBean> list = new ArrayList<>();
    float prices = 0;
    /**
     * Rows found empty by removeEmptyShops; they are removed from items only after the scan so its
     * indices stay valid.
     */
    List<ShopItem> remove = new ArrayList<>();
    /**
     * Handles two results. Request 2 with result 1002 carries the chosen coupons and recomputes
     * every discount. Any other request that returns data carries the address picked in
     * Activity_Service_Addres. If any chosen coupon has type "shop", the first such one alone
     * decides the outcome; otherwise a coupon named 轻奢 selects the category rule. Both coupon
     * paths return before super is called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==2){
            // Clearing the label first leaves no stale discount text; the price itself was already
            // restored when the chooser was opened.
            oupon_price.setText("");
            if(resultCode==1002){
                ouponAllPrice = 0.00f;
                String  str = "";
                List<OuponBean> ouponList = (ArrayList<OuponBean>) data.getSerializableExtra("ouponList1");
                System.out.println("ouponList1=="+ouponList.toString());
                for (int j = 0; j <ouponList.size() ; j++) {
                     ouponAllPrice= 0;
                    // A coupon of type "shop" applies to the whole cart and ends handling after
                    // the first one found.
                    if(ouponList.get(j).type.equals("shop")){
                        //商城使用 全场优惠券  使用最低的价格
                        System.out.println("shop==");
                        String ouponPrice = ouponList.get(j).price;
                        // Coupon prices come as text with a 元 suffix, which is stripped before
                        // parsing.
                        ouponPrice = ouponPrice.replace("元","");
                        float ouponValue = new Float(ouponPrice);
                        // At this point the label holds the undiscounted total, because the coupon
                        // click handler added the previous discount back. Float.parseFloat trims
                        // surrounding whitespace, so the space onPrice leaves before 元 does no
                        // harm.
                        String nowPrices = this.price.getText().toString().replace("实付: ","");
                        String ouponNowPrice = nowPrices.replace("元","");
                        float nowPrice = Float.parseFloat(ouponNowPrice);
                        double goodsTotal = 0;
                        // The threshold uses goods totals only (oldPriceShi), not the delivery fee
                        // that oldPrice includes.
                        for (int i = 0; i < list.size(); i++) {
                            goodsTotal += list.get(i).oldPriceShi;
                        }
                        // money2 is compared as a minimum: the coupon applies only when the goods
                        // total reaches it.
                        if(goodsTotal>= new Double(ouponList.get(j).money2)){
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                // A value below 1 is a rate to pay, so the discount is total × (1
                                // − value). For example, value 0.8 formats to rate 0.20, and a
                                // goods total of 150 gives mul just above 30, rounded to 30.0. A
                                // value of 1 or more is deducted as a fixed amount.
                                if(ouponValue < 1){
                                    double discount = mul(goodsTotal, Float.parseFloat(decimalFormat.format(1-ouponValue+0.0001)));
                                    double roundedDiscount = Float.parseFloat(decimalFormat.format(Math.round(discount*100)/100.0));
                                    ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(roundedDiscount))));
                                    // The whole-cart discount is booked on the first shop's order
                                    // only, so postOrder sends it with that order.
                                    list.get(0).deteprice = Float.parseFloat(decimalFormat.format(roundedDiscount));
                                }else {
                                    ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(ouponValue))));
                                    list.get(0).deteprice = Float.parseFloat(decimalFormat.format(ouponValue));
                                }
                                // The coupon id stays on the order bean and is sent in ouponids[]
                                // by postOrder.
                                list.get(0).yuhuiId = ouponList.get(j).id+"";
                                str = list.get(0).shopName;
                        }
                        // An empty str means the minimum was not met: the toast shows and the
                        // method returns with the discount label empty and the price unchanged.
                        if(str.equals("")){
                            str = "不满足使用通用优惠券的最低价格.";
                            Toast.makeText(this,str,Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            oupon_price.setText("已优惠("+ouponAllPrice+")元");
                            price.setText("实付: "+decimalFormat.format(Math.round((nowPrice - ouponAllPrice)*100)/100.0)+"元");

                            // Switches to the use-coupon box; the listeners keep the two boxes
                            // exclusive.
                            cbFalse.setChecked(false);
                            cbTrue.setChecked(true);
                        }
                        return;
                    }
                }
                 str = "";
                String strno = "";
                boolean isqinshe = false;
                // A coupon whose shop name is exactly 轻奢 selects the branch where that coupon
                // covers every order of type literary.
                for (int j = 0; j <ouponList.size() ; j++) {
                    if(ouponList.get(j).shopname.equals("轻奢")){
                       isqinshe = true;
                    }
                }
                if(isqinshe){
                    System.out.println("轻奢==");
                    ouponAllPrice = 0;
                    String nowPrices = this.price.getText().toString().replace("实付: ","");
                    String ouponNowPrice = nowPrices.replace("元","");
                    float nowPrice = Float.parseFloat(ouponNowPrice);
                    for (int j = 0; j <ouponList.size() ; j++) {
                    // Coupons match shops by the first two characters of their names, so both
                    // names need at least two characters. Every shop sharing that prefix matches.
                    String shopname = ouponList.get(j).shopname.substring(0,2);
                        String ouponPrice = ouponList.get(j).price;
                        ouponPrice = ouponPrice.replace("元","");
                        float ouponValue = new Float(ouponPrice);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        if(ouponList.get(j).shopname.equals("轻奢")){
                            // The 轻奢 threshold and discount use the summed goods totals of all
                            // literary orders; for example, 60 and 50 give 110.
                            float literaryTotal = 0;
                            for (int k = 0; k <list.size() ; k++) {
                                if(list.get(k).type.equals("literary")){
                                    literaryTotal +=list.get(k).oldPriceShi;
                                }
                            }
                            // The discount is booked only on the first literary order, then the
                            // loop breaks. If the combined total misses money2, nothing is booked
                            // and no shop is reported.
                            for (int k = 0; k <list.size() ; k++) {
                                    if(list.get(k).type.equals("literary")&&literaryTotal>= new Double(ouponList.get(j).money2)){
                                        if(ouponValue < 1){
                                            System.out.println("ouponAllPrice1=="+(1-ouponValue+0.0001));
                                            System.out.println("literaryTotal=="+literaryTotal);
                                            double   discount = mul(literaryTotal, Float.parseFloat(decimalFormat.format(1-ouponValue+0.0001)));
                                            double roundedDiscount = Float.parseFloat(decimalFormat.format(Math.round(discount*100)/100.0));
                                            ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(roundedDiscount))));
                                            list.get(k).deteprice = Float.parseFloat(decimalFormat.format(roundedDiscount));
                                            System.out.println("ouponAllPrice==" + ouponAllPrice);
                                        }else {
                                            ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(ouponValue))));
                                            list.get(k).deteprice = Float.parseFloat(decimalFormat.format(ouponValue));
                                        }
                                        list.get(k).yuhuiId = ouponList.get(j).id+"";
                                        str = list.get(k).shopName;
                                        break;
                                    }
                            }
                        }else {
                          // Other coupons in this branch apply per matching shop but never set
                          // str, so only the 轻奢 coupon decides whether the unused toast appears.
                          for (int i = 0; i <list.size() ; i++) {
                              if(shopname.equals(list.get(i).shopName.substring(0,2))){
                                    //其他单个店铺的优惠券
                                if(ouponValue < 1){
                                    // With goodid "0", the rate applies to the shop's goods total,
                                    // subject to money2. Any other goodid picks the GoodDate with
                                    // that id and applies the rate to its line price, with no
                                    // minimum check.
                                    if(ouponList.get(j).goodid.equals("0")){
                                        if(list.get(i).oldPriceShi>= new Double(ouponList.get(j).money2)){
                                                double  discount = mul(list.get(i).oldPriceShi, Float.parseFloat(decimalFormat.format(1-ouponValue+0.0001)));
                                                double roundedDiscount = Float.parseFloat(decimalFormat.format(Math.round(discount*100)/100.0));
                                                ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(roundedDiscount))));
                                                list.get(i).deteprice = Float.parseFloat(decimalFormat.format(roundedDiscount));
                                                list.get(i).yuhuiId = ouponList.get(j).id+"";
                                            }else {
                                                // Shops below the minimum are collected by name for
                                                // the warning toast.
                                                strno += list.get(i).shopName +", ";
                                            }
                                    }else {
                                            for (int k = 0; k <list.get(i).goodDates.size() ; k++) {
                                                    GoodDate good = list.get(i).goodDates.get(k);
                                                    if(good.id.equals(ouponList.get(j).goodid)){
                                                        double goodPrice = good.price;
                                                        double discount = mul(goodPrice, Float.parseFloat(decimalFormat.format(1-ouponValue+0.0001)));
                                                        double roundedDiscount = Float.parseFloat(decimalFormat.format(Math.round(discount*100)/100.0));
                                                        ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(roundedDiscount))));
                                                        list.get(i).deteprice = Float.parseFloat(decimalFormat.format(roundedDiscount));
                                                        list.get(i).yuhuiId = ouponList.get(j).id+"";
                                                        break;
                                                    }
                                                }
                                             }
                                        }else {
                                            // Fixed-amount coupon: the whole value is deducted
                                            // once the shop's goods total reaches money2.
                                            if(list.get(i).oldPriceShi>= new Double(ouponList.get(j).money2)){
                                                ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(ouponValue))));
                                                list.get(i).deteprice = Float.parseFloat(decimalFormat.format(ouponValue));
                                                list.get(i).yuhuiId = ouponList.get(j).id+"";
                                            }else {
                                                strno += list.get(i).shopName +", ";
                                            }
                                    }
                                }
                          }
                    }

                    }


                    // The toast wording depends on whether the 轻奢 coupon was applied (str) and
                    // which shops missed their minimum (strno). The labels are updated in every
                    // case.
                    if(str.equals("")){
                        if(!strno.equals("")){
                            Toast.makeText(this,"轻奢优惠券没被使用,"+strno+"不满足最低使用优惠券价格",Toast.LENGTH_LONG).show();

                        }else {
                            Toast.makeText(this,"轻奢优惠券没被使用。",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        if(!strno.equals("")){
                            Toast.makeText(this,strno+"不满足最低使用优惠券价格",Toast.LENGTH_LONG).show();
                        }
                    }

                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    oupon_price.setText("已优惠("+ouponAllPrice+")元");
                    // Example: an undiscounted 200.00 and discounts of 30.0 give 实付: 170.00元.
                    price.setText("实付: "+decimalFormat.format(Math.round((nowPrice - ouponAllPrice)*100)/100.0)+"元");

                    cbFalse.setChecked(false);
                    cbTrue.setChecked(true);
                }else {
                    // Without a 轻奢 coupon, each coupon is matched to shops by name prefix as
                    // above, and str lists every shop that received a discount.
                    System.out.println("fei轻奢==");
                     str = "";
                    ouponAllPrice = 0;
                    String nowPrices = this.price.getText().toString().replace("实付: ","");
                    String ouponNowPrice = nowPrices.replace("元","");
                    float nowPrice = Float.parseFloat(ouponNowPrice);
                    for (int j = 0; j <ouponList.size() ; j++) {
                        String shopname = ouponList.get(j).shopname.substring(0,2);

                        String ouponPrice = ouponList.get(j).price;
                        ouponPrice = ouponPrice.replace("元","");
                        float ouponValue = new Float(ouponPrice);
                        for (int i = 0; i <list.size() ; i++) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            if(shopname.equals(list.get(i).shopName.substring(0,2))){
                                //其他单个店铺的优惠券
                                if(ouponValue < 1){
                                    if(ouponList.get(j).goodid.equals("0")){
                                        if(list.get(i).oldPriceShi>= new Double(ouponList.get(j).money2)){
                                                double shopTotal = list.get(i).oldPriceShi;
                                                double  discount = mul(shopTotal, Float.parseFloat(decimalFormat.format(1-ouponValue+0.0001)));
                                                double roundedDiscount = Float.parseFloat(decimalFormat.format(Math.round(discount*100)/100.0));
                                                ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(roundedDiscount))));
                                                list.get(i).deteprice = Float.parseFloat(decimalFormat.format(roundedDiscount));
                                                list.get(i).yuhuiId = ouponList.get(j).id+"";
                                                str += list.get(i).shopName +", ";
                                            }else {
                                                strno += list.get(i).shopName +", ";
                                            }
                                    }else {

                                                for (int k = 0; k <list.get(i).goodDates.size() ; k++) {
                                                    GoodDate good = list.get(i).goodDates.get(k);
                                                    if(good.id.equals(ouponList.get(j).goodid)){
                                                        double goodPrice = good.price;
                                                        System.out.println("goodPrice=="+goodPrice);
                                                        double discount = mul(goodPrice, Float.parseFloat(decimalFormat.format(1-ouponValue+0.0001)));
                                                        double roundedDiscount = Float.parseFloat(decimalFormat.format(Math.round(discount*100)/100.0));
                                                        ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(roundedDiscount))));
                                                        System.out.println("ouponAllPrice=="+ouponAllPrice);
                                                        list.get(i).deteprice = Float.parseFloat(decimalFormat.format(roundedDiscount));
                                                        list.get(i).yuhuiId = ouponList.get(j).id+"";
                                                        str += list.get(i).shopName +", ";
                                                        break;
                                                    }
                                                }
                                            }
                                        }else {
                                            if(list.get(i).oldPriceShi>= new Double(ouponList.get(j).money2)){
                                                ouponAllPrice =Float.parseFloat(decimalFormat.format(ouponAllPrice+Float.parseFloat(decimalFormat.format(ouponValue))));
                                                list.get(i).deteprice = Float.parseFloat(decimalFormat.format(ouponValue));
                                                list.get(i).yuhuiId = ouponList.get(j).id+"";
                                                str += list.get(i).shopName +", ";
                                            }else {
                                                strno += list.get(i).shopName +", ";
                                            }
                                        }
                                }
                            }

                        }
                    // Even when no shop was discounted, the labels below are rewritten, showing
                    // 已优惠(0.0)元 and the unchanged total.
                    if(str.equals("")){
                        Toast.makeText(this,"优惠券没有被使用",Toast.LENGTH_LONG).show();
                    }else {
                        if(!strno.equals("")){
                            Toast.makeText(this,strno+"不满足最低使用优惠券价格",Toast.LENGTH_LONG).show();
                        }
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    oupon_price.setText("已优惠("+ouponAllPrice+")元");
                    price.setText("实付: "+decimalFormat.format(Math.round((nowPrice - ouponAllPrice)*100)/100.0)+"元");
                    cbFalse.setChecked(false);
                    cbTrue.setChecked(true);
                }
                return;
            }
        } else if(data!=null) {
            // Address result; these labels are what the pay button checks and what postOrder
            // sends.
            tvName.setText(data.getStringExtra("name"));
            tvPhone.setText(data.getStringExtra("phone"));
            tvAddress.setText(data.getStringExtra("address"));
        }
        // Reached only when the coupon branch did not return.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Multiplies through BigDecimal values built from each double's decimal string, so the product
     * is exact for the digits shown, then adds 0.000001. For example, mul(2.01, 0.5) gives
     * 1.005001, which Math.round(x*100)/100.0 turns into 1.01, whereas a plain 1.005 × 100 falls
     * just under 100.5. If either factor is zero, the result is 0 without the offset.
     */
    public double mul(double d1, double d2){
        double result = 0d;
        if(d1!=0&&d2!=0){
            BigDecimal bd1 = new BigDecimal(Double.toString(d1));
            BigDecimal bd2 = new BigDecimal(Double.toString(d2));
            result = bd1.multiply(bd2).doubleValue()+0.000001;
        }
        return result;
    }

    /**
     * Subtracts through BigDecimal and moves the result 0.000001 further from zero, e.g. sub(5, 2)
     * gives 3.000001. If d2 is zero, d1 is returned unchanged; if d1 is zero or equals d2, the
     * result is 0, so sub(0, 3) is 0, not −3.
     */
    public double sub(double d1, double d2){
        double result = d1;
        if(d2!=0){
            if(d1==0){
                result = 0;
            }else if(d1==d2){
                result = 0;
            }else {
                BigDecimal bd1 = new BigDecimal(Double.toString(d1));
                BigDecimal bd2 = new BigDecimal(Double.toString(d2));
                if(bd1.subtract(bd2).doubleValue()<0){
                    result = bd1.subtract(bd2).doubleValue()-0.000001;
                }else {
                    result = bd1.subtract(bd2).doubleValue()+0.000001;
                }
            }

        }
        return result;
    }
    /**
     * The cart arrives as the list extra; without it, items stays empty and no rows are shown.
     * initView must run after items is set because it trims and copies them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_order);
        if (getIntent().hasExtra("list")) {
            items = (List<ShopItem>) getIntent().getSerializableExtra("list");
            System.out.print("items"+items.toString());
        }
        initView();
    }

    /**
     * The order of steps matters. removeEmptyShops prepares items, getData copies them into
     * getList, and the adapter binds getList. Then postCoupon's first call to getOrdernums builds
     * list from getList. Calling getOrdernums earlier would build an empty list, and its guard
     * would keep it that way.
     */
    protected void initView() {
        oupon_price = (TextView) findViewById(R.id.oupon_price);
        top_left = (ImageView) findViewById(R.id.top_left);
        mScrollView = (ScrollView) findViewById(R.id.mScrollview);
        pay_button = (Button) findViewById(R.id.pay_button);
        cbFalse = (CheckBox) findViewById(R.id.cb_no_oupon);
        cbTrue = (CheckBox) findViewById(R.id.cb_is_oupon);
        userInfo = (RelativeLayout) findViewById(R.id.user_info);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        oupouCount = (TextView) findViewById(R.id.tv_oupon_count);
        tvHint = (TextView) findViewById(R.id.tvHint);
        layoutOupon = (RelativeLayout) findViewById(R.id.layout_oupon);


        recy = (RecyclerView) findViewById(R.id.recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recy.setLayoutManager(manager);
        // The screen starts in the no-coupon state.
        cbFalse.setChecked(true);
        cbTrue.setChecked(false);

        price = (TextView) findViewById(R.id.price);

        removeEmptyShops();
        getData();
        adapterWriteOrder = new AdapterWriteOrder(this,getList);
        adapterWriteOrder.setonPriceChange(this);
        recy.setAdapter(adapterWriteOrder);


        postAddres();
        postCoupon();
        initListener();

        mScrollView.smoothScrollTo(0,0);

        // Swiping the layout closed finishes the activity; mScrollView is registered as its touch
        // view.
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        mSildingFinishLayout.setTouchView(mScrollView);
    }

    /**
     * The two boxes behave as a pair: checking either one unchecks the other. setChecked notifies
     * listeners only on a state change, so the cross-calls stop after one round. Unchecking a box
     * by tapping it is not reversed.
     */
    private void initListener() {
        top_left.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        pay_button.setOnClickListener(this);
        layoutOupon.setOnClickListener(this);
        cbFalse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbFalse.setChecked(true);
                    cbTrue.setChecked(false);
                }
            }
        });
        cbTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbFalse.setChecked(false);
                    cbTrue.setChecked(true);
                }
            }
        });
    }
    /**
     * Turns each shop header in getList, plus the goods rows after it up to the next header or
     * separator, into a ShopOrderBean. oldPrice is the goods total plus distribution, oldPriceShi
     * is the goods total alone, and goodNum sums the quantities.
     */
    private void getOrdernums() {
        if(isgetOrdernums){
            isgetOrdernums = false;
            for (int i = 0; i < getList.size(); i++) {
                ShopOrderBean orderBean = new ShopOrderBean();
                String ids = "ids";
                if (getList.get(i).isParent) {
                    float oldPrice = getList.get(i).shopMoney;
                    orderBean.oldPrice = getList.get(i).distribution+oldPrice;
                    orderBean.oldPriceShi = getList.get(i).shopMoney;
                    // Each shop gets its own order number, the MD5 of a trade number from
                    // PayPrice.
                    orderBean.orderNum = MD5Utils.getMD5Str(PayPrice.getOutTradeNo());
                    orderBean.shopName = getList.get(i).shopName;
                    // The order type is read from the row right after the header.
                    orderBean.type = getList.get(i+1).shoptype;
                    int num = 0;
                    orderBean.goodDates = new ArrayList<>();
                    int j = i + 1;
                    for (; j < getList.size(); j++) {
                        if(getList.get(j).isParent){
                            break;
                        }
                        if (getList.get(j).type==3){
                            break;
                        }
                        // Example: goods rows with ids 7 and 9 give ids "ids:7:9".
                        ids += ":"+getList.get(j).id;
                        GoodDate goodDate = new GoodDate();
                        goodDate.id = getList.get(j).goodid+"";
                        float price = getList.get(j).price;
                        // Each GoodDate holds the line price (unit price × quantity) that
                        // item-specific coupons are applied to.
                        goodDate.price = price * getList.get(j).num;
                        orderBean.goodDates.add(goodDate);
                        num += getList.get(j).num;
                    }
                    orderBean.goodNum = num;
                    orderBean.ids = ids;
                    list.add(orderBean);
                }
            }
            System.out.println("list.num"+list.toString());
            System.out.println("getList.num"+getList.toString());
        }
    }

    /**
     * Adapter callback with the new total, shown rounded to two decimals; for example, 12.345
     * becomes 12.35 via Math.round of about 1234.5. The label keeps a space before 元.
     */
    @Override
    public void onPrice(float p) {
        prices = p;
        price.setText("实付: "+Math.round((prices)*100)/100f+" 元");
    }
    /**
     * Copies items into getList and inserts a type-3 separator before every later shop header and
     * after a final goods row. For example, [P1, a, b, P2, c] becomes [P1, a, b, sep, P2, c, sep].
     * A header falls through to the last add after its separator, and the final-row case breaks so
     * that row is not added twice.
     */
    public void getData() {
        getList.clear();
        for (int i = 0; i < items.size(); i++) {
            if(i==0){
                getList.add(items.get(i));
            }else {
                if (items.get(i).isParent) {
                    ShopItem shopitem = new ShopItem();
                    shopitem.type = 3;
                    getList.add(shopitem);
                }else if(i==items.size()-1){
                    getList.add(items.get(i));
                    ShopItem shopitem = new ShopItem();
                    shopitem.type = 3;
                    getList.add(shopitem);
                    break;
                }
                getList.add(items.get(i));
            }
        }
    }

    /**
     * index counts goods rows since the last header. A header met right after another header drops
     * the earlier one, and a header in the last position is dropped too, so [P1, P2, a, P3]
     * becomes [P2, a]. A lone header at position 0 is kept. Shop totals are recomputed afterwards.
     */
    private void removeEmptyShops() {
        int count = items.size();
        int index = 0;
        for (int i = 0; i < count; i++) {
            if(items.get(i).isParent)
            {
                if (index != 0 && i == count - 1) {
                    remove.add(items.get(i));
                }else {
                    if (index == 0 && i != 0) {
                        remove.add(items.get(i - 1));
                        if(i == count - 1)
                            remove.add(items.get(i));
                    }
                    index = 0;
                }
            }else
            {
                index++;
            }
        }
        for (int i = 0; i < remove.size(); i++) {
            items.remove(remove.get(i));
        }
        countShopMoney();
    }

    /**
     * After every goods row, writes the shop's running total (price × num) into its header's
     * shopMoney, so the header ends with the full sum: rows of 10×2 and 5×1 leave 25. A header
     * with no goods keeps the shopMoney it already had.
     */
    private void countShopMoney() {
        int count = items.size();
        int index = 0;
        float shopMoney =0.0f;
        for (int i = 0; i < count; i++) {
            if(items.get(i).isParent)
            {
                index = i;
                shopMoney = 0.0f;
            }else {
                float price = items.get(i).price;
                price = price * items.get(i).num;
                shopMoney += price;
                items.get(index).shopMoney = shopMoney;
                System.out.println("price += items.get(i).price * items.get(i).num"+shopMoney);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;

            case R.id.user_info:
                Intent userInfoIntent = new Intent(this, Activity_Service_Addres.class);
                startActivityForResult(userInfoIntent,1);
                break;

            // Before the chooser opens, the previous discount is undone: the amount inside
            // 已优惠(...)元 is added back, so 实付: 80.00元 with 已优惠(20.0)元 gives 实付: 100.00元. Every
            // order's discount and coupon id are then reset to 0 and "0".
            case R.id.layout_oupon:
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String nowPrices = price.getText().toString().replace("实付: ","");
                String ouponNowPrice = nowPrices.replace("元","");
                float nowPrice = Float.parseFloat(ouponNowPrice);
                float ouponPrice = 0;
                if(oupon_price.getText().toString().trim()!=null&&!oupon_price.getText().toString().trim().equals("")){
                    String discountText = oupon_price.getText().toString().replace("已优惠(","");
                    discountText = discountText.replace(")元","");
                    ouponPrice  = Float.parseFloat(discountText);
                }
                price.setText("实付: "+decimalFormat.format(Math.round((nowPrice + ouponPrice)*100)/100.0)+"元");
                oupon_price.setText("");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).deteprice = 0.00f;
                    list.get(i).yuhuiId = "0";
                }
                Intent intent = new Intent(this, Personal_Oupon_Activity.class);
                // Makes sure list exists before the chooser returns, since the result handler
                // writes into it.
                getOrdernums();
                // The chooser receives the ids of goods rows, the names of type-1 rows and the
                // distinct shop types gathered by postCoupon; shoptype comes from a HashSet, so
                // its order is not fixed.
                String[] shop = new String[arrayOupon.size()];
                for (int i = 0; i < arrayOupon.size(); i++) {
                    shop[i] = arrayOupon.get(i);
                }
                String[] shopname = new String[shopNames.size()];
                for (int i = 0; i < shopNames.size(); i++) {
                    shopname[i] = shopNames.get(i);
                }
                String[] shoptype = new String[this.shoptype.size()];
                int n = 0;
                for (String type : this.shoptype) {
                    shoptype[n] = type;
                    n++;
                }

                intent.putExtra("position", "3");
                intent.putExtra("shop", shop);
                intent.putExtra("shopname", shopname);
                intent.putExtra("shoptype", shoptype);
                System.out.println("arrayOupon.toArray()=="+Arrays.toString(arrayOupon.toArray()));
                // Request code 2 routes the chosen coupons back to onActivityResult.
                startActivityForResult(intent, 2);
                break;

            case R.id.pay_button:
                // An order needs a name, which comes from the default-address lookup or the
                // address picker.
                if(tvName.getText().toString().trim()!=null&&!tvName.getText().toString().trim().equals("")){
                    postOrder();
                }else {
                    Toast.makeText(this,"服务地址不能为空",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Serializes each shop order as orderNum/shopName/oldPrice:deteprice:payable/ids/yuhuiId. For
     * example, 105.0 including delivery with 20.0 off gives .../105.0:20.0:85.0/ids:7:9/12. All
     * orders are posted together with their coupon ids in the same order.
     */
    private void postOrder() {
        getOrdernums();

        final List<String> ordernums = new ArrayList<>();
        final List<String> ouponIds = new ArrayList<>();
        final List<String> shopnames = new ArrayList<>();

        for (int i = 0; i < list.size() ; i++) {
            ShopOrderBean orderBean = list.get(i);
            // nowPrice is stored on the bean because the whole list goes on to the payment screen.
            list.get(i).nowPrice = orderBean.oldPrice-orderBean.deteprice ;
            String orderitem = orderBean.orderNum+"/"+orderBean.shopName+"/"+orderBean.oldPrice+":"+orderBean.deteprice+":"+(orderBean.oldPrice-orderBean.deteprice)+"/"+orderBean.ids+"/"+orderBean.yuhuiId;
            ordernums.add(orderitem);
            ouponIds.add(orderBean.yuhuiId);
            shopnames.add(orderBean.shopName);
        }
        RequestParams pa = new RequestParams(Http_Url.Url + "postshoppingcars");
        pa.addParameter("ordernums[]",ordernums.toArray());
        pa.addParameter("ukey",Public_Utils.key);
        pa.addParameter("ouponids[]",ouponIds.toArray());

        // Name, address and phone are sent only when their labels are non-empty.
        if(tvName.getText().toString()!=null&&!tvName.getText().toString().equals("")){
            pa.addParameter("username",tvName.getText().toString());
        }
        if(tvAddress.getText().toString()!=null&&!tvAddress.getText().toString().equals("")){
            pa.addParameter("address",tvAddress.getText().toString());
        }
        if(tvPhone.getText().toString()!=null&&!tvPhone.getText().toString().equals("")){
            pa.addParameter("pho",tvPhone.getText().toString());
        }
        System.out.println("params=="+pa.getStringParams().toString());
        HttpUtils.getInstance().Post(pa, new CCallback<String>(this) {
            @Override
            public void onResponseResult(String result) {
                ToastUtils.showSuccessToast();
                System.out.println("postshoppingcarsresut==" + result);
                JSONObject response = JSON.parseObject(result);
                // The server's userorder value is passed to the payment screen, and this screen
                // finishes so it leaves the back stack.
                String userorder = response.getString("userorder");

                try {
                    Intent intent = new Intent(ActivityWriteOrder.this,Activity2_Pay_Way.class);
                    intent.putExtra("carlist",list);
                    intent.putExtra("address",tvAddress.getText().toString());
                    intent.putExtra("phone",tvPhone.getText().toString());
                    intent.putExtra("name",tvName.getText().toString());
                    intent.putExtra("userorder",userorder);
                    startActivity(intent);
                    finish();
                }catch (Exception e){
                    System.out.println("跳不过去？");

                }
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showErrorToast();
                System.out.println("postshoppingcarserror==" + error.toString());
            }

        });
    }


    /**
     * Loads the saved address. An empty response shows the hint; otherwise the first array
     * element's uname, phone and detail fill the labels, and the loop runs only for index 0.
     * Errors and cancellation are ignored, leaving the labels empty, so the pay button keeps
     * asking for an address.
     */
    private void postAddres() {
                RequestParams param = new RequestParams(Http_Url.Url+"returnaddress");
                param.addParameter("ukey", Public_Utils.key);
                x.http().post(param, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println(result.length());
                        if(result==null||result.length()==0){
                            //没有地址时显示提示
                            tvHint.setVisibility(View.VISIBLE);
                        }else {
                            JSONArray jsonarray = JSON.parseArray(result);//将string转化为jsonarray
                            for (int i = 0; i < 1; i++) {
                                System.out.println("看看数组长度"+i);
                                JSONObject data = jsonarray.getJSONObject(i);
                                tvName.setText(data.getString("uname"));
                                tvPhone.setText(data.getString("phone"));
                                tvAddress.setText(data.getString("detail"));
                            }
                            tvHint.setVisibility(View.GONE);
                           }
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
     * Filled by postCoupon and read when the coupon chooser opens: ids of goods rows, names of
     * type-1 rows and distinct shop types.
     */
    List<String> arrayOupon = new ArrayList<>();
    List<String> shopNames = new ArrayList<>();
    Set<String> shoptype = new HashSet<>();
    /**
     * Builds the order list first, collects goods-row ids and shop data, then posts the ids to
     * checkshopoupons. The response is parsed as an array whose size is shown as the number of
     * usable coupons.
     */
    private void postCoupon() {
         getOrdernums();
        for (int i = 0; i < getList.size(); i++) {
            ShopItem item = getList.get(i);
            if(!item.isParent&&item.type==2){
                arrayOupon.add(item.id+"");
                shoptype.add(item.shoptype);
            }else if(item.type==1){
                shopNames.add(item.shopName);
            }
        }
        RequestParams pa = new RequestParams(Http_Url.Url + "checkshopoupons");
        pa.addParameter("ukey",Public_Utils.key);
        pa.addParameter("ids[]",arrayOupon.toArray());
        System.out.println("数组打印"+pa.getStringParams().toString());
        HttpUtils.getInstance().Post(pa, new CCallback<String>(this) {
            @Override
            public void onResponseResult(String result) {
                System.out.println("result==" + result);
                JSONArray jsonarray = JSON.parseArray(result);//将string转化为jsonarray
                oupouCount.setText("你有"+jsonarray.size()+"张可用");
            }

            @Override
            public void onError(Throwable error) {
                System.out.println("error.toString()==" + error.toString());
            }

        });
    }


}
