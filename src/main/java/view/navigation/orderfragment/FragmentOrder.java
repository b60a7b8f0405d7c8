/*
 * Shows the user's orders in one RecyclerView, switching among three adapters for three order
 * kinds and among three tabs, each tab standing for a state code (0, 1 or 5) sent with every
 * fetch. All clicks, from the title, the tabs and the buttons inside adapter rows, go through
 * onClick, where the title's current text decides which list and which fetch method apply. Each
 * fetch posts to the same endpoint with a type string and the state, parses the JSON "order" array
 * into beans and hands the list to mHandler in a Message whose what code picks the adapter that
 * receives it. The payment branch of the handler reads the price, shopname and orderNum fields
 * that the last pay tap in onClick stored.
 */
package view.navigation.orderfragment;

import alipay.PayResult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import view.navigation.homefragment.cleanmanager.Clean_Order_Info;
import view.navigation.homefragment.shopmanager.Activity2_PayFinish_Detail;
import view.navigation.homefragment.shopmanager.Activity2_Pay_Way;

/**
 * The fragment itself is registered as click listener on the tab labels and, through
 * setClickBtnPay, setItemClick and setChildItemClick, on the adapters, so row-button clicks arrive
 * in onClick where their view tag is read as the row index.
 */
public class FragmentOrder extends Fragment implements View.OnClickListener {
    /**
     * The three images are tab indicators; each tab helper makes exactly one of them visible.
     */
    ImageView image1, image2, image3;
    RecyclerView recyclerView;
    TextView title, stayPay, stayServe, finish;
    /**
     * Reused by the pay case of onClick for whichever screen it opens.
     */
    Intent intent;
    /**
     * Trimmed title text, refreshed at the start of each tab and row case before it is compared
     * with the three title strings.
     */
    String titleContent;
    LiteraryBean literaryBean;
    AdapterOrder adapter;
    AdapterOrder2New adapter2;
    AdapterOrder3 adapter3;

    /**
     * Message codes kept distinct from SDK_PAY_FLAG (1), so one handler can tell payment results
     * from list results.
     */
    private final int CLEAN_RESULT = 0x1001;
    private final int LITERARY_RESULT = 0x1002;
    private final int LIVE_RESULT = 0x1003;
    /**
     * Each adapter receives one of these list objects when it is built; the handler later swaps in
     * the parsed list and calls setList, so clearList always clears whatever list the field refers
     * to at that moment.
     */
    List<LiteraryBean> mList = new ArrayList<>();
    List<CleanBean> cList = new ArrayList<>();
    List<LiveBean> liveList = new ArrayList<>();

    /**
     * A message with this code must carry the raw result String in obj, which PayResult parses.
     */
    private static final int SDK_PAY_FLAG = 1;
    int count = 0;
    /**
     * Details of the order most recently tapped for payment, set in onClick and read later by the
     * handler's payment branch.
     */
    String shopname;
    String price;
    String orderNum;
    /**
     * Shared by both AdapterOrder2DataNew instances below.
     */
    List<GoodsBean> list = new ArrayList<>();

