/*
 * Shows one shop's goods screen. onCreate reads a serialized ImgBean from the Intent and uses its
 * shop name for two requests: postNewData fetches the goods list, and a second request fetches an
 * ad image URL. When that URL arrives, postShopTime asks the server for a state that decides which
 * of two dialogs to show. Goods fill Goods_QingShe_Adapter, and tapping a row opens
 * A_Goods_Detail. A Handler tick counts time down once per second into three text views. shopkey
 * and shopType are set only by the postNewData response, so postChick and addCarData need that
 * response to have arrived first.
 */
package view.navigation.homefragment.shopmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;
import base.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.synerex.easylife.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import http.CLoadImage;
import http.Http_Url;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import ui.HorizontalListView;

public class A_QingShe_Good extends Activity implements View.OnClickListener {
    private String shopname;
    private String name;
    HorizontalListView horizontalListView;
    ImageView pinglun;
    Button pay;
    private RelativeLayout miaosha;
    List<CVS_Title_Bean> oneList;
    List<CVS_Goods_Bean> goodsList;
    Shop_ONE_Adapter OneAdapter;
    Goods_QingShe_Adapter goodAdapter;
    ListView goodListView;
    String weidu, jingdu;
    CVS_Title_Bean titleBean;
    private TextView tv_price_total, hour, min, second, tv_home;
    /**
     * Counted in seconds, because formatLongToTimeStr splits it as seconds. The first tick lowers
     * it to 3999, which shows as 1 h, 6 min, 39 s (3999 / 60 = 66 r 39, then 66 / 60 = 1 r 6).
     */
    private long time = 4000;
    Double d, d1 = 0.0;
    ImageView tvRight, topLeft;
    private ScrollView mScrollView;
    private PullToRefreshScrollView mPullRefreshScrollView;
    ImgBean imgBean;

