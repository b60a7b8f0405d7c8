/*
 * Fetches one category of a shop's goods from the server and shows them as a vertical list in one
 * of two row styles. newInstance stores the shop key and category key as arguments, and onCreate
 * reads them back and keeps the host activity. setup sends the list request, picks an adapter from
 * the category key, attaches it, and refills the shared goodsList when the response arrives.
 * Counter rows post "+" or "-" records, then update the activity's selectedGood map and report the
 * change through the listener. Taps on a row open A_Goods_Detail for that goods id.
 */
package view.navigation.homefragment.shopmanager.cvs;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.synerex.easylife.R;
import com.squareup.picasso.Picasso;

import http.Http_Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import view.navigation.homefragment.shopmanager.A_Goods_Detail;

public class HiOrPreFragment extends Fragment {
    /**
     * The host activity, cast in onCreate. After each confirmed counter change it is called with
     * the step (1 or -1) and that goods' getXianjia value.
     */
    public GridGoodsFragmentListener gridGoodsFragmentListener;
    RecyclerView recyclerView;
    String key;
    String shopKey;
    /**
     * Both adapters read this same list. It is created in onCreate and afterwards only cleared and
     * refilled, so the adapters and the response callback always see the same object.
     */
    private List<Goods> goodsList;
    private HiAdapter adapter;
    private YUAdapter yuadapter;
    /**
     * 0 when the category key equals the fixed label tested in setup, otherwise 1. It decides both
     * which adapter is attached and which one is notified when data arrives.
     */
    private int type;
    private A_CVS_Shop_Test a_cvs_shop_test;

