/*
 * Order confirmation screen for a single shop item. It reads the item, quantity, unit price and
 * delivery fee from the launching intent, shows goods and order totals, and fetches the usable
 * coupon count and the default service address from the server. Addresses and coupons are picked
 * in other activities, and their results come back through onActivityResult, where a chosen coupon
 * is applied either as a discount rate or as a fixed amount. The quantity buttons recompute
 * goodsTotal, orderTotal and ouponBase, then replay the saved coupon result against the new base.
 * Paying posts the order and, on a server reply, opens the payment-method screen with the order
 * data.
 */
package view.navigation.homefragment.shopmanager;

import alipay.PayPrice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import presenter.wxpay.MD5Utils;

import ui.MyListView;

import view.navigation.personalfragment.OuponBean;
import view.navigation.personalfragment.Personal_Oupon_Activity;

public class Activity2_Goods_Order_Fill extends Activity implements View.OnClickListener {
  private ImageView top_left;
  private RelativeLayout layoutOupon;
  private  TextView tvHint;
  private TextView tvName;
  private TextView tvPhone;
  private TextView tvAddress;
  private TextView tv_oupon_count; //优惠卷张数
  private TextView tv_price_total;  //订单总价
  private TextView totalPrice;  //商品总价
  private CheckBox cbFalse; // false
  private CheckBox cbTrue; // true
  /**
   * The only order line; its tv_price field carries the delivery fee, not the goods price.
   */
  OrderListBean bean;
  private RelativeLayout userInfo;
  Button pay;
  MyListView myListView;
  /**
   * Holds just bean, so row position 0 and bean refer to the same item.
   */
  List<OrderListBean> list;
  Order_List_Adapter  orderListAdapter;
  String goodId;  //商品id
  String shopukey; //店铺id
  String shoptype; //店铺类型
  String shopname; //店铺名字
  String guige;
  private ScrollView sildingFinishLayout_view;
  /**
   * Parsed on every pay tap, so it must arrive as a numeric string.
   */
  String setPrice; //最低配送价格
  /**
   * goodsTotal is unit price times count, and orderTotal is goods plus delivery minus any coupon.
   * ouponBase mirrors goodsTotal and is what coupon thresholds and discounts are measured against,
   * so delivery never earns a discount.
   */
  public   double goodsTotal,orderTotal,ouponBase;
  private String ordernum;
  private TextView userOuponprice;
  /**
   * "0" means no coupon; onClick checks this to decide whether to replay the coupon after a
   * quantity change.
   */
  String ouponid="0"; //用户所选优惠券
  /**
   * Kept as a bare yuan amount; "0" makes the subtractions in onClick and the price1 sum in
   * postOrder leave totals unchanged.
   */
  String ouponPrice="0"; //用户所选的优惠券
  Intent ouponData; //所选优惠券的返回数据, 数量改变时重新计算
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 2 is the coupon picker; every other request code, including the address picker's 1,
    // falls to the default branch.
    switch (requestCode){
      case 2:
        switch (resultCode){
          case 1002:
           // Saved before the threshold check so the quantity buttons can replay this same result
           // later.
           ouponData = data;
           ArrayList<OuponBean> ouponList = new ArrayList<>();
            // Only the first chosen coupon is used; money2 is its minimum goods total, with the 元
            // suffix stripped before parsing.
            ArrayList<OuponBean>  chosenOupons = (ArrayList<OuponBean>) data.getSerializableExtra("ouponList1");
          if(ouponBase<new Double(chosenOupons.get(0).money2.replace("元",""))){
            Toast.makeText(this, "不满足最低使用优惠券价格" + chosenOupons.get(0).money2.replace("元", "") + "元", Toast.LENGTH_LONG).show();
            // Below the threshold, the break leaves the previous coupon state and totals as they
            // were.
            break;
          }
            ouponPrice =  chosenOupons.get(0).price;
            //如果优惠券是折扣型
            ouponPrice = ouponPrice.replace("元","");
            // A value under 1 is taken as a rate, e.g. 0.8 means paying 80% of the goods total.
            if(new Double(ouponPrice)<1){
              //折扣后的价格
              DecimalFormat df = new DecimalFormat("0.00");
                // The rate is rounded to two places after a 0.0001 nudge. For ouponBase 50 and
                // rate 0.8, 1-0.8+0.0001 formats to 0.20, so saving is mul(50, 0.2) = 10.000001.
                double saving = mul(ouponBase, Float.parseFloat(df.format(1 - new Double(ouponPrice) + 0.0001)));
                 // Rounds the saving to cents: mul(10.000001,100) rounds to 1000, divide gives
                 // 10.000001, which formats to 10.00 and prints as 10.0.
                 ouponPrice = Float.parseFloat(df.format(  divide( Math.round(   mul( saving,100)),100)))+"";
              userOuponprice.setText("已优惠"+ouponPrice+"元");
              // The delivery fee is added after the discount, e.g. 50 - 10 + 3 = 43.
              double payable = ouponBase-new Double(ouponPrice)+Double.valueOf(bean.getTv_price());
              // Padding with zeros guarantees at least two digits after the point: 43.000001
              // becomes 43.00000100000, and a value like 43.5 would become 43.500000.
              StringBuffer sb=new StringBuffer( divide( Math.round(   mul(payable,100) ),100)+"00000");
              int i = sb.indexOf(".",0);
             // Keeps the integer part plus two decimals, e.g. 43.00; further digits are cut off,
             // not rounded.
             orderTotal=new Float(sb.substring(0,i+3)).floatValue();
              tv_price_total.setText(sb.substring(0, i + 3) + "元");//优惠后的实际价格
              // Marks the coupon option as chosen; unchecking cbFalse does not trigger its reset,
              // which runs only when it becomes checked.
              cbFalse.setChecked(false);
              cbTrue.setChecked(true);
              // Set after the totals; a non-"0" id is what makes quantity changes replay this
              // coupon.
              ouponid = chosenOupons.get(0).id+"";
              break;
            }
            //面值型优惠券
            userOuponprice.setText("已优惠"+ouponPrice+"元");
            // Fixed-amount coupon, e.g. ouponBase 50, coupon 5 and delivery 3: sub gives
            // 45.000001, plus 3 and 0.0001 gives 48.000101, which rounds and truncates to 48.00.
            double payable = sub(ouponBase, Double.parseDouble(ouponPrice)) + Double.valueOf(bean.getTv_price())+0.0001;
            StringBuffer sb=new StringBuffer(divide( Math.round(   mul(payable,100) ),100)+"00000");
            int i = sb.indexOf(".",0);
            orderTotal=new Float(sb.substring(0,i+3)).floatValue();
           tv_price_total.setText(sb.substring(0,i+3)+"元");//优惠后的实际价格
            cbFalse.setChecked(false);
            cbTrue.setChecked(true);
            ouponid = chosenOupons.get(0).id+"";
            break;
        }
        break;
      default:
        // The result code is not checked; any non-null data is read as name, phone and address
        // extras.
        if(data!=null){
          tvName.setText(data.getStringExtra("name"));
          tvPhone.setText(data.getStringExtra("phone"));
          tvAddress.setText(data.getStringExtra("address"));
          tvHint.setVisibility(View.GONE);
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  //两个double数相乘
  public double mul(double v1,double v2)
  {  double result=0;
    // Zero short-circuits to 0 without the nudge added below.
    if(v1==0||v2==0)
      return result;
    // Going through Double.toString gives BigDecimal the short printed decimal, not the binary
    // expansion, so 0.2 multiplies as exactly 0.2.
    BigDecimal nob1=new BigDecimal(Double.toString(v1));
    BigDecimal nob2=new BigDecimal(Double.toString(v2));
    // The result is pushed 0.000001 above the exact product, e.g. mul(43,100) = 4300.000001, so
    // later Math.round and two-decimal formatting lean upward.
    result = nob1.multiply(nob2).doubleValue()+0.000001;
    return result;
  }
  //两个double数相减
  public double sub(double v1,double v2){
    // These shortcuts return without the nudge: a zero v2 gives v1, a zero v1 gives 0 rather than
    // -v2, and equal values give 0.
    if(v2==0)
      return v1;
    if(v1==0)
      return 0;
    if(v1==v2)
      return 0;
      BigDecimal nob1=new BigDecimal(Double.toString(v1));
    BigDecimal nob2=new BigDecimal(Double.toString(v2));
    // Otherwise the difference is pushed 0.000001 away from zero, e.g. sub(50,5) = 45.000001 and
    // sub(5,50) = -45.000001.
    if(nob1.subtract(nob2).doubleValue()<0)
    v1=nob1.subtract(nob2).doubleValue()-0.000001;
      else
    v1=nob1.subtract(nob2).doubleValue()+0.000001;
    return v1;
  }
  //两个double数相除
  public double divide(double v1,double v2)
  {
    // Dividing by 1 returns v1 unchanged, and a zero on either side returns 0, both without the
    // nudge.
    if(v2==1)
      return v1;
    if(v1==0||v2==0)
      return 0;
    BigDecimal nob1=new BigDecimal(Double.toString(v1));
    BigDecimal nob2=new BigDecimal(Double.toString(v2));
     // BigDecimal.divide without a scale throws ArithmeticException for non-terminating quotients;
     // the callers here divide only by 100, which always terminates. The result gets the same
     // nudge, e.g. 4300/100 = 43.000001.
     v1 = nob1.divide(nob2).doubleValue() +0.000001;
    return v1;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
   setContentView(R.layout.goods_fill_order);
    initView();
  }

  private void initView() {
    sildingFinishLayout_view = (ScrollView) findViewById(R.id.sildingFinishLayout_view);
    top_left = (ImageView) findViewById(R.id.top_left);
    tvHint = (TextView) findViewById(R.id.tvHint);
    tvName = (TextView) findViewById(R.id.tv_name);
    tvPhone = (TextView) findViewById(R.id.tv_phone);
    tvAddress = (TextView) findViewById(R.id.tv_address);
    tv_oupon_count = (TextView) findViewById(R.id.tv_oupon_count); //优惠卷张数
    layoutOupon = (RelativeLayout) findViewById(R.id.layout_oupon);
    cbFalse = (CheckBox) findViewById(R.id.cb_no_oupon); //优惠卷
    cbTrue = (CheckBox) findViewById(R.id.cb_is_oupon);
    tv_price_total = (TextView) findViewById(R.id.tv_price_total); //订单总计
    totalPrice = (TextView) findViewById(R.id.tv_goodsall_price); //商品总价
    userInfo = (RelativeLayout) findViewById(R.id.user_info);
    pay = (Button) findViewById(R.id.pay);
    myListView = (MyListView) findViewById(R.id.myListView);
    userOuponprice = (TextView) findViewById(R.id.user_ouponprice);
    // list is still null here; getIntentData fills it and hands it over through setData.
    orderListAdapter = new Order_List_Adapter(this, list);
    myListView.setAdapter(orderListAdapter);
    // The activity is passed in as the listener; the add and subtract cases in onClick take the
    // clicked view's Integer tag as the row position.
    orderListAdapter.subNumber(this);
    orderListAdapter.addNumber(this);
    // Checked before its listener is attached, so the reset, which reads bean, does not run while
    // bean is still null.
    cbFalse.setChecked(true);
    cbFalse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the transition to checked resets; unchecking it from the coupon path does nothing
        // here.
        if(isChecked){
          cbFalse.setChecked(true);
          cbTrue.setChecked(false);
          //不使用优惠券: 恢复原价
          ouponid = "0";
          ouponPrice = "0";
          userOuponprice.setText("");
          // Back to goods plus delivery, shown as a raw double, e.g. 27.0元, rather than the
          // two-decimal form the coupon path produces.
          orderTotal = goodsTotal+Double.valueOf(bean.getTv_price());
          tv_price_total.setText(orderTotal+"元");
        }
      }
    });

    cbTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking this box alone applies no coupon; a coupon only takes effect through the picker
        // result in onActivityResult.
        if(isChecked){
          cbFalse.setChecked(false);
          cbTrue.setChecked(true);
        }
      }
    });
    initData();
    initListener();
    // Must run before postOupon, which sends the goodId, shopname and shoptype read here.
    getIntentData();
    postOupon();
    postAddres();
    //滑动返回
    SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(
        R.id.sildingFinishLayout);
    mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

           @Override
           public void onSildingFinish() {
              Activity2_Goods_Order_Fill.this.finish();
           }
         });

    mSildingFinishLayout.setTouchView(sildingFinishLayout_view);


  }

  private void initData() {
    myListView.setAdapter(orderListAdapter);
  }

  private void initListener() {
    top_left.setOnClickListener(this);
    userInfo.setOnClickListener(this);
    pay.setOnClickListener(this);
    layoutOupon.setOnClickListener(this);
  }
  public void getIntentData() {
    if (getIntent() != null) {
      list = new ArrayList<>();
      bean = new OrderListBean();
      shopname =getIntent().getStringExtra("shopname");
       setPrice = getIntent().getStringExtra("setPrice");
      System.out.println("setPrice=="+setPrice);
       bean.tv_shop_name =shopname;
       bean.tv_goods_name = getIntent().getStringExtra("goodsname");
      // Both branches read the same price extra; spec only adds the specification string, which
      // stays null when absent and is sent as spec in postOrder.
      if(getIntent().hasExtra("spec")){
        bean.tv_goods_singlePrice =getIntent().getStringExtra("price");
        guige = getIntent().getStringExtra("spec");
      }
      else
        bean.tv_goods_singlePrice = getIntent().getStringExtra("price");

      if(getIntent().hasExtra("goodnum")){
        // goodnum is a string extra; Integer.valueOf throws NumberFormatException if it is not
        // numeric.
        bean.tv_goods_number =   Integer.valueOf(getIntent().getStringExtra("goodnum"));
       }
      else
        bean.tv_goods_number = 1;
          // A missing distribution extra falls back to a fixed delivery fee of 3.
          if(getIntent().getStringExtra("distribution")!=null){
            bean.tv_price =getIntent().getStringExtra("distribution");
          }
       else
            bean.tv_price ="3";
        System.out.println(getIntent().getStringExtra("distribution")+"======");

      shopukey  = getIntent().getStringExtra("shopukey");
      shoptype = getIntent().getStringExtra("shoptype");
      goodId = getIntent().getStringExtra("goodId");
      list.add(bean);
      orderListAdapter.setData(list);
       {
         //计算订单的总价格和商品总价格
         bean.tv_goods_singlePrice =bean.tv_goods_singlePrice.replace("元","");
         // E.g. price 12 and count 2 give goodsTotal 24 and, with the default delivery fee,
         // orderTotal 27.0, shown as 共计:  27.0元.
         goodsTotal = Double.valueOf(bean.getTv_goods_singlePrice())*bean.getTv_goods_number();
        orderTotal= goodsTotal+Double.valueOf(bean.getTv_price());
         totalPrice.setText("共计:  "+orderTotal+"元");
         tv_price_total.setText(orderTotal+"元");
          // The coupon base starts at the goods total and is reset on every quantity change.
          ouponBase =goodsTotal;
      }
    }
  }



  @Override
  public void onClick(View v) {
    Object tag = v.getTag();
    switch (v.getId()) {
      case R.id.top_left:
        finish();
        break;
      case R.id.pay:
        // The minimum-delivery check compares goods only, without the delivery fee.
        if(goodsTotal>= Double.valueOf(setPrice)){
          if(!tv_price_total.getText().toString().equals("0")){
            // All three address fields must be non-empty; they are filled either by postAddres or
            // by the address picker.
            if (!tvName.getText().toString().isEmpty()&&!tvAddress.getText().toString().isEmpty()&&!tvPhone.getText().toString().isEmpty()){
              postOrder();
              break;
            }
            ToastUtils.show(this,"请检查您的服务地址信息不能为空");
          }
          else
            ToastUtils.show(this,"您的商品数量为 0 ,不能提交订单");
        }
        else
          Toast.makeText(this, "您的商品总价格,低于最低配送价格", Toast.LENGTH_SHORT).show();
        break;
      case R.id.user_info:
        Intent intent = new Intent(this, Activity_Service_Addres.class);
        // Request code 1 lands in the default branch of onActivityResult.
        startActivityForResult(intent, 1);
        break;

      case R.id.layout_oupon: //用户优惠券
        intent = new Intent(this, Personal_Oupon_Activity.class);
        intent.putExtra("shopname",shopname);
        intent.putExtra("shoptype",shoptype);
        intent.putExtra("goodid",goodId);
        intent.putExtra("position","1");
        // Request code 2 with result 1002 is the coupon path in onActivityResult.
        startActivityForResult(intent, 2);
        break;
      case R.id.tv_goods_add: //商品加
        if(tag!=null&&tag instanceof Integer){
          int position = (int) tag;
          // The count is read from the list row but prices come from bean; with one item they are
          // the same object.
          int edtNum = list.get(position).getTv_goods_number();
          edtNum++;
          list.get(position).setTv_goods_number(edtNum);
          goodsTotal = Double.valueOf(bean.getTv_goods_singlePrice().replace("元",""))*edtNum;
          orderTotal = goodsTotal+Double.valueOf(bean.getTv_price());
          // totalPrice shows goods plus delivery before the coupon, while tv_price_total then
          // shows the amount after subtracting the current ouponPrice.
          totalPrice.setText(orderTotal+"元");
          orderTotal -=Double.parseDouble(ouponPrice);
          tv_price_total.setText(orderTotal+"元");
          orderListAdapter.notifyDataSetChanged();
          // Must be updated before the replay below, which measures the threshold and discount
          // against it.
          ouponBase =goodsTotal;
          if(!ouponid.equals("0")){ //所选优惠券按新的数量重新计算
            // Checking cbFalse runs its listener, which resets ouponid, ouponPrice and orderTotal.
            // The saved picker result is then replayed, so a 0.8 rate on 36 gives a saving of 7.2,
            // and a base now below the threshold leaves the coupon cleared.
            cbFalse.setChecked(true);
            onActivityResult(2, 1002, ouponData);
          }
        }
        break;
      case R.id.tv_goods_sub: //商品减法
        if(tag!=null&&tag instanceof Integer){
          int position = (int) tag;
          int num = list.get(position).getTv_goods_number();
          // The count never drops below 1; at 1 the tap is ignored.
          if(num>1){
            -- num;
            list.get(position).setTv_goods_number(num);
            orderListAdapter.notifyDataSetChanged();
            goodsTotal = Double.valueOf(bean.getTv_goods_singlePrice().replace("元",""))*num;
            orderTotal = goodsTotal+Double.valueOf(bean.getTv_price());
            totalPrice.setText(orderTotal+"元");
            orderTotal -=Double.parseDouble(ouponPrice);
            tv_price_total.setText(orderTotal+"元");
            ouponBase =goodsTotal;
            if(!ouponid.equals("0")){ //所选优惠券按新的数量重新计算
              cbFalse.setChecked(true);
              onActivityResult(2, 1002, ouponData);
            }
          }
        }
        break;
    }
  }
  //提交订单
  private void postOrder() {
    //订单号取 MD5
      ordernum = MD5Utils.getMD5Str(PayPrice.getOutTradeNo());
    System.out.println("订单号==="+ ordernum);
   RequestParams  params = new RequestParams(Http_Url.Url+"postshoppingcar");
    params.addParameter("ukey", Public_Utils.key);
    params.addParameter("shopkey", shopukey);
    params.addParameter("shopname", shopname);
    params.addParameter("shoporder",ordernum); //商户订单号
    // Adds the coupon back to rebuild the pre-discount total, e.g. 43 + 10 = 53; price2 is the
    // coupon amount and price3 is what is paid.
    params.addParameter("price1", "" + (orderTotal + Double.valueOf(ouponPrice)));// 订单总金额
    params.addParameter("price2", "" + ouponPrice);//优惠后减去的价格
    params.addParameter("price3", "" + orderTotal);//优惠后实际支付价格
    params.addParameter("ouponid",ouponid); //优惠券
    params.addParameter("username", tvName.getText().toString());
    params.addParameter("address", tvAddress.getText().toString());
    params.addParameter("pho", tvPhone.getText().toString());
    params.addParameter("num",""+bean.getTv_goods_number());  //商品数量
    params.addParameter("goodid",goodId);
    params.addParameter("shoptype",shoptype);
    params.addParameter("spec",guige);
    System.out.println("讲道理嘛，订单提交失败了嘛"+ params.getStringParams().toString());
    HttpUtils.getInstance().Post(params, new CCallback<String>() {
      @Override
      public void onResponseResult(String result) {
        System.out.println("订单返回结果"+result);
          // Only the userorder field of the JSON reply is used; it is passed on with the order
          // data.
          String userorder = JSON.parseObject(result).getString("userorder");
          ToastUtils.showSuccessToast();
          Intent intent = new Intent(Activity2_Goods_Order_Fill.this, Activity2_Pay_Way.class);
          intent.putExtra("OrderListBean",bean);
          intent.putExtra("name",tvName.getText().toString());
          intent.putExtra("phone",tvPhone.getText().toString());
          intent.putExtra("address",tvAddress.getText().toString());
          // Shop name and local order number are sent as one-element arrays.
          String [] allShopName = {shopname};
          intent.putExtra("shopname", allShopName);
        intent.putExtra("userorder", userorder);
         intent.putExtra("goodnumber", ""+bean.getTv_goods_number());
        intent.putExtra("totalPrice", ""+orderTotal);
        intent.putExtra("distribution",bean.getTv_price());

        System.out.println("setPrice=="+setPrice+"---------goodsTotal-----"+goodsTotal);
          String [] allOrder = {ordernum};
          intent.putExtra("ordernum", allOrder);
        System.out.println("array=="+Arrays.toString(allOrder));
          startActivity(intent);
      }
      @Override
      public void onError(Throwable error) {
        // Failure only shows a toast and logs; tapping pay again calls postOrder anew and
        // recomputes ordernum.
        ToastUtils.showErrorToast();
        System.out.println("error=="+error.toString());
      }
    });
}

  //查询优惠券
  private void postOupon() {
    RequestParams params = new RequestParams(Http_Url.Url+"checkshopoupon");
    params.addParameter("ukey", Public_Utils.key);
    params.addParameter("goodid", goodId);
    params.addParameter("shopname", shopname);
    params.addParameter("shoptype", shoptype);
    System.out.println(params.getStringParams().toString());
    HttpUtils.getInstance().Post(params, new CCallback<String>() {
      @Override
      public void onResponseResult(String result) {
        System.out.println(result);
        JSONArray array = JSON.parseArray(result);
        // An empty list forces the no-coupon option and makes both boxes unclickable for the user,
        // while a non-empty list re-enables them.
        if(array.size()<=0){
          tv_oupon_count.setText("没有可用");
          cbFalse.setChecked(true);
          cbFalse.setClickable(false);
          cbTrue.setClickable(false);
        }
        else{
          tv_oupon_count.setText(array.size()+"张可用");
          cbFalse.setClickable(true);
          cbTrue.setClickable(true);
        }
      }

      @Override
      public void onError(Throwable error) {
        // Errors are only logged; the count text and boxes keep their current state.
        System.out.println("error=="+error.toString());
      }
    });
  }

  //服务地址
  private void postAddres() {
    RequestParams params = new RequestParams(Http_Url.Url + "returnaddress");
    params.addParameter("ukey", Public_Utils.key);
    // Uses the xUtils client directly rather than HttpUtils, so success, error, cancel and finish
    // arrive as separate callbacks.
    x.http().post(params, new Callback.CommonCallback<String>() {

      @Override
      public void onSuccess(String result) {
        System.out.println(result.length());
        System.out.println("returnaddress==" + result);
        if (result != null && result.length() != 0) {
          JSONArray array = JSON.parseArray(result);
          // The loop runs once, so only the first address in the array is shown.
          for (int i = 0; i < 1; i++) {
            System.out.println("看看数组长度"+i);
            JSONObject object = array.getJSONObject(i);
            tvName.setText(object.getString("uname"));
            tvPhone.setText(object.getString("phone"));
            tvAddress.setText(object.getString("detail"));
          }
          tvHint.setVisibility(View.GONE);
          return;
        }
        // An empty reply leaves the fields as they were and shows the hint view.
        tvHint.setVisibility(View.VISIBLE);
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
}
