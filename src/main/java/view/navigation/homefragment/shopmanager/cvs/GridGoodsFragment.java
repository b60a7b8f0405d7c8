/*
 * Fetches a shop's goods for the given category keys, lays them out two per row and lets the user
 * raise or lower each item's count. newInstance packs the shop key and the one or two category
 * keys into arguments, onCreate unpacks them and takes the host activity, and onCreateView starts
 * the list request and installs the adapter. The host's selectedGood map, keyed by goods id, is
 * shared with the adapter: binding reads it for the shown count, and the add and remove callbacks
 * write it. Each successful change is also reported to the host with 1 or -1 and the unit price.
 */
package view.navigation.homefragment.shopmanager.cvs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import view.navigation.homefragment.shopmanager.A_Goods_Detail;

/**
 * Two-column grid of goods for one shop and one or two category keys. The add and remove buttons
 * post to the server and change the shown counts only after a successful response.
 */
public class GridGoodsFragment extends Fragment {

    RecyclerView recyclerView;
    CVSGoodsAdapter adapter;
    String shopkey;
    String keyOne;
    String keyTwo;
    /**
     * Backing list for the adapter; created empty in onCreate and replaced wholesale by each list
     * response.
     */
    private List<GoodsInfo> goodsInfos;
    /**
     * This fragment's own host, set in onCreate.
     */
    public GridGoodsFragmentListener gridGoodsFragmentListener;
    /**
     * Same object as gridGoodsFragmentListener, typed as the activity so the adapter can reach
     * selectedGood and start activities.
     */
    private A_CVS_Shop_Test a_cvs_shop_test;


    /**
     * Use this instead of the constructor, because onCreate reads all three keys from the
     * arguments and would fail on a fragment that has none.
     */
    public static GridGoodsFragment newInstance(String shopkey, String key,String twoKey) {
        Bundle args = new Bundle();
        args.putString("shopkey", shopkey);
        args.putString("key", key);
        args.putString("twoKey", twoKey);
        GridGoodsFragment fragment = new GridGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        shopkey = bundle.getString("shopkey");
        keyOne = bundle.getString("key");
        keyTwo = bundle.getString("twoKey");
        goodsInfos = new ArrayList<>();
        // Both casts need the host to be A_CVS_Shop_Test, and any other activity throws
        // ClassCastException here. The assignment to the listener field compiles only because that
        // class implements GridGoodsFragmentListener.
        gridGoodsFragmentListener = (A_CVS_Shop_Test)getActivity();
        a_cvs_shop_test = (A_CVS_Shop_Test) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_grid,container,false);
        setupView(view);