    /**
     * The Bundle keys "shopkey" and "key" must match the ones onCreate reads back.
     */
    public static HiOrPreFragment newInstance(String shopKey, String key) {
        Bundle args = new Bundle();
        args.putString("shopkey", shopKey);
        args.putString("key", key);
        HiOrPreFragment fragment = new HiOrPreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // getArguments() is only non-null when the fragment was given arguments, as newInstance
         // does. key must be non-null because setup calls equals on it.
         key = getArguments().getString("key");
         shopKey= getArguments().getString("shopkey");
        goodsList = new ArrayList<>();
        // Both casts require the host activity to be A_CVS_Shop_Test.
        gridGoodsFragmentListener= (A_CVS_Shop_Test) getActivity();
        a_cvs_shop_test= (A_CVS_Shop_Test) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_grid, container, false);
        setup(view);
        return view;
    }

    private void setup(View view) {
        // The request carries type "conven", the shop key, and the category key under the
        // parameter name "one".
        RequestParams params=new RequestParams(Http_Url.Url+"returnlistbyshopkey");
        params.addParameter("type","conven");
        params.addParameter("shopkey",shopKey);
        params.addParameter("one",key);
        // Only an exact match with this label picks type 0 and YUAdapter. Any other key, even one
        // differing only by spaces, picks HiAdapter. type is set before the request is sent so the
        // callback notifies the same adapter that is attached below.
        if(key.equals("预售专区")){
            type=0;
        }else{
            type=1;
        }
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                LogUtil.d(result);
                    System.out.print("goodsList"+result);
                    // The body is parsed as a ListObject of Goods, and its list replaces the
                    // current contents. Clearing and adding in place keeps the list object the
                    // adapters hold.
                    ListObject<Goods> listObject = JSON.parseObject(result, new TypeReference<ListObject<Goods>>() {
                    });
                    goodsList.clear();
                    goodsList.addAll(listObject.getList());
                    // Only the adapter matching type was created, so the other field is still null
                    // here.
                    if(type==0){
                        yuadapter.notifyDataSetChanged();
                    }else{
                        adapter.notifyDataSetChanged();
                    }


            }

            @Override
            public void onError(Throwable error) {
                // A failure is only logged. goodsList stays as it was, which is empty on the first
                // load, so no rows appear.
                LogUtil.d("onError:" + error);
            }
        });


        // The view is looked up after the request is posted; the callback touches only goodsList
        // and the adapter, never the RecyclerView itself.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        if(type==0){
            recyclerView.setAdapter(yuadapter=new YUAdapter());
        }else{
            recyclerView.setAdapter(adapter=new HiAdapter());
        }

    }

    /**
     * Read-only rows showing image, name, current price, how many people have booked, and an end
     * time or ended text. A tap on the row opens the goods detail screen.
     */
    class YUAdapter extends RecyclerView.Adapter<YUAdapter.YUViewHolder> {
        private Map<Integer,Integer>quantities=new HashMap<>();
        @Override
        public YUViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new YUViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cvs_yushou, parent, false));

        }

        @Override
        public void onBindViewHolder(YUViewHolder holder, final int position) {
            final Goods  goods=goodsList.get(position);
            System.out.println("goods"+goods.toString());
            // Picasso loads the image from the goods URL into the row's ImageView.
            Picasso.with(getActivity()).load(goods.getImgurl()).into(holder.image);
            holder.title.setText(goods.getName());
            holder.price.setText("￥"+goods.getXianjia());
            holder.yudinNumber.setText("已有"+goods.getPeople()+"人预定");
            // State 0 shows the end time with the view marked selected. Any other state clears
            // selected and shows the ended text.
            if(goods.getState()==0){
                holder.yudinTime.setText("到"+ goods.getTime()+"结束");
                holder.yudinTime.setSelected(true);
            }else{
                holder.yudinTime.setSelected(false);
                holder.yudinTime.setText("已结束");
            }
            holder.yushou_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the activity's shop name, the fixed shop type
                    // "conven2", and A_CVS_Shop_Test.haigouKey rather than this fragment's
                    // shopKey. The shop key and goods id are turned into strings by concatenation
                    // with "".
                    Intent intent=new Intent(a_cvs_shop_test, A_Goods_Detail.class);
                    intent.putExtra("shopname",a_cvs_shop_test.shopName);
                    intent.putExtra("shoptype","conven2");
                    intent.putExtra("shopkey",""+A_CVS_Shop_Test.haigouKey);
                    intent.putExtra("goodid",""+goodsList.get(position).getId());
                    System.out.println(",a_cvs_shop_test.shopName=="+a_cvs_shop_test.shopName);
                    System.out.println("goodid=="+goodsList.get(position));
                    a_cvs_shop_test.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }


        class YUViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.image)
            ImageView image;
            @ViewInject(R.id.title)
            TextView title;
            @ViewInject(R.id.price)
            TextView price;
            @ViewInject(R.id.yudin_number)
            TextView yudinNumber;
            @ViewInject(R.id.yudin_time)
            TextView yudinTime;

            @ViewInject(R.id.yushou_item)
            LinearLayout yushou_item;

            public YUViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
            }
        }
    }

    /**
     * Rows with a strike-through original price and add/remove buttons. quantities maps adapter
     * position to the count shown, and the activity's selectedGood maps goods id to the count kept
     * for the whole shop screen.
     */
    class HiAdapter extends RecyclerView.Adapter<HiAdapter.HiViewHolder> {
        private Map<Integer,Integer>quantities=new HashMap<>();
        @Override
        public HiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cvs_haigou, parent, false));

        }

        @Override
        public void onBindViewHolder(final HiViewHolder holder, final int position) {
            final Goods  goods=goodsList.get(position);
            // Counts are kept per adapter position in quantities but are seeded on every bind from the
            // activity's selectedGood, keyed by goods id. A rebound row therefore shows the
            // quantity the activity already holds, and 0 when it holds none.
            if(a_cvs_shop_test.selectedGood.containsKey(goods.getId())){
                quantities.put(position,a_cvs_shop_test.selectedGood.get(goods.getId()));
            }else{
                quantities.put(position,0);
            }

            Picasso.with(getActivity()).load(goods.getImgurl()).into(holder.image);
            holder.title.setText(goods.getName());
            holder.price.setText("￥"+goods.getXianjia());
            holder.prePrice.setText("￥"+goods.getYuanjia());
            // The count comes from quantities, which was seeded just above, so it is never null
            // here.
            holder.num.setText(""+String.valueOf(quantities.get(position)));
            // setFlags replaces the paint's flags with these two, drawing the old price struck
            // through and antialiased.
            holder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A "+" record is posted with the goods id, A_CVS_Shop_Test.haigouKey, shop
                    // type "conven2", the spec and the user key from Public_Utils.
                    RequestParams params=new RequestParams(Http_Url.Url+"recordlist");
                    params.addParameter("id",goods.getId());
                    params.addParameter("shopkey",A_CVS_Shop_Test.haigouKey);
                    params.addParameter("shoptype","conven2");
                    String spec;
                    // The spec is the text after the last "/" in the name: "Milk/250ml" gives
                    // "250ml", and a name with no "/" is used whole. Because split drops trailing
                    // empty parts, "Milk/" gives "Milk".
                    if(goods.getName().indexOf("/")<0){
                       spec=goods.getName();
                    }else{
                        String []strings=goods.getName().split("/");
                        spec=strings[strings.length-1];
                    }
                    params.addParameter("spec",spec);
                    params.addParameter("symbol","+");
                    params.addParameter("ukey", Public_Utils.key);
                    System.out.println("add"+goods.toString());
                    System.out.println("params=="+params.getStringParams().toString());
                    HttpUtils.getInstance().Post(params, new CCallback<String>() {
                        @Override
                        public void onResponseResult(String result) {
                            // The count changes only after the server answers the "+" record. A
                            // failed request leaves quantities, selectedGood and the activity total
                            // untouched.
                            System.out.println("add"+result);
                           // quantities is read and written at the position captured when this row was
                           // bound.
                           int num= quantities.get(position);
                           // Example: a count of 2 becomes 3. 3 is written to quantities and to
                           // selectedGood under the goods id, shown in the row, and the listener
                           // is told +1 at the current price.
                           quantities.put(position,++num);
                            a_cvs_shop_test.selectedGood.put(goodsList.get(position).getId(),num);
                            holder.num.setText(""+num);
                            gridGoodsFragmentListener.GridGoodsFragmentListener(1,goods.getXianjia());
                        }
                        @Override
                        public void onError(Throwable error) {
                            System.out.println("addonError"+error);
                        }
                    });

                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a positive count sends a "-" request, so pressing delete at zero does
                    // nothing. The unit is taken off quantities at once, so a second tap before the answer
                    // sees the lower count; a failed request gives it back.
                    if(quantities.get(position)>0){
                        quantities.put(position,quantities.get(position)-1);
                        RequestParams params=new RequestParams(Http_Url.Url+"recordlist");
                        params.addParameter("id",goods.getId());
                        params.addParameter("shopkey",A_CVS_Shop_Test.haigouKey);
                        params.addParameter("shoptype","conven2");
                        String spec;
                        // Same spec rule as the add button, so both records for a goods item carry
                        // the same spec.
                        if(goods.getName().indexOf("/")<0){
                            spec=goods.getName();
                        }else{
                            String []strings=goods.getName().split("/");
                            spec=strings[strings.length-1];
                        }
                        params.addParameter("spec",spec);
                        params.addParameter("symbol","-");
                        params.addParameter("ukey", Public_Utils.key);
                        System.out.println("add"+goods.toString());
                        System.out.println("params=="+params.getStringParams().toString());
                        HttpUtils.getInstance().Post(params, new CCallback<String>() {
                            @Override
                            public void onResponseResult(String result) {
                                System.out.println("delete"+result);
                                // num already holds the count lowered before the request was sent.
                                // selectedGood is only changed when it already has this id: a
                                // count of 0 removes the entry, and any other count overwrites it.
                                // Example: 1 drops to 0 on tap, and on success the id is removed
                                // and the listener gets -1.
                                int num= quantities.get(position);
                                if(a_cvs_shop_test.selectedGood.containsKey(goodsList.get(position).getId())){
                                    if(num<=0){
                                        a_cvs_shop_test.selectedGood.remove(goodsList.get(position).getId());
                                    }else {
                                        a_cvs_shop_test.selectedGood.put(goodsList.get(position).getId(),num);
                                    }
                                }
                                holder.num.setText(""+num);
                                gridGoodsFragmentListener.GridGoodsFragmentListener(-1,goods.getXianjia());
                            }
                            @Override
                            public void onError(Throwable error) {
                                System.out.println("addonError"+error);
                                quantities.put(position,quantities.get(position)+1);
                            }
                        });

                    }
                }
            });
            // Tapping the image and tapping the whole row both open the detail screen with the
            // same extras, for the goods at the position captured at bind time.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(a_cvs_shop_test, A_Goods_Detail.class);
                    intent.putExtra("shopname",a_cvs_shop_test.shopName);
                    intent.putExtra("shoptype","conven2");
                    intent.putExtra("shopkey",""+A_CVS_Shop_Test.haigouKey);
                    intent.putExtra("goodid",""+goodsList.get(position).getId());
                    System.out.println(",a_cvs_shop_test.shopName=="+a_cvs_shop_test.shopName);
                    System.out.println("goodid=="+goodsList.get(position).getDistribution());
                    a_cvs_shop_test.startActivity(intent);
                }
            });
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(a_cvs_shop_test, A_Goods_Detail.class);
                    intent.putExtra("shopname",a_cvs_shop_test.shopName);
                    intent.putExtra("shoptype","conven2");
                    intent.putExtra("shopkey",""+A_CVS_Shop_Test.haigouKey);
                    intent.putExtra("goodid",""+goodsList.get(position).getId());
                    System.out.println(",a_cvs_shop_test.shopName=="+a_cvs_shop_test.shopName);
                    System.out.println("goodid=="+goodsList.get(position).getDistribution());
                    a_cvs_shop_test.startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }


        /**
         * Same injection as YUViewHolder, with extra views for the original price and the add,
         * remove and count controls.
         */
        class HiViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.image)
            ImageView image;
            @ViewInject(R.id.title)
            TextView title;
            @ViewInject(R.id.price)
            TextView price;
            @ViewInject(R.id.pre_price)
            TextView prePrice;

            @ViewInject(R.id.delete)
            Button delete;
            @ViewInject(R.id.num)
            TextView num;
            @ViewInject(R.id.add)
            Button add;
            @ViewInject(R.id.item)
            LinearLayout item;


            public HiViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
            }
        }
    }

}
