/*
 * Shows the user's coupons in a list and, depending on the "position" extra, lets the user pick
 * some and return them to the caller. onCreate reads the extras and starts one of four POST
 * requests. Each response is parsed from a JSON array into OuponBean objects and posted through
 * mHandler, which stores the list in ouponList and hands the same list to OuponAdapter. The
 * adapter draws each row and, on radio taps, sets or clears isSelect flags by rules tied to the
 * entry mode. The confirm icon then gathers every flagged coupon and returns them with result code
 * 1002 under "ouponList1", while mode "2" hides the confirm icon and the row radios so that list
 * is view only.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 优惠券
 */
public class Personal_Oupon_Activity extends Activity implements View.OnClickListener {
    ListView listView;
    OuponAdapter ouponAdapter;
    String type,shopname,shoptype;
    /**
     * 进入方式标识,决定加载哪类优惠券以及选择优惠券的规则
     */
    private  String position;
    /**
     * 单个店铺优惠券需要的一个id唯一标识
     */
    private String goodId;
    /**
     * top_left closes the screen without a result; queding returns the selected coupons to the
     * caller.
     */
    ImageView top_left,queding;
    /**
     * Null until the first OUPON_RESULT message arrives. After that it is the very list object the
     * adapter holds, which is why the selection loops can take their bound from ouponList.size()
     * while indexing the adapter's list.
     */
    List<OuponBean> ouponList;
    /**
     * 购物车传递过来的
     */
    private String[] shoptype1;
    /**
     * Shop names taken from the cart's "shopname" extra. In mode "3" only its length is used: it
     * caps how many coupons may be flagged at once, so a cart with two shops allows two coupons.
     */
    private  String[] cartShopNames;
    /**
     * Message code that each request uses when it posts its parsed coupon list to mHandler.
     */
    final int OUPON_RESULT = 0x1111;
    /**
     * Built while the activity instance is created on the main thread, so it binds to that
     * thread's looper and every result message is handled there. That is what lets the network
     * callbacks hand over a list while ouponList and the adapter are only touched on the UI
     * thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case OUPON_RESULT:
                    // Replaces the whole list, so any isSelect flags set on the previous objects
                    // are dropped together with them.
                    ouponList = (List<OuponBean>) msg.obj;

                    ouponAdapter.setList(ouponList);
                    break;
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_oupon_list);
        // Starts the request now, but its result only arrives later as a queued message, after
        // onCreate has returned. By then the adapter and the position field set below exist, which
        // the handler and getView both rely on.
        getIntentData();
        top_left = (ImageView) findViewById(R.id.top_left);
        queding = (ImageView) findViewById(R.id.queding);
        listView = (ListView) findViewById(R.id.listView);
        // ouponList is still null at this point; getCount reports zero until setList delivers the
        // first result.
        ouponAdapter = new OuponAdapter(this, ouponList);
        listView.setAdapter(ouponAdapter);
        // The activity itself receives each row's btn_use clicks through its onClick.
        ouponAdapter.setUseOupon(this);
        top_left.setOnClickListener(this);
        queding.setOnClickListener(this);

         // Stored in the field because getIntentData only switched on the extra. getView and the
         // radio rules read this field to pick row layout and selection behaviour.
         position = getIntent().getStringExtra("position");
        // Mode "2" only lists coupons, so there is nothing to confirm and the confirm icon is
        // hidden.
        if (position.equals("2")){
            queding.setVisibility(View.GONE);
        }
        //返回功能
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        // A swipe on the layout finishes the activity the same way the back icon does, returning
        // no result.
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                Personal_Oupon_Activity.this.finish();
            }
        });

        mSildingFinishLayout.setTouchView(listView);
    }

    /**
     * 根据进入方式请求优惠券数据
     */
    private void getIntentData() {
        // Each case starts exactly one request; any other value starts none and the list stays
        // empty. A switch on a String needs a non-null value, so every caller must supply the
        // "position" extra.
        if (getIntent()!=null){
            switch (getIntent().getStringExtra("position")){
                //判断是否是点击单个商铺进入的优惠券
                case "1":
                    // Mode "1" (one shop): these three extras become the request's shopname,
                    // shoptype and goodid parameters.
                    shopname = getIntent().getStringExtra("shopname");
                    shoptype = getIntent().getStringExtra("shoptype");
                    goodId = getIntent().getStringExtra("goodid");
                    postOneShopOupon(mHandler);
                    break;
                case "2":
                    postOuponAll(mHandler);
                    break;
                case "3":
                    // Mode "3" (cart checkout): shop holds the ids sent as ids[], while the
                    // separate shopname array only sets the selection cap used in the adapter.
                    String []shop = getIntent().getStringArrayExtra("shop");
                    cartShopNames = getIntent().getStringArrayExtra("shopname");
                    System.out.println("arrayOupon.toArray()=="+ Arrays.toString(shop));
                    System.out.println("shoptype1.toArray()=="+ Arrays.toString(shop));
                    postShopOupon( shop,mHandler);
                    break;
                case "4":
                    // Mode "4": the "type" extra is passed straight through as the request's type
                    // filter.
                    postClean(getIntent().getStringExtra("type"),mHandler);
                    break;
            }
        }
    }
    /**
     * Handles the back icon, the confirm icon and each row's btn_use, which the adapter routes
     * here with the row index in the view's tag.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        switch (v.getId()) {
            //左上角 返回
            case R.id.top_left:
                finish();
                break;
            case R.id.queding:
                //得到选择的优惠券
                ArrayList<OuponBean> selectedOupons = new ArrayList<>();
                // With nothing loaded, or below with nothing selected, the screen closes without
                // calling setResult, so the caller gets the default result and no coupon extra.
                if(ouponList == null || ouponList.size()== 0){
                    finish();
                    break;
                }
                // Collects the flagged coupons in list order.
                for (int i = 0;i<ouponList.size();i++){
                        if (ouponList.get(i).isSelect){
                            selectedOupons.add(ouponList.get(i));
                        }
                    }
                if(selectedOupons.size()<=0){
                    finish();
                    break;
                }
                        Intent intent = new Intent();
                        // ArrayList is Serializable, so this resolves to the Serializable putExtra
                        // overload. The caller reads the list back from "ouponList1" when the
                        // result code is 1002.
                        intent.putExtra("ouponList1",selectedOupons);
                        setResult(1002,intent);
                        finish();


                break;

            //点击使用 按钮
            case R.id.btn_use:
                // The tag is the row index that getView stored on the button when the row was
                // inflated.
                if ((tag != null) && (tag instanceof Integer)) {
                    int position = (int) tag;
                    String shopname = ouponList.get(position).shopname;

                }
                break;
        }
    }
    /**
     * 跳转到优惠券中心 点击单个商铺的优惠券进入
     */
    private void postOneShopOupon(final Handler handler) {
        // Posts to checkshopoupon with the user key and the shop filters. The request is sent only
        // when shopname or shoptype is non-null; otherwise nothing is requested and the list stays
        // empty.
        RequestParams params = new RequestParams(Http_Url.Url+"checkshopoupon");
        params.addParameter("ukey", Public_Utils.key);
        if(shopname != null || shoptype!=null)
        {
            params.addParameter("shopname", shopname);
            params.addParameter("goodid",goodId);
            params.addParameter("shoptype",shoptype);
            System.out.println(params.getStringParams().toString());
            // On success the JSON array is mapped field by field, with "money" going to price and
            // "date" to time, and the list is posted to the handler. Errors are only printed,
            // which leaves the list as it was.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("对应商店的优惠券result==" + result);
                    JSONArray array = JSON.parseArray(result);
                    OuponBean ouponBean;
                    JSONObject couponJson;
                    // A fresh local list for each response; it shadows the field, which only the
                    // handler assigns.
                    List<OuponBean> ouponList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        couponJson = array.getJSONObject(i);
                        ouponBean = new OuponBean();
                        ouponBean.id = couponJson.getIntValue("id");
                        ouponBean.desc1 = couponJson.getString("desc1");
                        ouponBean.price = couponJson.getString("money");
                        ouponBean.num = couponJson.getString("num");
                        ouponBean.time = couponJson.getString("date");
                        ouponBean.phone = couponJson.getString("phone");
                        ouponBean.imgurl = couponJson.getString("imgurl");
                        ouponBean.type = couponJson.getString("type");
                        ouponBean.goodid = couponJson.getString("goodid");
                        ouponBean.shopname = couponJson.getString("shopname");
                        ouponBean.money2 = couponJson.getString("money2");
                        ouponBean.state = couponJson.getString("state");
                        //将优惠券列对象添加到集合中
                        ouponList.add(ouponBean);
                    }
                    //将数据传输至handler中处理
                    Message msg = Message.obtain();
                    msg.what = OUPON_RESULT;
                    msg.obj = ouponList;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    System.out.println(throwable.getStackTrace());
                    System.out.println(throwable.getLocalizedMessage());
                    System.out.println(throwable.getMessage());
                    System.out.println(throwable.getCause());
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void postOuponAll(final Handler handler) {
            // Mode "2" request: all of the user's coupons, filtered only by ukey. The parsing
            // matches the other requests field for field.
            RequestParams params = new RequestParams(Http_Url.Url+"returnoupon");
            //ukey
            params.addParameter("ukey", Public_Utils.key);

            HttpUtils.getInstance().Post(params, new CCallback<String>() {
                @Override
                public void onResponseResult(String result) {
                    System.out.println(result);

                    JSONArray array = JSON.parseArray(result);
                    JSONObject couponJson ;
                    OuponBean ouponBean;
                    List<OuponBean> ouponList = new ArrayList<>();
                    for (int i = 0;i<array.size();i++){
                        couponJson = array.getJSONObject(i);

                        ouponBean = new OuponBean();
                        ouponBean.id = couponJson.getIntValue("id");
                        ouponBean.desc1 = couponJson.getString("desc1");
                        ouponBean.price = couponJson.getString("money");
                        ouponBean.num = couponJson.getString("num");
                        ouponBean.time = couponJson.getString("date");
                        ouponBean.phone = couponJson.getString("phone");
                        ouponBean.imgurl = couponJson.getString("imgurl");
                        ouponBean.type = couponJson.getString("type");
                        ouponBean.goodid = couponJson.getString("goodid");
                        ouponBean.shopname = couponJson.getString("shopname");
                        ouponBean.money2 = couponJson.getString("money2");
                        ouponBean.state = couponJson.getString("state");
                        //将优惠券列对象添加到集合中
                        ouponList.add(ouponBean);
                    }
                    Message msg = Message.obtain();
                    msg.what = OUPON_RESULT;
                    msg.obj = ouponList;

                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Throwable error) {

                }
            });

    }

    private void postClean(final String type, final Handler handler) {
        // Mode "4" request to checkoupon, filtered by type. Unlike the other parsers it does not
        // read "goodid", so these beans keep goodid unset; the mode "4" selection rule never reads
        // it.
        RequestParams params = new RequestParams(Http_Url.Url + "checkoupon");
        //ukey
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("type", type);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {

                System.out.println(result);
                JSONArray array = JSON.parseArray(result);
                JSONObject couponJson;
                OuponBean ouponBean;
                List<OuponBean> ouponList = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    System.out.println("刚进来");
                    couponJson = array.getJSONObject(i);
                    ouponBean = new OuponBean();
                    ouponBean.id = couponJson.getIntValue("id");
                    ouponBean.desc1 = couponJson.getString("desc1");
                    ouponBean.price = couponJson.getString("money");
                    ouponBean.num = couponJson.getString("num");
                    System.out.println("赋值中");
                    ouponBean.time = couponJson.getString("date");
                    ouponBean.phone = couponJson.getString("phone");
                    ouponBean.imgurl = couponJson.getString("imgurl");
                    ouponBean.type = couponJson.getString("type");
                    ouponBean.shopname = couponJson.getString("shopname");
                    ouponBean.money2 = couponJson.getString("money2");
                    ouponBean.state = couponJson.getString("state");
                    System.out.println("赋值后");
                    //将优惠券列表对象添加到集合中
                    ouponList.add(ouponBean);

                    System.out.println("执行了吗？" + i);
                }
                System.out.println(ouponList);
                //将数据传输至handler中处理
                Message msg = Message.obtain();
                msg.what = OUPON_RESULT;
                msg.obj = ouponList;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
    /**
     * 购物车结算能用的优惠卷
     */
    private void postShopOupon(String[] shopIds, final Handler handler) {
        // Sends the cart's shop ids as the array parameter ids[] alongside the user key.
        RequestParams params = new RequestParams(Http_Url.Url + "checkshopoupons");
        //ukey
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("ids[]", shopIds);
        System.out.println("购物车的params=="+params.getStringParams().toString());
        // This callback is built with the activity. Parsing sits in a try/catch, so a body that is
        // not a JSON array of coupon objects is only logged and no message is sent.
        HttpUtils.getInstance().Post(params, new CCallback<String>(Personal_Oupon_Activity.this) {
            @Override
            public void onResponseResult(String result) {
                System.out.println("购物车跳转result"+result);

                try {
                    JSONArray array = JSON.parseArray(result);
                    JSONObject couponJson;
                    OuponBean ouponBean;
                    List<OuponBean> ouponList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        couponJson = array.getJSONObject(i);
                        ouponBean = new OuponBean();
                        ouponBean.id = couponJson.getIntValue("id");
                        ouponBean.desc1 = couponJson.getString("desc1");
                        ouponBean.price = couponJson.getString("money");
                        ouponBean.num = couponJson.getString("num");
                        ouponBean.time = couponJson.getString("date");
                        ouponBean.phone = couponJson.getString("phone");
                        ouponBean.imgurl = couponJson.getString("imgurl");
                        ouponBean.type = couponJson.getString("type");
                        ouponBean.goodid = couponJson.getString("goodid");
                        ouponBean.shopname = couponJson.getString("shopname");
                        ouponBean.money2 = couponJson.getString("money2");
                        ouponBean.state = couponJson.getString("state");
                        //将优惠券列表对象添加到集合中
                        ouponList.add(ouponBean);
                    }
                    //将数据传输至handler中处理
                    Message msg = Message.obtain();
                    msg.what = OUPON_RESULT;
                    msg.obj = ouponList;
                    handler.sendMessage(msg);
                }catch (Exception e){
                    System.out.println("解析");
                }

            }

            @Override
            public void onError(Throwable error) {
                System.out.println("error.toString()=="+error.toString());
            }
        });
    }

    /**
     * Draws coupon rows from list and applies the selection rules. Selection lives in each
     * OuponBean's isSelect flag rather than in the views, so a recycled row is redrawn correctly
     * from the data on every bind.
     */
    class OuponAdapter extends BaseAdapter {

        List<OuponBean> list;
        LayoutInflater inflater;
        View.OnClickListener useOupon;

        public void setUseOupon(View.OnClickListener useOupon) {
            this.useOupon = useOupon;
        }

        public OuponAdapter(Context context, List<OuponBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Swaps in a new list and redraws all rows; the handler passes the same object it stores
         * in ouponList.
         */
        public void setList(List<OuponBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, as before the first result, counts as empty.
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null list or an index past its end instead of throwing.
            return (list != null && position < list.size()) ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Child views are looked up only when a new row is inflated; recycled rows take their
            // ViewHolder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.personal_oupon_item, null);

                holder.youhuiImg = (RelativeLayout) convertView.findViewById(R.id.youhui_img);
                holder.youhui_icon = (ImageView) convertView.findViewById(R.id.youhui_icon);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
                holder.time = (TextView) convertView.findViewById(R.id.tv_youxiao_time);
                holder.ouponDesc = (TextView) convertView.findViewById(R.id.ouponDesc);
                holder.minPrice = (TextView) convertView.findViewById(R.id.tv_price_min);
                holder.btnUse = (Button) convertView.findViewById(R.id.btn_use);
                holder.radio = (Button) convertView.findViewById(R.id.radio);
                //判断是否是点击的传过来的
                if (Personal_Oupon_Activity.this.position.equals("2")){
                    holder.radio.setVisibility(View.GONE);

                }else {
                    holder.radio.setVisibility(View.VISIBLE);
                }
                // btn_use clicks go to the activity's onClick, which reads this tag as the row
                // index.
                holder.btnUse.setOnClickListener(useOupon);
                holder.btnUse.setTag(position);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only binds content when the position is inside the current list.
            if (position < list.size()) {
                // The radio image is redrawn from isSelect on every bind, so the data, not the
                // view, holds the selection.
                if (list.get(position).isSelect){
                    holder.radio.setBackgroundResource(R.mipmap.check_btn_p);
                }else {
                    holder.radio.setBackgroundResource(R.mipmap.check_btn_n);
                }
                // A new listener on each bind captures this row's position and holder, so a
                // recycled view always acts on the coupon it currently shows.
                holder.radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("点击时间响应"+position);
                        System.out.println("list.get(position)=="+list.get(position).toString());
                        // Tapping an unselected coupon applies the entry mode's rule; tapping a
                        // selected one simply clears it in the else branch below.
                        if (!list.get(position).isSelect){

                            switch (Personal_Oupon_Activity.this.position){
                                //判断是否是点击单个店铺的优惠券
                                case "1":
                                // Modes "1" and "4" allow a single coupon. Since at most one is
                                // ever flagged, clearing the first flagged one found, with a
                                // toast, and then flagging the tapped one keeps that rule. Mode
                                // "2" never reaches this switch because its radios are hidden.
                                case "4":
                                    //循环判断如果已经选中当前的则将其他的设置为false；
                                    for (int i = 0;i < ouponList.size();i++){
                                        if (list.get(i).isSelect){
                                            list.get(i).isSelect = false;
                                            notifyDataSetChanged();
                                            Toast.makeText(Personal_Oupon_Activity.this, "只能使用一张优惠券", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                    }
                                    //将选中的设置为true
                                    holder.radio.setBackgroundResource(R.mipmap.check_btn_p);
                                    list.get(position).isSelect = true;
                                    break;
                                // Cart checkout rules, in the order checked. If a selected coupon
                                // has type "shop", further picks are ignored. A goodid of "0" with
                                // type "shop" is a universal coupon and clears every other
                                // selection. A goodid of "0" coupon from shop "轻奢" replaces a
                                // selected coupon of the same type. Anything else counts against
                                // cartShopNames.length and replaces a selected coupon of the same shop
                                // name.
                                case "3":
                                    //当前点击条目的店铺名和类型
                                    String shopname = list.get(position).shopname;
                                    String shoptype = list.get(position).type;
                                    //判断该条目是不是通用优惠券

                                    /**
                                     * 进行判断：
                                     * 判断选的是否为店铺自己的优惠券
                                     * 判断如果选的不是自营店铺下的优惠券，那么就需要判断是否已经选了其他商店的优惠券
                                     */
                                    //判断已经选的优惠券是否是自营的
                                    boolean ziying = false;
                                    // First gate: if any selected coupon has type "shop", the tap
                                    // is ignored and the break leaves the switch with nothing
                                    // changed. For example, after a universal "shop" coupon is
                                    // chosen, no other coupon can be added until it is cleared by
                                    // tapping it again.
                                    for (int i = 0;i<ouponList.size();i++){
                                        if (list.get(i).isSelect&&list.get(i).type.equals("shop")){
                                            ziying = true;
                                            break;
                                        }
                                    }
                                    if(ziying){
                                        break;
                                    }
                                    //判断该条目优惠券是否是自营优惠券
                                    if(list.get(position).goodid.equals("0")){
                                        // Within goodid "0", type "shop" clears every flag before
                                        // flagging this one. With coupons for shops A and B
                                        // selected, tapping a universal coupon leaves only it
                                        // selected.
                                        if(shoptype.equals("shop")) {
                                            for (int i = 0; i < ouponList.size(); i++) {
                                                list.get(i).isSelect = false;
                                            }

                                            Toast.makeText(Personal_Oupon_Activity.this, "选择通用优惠券,就不能选择其他优惠券", Toast.LENGTH_LONG).show();
                                            holder.radio.setBackgroundResource(R.mipmap.check_btn_p);
                                            list.get(position).isSelect = true;
                                            notifyDataSetChanged();
                                            break;
                                        }else{

                                            //不为通用优惠券
                                            //判断是不是轻奢优惠券
                                            if(shopname.equals("轻奢")) {
                                                // A 轻奢 coupon with goodid "0" clears any selected
                                                // coupon of the same type and is then flagged. No
                                                // count check applies here, so this path can exceed
                                                // the cap set by cartShopNames.
                                                for (int i = 0; i < ouponList.size(); i++) {
                                                    if (list.get(i).isSelect && list.get(i).type.equals(list.get(position).type)) {
                                                        list.get(i).isSelect = false;
                                                    }
                                                }
                                                //将选中的设置为true
                                                Toast.makeText(Personal_Oupon_Activity.this, "选择了轻奢优惠券，就不能选择其他轻奢优惠券", Toast.LENGTH_LONG).show();
                                                holder.radio.setBackgroundResource(R.mipmap.check_btn_p);
                                                list.get(position).isSelect = true;
                                                notifyDataSetChanged();
                                                break;
                                            }else {
                                                //几个集合这判断是否选中的是轻奢
                                                boolean noQingsheSelected = true;
                                                // Whether any selected coupon belongs to 轻奢 decides
                                                // which branch of the count rule applies below.
                                                for (int i = 0; i < ouponList.size(); i++) {
                                                    if (list.get(i).isSelect && list.get(i).shopname.equals("轻奢")) {
                                                        noQingsheSelected = false;
                                                        break;
                                                    }
                                                }

                                                System.out.println("idqinshe==true");
                                                //判断是不是轻奢并且优惠券是轻奢
                                                if(noQingsheSelected) {
                                                    System.out.println("idqinshe==true");
                                                    //判断即便选中的不是轻奢，也不能选中轻奢，还是要判断是否已经超过了可用优惠券的数量shopNumber
                                                    int shopNumber = cartShopNames.length;
                                                    int num = 0;
                                                    // Counts the flags before any replacement. With
                                                    // cartShopNames of length 2 and two coupons
                                                    // selected, num is 2 and 2 >= 2, so the tap is
                                                    // refused even when it would only replace a coupon
                                                    // of the same shop, because the count check runs
                                                    // first.
                                                    for (int i = 0;i<ouponList.size();i++){
                                                        if(list.get(i).isSelect){
                                                            num++;
                                                        }
                                                    }
                                                    System.out.print("idqinshe=="+num);
                                                    if (num>=shopNumber){
                                                        Toast.makeText(Personal_Oupon_Activity.this, "一家店只能使用一张优惠券", Toast.LENGTH_LONG).show();
                                                        break;
                                                    }
                                                    System.out.print("idqinshe==true");
                                                    // Clears the first selected coupon with the same
                                                    // shop name. One coupon per shop is kept on every
                                                    // path that reaches this loop, so stopping at the
                                                    // first match is enough.
                                                    for (int i = 0;i<ouponList.size();i++){
                                                        //相同的店铺下有优惠券则取消
                                                        if(list.get(i).shopname.equals(shopname)&&list.get(i).isSelect){
                                                            list.get(i).isSelect = false;
                                                            notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                    System.out.print("idqinshe==true");
                                                    //进行选中
                                                    holder.radio.setBackgroundResource(R.mipmap.check_btn_p);
                                                    list.get(position).isSelect = true;

                                                }else {
                                                    // A 轻奢 coupon is already selected: a tapped coupon
                                                    // of type "literary" is ignored, and any other goes
                                                    // through the same count check and same-shop
                                                    // replacement.
                                                    System.out.print("idqinshe==false");
                                                    //不为轻奢并且所选店铺不是店铺也不是轻奢时候
                                                    //先判断这不是轻奢
                                                    if(!list.get(position).type.equals("literary")) {
                                                        //判断数量是否超过可用店铺总量
                                                        int shopNumber = cartShopNames.length;
                                                        int num = 0;
                                                        for (int i = 0;i<ouponList.size();i++){
                                                            if(list.get(i).isSelect){
                                                                num++;
                                                            }
                                                        }
                                                            System.out.print("num");
                                                            if (num>=shopNumber){
                                                                Toast.makeText(Personal_Oupon_Activity.this, "一家店只能使用一张优惠券", Toast.LENGTH_LONG).show();
                                                                break;
                                                            }
                                                        //同一店铺选一个
                                                            for (int i = 0;i<ouponList.size();i++){
                                                                //相同的店铺下有优惠券则取消
                                                                if(list.get(i).shopname.equals(shopname)&&list.get(i).isSelect){
                                                                    list.get(i).isSelect = false;
                                                                    notifyDataSetChanged();
                                                                    break;
                                                                }
                                                            }

                                                        holder.radio.setBackgroundResource(R.mipmap.check_btn_p);
                                                        list.get(position).isSelect = true;
                                                    }//选中的不是轻奢

                                                }

                                            }
                                        }
                                    }else {
                                                //判断是不是轻奢并且优惠券是轻奢
                                                boolean noQingsheSelected = true;
                                                // goodid other than "0": the same 轻奢 check decides
                                                // whether the tap may proceed.
                                                for (int i = 0;i<ouponList.size();i++){
                                                    if(list.get(i).isSelect&&list.get(i).shopname.equals("轻奢")){
                                                        noQingsheSelected = false;
                                                        break;
                                                    }
                                                }

                                                // Refused only when a 轻奢 coupon is selected and the
                                                // tapped coupon has type "literary"; otherwise the
                                                // count check and the same-shop replacement apply,
                                                // as in the goodid "0" path.
                                                if(noQingsheSelected||!list.get(position).type.equals("literary")) {
                                                    //判断数量是否超过可用店铺总量
                                                    int shopNumber = cartShopNames.length;
                                                    int num = 0;
                                                    for (int i = 0;i<ouponList.size();i++){
                                                        if(list.get(i).isSelect){
                                                            num++;
                                                        }
                                                    }
                                                    System.out.print("num");
                                                    if (num>=shopNumber){
                                                        Toast.makeText(Personal_Oupon_Activity.this, "一家店只能使用一张优惠券", Toast.LENGTH_LONG).show();
                                                        break;
                                                    }
                                                            for (int i = 0;i<ouponList.size();i++){
                                                                //相同的店铺下有优惠券则取消
                                                                if(list.get(i).shopname.equals(shopname)&&list.get(i).isSelect){
                                                                    list.get(i).isSelect = false;
                                                                    notifyDataSetChanged();
                                                                    break;
                                                                }
                                                            }
                                                    holder.radio.setBackgroundResource(R.mipmap.check_btn_p);
                                                    list.get(position).isSelect = true;
                                                }

                                    }
                                    // Leaves the mode "3" case. Paths that refuse a tap break out
                                    // earlier and leave every flag and image unchanged.
                                    break;
                            }
                        }else {
                            // Deselecting needs no rule check. Only this row's image changes, so
                            // no full redraw is requested.
                            list.get(position).isSelect = false;
                            holder.radio.setBackgroundResource(R.mipmap.check_btn_n);
                        }
                    }
                });
                // Loads the coupon image from imgurl into the row's icon.
                x.image().bind(holder.youhui_icon, list.get(position).imgurl);
                // A price below 1 and above 0 is a discount rate shown in tenths: 0.85 gives
                // round(85)/10.0 = 8.5 折. Above 1 it is an amount in yuan. For exactly 1, or for 0
                // and below, neither branch sets the text, so the view keeps what it showed
                // before.
                if (Double.valueOf(list.get(position).price)<1&&Double.valueOf(list.get(position).price)>0){
                    holder.price.setText(Math.round(Double.valueOf(list.get(position).price)*100)/10.0+" 折");
                }else if(Double.valueOf(list.get(position).price)>1){
                    holder.price.setText("￥ " + list.get(position).price);
                }

                holder.shopName.setText(list.get(position).shopname);
                // time holds epoch milliseconds as text; Long.parseLong throws
                // NumberFormatException on a missing or non-numeric value.
                long time = Long.parseLong(list.get(position).time);

                // Formats in the device's default time zone; the pattern ends in a space, which is
                // kept in the shown text.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
                String expiryDate = format.format(new Date(time));

                holder.time.setText("有效期至"+ expiryDate);
                holder.ouponDesc.setText(list.get(position).desc1);
                // money2 is the minimum spend, shown as "满 N 元可用".
                holder.minPrice.setText("满 "+list.get(position).money2+" 元可用");
            }
            return convertView;
        }
    }

    //内部类，ViewHolder类
    class ViewHolder {
        /**
         * Caches one row's child views in the row's tag so recycled rows skip findViewById.
         */
        public RelativeLayout youhuiImg;
        public ImageView youhui_icon;
        public TextView price, shopName, time, ouponDesc, minPrice;
         public Button btnUse,radio;
    }

}