    /**
     * Built during the activity's construction on the main thread, so the runnable it runs may
     * change views directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing before formatting means the first value shown is one below the start
            // value, one second after initView posts the runnable.
            time--;
            //时间数分割
            String[] arrNum = formatLongToTimeStr(time).split("：");
            // formatLongToTimeStr always puts exactly two separators in its result, so the split
            // gives three parts: hour, minute, second. The index checks map each part to its view.
            for (int i = 0; i < arrNum.length; i++) {
                if (i == 0) {
                    hour.setText("" + arrNum[0]);
                }
                if (i == 1) {
                    min.setText("" + arrNum[1]);
                }
                if (i == 2) {
                    second.setText("" + arrNum[2]);
                }
            }

            // The tick reposts itself every 1000 ms until time reaches 0 or onDestroy removes it.
            // The last shown value is "0：0：0", and no further callback is queued.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    private String shopkey;
    String submitprice;
    private String shopType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_qs_good);
        initView();

        // Without an ImgBean extra, shopname stays null and the goods list is never requested. The
        // ad request below still runs, with a null shop name.
        if (getIntent() != null) {
            if (getIntent().hasExtra("ImgBean")) {
                imgBean = (ImgBean) getIntent().getSerializableExtra("ImgBean");
                shopname = imgBean.getShopname();
                tv_home.setText(shopname);
                System.out.println("shopname==" + shopname);
                // Setting the title twice has the same visible result as setting it once.
                tv_home.setText(shopname);
                postNewData(shopname);
            }
        }

        /**
         * 清社广告
         */
        RequestParams params = new RequestParams(Http_Url.ImageUrl + "literary");
        params.addParameter("shopname",shopname);
        HttpUtils.getInstance().get(params, new CCallback<String>() {

            private JSONObject jsonObject;

            @Override
            public void onResponseResult(String result) {
                System.out.println("result==" + result);
                jsonObject = JSON.parseObject(result);
                // urlf is kept in a field because FruitDialog reads it later. postShopTime is
                // chained here so the dialog choice is only made once the URL is known.
                urlf = jsonObject.getString("img");
                postShopTime(shopname);
            }

            @Override
            public void onError(Throwable error) {
                System.out.println("result==" + error.toString());
            }
        });
    }

    String urlf;
    /**
     * 清社广告的图片
     */
    private void FruitDialog() {
        // The dialog and its window are prepared now but shown only from the Picasso callback. The
        // inflated view is final so the callback can install it.
        final AlertDialog dialog = new AlertDialog.Builder(A_QingShe_Good.this).create();
        final Window window = dialog.getWindow();
        final View inflate = LayoutInflater.from(A_QingShe_Good.this).inflate(R.layout.dialog_webview_fruit, null);
        ImageView iv_guanggao = (ImageView) inflate.findViewById(R.id.iv_guanggao);
        // The dialog is shown only after Picasso has loaded the image, and only while the screen is
        // open. If loading fails, no dialog appears at all.
        Picasso.with(A_QingShe_Good.this).load(urlf).into(iv_guanggao, new Callback() {
            @Override
            public void onSuccess() {
                if (isFinishing()) return;
                // show() comes before setContentView and setLayout, so the inflated ad view and
                // the size are applied to the dialog after it is on screen.
                dialog.show();
                window.setContentView(inflate);
                window.setGravity(Gravity.CENTER);
                //设置弹出窗口的宽高
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.AnimBottom);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Wires views, adapters and listeners. It runs before any data has loaded, so oneList and
     * goodsList are still null here; the goods adapter reports zero rows until setData supplies a
     * list.
     */
    private void initView() {
        tv_home = (TextView) findViewById(R.id.tv_home);
        pinglun = (ImageView) findViewById(R.id.pinglun);
        pay = (Button) findViewById(R.id.pay);
        miaosha = (RelativeLayout) findViewById(R.id.miaosha);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);

        hour = (TextView) findViewById(R.id.hour);
        min = (TextView) findViewById(R.id.minute);
        second = (TextView) findViewById(R.id.second);

        tvRight = (ImageView) findViewById(R.id.top_right);
        topLeft = (ImageView) findViewById(R.id.top_left);
        // tv_home is looked up a second time; it resolves to the same view as at the top of the
        // method.
        tv_home = (TextView) findViewById(R.id.tv_home);

        goodListView = (ListView) findViewById(R.id.myListView);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);

        OneAdapter = new Shop_ONE_Adapter(A_QingShe_Good.this, oneList);
        goodAdapter = new Goods_QingShe_Adapter(A_QingShe_Good.this, goodsList);

        horizontalListView.setAdapter(OneAdapter);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置item 添加商品信息
                ToastUtils.showErrorToast();

                // The selection and the tag request run only once oneList is set. Before that, a
                // tap shows only the toast.
                if (oneList != null) {
                    OneAdapter.setItemSelector(position);
                    postChick(position);
                }
            }
        });

        goodListView.setAdapter(goodAdapter);

        goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println(position + "==");
                // The bean is read through the adapter, so it comes from whichever list setData
                // installed last. Beans from the tag request carry only imgurl, name and price, so
                // their shopname, shoptype and id extras are null.
                CVS_Goods_Bean bean = (CVS_Goods_Bean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(A_QingShe_Good.this, A_Goods_Detail.class);
                intent.putExtra("shopname", bean.getShopname());
                intent.putExtra("shoptype", bean.getShoptype());
                intent.putExtra("goodid", bean.getId());

                System.out.println("item==goodsBean.toString()==" + bean.toString());
                startActivity(intent);
            }
        });


        tvRight.setOnClickListener(this);
        topLeft.setOnClickListener(this);
        pay.setOnClickListener(this);
        pinglun.setOnClickListener(this);
        // Stores the activity in the adapter's addCar field as a View.OnClickListener.
        goodAdapter.addCar(this);


        // Starts the countdown one second after setup. onDestroy removes it.
        handler.postDelayed(runnable, 1000);
        // The tag strip starts hidden, whatever its adapter holds.
        horizontalListView.setVisibility(View.GONE);
        // A swipe on this layout finishes the activity, the same result as the top-left button.
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                A_QingShe_Good.this.finish();
            }
        });

        //设置可以滑动的View
        mSildingFinishLayout.setTouchView(goodListView);

    }

    /**
     * 下拉刷新商品
     */
    private void scrollViewRefresh() {
        //设置刷新监听
        mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);

        // The reload waits 3000 ms. It reads imgBean, so it needs the ImgBean extra from onCreate.
        // onRefreshComplete runs right after the request is sent, not when its answer comes back.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //重新加载网络数据
                        postNewData(imgBean.getShopname());
                        //停止刷新
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                }, 3000);
            }
        });
        //ScrollView滚动到顶部
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // Returns the inner scroll view to the top after the listener is set.
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 大洋广告
     */
    private void postShopTime(String shopname) {
        // Sends the user key and the shop name. The JSON "state" picks the dialog: "0" shows the
        // picture ad from urlf, "1" shows the fixed layout. Any other state shows nothing.
        RequestParams params = new RequestParams(Http_Url.Url + "usergettime");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopname", shopname);

        HttpUtils.getInstance().get(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("postShopTime==" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("state");
                if (code.equals("0")) {
                    FruitDialog();
                } else if (code.equals("1")) {
                    daYangDialog();
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
    /**
     * 弹出大洋广告
     */
    private void daYangDialog() {
        if (isFinishing()) return; // the user has left: no window to show it in
        // show() comes before the window calls, so the layout and the transparent background apply
        // to the dialog already on screen.
        AlertDialog dialog = new AlertDialog.Builder(A_QingShe_Good.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_dayang_img);
        window.setGravity(Gravity.CENTER);
        // Unlike FruitDialog, both dimensions wrap their content, so the dialog is only as wide as
        // the layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Only the two top buttons act. The pay and pinglun views also send their clicks here but
        // land in the default branch.
        switch (v.getId()) {
            case R.id.top_left:
                A_QingShe_Good.this.finish();
                break;
            case R.id.top_right:
                Intent carIntent = new Intent();
                // Before finishing, passes result code 0 with fragment "3" back to the activity
                // that started this one for a result.
                carIntent.putExtra("fragment","3");
                setResult(0,carIntent);
                A_QingShe_Good.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 二 商品
     */
    class Goods_QingShe_Adapter extends BaseAdapter {
        List<CVS_Goods_Bean> list;
        LayoutInflater inflater;
        private View.OnClickListener addCar;

        public void addCar(View.OnClickListener addCar) {
            this.addCar = addCar;
        }

        public Goods_QingShe_Adapter(Context context, List<CVS_Goods_Bean> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Each call replaces the list reference instead of appending to it, so every response
         * fully replaces the rows shown.
         */
        public void setData(List<CVS_Goods_Bean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter is safe to attach before any data
            // arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions outside the list or when there is no list, instead of
            // throwing.
            return (list != null && position < list.size()) ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused. The ViewHolder in the tag saves repeated
            // findViewById calls when a row scrolls back into view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.qingshe_good_item, null);
                holder.iv_good_icon = (ImageView) convertView.findViewById(R.id.iv_good_icon);
                holder.tv_desc_name = (TextView) convertView.findViewById(R.id.des_name);
                holder.tv_good_price = (TextView) convertView.findViewById(R.id.price);
                System.out.println(position + "===position");
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bound only when the position is inside the list. Otherwise a reused view keeps
            // whatever it showed before.
            if (position < list.size()) {
                x.image().bind(holder.iv_good_icon, list.get(position).imgurl, CLoadImage.LoadImageInit(), null);
                // Price is shown as the server's string after a currency sign, with no number
                // formatting.
                holder.tv_good_price.setText("￥" + list.get(position).price);
                holder.tv_desc_name.setText(list.get(position).name);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView iv_good_icon;
            TextView tv_desc_name, tv_good_price;
        }

    }

    /**
     * Asks for one shop's data. "shopuser" supplies the shop type, the shop key and the
     * distribution price kept in fields for later requests; "goodslist" becomes a fresh goods
     * list.
     */
    private void postNewData(String shopname) {
        RequestParams params = new RequestParams(Http_Url.Url + "returnliteraryone");
        params.addParameter("shopname", shopname);
        params.addParameter("ukey", Public_Utils.key);
        System.out.println("params.getStringParams().toString()" + params.getStringParams().toString());
        HttpUtils.getInstance().get(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("result=======" + result);
                JSONObject obj = JSON.parseObject(result);
                JSONObject shopJson = obj.getJSONObject("shopuser");
                shopType = shopJson.getString("shoptype");
                shopkey = shopJson.getString("ukey");
                submitprice = shopJson.getString("distribution");
                JSONArray goodsArray = obj.getJSONArray("goodslist");
                // A new list on every call, so a refresh replaces the old goods instead of adding
                // to them.
                goodsList = new ArrayList<>();
                for (int i = 0; i < goodsArray.size(); i++) {
                    CVS_Goods_Bean goodsBean = new CVS_Goods_Bean();
                    JSONObject json = goodsArray.getJSONObject(i);
                    goodsBean.setId(json.getString("id"));
                    goodsBean.setName(json.getString("name"));
                    goodsBean.setPrice(json.getString("price"));
                    goodsBean.setImgurl(json.getString("imgurl"));
                    goodsBean.setInf(json.getString("inf"));
                    goodsBean.setOne(json.getString("one"));
                    goodsBean.setShoptype(json.getString("shoptype"));
                    goodsBean.setShopkey(json.getString("shopkey"));
                    goodsBean.setSpecs(json.getString("specs"));
                    goodsBean.setShopname(json.getString("shopname"));
                    goodsBean.setSize(json.getString("size"));
                    goodsBean.setState(json.getString("state"));//商品状态
                    goodsBean.setSetprice(json.getString("setprice"));
                    goodsBean.setDistribution(json.getString("distribution"));
                    goodsBean.setP1(json.getString("p1"));
                    goodsBean.setP2(json.getString("p2"));
                    goodsBean.setMeasure(json.getString("measure"));
                    // Each listed key is copied as a string. Keys missing from an item leave that
                    // property null.
                    goodsBean.setSign(json.getString("sign"));

                    goodsList.add(goodsBean);

                }
                goodAdapter.setData(goodsList);
                // Stops the list from taking focus after it is filled, so it does not pull the
                // scroll position toward itself.
                goodListView.setFocusable(false);
            }

            @Override
            public void onError(Throwable error) {
                System.out.println("error==" + error.toString());
            }
        });
    }

    /***
     * 商品点击事件
     */
    private void postChick(int position) {
        // page is a local set to 1 just above the request, so every request sends page 1.
        int page = 1;
        RequestParams params = new RequestParams(Http_Url.Url + "returntagandgoods");
        // If the strip reports itself as selected, the tapped tag's title is sent; otherwise the
        // first tag's title is sent.
        if (horizontalListView.isSelected()) {
            params.addParameter("one", oneList.get(position).getTitle());
        } else {
            params.addParameter("one", oneList.get(0).getTitle());
        }
        params.addParameter("shopkey", shopkey);
        params.addParameter("page", page);
        page++;
        System.out.println(params.getStringParams().toString());
        // Sent through x.http() directly rather than HttpUtils, so it uses xUtils' own four
        // callbacks.
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                JSONObject shopJson = JSON.parseObject(result);
                System.out.println(shopJson.toJSONString() + "==测试一道管卡");

                JSONArray array = shopJson.getJSONArray("goodslist");
                JSONObject goodsJson = null;
                System.out.println(array.toJSONString() + "==测试二道管卡");
                List<CVS_Goods_Bean> tabGoods = new ArrayList<>();
                // Only imgurl, name and price are copied for each item, which is all getView needs
                // to draw a row.
                for (int i = 0; i < array.size(); i++) {
                    CVS_Goods_Bean goodsBean = new CVS_Goods_Bean();

                    System.out.println("测试二道管卡" + array.getString(i));
                    System.out.println("测试三道管卡" + array.getJSONObject(i));

                    goodsJson = array.getJSONObject(i);
                    goodsBean.setImgurl(goodsJson.getString("imgurl"));
                    goodsBean.setName(goodsJson.getString("name"));
                    goodsBean.setPrice(goodsJson.getString("price"));
                    tabGoods.add(goodsBean);
                    System.out.println(goodsBean.getImgurl() + goodsBean.getName() + goodsBean.getPrice());
                }
                goodAdapter.setData(tabGoods);
                ToastUtils.showSuccessToast();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                System.out.println(ex.getLocalizedMessage() + "请求错误");
                ToastUtils.showErrorToast();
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
     * 秒数转时分秒
     */
    public String formatLongToTimeStr(Long time) {
        int hour = 0;
        int minute = 0;
        // intValue() is used, so only the low 32 bits of the Long are kept.
        int second = time.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        // Hours are not limited to a day, so 90000 seconds returns 25 for the hour.
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        // The separator must stay the same character the countdown splits on; otherwise the whole
        // string lands in the hour view.
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

    /**
     * 添加到购物车
     */
    private void addCarData(String id) {
        RequestParams params = new RequestParams(Http_Url.Url + "recordlist");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopkey", shopkey);
        params.addParameter("id", id);
        params.addParameter("symbol", "+");
        params.addParameter("shoptype", shopType);
        System.out.println(params.getStringParams().toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                ToastUtils.showSuccessToast();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println(ex.getCause());
                ToastUtils.showErrorToast();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the runnable from reposting itself and from updating
        // views after the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