        return view;

    }
    private void setupView(View view){

        // Requests the goods of this shop filtered by the first key. When keyTwo is "" or null,
        // the "two" parameter is left out entirely.
        RequestParams params = new RequestParams(Http_Url.Url+"returnlistbyshopkey");
        params.addParameter("type","conven");
        params.addParameter("shopkey",shopkey);
        params.addParameter("one",keyOne);
        if (!TextUtils.isEmpty(keyTwo))
        params.addParameter("two",keyTwo);
        HttpUtils.getInstance().Post(params, new CCallback<String>(getActivity()) {
            @Override
            public void onResponseResult(String result) {
                System.out.print("goodsInfos"+result);
                 // The body is parsed by fastjson as a ListObject of GoodsInfo, and its list
                 // replaces the current contents before the grid is told to redraw. A failed
                 // request only logs and leaves the grid as it was.
                 ListObject<GoodsInfo> listObject = JSON.parseObject(result,new TypeReference<ListObject<GoodsInfo>>(){});
                goodsInfos.clear();
                goodsInfos.addAll(listObject.getList());
                adapter.notifyDataSetChanged();


            }

           @Override
            public void onError(Throwable error) {
               System.out.print("error"+error);
           }
       });
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        // Two columns filled row by row, so positions 0 and 1 share the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setAdapter(adapter = new CVSGoodsAdapter());

    }
  /**
   * Binds each GoodsInfo to a tile with image, title, price and count, and wires its add, remove
   * and image taps. Counts are kept per adapter position in quantities and per goods id in the
   * host's selectedGood.
   */
  class CVSGoodsAdapter extends RecyclerView.Adapter<CVSGoodsAdapter.CVSGoodsViewHolder>{


      /**
       * Maps position to current count; filled on every bind, so a position's entry exists before
       * its buttons can be tapped.
       */
      private Map<Integer,Integer>quantities = new HashMap<>();

      @Override
      public CVSGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          return new CVSGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cvs_grid_goods,parent,false));
      }

      @Override
      public void onBindViewHolder(final CVSGoodsViewHolder holder, final int position) {

          final GoodsInfo goods = goodsInfos.get(position);
          // selectedGood, keyed by goods id, holds counts across rebinds. quantities mirrors it for
          // the bound position, or starts from datanum, the count shown below, when it has none.
          if (a_cvs_shop_test.selectedGood.containsKey(goods.getId())){
              quantities.put(position,a_cvs_shop_test.selectedGood.get(goods.getId()));
          }else {
              quantities.put(position,goods.getDatanum());
          }
          holder.textTitle.setText(goods.getName());

          Picasso.with(getActivity())
                  .load(goods.getImgurl())
                  .into(holder.goodsImg);
          holder.textPrice.setText("￥"+goods.getPrice());
          // The label ends up showing the same number just stored in quantities: the selection
          // count when the id is selected, otherwise datanum. Example: datanum 2 with selectedGood
          // holding 5 for this id shows 5.
          if (a_cvs_shop_test.selectedGood.size() == 0){
              holder.num.setText(""+goods.getDatanum());
          }else {
              if (a_cvs_shop_test.selectedGood.containsKey(goods.getId())){
                  holder.num.setText(""+a_cvs_shop_test.selectedGood.get(goods.getId()));
              }else {
                  holder.num.setText(""+goods.getDatanum());
              }
          }



          holder.add.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  // Asks the server to add one unit (symbol "+") of this item for the user key in
                  // Public_Utils.key. Nothing changes locally until a successful response arrives.
                  RequestParams requestParams = new RequestParams(Http_Url.Url +"recordlist");
                  requestParams.addParameter("id",goods.getId());
                  requestParams.addParameter("shopkey",goods.getShopkey());
                  requestParams.addParameter("shoptype",goods.getShoptype());
                  requestParams.addParameter("spec",goods.getMeasure());
                  requestParams.addParameter("symbol","+");
                  requestParams.addParameter("ukey", Public_Utils.key);
                  System.out.println("add"+goods.toString());
                  System.out.println("params=="+requestParams.getStringParams().toString());
                  HttpUtils.getInstance().Post(requestParams, new CCallback<String>() {
                      @Override
                      public void onResponseResult(String result) {
                          System.out.println("add"+result);
                          // Worked case: datanum 2 and no selection give quantities 2, so a
                          // success makes it 3, stores 3 under the id in selectedGood, shows "3"
                          // and reports 1 with the price.
                          int num = quantities.get(position);
                          quantities.put(position,++num);
                          a_cvs_shop_test.selectedGood.put(goodsInfos.get(position).getId(),num);
                          holder.num.setText(""+num);
                          gridGoodsFragmentListener.GridGoodsFragmentListener(1,goods.getPrice());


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
              public void onClick(View view) {
                  // Removal is attempted only while the count is above 0, and the unit is taken off
                  // at once, so a second tap before the answer cannot take it below 0.
                  if(quantities.get(position)>0) {
                      quantities.put(position, quantities.get(position) - 1);
                      RequestParams requestParams = new RequestParams(Http_Url.Url + "recordlist");
                      requestParams.addParameter("id", goods.getId());
                      requestParams.addParameter("shopkey", goods.getShopkey());
                      requestParams.addParameter("shoptype", goods.getShoptype());
                      requestParams.addParameter("spec", goods.getMeasure());
                      // Same request as the add button, but with the "-" symbol.
                      requestParams.addParameter("symbol", "-");
                      requestParams.addParameter("ukey", Public_Utils.key);
                      HttpUtils.getInstance().Post(requestParams, new CCallback<String>() {
                          @Override
                          public void onResponseResult(String result) {
                              System.out.println("delete" + result);
                              int num = quantities.get(position);
                          // selectedGood is updated only for ids already in it: a count of 0 or
                          // less removes the entry, and any other count overwrites it. Example: a
                          // count of 1 becomes 0 at the tap, and on success the entry is removed,
                          // "0" is shown and -1 is reported with the price. For an id not in
                          // selectedGood, only the label changes.
                          if (a_cvs_shop_test.selectedGood.containsKey(goodsInfos.get(position).getId())){
                              if (num <= 0){
                                  a_cvs_shop_test.selectedGood.remove(goodsInfos.get(position).getId());
                              }else {
                                  a_cvs_shop_test.selectedGood.put(goodsInfos.get(position).getId(), num);
                              }

                          }
                              holder.num.setText(""+num);
                              gridGoodsFragmentListener.GridGoodsFragmentListener(-1,goods.getPrice());

                          }

                          // On failure the unit is given back and the display stays unchanged.
                          @Override
                          public void onError(Throwable error) {
                              quantities.put(position, quantities.get(position) + 1);
                          }
                      });
                  }
              }
          });

          holder.goodsImg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Opens the goods detail screen with the shop name, the shop type and the goods
                  // id as text.
                  Intent intent = new Intent(a_cvs_shop_test, A_Goods_Detail.class);
                  intent.putExtra("shopname",goods.getShopname());
                  intent.putExtra("shoptype",goods.getShoptype());
                  intent.putExtra("goodid",""+goodsInfos.get(position ).getId());
                  a_cvs_shop_test.startActivity(intent);
              }
          });

      }

      @Override
      public int getItemCount() {
          return goodsInfos.size();
      }


      class CVSGoodsViewHolder extends RecyclerView.ViewHolder{
          @ViewInject(R.id.goods_img)
          ImageView goodsImg;
          @ViewInject(R.id.text_title)
          TextView textTitle;
          @ViewInject(R.id.text_price)
          TextView textPrice;
          @ViewInject(R.id.add)
          Button add;
          @ViewInject(R.id.delete)
          Button delete;
          @ViewInject(R.id.num)
          TextView num;

          public CVSGoodsViewHolder(View itemView) {
              super(itemView);
              // Fills the six annotated views from itemView by their ids through xUtils, before
              // any bind touches them.
              x.view().inject(this,itemView);
          }
      }
  }
}
