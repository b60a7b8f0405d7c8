/*
 * Shows one order's details and offers payment while the order state is 0 or below. onCreate
 * builds the views, then setData reads a LiteraryBean or LiveBean from the "literary" or "live"
 * Intent extra. It fills the labels, hands the goods to AdapterOrderDetail, and saves the shop
 * name, total price and order number in fields. Tapping pay sends the order's data to
 * Activity2_Pay_Way, and mHandler turns a payment result message into a success or failure screen
 * built from those same saved fields. A completed swipe on the sliding layout, or a tap on the
 * top-left arrow, closes the screen.
 */
package view.navigation.orderfragment;

import alipay.PayResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.SildingFinishLayout;

import com.synerex.easylife.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ui.MyRecyclerView;

import view.navigation.homefragment.shopmanager.Activity2_PayFinish_Detail;
import view.navigation.homefragment.shopmanager.Activity2_Pay_Way;

//订单详情
public class OrderDetail extends Activity implements View.OnClickListener {
    AdapterOrderDetail detailAdapter;
    MyRecyclerView recyclerView;
    ImageView top_left;
    /**
     * Handed to the adapter at creation and filled by setData; items from each extra that is
     * present are appended in turn.
     */
    List<GoodsBean> orderList = new ArrayList<>();
    TextView tv_shop_name;
    TextView goods_number;
    TextView coupon_price;
    TextView pay_way;
    TextView end_price;
    TextView pay_ordernum;
    TextView ctime;
    TextView delivery_name;
    TextView delivery_phone;
    TextView delivery_address;
    /**
     * Ends up holding only the last item copied in setData's loops.
     */
    GoodsBean goodsBean;
    LiveBean liveBean;
    LiteraryBean literaryBean;
    private LinearLayout sildingFinishLayout_view;
    /**
     * Hidden by setData when the order state is above 0.
     */
    Button pay;
    //支付结果处理
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The parsed status decides the outcome: "9000" opens
                    // Activity2_PayFinish_Detail as success, "8000" does nothing, and any other
                    // code opens it as failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The current time, formatted with date and time in abbreviated form, is
                        // passed on as the "time" extra.
                        String time = DateUtils.formatDateTime(OrderDetail.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        Toast.makeText(OrderDetail.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OrderDetail.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("status", "支付成功");
                        intent.putExtra("time", time);
                        // endPrice, shopName and orderNum come from setData and are still null if
                        // neither extra was read.
                        intent.putExtra("price", endPrice);
                        intent.putExtra("shopname", shopName);
                        intent.putExtra("ordernum", orderNum);
                        OrderDetail.this.startActivity(intent);
                        // Leaving the case here keeps the failure check below from running after a
                        // success.
                        break;
                    }
                    //8000 表示结果确认中, 不跳转
                    if (!TextUtils.equals(resultStatus, "8000")) {
                        String time = DateUtils.formatDateTime(OrderDetail.this, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        Toast.makeText(OrderDetail.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OrderDetail.this, Activity2_PayFinish_Detail.class);
                        intent.putExtra("status", "支付失败");
                        intent.putExtra("time", time);
                        intent.putExtra("price", endPrice);
                        intent.putExtra("shopname", shopName);
                        intent.putExtra("ordernum", orderNum);
                        // The order number is sent a second time, under "order", only when it is
                        // known.
                        if (orderNum != null) {
                            intent.putExtra("order", orderNum);
                        }
                        OrderDetail.this.startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.goods_order_detail);
        initView();
    }
    private void initView() {
        //添加侧滑关闭效果
        sildingFinishLayout_view = (LinearLayout) findViewById(R.id.sildingFinishLayout_view);
        pay = (Button) findViewById(R.id.pay);
        pay.setOnClickListener(this);
        //顶部返回按钮
        top_left = (ImageView) findViewById(R.id.top_left);
        top_left.setOnClickListener(this);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        goods_number = (TextView) findViewById(R.id.goods_number);
        coupon_price = (TextView) findViewById(R.id.coupon_price);
        pay_way = (TextView) findViewById(R.id.pay_way);
        end_price = (TextView) findViewById(R.id.end_price);
        pay_ordernum = (TextView) findViewById(R.id.pay_ordernum);
        ctime = (TextView) findViewById(R.id.ctime);
        delivery_name = (TextView) findViewById(R.id.delivery_name);
        delivery_phone = (TextView) findViewById(R.id.delivery_phone);
        delivery_address = (TextView) findViewById(R.id.delivery_address);
        // The adapter receives orderList while it is still empty; setData later calls setList to
        // refresh it.
        detailAdapter = new AdapterOrderDetail(OrderDetail.this, orderList);
        recyclerView = (MyRecyclerView) findViewById(R.id.recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderDetail.this));//listview
        recyclerView.setAdapter(detailAdapter);
        //添加数据
       setData();
        //侧滑动回去
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        // The listener finishes the activity once the layout reports a completed swipe.
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                OrderDetail.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
    }
    //给详情 填入数据
    private void setData() {
            // The two extras are checked independently. With both present, both orders' items are
            // listed, and the labels and saved fields end up from "live", which is handled second.
            if (getIntent()!=null){
            if (getIntent().hasExtra("literary")){
              //单店铺
                literaryBean = (LiteraryBean)getIntent().getSerializableExtra("literary");
                System.out.println("literaryBean.getState()=="+ literaryBean.state);
                // state must be an integer string; for example, "1" hides the pay button and "0"
                // leaves it shown.
                if (Integer.valueOf(literaryBean.state) >0) pay.setVisibility(View.GONE);//不显示购买
                List<GoodsBean> list = literaryBean.imgList;
                // Appends to orderList rather than replacing its contents.
                for (int i = 0; i < list.size(); i++) {
                    goodsBean = list.get(i);
                    orderList.add(goodsBean);
                }
                detailAdapter.setList(orderList);//原来的都清除
                // Saved for mHandler, which puts them in the result screen's intent.
                shopName = literaryBean.shopname;
                endPrice = literaryBean.totalprice;
                orderNum = literaryBean.ordernum;
                tv_shop_name.setText(literaryBean.shopname);
                // For example, count "3" shows "3件"; the coupon and total get their currency
                // prefixes the same way.
                goods_number.setText(literaryBean.count+"件");
                coupon_price.setText("—￥"+literaryBean.oupon);
                pay_way.setText("在线支付");
                end_price.setText("￥ "+literaryBean.totalprice);
                pay_ordernum.setText(literaryBean.ordernum);
                // time must be epoch milliseconds as a digit string. SimpleDateFormat renders it
                // in the device's default time zone as year-month-day hours:minutes:seconds.
                long time = Long.parseLong(literaryBean.time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createTime = sdf.format(new Date(time));
                ctime.setText(createTime);
                delivery_name.setText(literaryBean.username);
                delivery_phone.setText(literaryBean.phone);
                delivery_address.setText(literaryBean.address);
            }
            if (getIntent().hasExtra("live")){
                //单店铺
                liveBean = (LiveBean)getIntent().getSerializableExtra("live");
                // These prints and the loop below need imgList to be non-null.
                System.out.println("liveBean.imgList.toString()=="+liveBean.imgList.toString());
                System.out.println("liveBean.toString()=="+liveBean.toString());
                if (Integer.valueOf(liveBean.state) >0) pay.setVisibility(View.GONE);
                List<GoodsBean> list = liveBean.imgList;
                for (int i = 0; i < list.size(); i++) {
                    goodsBean = list.get(i);
                    orderList.add(goodsBean);
                }
                detailAdapter.setList(list);//原来的都清除
                shopName = liveBean.shopname;
                endPrice = liveBean.totalprice;
                orderNum = liveBean.ordernum;
                tv_shop_name.setText(liveBean.shopname);
                goods_number.setText(liveBean.count+"件");
                coupon_price.setText("—￥"+liveBean.oupon);
                pay_way.setText("在线支付");
                end_price.setText("￥ "+liveBean.totalprice);
                pay_ordernum.setText(liveBean.ordernum);
                long time = Long.parseLong(liveBean.time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createTime = sdf.format(new Date(time));
                ctime.setText(createTime);
                delivery_name.setText(liveBean.username);
                delivery_phone.setText(liveBean.phone);
                delivery_address.setText(liveBean.address);
                // Points the adapter back at orderList, which holds this order's items after any
                // literary ones.
                detailAdapter.setList(orderList);//原来的都清除
            }
        }
    }
    /**
     * Set in setData and read by mHandler; they stay null when neither extra is present.
     */
    String shopName ;
    String endPrice ;
    String orderNum ;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                OrderDetail.this.finish();
                //返回
                break;
            case R.id.pay:
                // "live" is checked first and breaks, so with both extras present only the live
                // order is sent to payment.
                if (getIntent().hasExtra("live")){
                    //单店铺
                    String shopname = liveBean.shopname;
                    String price = liveBean.totalprice;
                    String orderNum = liveBean.ordernum;
                    // Shop names and order numbers go out as one-element arrays, while the total
                    // price goes as a single string.
                    String[] allShopName = new String[1];
                    String[] allOrderNum = new String[1];
                    allShopName[0] = shopname;
                    allOrderNum[0] = orderNum;
                    Intent intent = new Intent(OrderDetail.this, Activity2_Pay_Way.class);
                    intent.putExtra("address", liveBean.address);
                    intent.putExtra("goodnumber", "" + liveBean.count);
                    intent.putExtra("name", liveBean.username);
                    intent.putExtra("phone", liveBean.phone);
                    intent.putExtra("shopname", allShopName);
                    intent.putExtra("totalPrice", price);
                    intent.putExtra("ordernum", allOrderNum);
                    // The same order number is also sent as a plain string under "userorder".
                    intent.putExtra("userorder", liveBean.ordernum);
                    System.out.println("Arrays.toString(allShopName)"+Arrays.toString(allShopName));
                    System.out.println("Arrays.toString(allOrderNum)"+Arrays.toString(allOrderNum));
                    OrderDetail.this.startActivity(intent);
                    break;
                }
                // Reached only when there is no "live" extra.
                if (getIntent().hasExtra("literary")){
                    //单店铺
                    String shopname = literaryBean.shopname;
                    String price = literaryBean.totalprice;
                    String orderNum = literaryBean.ordernum;
                    String[] allShopName = new String[1];
                    String[] allOrderNum = new String[1];
                    allShopName[0] = shopname;
                    allOrderNum[0] = orderNum;
                    Intent intent = new Intent(OrderDetail.this, Activity2_Pay_Way.class);
                    intent.putExtra("address", literaryBean.address);
                    intent.putExtra("goodnumber", "" + literaryBean.count);
                    intent.putExtra("name", literaryBean.username);
                    intent.putExtra("phone", literaryBean.phone);
                    intent.putExtra("shopname", allShopName);
                    intent.putExtra("totalPrice", price);
                    intent.putExtra("ordernum", allOrderNum);
                    intent.putExtra("userorder", literaryBean.ordernum);
                    OrderDetail.this.startActivity(intent);
                }
                // Also covers a tap on pay with neither extra present, which then does nothing.
                break;

        }
    }
}
