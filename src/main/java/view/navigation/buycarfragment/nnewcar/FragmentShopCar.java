/*
 * Shows the shopping cart as one flat RecyclerView list in which each shop's header ShopItem is
 * followed by its goods, tracks selection and the running total, and on checkout hands the
 * selected goods to ActivityWriteOrder. initView hides a view of the host activity, binds the
 * widgets, posts the cart request and attaches AdapterShopCar to mList. The response is parsed by
 * getData(String) into mList and then given to the adapter. The adapter reports selection changes
 * through onPriceAdd and onPriceDelete, which recompute the total from the isSelect flags in
 * mList. mList is the shared state: the select-all toggle, the total text and the pay checks all
 * read it.
 */
package view.navigation.buycarfragment.nnewcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * Listens both to its own buttons and to the adapter's price callbacks, so both paths update the
 * same total text and select-button image.
 */
public class FragmentShopCar extends Fragment implements AdapterShopCar.OnItemPriceChangeListener, View.OnClickListener{
    RecyclerView recyclerView; //购物车商品列表
    AdapterShopCar adapter; //购物车商品适配器
    Button pay; //结算按钮
    Button select; //全选
    TextView price; //总价

    /**
     * Flat cart list: each header entry (isParent) is followed by its goods, in server order. It
     * is passed to AdapterShopCar on creation and again after each response.
     */
    List<ShopItem> mList = new ArrayList<>();

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_fragment_shop_car, container, false);
        initView(v);
        return v;
    }

    protected void initView(View view) {

        (( RelativeLayout )getActivity().findViewById(R.id.layout)).setVisibility(View.GONE);
        select_all = ( LinearLayout )view.findViewById(R.id.select_all);
        price = (TextView) view.findViewById(R.id.price);
        select = (Button) view.findViewById(R.id.select);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy);
        pay = (Button) view.findViewById(R.id.pay);
        // The response callback calls adapter.setList, and adapter is assigned only on the next
        // line, after this call has returned.
        postCarData();
        adapter = new AdapterShopCar(getActivity(),mList,recyclerView);
        adapter.setOnItemPriceChangeListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        setView(view);
    }

    protected void setView(View v) {
        shopTotalPrices = getAllPrice();
                   select_all.setOnClickListener(this);
         select.setOnClickListener(this);
        pay.setOnClickListener(this);
    }
    String json = "{\"one\":\"one\",\"shoppingcar\":[{\"shopname\":\"示例店A\",\"distribution\":5,\"shopingcarlist\":[{\"id\":41,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/zaomijirouzhizao38.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"糙米肌肉制造 ￥38/份\",\"price\":38.0},{\"id\":42,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/niuyouguojixiongrou30.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"牛油果鸡胸肉 ￥30/份\",\"price\":30.0},{\"id\":43,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/duoCjinqiangyu28.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"多C金枪鱼 ￥28/份\",\"price\":28.0},{\"id\":44,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/xianweisuannaishuiguo26.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"纤体酸奶水果 ￥26/份\",\"price\":26.0},{\"id\":45,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/xiangkaojixiongrou28.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"香烤鸡胸肉 ￥28/份\",\"price\":28.0},{\"id\":46,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/shenjinquansushala19.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"什锦全素沙拉 ￥19/份\",\"price\":19.0},{\"id\":47,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/zimiaozhouniupai33.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"紫米澳洲牛排 ￥33/份\",\"price\":33.0},{\"id\":48,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/longliyuwudong32.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"龙利鱼乌冬 ￥32/份\",\"price\":32.0},{\"id\":49,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/tianmimuchang36.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"甜蜜牧场 ￥36/份\",\"price\":36.0},{\"id\":50,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/quanrouzengjishala42.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"全肉增肌沙拉 ￥42/份\",\"price\":42.0},{\"id\":51,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopa/shenhailvzao35.png\",\"num\":1,\"shopukey\":\"shopa\",\"name\":\"深海绿藻 ￥35/份\",\"price\":35.0}]},{\"shopname\":\"示例店B\",\"distribution\":0,\"shopingcarlist\":[{\"id\":92,\"imgurl\":\"http://shop.example:8080/web/imgDryclean/textiles/chuangshangsijiantao.jpg\",\"num\":1,\"shopukey\":\"shopb\",\"name\":\"床上四件套\",\"price\":59.0},{\"id\":93,\"imgurl\":\"http://shop.example:8080/web/imgDryclean/textiles/zhenjin.jpg\",\"num\":1,\"shopukey\":\"shopb\",\"name\":\"枕巾/套\",\"price\":9.9}]},{\"shopname\":\"示例店C\",\"distribution\":5,\"shopingcarlist\":[{\"id\":37,\"imgurl\":\"http://shop.example:8080/web/imgFruit/shopc/chelizi.png\",\"num\":7,\"shopukey\":\"shopc\",\"name\":\"美国华盛顿车厘子\",\"price\":39.0},{\"id\":38,\"imgurl\":\"http://shop.example:8080/web/imgFruit/shopc/huorongguo.png\",\"num\":6,\"shopukey\":\"shopc\",\"name\":\"越南红心火龙果\",\"price\":7.36},{\"id\":39,\"imgurl\":\"http://shop.example:8080/web/imgFruit/shopc/liulian.png\",\"num\":6,\"shopukey\":\"shopc\",\"name\":\"泰国金枕榴莲冻肉\",\"price\":38.0},{\"id\":40,\"imgurl\":\"http://shop.example:8080/web/imgFruit/shopc/longyan.png\",\"num\":4,\"shopukey\":\"shopc\",\"name\":\"泰国龙眼\",\"price\":13.8}]},{\"shopname\":\"示例店D\",\"distribution\":5,\"shopingcarlist\":[{\"id\":98,\"imgurl\":\"http://shop.example:8080/web/imgLiterary/shopd/babi21.png\",\"num\":1,\"shopukey\":\"shopd\",\"name\":\"芭比蛋糕\",\"price\":148.0}]}]}";
    /**
     * Posts the user's key to the cart endpoint. On a response the body is parsed into mList and
     * handed to the adapter. onError does nothing, so mList stays as it was.
     */
    private void postCarData() {
        RequestParams params = new RequestParams(Http_Url.Url+"returnshoppingcar");
        params.addParameter("ukey", Public_Utils.key);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("result===" + result);
                getData(result);
                adapter.setList(mList);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Flattens the cart JSON into mList: for each element of "shoppingcar" it appends one header
     * (type 1), then one type-2 item per non-null good. Missing numeric fields read as 0 through
     * fastjson's get...Value calls, and the shop's minimum comes from the "setprice" key. Any
     * exception, such as a body with no "shoppingcar" array, is swallowed and leaves mList with
     * whatever was added before it.
     */
    public void getData(String data){
        System.out.println("str=="+data);
        // id tracks the mList position of the next header by counting each added good and then the
        // header itself. It matches real indices only when mList starts empty, because mList is
        // appended to and never cleared here.
        int id = 0;
        try {
            JSONArray array = JSON.parseObject(data).getJSONArray("shoppingcar");
            for (int i=0;i<array.size();i++){
                JSONObject itemObject = array.getJSONObject(i);
                ShopItem item = new ShopItem();
                System.out.println("shoppingcar"+itemObject.toString());
                item.shopName = itemObject.getString("shopname");
                item.distribution = itemObject.getIntValue("distribution");
                item.startPrice = itemObject.getDoubleValue("setprice");
                Log.d("TAG",item.distribution+"--------");
                item.type = 1;
                item.isParent = true;
                JSONArray itemArray = itemObject.getJSONArray("shopingcarlist");
                // Example: shop 0 with 3 goods fills indices 0 to 3. id is 3 after its goods and 4
                // after the header bump, so shop 1's header gets parentId 4, which is its own
                // index.
                if (i ==0){
                    item.parentId = 0;
                }else {
                    item.parentId = id ;
                }
                item.childCount = itemArray.size();
                // shopMoney sums price * num over all of the shop's raw goods, whether or not they
                // are selected later.
                item.shopMoney = getShopMoney(itemArray);
                System.out.println("集合中添加数据前一段");
                mList.add(item);
                for (int x=0;x<itemArray.size();x++){
                    // Null goods are skipped without bumping id, so the next header index stays
                    // correct, and are taken off the shop's childCount.
                    if (itemArray.getJSONObject(x) !=null){
                        JSONObject goodObject = itemArray.getJSONObject(x);
                        ShopItem good = new ShopItem();
                        good.type = 2;
                        good.isParent = false;
                        // Goods carry their header's parentId, which links each good to its shop's
                        // position in the flat list.
                        good.parentId = item.parentId;
                        good.id = goodObject.getIntValue("id");
                        good.goodid = goodObject.getIntValue("goodid");
                        good.imgurl = goodObject.getString("imgurl");
                        good.num = goodObject.getIntValue("num");
                        good.shopukey = goodObject.getString("shopukey");
                        good.shoptype = goodObject.getString("shoptype");
                        good.spec = goodObject.getString("spec");
                        good.name = goodObject.getString("name");
                        good.price = ( float )goodObject.getDoubleValue("price");
                        mList.add(good);
                        id =id + 1;
                        System.out.println("集合添加完毕");
                    } else {
                        item.childCount--;
                    }
                }
                id = id+1;
            }
            System.out.println("mList=="+mList.toString());
        }catch (Exception e){

        }

    }

    /**
     * isSelect mirrors whether every mList entry, headers included, is selected, and decides which
     * way the select-all toggle goes. newPrice holds the selected total that the pay branch
     * checks.
     */
    boolean isSelect = false;
    float shopTotalPrices = 0;
    float newPrice = 0;

    @Override
    public void onPriceAdd(float price) {
        // The price argument is only logged. The total is recomputed from every selected entry, so
        // it cannot drift from mList.
        Log.d("TAG",price+"-----newPrice==-"+newPrice);
        if (isAllSelect()) {//全选状态
            select.setBackgroundResource(R.mipmap.check_btn_p);
            isSelect = true;
        } else {//未全选状态
            select.setBackgroundResource(R.mipmap.check_btn_n);
            isSelect=false;
        }

        newPrice = price();

        // Rounds to cents: 38.456 * 100 = 3845.6, Math.round gives 3846, and dividing by 100 gives
        // 38.46.
        float rounded = Math.round(newPrice*100)/( float ) 100;
        this.price.setText("合计:" + rounded + " 元");
    }

    @Override
    public void onPriceDelete(float price) {
        // Same result as onPriceAdd, except that here the total is recomputed before the select
        // button is updated.
        newPrice = price();
        if (isAllSelect()) {//全选状态
            select.setBackgroundResource(R.mipmap.check_btn_p);
            isSelect = true;
        } else {//未全选状态
            select.setBackgroundResource(R.mipmap.check_btn_n);
            isSelect=false;
        }
        this.price.setText("");
        this.price.setText("合计:" + ( float )Math.round(newPrice*100)/( float )100 + " 元");
    }

    boolean tag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and the button both toggle. Selecting all also marks headers, so isAllSelect
            // agrees with the toggle afterwards.
            case R.id.select_all:
            case R.id.select://全选状态
                if (isSelect){
                    setAllIsSelect(false);
                    isSelect = false;
                    // Clearing every selection makes the total zero, so no summing is needed.
                    newPrice = 0;
                    this.price.setText("合计:0.0 元");
                    select.setBackgroundResource(R.mipmap.check_btn_n);
                    return;
                }else {
                    setAllIsSelect(true);
                    isSelect = true;
                    // With everything selected this equals price(), because headers never get num
                    // or price and add 0.
                    newPrice = getAllPrice();
                    this.price.setText("合计:" + ( float )Math.round(newPrice*100)/( float )100+ " 元");
                    System.out.println("newPrice=="+newPrice);
                    select.setBackgroundResource(R.mipmap.check_btn_p);
                    return;
                }

            case R.id.pay:
                // Checkout needs a positive selected total. Otherwise a toast says that nothing is
                // selected.
                if (newPrice > 0){
                    String shopName = "";
                    String startPrice = "";
                    boolean isStartPriceAll = true;
                    // Rebuilds getmList from mList with the selected goods plus every header, so
                    // headers whose goods are all unselected still have to be pruned below.
                    getData();
                    int num = 0;
                    ArrayList<ShopItem> list= new ArrayList<>();
                    for (int i=0;i<getmList.size() ;i++){
                        list.add(getmList.get(i));
                    }
                    // drop shop headers that have no selected goods
                   List<ShopItem> remove = new ArrayList<>();
                    int count = list.size();
                    int goodsSinceHeader=0;
                    // goodsSinceHeader counts goods seen since the last header. A header reached with
                    // goodsSinceHeader == 0 means the previous header had no selected goods. A header
                    // at the last index has no goods after it, so it is also removed. ShopItem has no
                    // equals, so remove() matches by identity.
                    for (int x = 0;x<count;x++){
                        if (list.get(x).isParent){
                            if (goodsSinceHeader !=0 && x == count -1){
                                remove.add(getmList.get(x));
                            }else if (goodsSinceHeader ==0 && x!= 0){
                                remove.add(list.get(x - 1));
                                if (x == count -1){
                                    remove.add(list.get(x));
                                }
                                goodsSinceHeader = 0;
                            }else {
                                goodsSinceHeader =0;
                            }
                        }else {
                            goodsSinceHeader = goodsSinceHeader +1;
                        }
                    }
                    // Example: [H0, g, H1, H2, g] with no selected goods under H1. At x=3 the
                    // counter is 0, so H1 at x-1 is queued, and the result is [H0, g, H2, g].
                    for (int i=0;i<remove.size();i++){
                        list.remove(remove.get(i));
                    }
                    // num counts the shops that still have selected goods after pruning.
                    for (int j=0;j<list.size();j++){
                        if (list.get(j).isParent){
                            num = num + 1;
                        }
                    }
                    // check each shop's selected total against its minimum delivery price
                    for (int i = 0 ;i<list.size();i++){
                        if (list.get(i).isParent){
                            double price = 0;
                            // Sums num * price of the goods after this header, up to the next
                            // header or the end of the list. A header with nothing after it totals
                            // 0. Example: 2 goods at 13.8 total 27.6, which fails a startPrice of
                            // 30.
                            for (int j = i+1;j<list.size();j++){
                                float unitPrice =  list.get(j).price;
                                price = price + (list.get(j).num * unitPrice);
                                if (j+1 == list.size()){
                                    break;
                                }else if (list.get(j +1).isParent){
                                    break;
                                }
                            }
                            System.out.println("price=="+price);
                           // The first shop under its minimum stops the scan, and its name and
                           // minimum go into the toast.
                           if (price < list.get(i).startPrice){
                            startPrice = list.get(i).startPrice+"";
                            shopName =  list.get(i).shopName;
                               isStartPriceAll = false;
                           break;
                            }
                        }
                    }
                   if (isStartPriceAll){
                       Intent intent = new Intent(getActivity(),ActivityWriteOrder.class);
                       // The pruned ArrayList goes in as a Serializable extra, which works because
                       // ShopItem is Serializable.
                       intent.putExtra("list",list);
                       startActivity(intent);
                   }else {
                       Toast.makeText(getActivity(),shopName+"选择的商品总价没到最低起送价格，"+startPrice+"元",Toast.LENGTH_SHORT).show();
                   }

                }else {
                    Toast.makeText(getActivity(),"没有选择商品",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Scratch list that getData() refills before each checkout.
     */
    ArrayList<ShopItem> getmList = new ArrayList<>();
    /**
     * Keeps the order of mList, so each kept good still follows its own header.
     */
    public void getData() {
        getmList.clear();
        for (int i = 0; i < mList.size(); i++) {

            if (mList.get(i).isSelect ) {
                getmList.add(mList.get(i));
            }else if (mList.get(i).isParent) {
                Log.d("TAG",mList.get(i).childCount+"-------"+i);
                getmList.add(mList.get(i));
            }
        }
    }

    /**
     * Sums num * price over every mList entry, whatever its selection. Headers add 0 because their
     * num and price are never set, and an empty list gives 0.
     */
    public float getAllPrice() {
        int count = mList.size();
        float price = 0;
        for (int i=0;i < count ;i++){
            float unitPrice =  mList.get(i).price;
            price = price + (mList.get(i).num * unitPrice);
        }
        return price;
    }

    /**
     * Sum of price * num for one shop's raw JSON goods. Missing fields count as 0; null goods are skipped.
     */
    public float getShopMoney( JSONArray itemArray ) {
        float price = 0;
        int count = itemArray.size();
        for (int i=0;i < count ;i++){
            JSONObject goodObject = itemArray.getJSONObject(i);
            if (goodObject != null) {
                price = price +  (( float )goodObject.getDoubleValue("price") * goodObject.getIntValue("num"));
            }
        }
        return price;
    }

    /**
     * Sets isSelect on headers and goods alike, then asks the adapter to redraw every row.
     */
    public void setAllIsSelect(boolean isSel) {
        for (int i=0;i<mList.size();i++){
            mList.get(i).isSelect = isSel;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Headers count too, so any unselected header makes this false. An empty mList returns true.
     */
    public boolean isAllSelect(){
        for (int i=0;i<mList.size();i++){
            if (!mList.get(i).isSelect){
                Log.d("TAG","不满足条件--"+i);
                return false;
            }
        }
        return true;
    }

    /**
     * Total of num * price over selected entries only. Selected headers add 0.
     */
    public float price() {
        float p = 0;
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).isSelect){
                float unitPrice =  mList.get(i).price;
                p = p + (mList.get(i).num * unitPrice);
            }
        }        return p;
    }
    /**
     * Clickable row that toggles select-all in the same way as the select button.
     */
    LinearLayout select_all;
}