    /**
     * Two instances of the same adapter class built over the same goods list.
     */
    AdapterOrder2DataNew adapterOrder2DataNew;
    AdapterOrder2DataNew adapterOrder3Data;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so list
     * swaps and adapter updates run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw result string; only its status is tested here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" and every status other than "8000" build the same detail
                    // screen, differing only in the status text and the extra "order" key; "8000"
                    // opens nothing. For example "6001" takes the second branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Timestamp of when the result was handled, formatted with abbreviated
                        // date and time for the detail screen.
                        String time = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                        Toast.makeText(getActivity(), "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), Activity2_PayFinish_Detail.class);
                        intent.putExtra("status", "\u652f\u4ed8\u6210\u529f");
                        intent.putExtra("time", time);
                        intent.putExtra("price", price);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", orderNum);
                        startActivity(intent);
                    } else if (!TextUtils.equals(resultStatus, "8000")) {
                        // any status other than 9000 and 8000 is treated as a failed payment
                        String time = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                        Toast.makeText(getActivity(), "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), Activity2_PayFinish_Detail.class);
                        intent.putExtra("status", "\u652f\u4ed8\u5931\u8d25");
                        intent.putExtra("time", time);
                        intent.putExtra("price", price);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", orderNum);
                        // Only this branch adds the order number a second time under "order", and
                        // only when a pay tap has set it.
                        if (orderNum != null) {
                            intent.putExtra("order", orderNum);
                        }
                        startActivity(intent);
                    }
                    break;
                }
                // Replace the field with the parsed list and hand it to the clean adapter; later
                // clearList(0) clears this new list.
                case CLEAN_RESULT:
                    cList = (List<CleanBean>) msg.obj;
                    adapter.setList(cList);
                    break;
                case LITERARY_RESULT:
                    // Each parsed bean is printed before the list reaches adapter2.
                    mList = (List<LiteraryBean>) msg.obj;
                    for (int i = 0; i < mList.size(); i++) {
                        System.out.println("mList.get(i).toString()==" + mList.get(i).toString());
                    }
                    adapter2.setList(mList);
                    break;
                // Live-order results replace liveList and go to adapter3.
                case LIVE_RESULT:
                    liveList = (List<LiveBean>) msg.obj;
                    adapter3.setList(liveList);
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters and the
        // fragment manager adds the view.
        View v = inflater.inflate(R.layout.fragment_order_new, container, false);
        init(v);
        return v;
    }

    /**
     * Looks up every view first, because set wires listeners and adapters onto these fields and
     * would fail if it ran before them.
     */
    protected void init(View v) {
        title = (TextView) v.findViewById(R.id.title);
        stayPay = (TextView) v.findViewById(R.id.stay_pay);
        stayServe = (TextView) v.findViewById(R.id.stay_serve);
        finish = (TextView) v.findViewById(R.id.finish);
        image1 = (ImageView) v.findViewById(R.id.image_1);
        image2 = (ImageView) v.findViewById(R.id.image_2);
        image3 = (ImageView) v.findViewById(R.id.image_3);
        recyclerView = (RecyclerView) v.findViewById(R.id.recy);
        // Default LinearLayoutManager gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        set(v);
    }

    /**
     * Sets the starting state: first tab selected and clean orders for state 0 requested, which
     * matches the clean adapter installed below as the first visible list.
     */
    protected void set(View v) {
        title.setOnClickListener(this);
        stayPay.setOnClickListener(this);
        stayServe.setOnClickListener(this);
        finish.setOnClickListener(this);


        stayPay.setSelected(true);
        getClean(mHandler, "cleaning", 0);
        // Each adapter starts on the fragment's current list object; later results arrive through
        // setList.
        adapter = new AdapterOrder(getActivity(), cList);
        adapter2 = new AdapterOrder2New(getActivity(), mList);
        adapter3 = new AdapterOrder3(getActivity(), liveList);

        recyclerView.setAdapter(adapter);
        // Pay buttons and item clicks from the row layouts are routed to this fragment's onClick.
        adapter.setClickBtnPay(this);
        adapter2.setClickBtnPay(this);
        adapter2.setItemClick(this);
        adapter3.setClickBtnPay(this);
        adapter3.setItemClick(this);
        // Tapping a literary row opens OrderDetail with the bean under the key "literary".
        adapter2.setOnRecyclerViewListener(new AdapterOrder2New.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, LiteraryBean data) {
                Intent intent = new Intent(getActivity(), OrderDetail.class);
                intent.putExtra("literary", data);
                getActivity().startActivity(intent);
            }
        });
        // Child item clicks from this adapter also land in onClick.
        adapterOrder2DataNew = new AdapterOrder2DataNew(getActivity(), list);
        adapterOrder2DataNew.setChildItemClick(this);

        // Tapping a live row opens OrderDetail with the bean under the key "live", the same screen
        // and key the ll_item case uses.
        adapter3.setOnRecyclerViewListener(new AdapterOrder3.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, LiveBean data) {
                System.out.println("adapter2===" + "\u6709\u6ca1\u6709\u54cd\u5e94\u5462");
                Intent intent = new Intent(getActivity(), OrderDetail.class);
                intent.putExtra("live", data);
                getActivity().startActivity(intent);
            }
        });
        // A second instance of the same adapter class over the same goods list, wired the same
        // way.
        adapterOrder3Data = new AdapterOrder2DataNew(getActivity(), list);
        adapterOrder3Data.setChildItemClick(this);
    }

    /**
     * Chooses a list by kind, not by state code: 0 clean, 1 literary, 4 live; any other value does
     * nothing. For example the finish tab on the live title calls clearList(4) and then getLive
     * with state 5.
     */
    private void clearList(int which) {
        switch (which) {
            case 0:
                cList.clear();
                break;
            case 1:
                mList.clear();
                break;
            case 4:
                liveList.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on view id; the tag is read up front but only the row-button cases use it.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.title:
                // The title tap switches between the clean and live adapters by comparing which
                // adapter is installed; when adapter2 is installed neither branch runs.
                if (recyclerView.getAdapter() == adapter) {
                    recyclerView.setAdapter(adapter3);
                    title.setText("\u751f\u6d3b\u5468\u8fb9\u8ba2\u5355");
                    System.out.println("stayPay.isSelected()==" + stayPay.isSelected() + "stayServe.isSelected()==" + stayServe.isSelected() + "finish.isSelected()==" + finish.isSelected());
                    // Refetch for the newly shown kind using the selected tab's state (0, 1 or 5).
                    // The list is cleared first so notifyDataSetChanged shows it empty until the
                    // handler delivers the response.
                    if (stayPay.isSelected()) {
                        liveList.clear();
                        getLive(mHandler, "shop", 0);
                    } else if (stayServe.isSelected()) {
                        liveList.clear();
                        getLive(mHandler, "shop", 1);
                    } else if (finish.isSelected()) {
                        liveList.clear();
                        getLive(mHandler, "shop", 5);
                    }

                    adapter3.notifyDataSetChanged();
                } else if (recyclerView.getAdapter() == adapter3) {
                    // Reverse switch back to the clean adapter, refetching clean orders for the
                    // selected tab's state.
                    recyclerView.setAdapter(adapter);
                    title.setText("\u9753\u5bb6\u8ba2\u5355");
                    System.out.println("stayPay.isSelected()==" + stayPay.isSelected() + "stayServe.isSelected()==" + stayServe.isSelected() + "finish.isSelected()==" + finish.isSelected());
                    if (stayPay.isSelected()) {
                        cList.clear();
                        getClean(mHandler, "cleaning", 0);
                    } else if (stayServe.isSelected()) {
                        cList.clear();
                        getClean(mHandler, "cleaning", 1);
                    } else if (finish.isSelected()) {
                        cList.clear();
                        getClean(mHandler, "cleaning", 5);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Row pay button: a missing or non-Integer tag ends the click. The position indexes
            // the list that belongs to the current title text.
            case R.id.pay:
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (int) tag;
                if (title.getText().toString().equals("\u9753\u5bb6\u8ba2\u5355")) {
                    // The double price becomes text by concatenation, so 88.0 is stored as "88.0".
                    price = cList.get(position).price + "";
                    orderNum = cList.get(position).ordernum;
                    shopname = cList.get(position).choice;
                    String month = cList.get(position).month;
                    // The raw choice code is replaced by a display name built from month and, for
                    // code "4", from housetype; for code "1" a month of "0" gives the single-visit
                    // name, and month "3" puts "3" into the monthly name.
                    if (shopname.equals("1")) {
                        if (month.equals("0")) {
                            shopname = "\u65e5\u5e38\u6e05\u6d01(\u5355\u6b21)";
                        } else {
                            shopname = "\u65e5\u5e38\u6e05\u6d01(" + month + ")\u4e2a\u6708";
                        }
                    } else if (shopname.equals("2")) {
                        if (month.equals("0")) {
                            shopname = "\u6df1\u5ea6\u6e05\u6d01(\u5355\u6b21)";
                        }
                    } else if (shopname.equals("3")) {
                        if (month.equals("0")) {
                            shopname = "\u529e\u516c\u5ba4\u6e05\u6d01";
                        }
                    } else if (shopname.equals("4")) {
                        shopname = "\u529e\u516c\u5ba4\u6e05\u6d01(" + cList.get(position).housetype + ")";
                    }
                    // Clean_Order_Info receives the whole bean plus separate fields, with the
                    // order number under both "orderNum" and "userorder".
                    intent = new Intent(getActivity(), Clean_Order_Info.class);
                    CleanBean cleanBean = cList.get(position);
                    intent.putExtra("clean", cleanBean);
                    intent.putExtra("housetype", cleanBean.housetype);
                    intent.putExtra("choice", shopname);
                    intent.putExtra("address", cleanBean.address);
                    intent.putExtra("time", cleanBean.time);
                    intent.putExtra("price", price);
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("userorder", orderNum);
                    startActivity(intent);

                } else if (title.getText().toString().equals("\u8f7b\u5962\u8ba2\u5355")) {
                    // Literary orders go to Activity2_Pay_Way with the shop name and order number
                    // wrapped as one-element arrays, and the plain order number again under
                    // "userorder".
                    shopname = mList.get(position).shopname;
                    price = mList.get(position).totalprice;
                    orderNum = mList.get(position).ordernum;
                    String[] allShopName = new String[]{shopname};
                    String[] allOrderNum = new String[]{orderNum};
                    intent = new Intent(getActivity(), Activity2_Pay_Way.class);
                    intent.putExtra("address", mList.get(position).address);
                    intent.putExtra("goodnumber", "" + mList.get(position).count);
                    intent.putExtra("name", mList.get(position).username);
                    intent.putExtra("phone", mList.get(position).phone);
                    intent.putExtra("shopname", allShopName);
                    intent.putExtra("totalPrice", price);
                    intent.putExtra("ordernum", allOrderNum);
                    intent.putExtra("userorder", orderNum);
                    startActivity(intent);
                } else if (title.getText().toString().equals("\u751f\u6d3b\u5468\u8fb9\u8ba2\u5355")) {
                    // Live orders use the same payment screen and the same keys as literary
                    // orders, read from liveList.
                    shopname = liveList.get(position).shopname;
                    price = liveList.get(position).totalprice;
                    orderNum = liveList.get(position).ordernum;
                    String[] allShopName = new String[]{shopname};
                    String[] allOrderNum = new String[]{orderNum};
                    intent = new Intent(getActivity(), Activity2_Pay_Way.class);
                    intent.putExtra("address", liveList.get(position).address);
                    intent.putExtra("goodnumber", "" + liveList.get(position).count);
                    intent.putExtra("name", liveList.get(position).username);
                    intent.putExtra("phone", liveList.get(position).phone);
                    intent.putExtra("shopname", allShopName);
                    intent.putExtra("totalPrice", price);
                    intent.putExtra("ordernum", allOrderNum);
                    intent.putExtra("userorder", orderNum);
                    startActivity(intent);
                }
                break;
            // The evaluate button only validates its tag and reads the row index.
            case R.id.evaluate:
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position2 = (int) tag;
                break;
            // Row tap: opens OrderDetail for a live or literary bean depending on the title; the
            // clean title matches neither branch, so nothing opens.
            case R.id.ll_item:
                System.out.println("\u6211\u5c31\u770b\u770b\u8fdb\u6765\u6ca1\u6709");
                // Read before the tag checks, so it is refreshed even when the click is ignored.
                titleContent = title.getText().toString().trim();
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position3 = (int) tag;
                if (titleContent.equals("\u751f\u6d3b\u5468\u8fb9\u8ba2\u5355")) {
                    LiveBean liveBean = liveList.get(position3);
                    Intent intent = new Intent(getActivity(), OrderDetail.class);
                    intent.putExtra("live", liveBean);
                    getActivity().startActivity(intent);
                } else if (titleContent.equals("\u8f7b\u5962\u8ba2\u5355")) {
                    LiteraryBean literaryBean = mList.get(position3);
                    Intent intent = new Intent(getActivity(), OrderDetail.class);
                    intent.putExtra("literary", literaryBean);
                    getActivity().startActivity(intent);
                }
                break;
            // Tab tap: restyle, update the selection flags that the title toggle reads later, then
            // clear and refetch the current kind with state 0.
            case R.id.stay_pay:
                stayPay();
                stayPay.setSelected(true);
                stayServe.setSelected(false);
                finish.setSelected(false);
                titleContent = title.getText().toString().trim();
                if (titleContent.equals("\u9753\u5bb6\u8ba2\u5355")) {
                    clearList(0);
                    getClean(mHandler, "cleaning", 0);
                    adapter.notifyDataSetChanged();
                } else if (titleContent.equals("\u8f7b\u5962\u8ba2\u5355")) {
                    clearList(1);
                    getliterary(mHandler, "literary", 0);
                    adapter2.notifyDataSetChanged();
                } else if (titleContent.equals("\u751f\u6d3b\u5468\u8fb9\u8ba2\u5355")) {
                    clearList(4);
                    getLive(mHandler, "shop", 0);
                    adapter3.notifyDataSetChanged();
                }
                break;
            // Same flow as the first tab, but with state 1.
            case R.id.stay_serve:
                stayServe();
                stayPay.setSelected(false);
                stayServe.setSelected(true);
                finish.setSelected(false);
                titleContent = title.getText().toString().trim();
                if (titleContent.equals("\u9753\u5bb6\u8ba2\u5355")) {
                    clearList(0);
                    getClean(mHandler, "cleaning", 1);
                    adapter.notifyDataSetChanged();
                } else if (titleContent.equals("\u8f7b\u5962\u8ba2\u5355")) {
                    clearList(1);
                    getliterary(mHandler, "literary", 1);
                    adapter2.notifyDataSetChanged();
                } else if (titleContent.equals("\u751f\u6d3b\u5468\u8fb9\u8ba2\u5355")) {
                    clearList(4);
                    getLive(mHandler, "shop", 1);
                    adapter3.notifyDataSetChanged();
                }
                break;
            // Calls this class's private finish() restyle helper, then refetches with state 5.
            case R.id.finish:
                finish();
                stayPay.setSelected(false);
                stayServe.setSelected(false);
                finish.setSelected(true);
                titleContent = title.getText().toString().trim();
                if (titleContent.equals("\u9753\u5bb6\u8ba2\u5355")) {
                    clearList(0);
                    getClean(mHandler, "cleaning", 5);
                    adapter.notifyDataSetChanged();
                } else if (titleContent.equals("\u8f7b\u5962\u8ba2\u5355")) {
                    clearList(1);
                    getliterary(mHandler, "literary", 5);
                    adapter2.notifyDataSetChanged();
                } else if (titleContent.equals("\u751f\u6d3b\u5468\u8fb9\u8ba2\u5355")) {
                    clearList(4);
                    getLive(mHandler, "shop", 5);
                    adapter3.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts ukey, state and type to the list endpoint. The parsed clean orders are handed to the
     * adapter twice, once through the handler message and once directly. onError is empty, so a
     * failed request leaves the list as it was cleared.
     */
    public void getClean(final Handler handler, String type, final int state) {
        RequestParams param = new RequestParams(Http_Url.Url + "returnshoppinglist");
        param.addParameter("ukey", Public_Utils.key);
        param.addParameter("state", state);
        param.addParameter("type", type);
        HttpUtils.getInstance().Post(param, new CCallback<String>(getActivity()) {
            @Override
            public void onResponseResult(String result) {
                System.out.println("\u6253\u5370\u8fd4\u56de\u7684\u6570\u636e" + result);
                // Expects a body shaped like {"order":[ ... ]}, with one object per order.
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray array = jsonObject.getJSONArray("order");
                List<CleanBean> cList = new ArrayList<CleanBean>();
                for (int i = 0; i < array.size(); i++) {
                    CleanBean cleanBean = new CleanBean();
                    JSONObject orderObject = (JSONObject) array.get(i);
                    cleanBean.housetype = orderObject.getString("housetype");
                    cleanBean.address = orderObject.getString("address");
                    cleanBean.month = orderObject.getString("month");
                    cleanBean.price = orderObject.getDouble("price");
                    cleanBean.ordernum = orderObject.getString("ordernum");
                    cleanBean.time = orderObject.getString("time");
                    cleanBean.choice = orderObject.getString("choice");
                    cleanBean.towel = orderObject.getString("towel");
                    // Only state 1 and state 5 responses have "num" read; for state 0 the bean
                    // keeps its default.
                    if (state == 1 || state == 5) {
                        cleanBean.num = orderObject.getIntValue("num");
                    }
                    // The request state is stored on each bean as text, for example 5 becomes "5".
                    cleanBean.state = state+"";
                    cList.add(cleanBean);
                }
                // Message.obtain takes a pooled Message instead of allocating a new one.
                Message msg = Message.obtain();
                msg.what = CLEAN_RESULT;
                msg.obj = cList;
                handler.sendMessage(msg);
                adapter.setList(cList);
            }

            @Override
            public void onError(Throwable error) {
            }
        });

    }

    /**
     * Same endpoint and parameters as getClean; each order also holds a "goodlist" array that
     * becomes the bean's imgList, and the server's "userorder" value fills ordernum.
     */
    public void getliterary(final Handler handler, String type, final int state) {
        RequestParams param = new RequestParams(Http_Url.Url + "returnshoppinglist");
        param.addParameter("ukey", Public_Utils.key);
        param.addParameter("state", state);
        param.addParameter("type", type);
        HttpUtils.getInstance().Post(param, new CCallback<String>(getActivity()) {
            @Override
            public void onResponseResult(String result) {
                System.out.println("getliterary==" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray array = jsonObject.getJSONArray("order");
                List<LiteraryBean> literaryList = new ArrayList<LiteraryBean>();
                System.out.println("array.size()===" + array.size());
                for (int j = 0; j < array.size(); j++) {
                    System.out.println("array.size()===" + j);
                    // A new goods list for each order, so beans never share goods.
                    List<GoodsBean> goodsBeanList = new ArrayList<>();
                    LiteraryBean literaryBean = new LiteraryBean();
                    JSONObject orderObject = array.getJSONObject(j);
                    literaryBean.shopimgurl = orderObject.getString("imgurl");
                    literaryBean.address = orderObject.getString("address");
                    literaryBean.phone = orderObject.getString("phone");
                    literaryBean.totalprice = orderObject.getString("price");
                    literaryBean.shopname = orderObject.getString("shopname");
                    literaryBean.count = orderObject.getString("count");
                    literaryBean.ordernum = orderObject.getString("userorder");
                    literaryBean.oupon = orderObject.getString("oupon");
                    literaryBean.time = orderObject.getString("time");
                    literaryBean.state = state+"";
                    literaryBean.username = orderObject.getString("username");
                    JSONArray goodArray = orderObject.getJSONArray("goodlist");
                    for (int x = 0; x < goodArray.size(); x++) {
                        JSONObject goodObject = goodArray.getJSONObject(x);
                        GoodsBean goodsBean = new GoodsBean();
                        goodsBean.id = goodObject.getIntValue("id");
                        goodsBean.goodimgurl = goodObject.getString("imgurl");
                        goodsBean.num = goodObject.getIntValue("num");
                        goodsBean.shopukey = goodObject.getString("shopukey");
                        goodsBean.name = goodObject.getString("name");
                        // fastjson's getIntValue and getDoubleValue return 0 for missing keys,
                        // whereas getString returns null.
                        goodsBean.price = goodObject.getDoubleValue("price");
                        goodsBean.spec = goodObject.getString("spec");
                        goodsBeanList.add(goodsBean);
                    }
                    literaryBean.imgList = goodsBeanList;
                    literaryList.add(literaryBean);
                }
                Message msg = Message.obtain();
                msg.what = LITERARY_RESULT;
                // The list goes only through the handler, which swaps it into mList and adapter2.
                msg.obj = literaryList;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable error) {
                // Failures are only printed; the list stays as it was cleared.
                System.out.println("getliterary==" + error.toString());
            }
        });
    }

    /**
     * Parses like getliterary, except that the coupon field comes from "p2" and each good's
     * "state" is stored in isQuhuo.
     */
    public void getLive(final Handler handler, String type, final int state) {
        RequestParams param = new RequestParams(Http_Url.Url + "returnshoppinglist");
        param.addParameter("ukey", Public_Utils.key);
        param.addParameter("state", state);
        param.addParameter("type", type);
        HttpUtils.getInstance().Post(param, new CCallback<String>(getActivity()) {
            @Override
            public void onResponseResult(String result) {
                System.out.println("getLive==" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray array = jsonObject.getJSONArray("order");
                List<LiveBean> liveList = new ArrayList<>();
                System.out.println("array.size()===" + array.size());
                for (int j = 0; j < array.size(); j++) {
                    System.out.println("array.size()===" + j);
                    List<GoodsBean> goodsBeanList = new ArrayList<>();
                    LiveBean liveBean = new LiveBean();
                    JSONObject orderObject = array.getJSONObject(j);
                    liveBean.shopimgurl = orderObject.getString("imgurl");
                    liveBean.address = orderObject.getString("address");
                    liveBean.phone = orderObject.getString("phone");
                    liveBean.totalprice = orderObject.getString("price");
                    liveBean.shopname = orderObject.getString("shopname");
                    liveBean.count = orderObject.getString("count");
                    liveBean.ordernum = orderObject.getString("userorder");
                    liveBean.oupon = orderObject.getString("p2");
                    liveBean.time = orderObject.getString("time");
                    liveBean.state = state+"";
                    liveBean.username = orderObject.getString("username");
                    JSONArray goodArray = orderObject.getJSONArray("goodlist");
                    for (int x = 0; x < goodArray.size(); x++) {
                        JSONObject goodObject = goodArray.getJSONObject(x);
                        GoodsBean goodsBean = new GoodsBean();
                        goodsBean.id = goodObject.getIntValue("id");
                        goodsBean.goodimgurl = goodObject.getString("imgurl");
                        goodsBean.num = goodObject.getIntValue("num");
                        goodsBean.shopukey = goodObject.getString("shopukey");
                        goodsBean.name = goodObject.getString("name");
                        goodsBean.price = goodObject.getDoubleValue("price");
                        goodsBean.spec = goodObject.getString("spec");
                        goodsBean.isQuhuo = goodObject.getString("state");
                        goodsBeanList.add(goodsBean);
                    }
                    liveBean.imgList = goodsBeanList;
                    liveList.add(liveBean);
                }
                Message msg = Message.obtain();
                msg.what = LIVE_RESULT;
                msg.obj = liveList;
                // Delivered as LIVE_RESULT, which the handler gives to adapter3.
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * Gives the first tab label the selected color and the other two the normal color, and shows
     * only the first indicator image.
     */
    private void stayPay() {
        stayPay.setTextColor(getResources().getColor(R.color.orderSelectedColor));
        stayServe.setTextColor(getResources().getColor(R.color.orderColor));
        finish.setTextColor(getResources().getColor(R.color.orderColor));
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern for the second tab.
     */
    private void stayServe() {
        stayPay.setTextColor(getResources().getColor(R.color.orderColor));
        stayServe.setTextColor(getResources().getColor(R.color.orderSelectedColor));
        finish.setTextColor(getResources().getColor(R.color.orderColor));
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.VISIBLE);
        image3.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern for the third tab; this private helper only restyles the views and does not
     * close anything.
     */
    private void finish() {
        stayPay.setTextColor(getResources().getColor(R.color.orderColor));
        stayServe.setTextColor(getResources().getColor(R.color.orderColor));
        finish.setTextColor(getResources().getColor(R.color.orderSelectedColor));
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.VISIBLE);
    }
}
