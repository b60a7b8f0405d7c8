/*
 * Renders product orders (LiteraryBean) as swipeable rows showing the order number, item count,
 * total price and a status label and pay button chosen from state. Each row also has a horizontal
 * strip of goods images fed by a fresh AdapterOrder2DataNew. Unpaid orders (state "0") get a
 * delete button behind a SideslipLayout; opening a slide records it in sideslipLayouts, and colse
 * closes every recorded one. colse runs on touch and after a successful delete, which posts to
 * deleteshoporder and removes the row when the reply code is "1".
 */
package view.navigation.orderfragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.synerex.easylife.R;

import http.Http_Url;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import ui.SideslipLayout;

/**
 * 订单列表
 */

public class AdapterOrder2New extends RecyclerView.Adapter<AdapterOrder2New.Holder> implements View.OnClickListener, View.OnTouchListener {
    /**
     * Backing list, replaced by setList and shrunk by a successful delete; getItemCount treats
     * null as empty.
     */
    List<LiteraryBean> mList = new ArrayList<>();
    /**
     * Every slide reported as opened, in opening order; focus closes the last entry and colse
     * walks all of them. Entries are added on each open, so one layout can appear more than once.
     */
    List<SideslipLayout> sideslipLayouts = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public AdapterOrder2New(Context context, List<LiteraryBean> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Receives taps on a row's ll_item area, whose tag holds the row position as an Integer.
     */
    private View.OnClickListener itemClick;

    public void setItemClick(View.OnClickListener click) {
        this.itemClick = click;
    }

    //点击支付按钮
    private View.OnClickListener btnClick;

    public void setClickBtnPay(View.OnClickListener btnClick) {
        this.btnClick = btnClick;
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener mOnItemClickListener) {
        this.onRecyclerViewListener = mOnItemClickListener;
    }

    public void setList(List<LiteraryBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * RecyclerView Click接口
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View v, LiteraryBean data);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.adapter_order3, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        //商品列表
        AdapterOrder2DataNew adapter = new AdapterOrder2DataNew(context, mList.get(position).imgList);
        holder.recyclerView.setAdapter(adapter);

        // state must be non-null. "0" shows 待付款 with the pay button, "1" shows 待服务, and "5" shows
        // 已完成 (the finished tab) with the button hidden.
        if (mList.get(position).state.equals("0")) {//可去支付
            holder.pay.setText("立即支付");
            holder.pay.setBackgroundResource(R.drawable.button_);
            holder.pay.setVisibility(View.VISIBLE);
            holder.state.setText("待付款");
        } else if (mList.get(position).state.equals("1")) {//已支付
            holder.pay.setVisibility(View.GONE);
            holder.state.setText("待服务");
        } else if (mList.get(position).state.equals("5")) {//已完成
            holder.pay.setText("再次购买");
            holder.pay.setBackgroundResource(R.drawable.button_blue);
            holder.pay.setVisibility(View.GONE);
            holder.state.setText("已完成");
        }
        System.out.println("我就测试一哈有哪些数据===="+String.valueOf(mList.get(position)));
        holder.shop_name.setText(mList.get(position).ordernum);
        holder.number.setText("" + mList.get(position).count);
        holder.goods_totalPrice.setText("￥" + mList.get(position).totalprice);

        // onClick casts this tag back to a LiteraryBean.
        holder.itemView.setTag(mList.get(position));

        // The pay button and ll_item both carry the position as an Integer tag, so the shared
        // btnClick and itemClick listeners can find the order they fired for.
        holder.pay.setTag(position);
        holder.pay.setOnClickListener(btnClick);
        holder.ll_item.setOnClickListener(itemClick);
        holder.ll_item.setTag(position);

        // Only unpaid orders can be deleted; for other states the delete button is hidden.
        if (mList.get(position).state.equals("0")) {
            holder.delele_button.setVisibility(View.VISIBLE);
            // open records the slide so colse can shut it later; focus closes the most recently
            // opened one, e.g. after slides A then B open, focus closes B.
            holder.view.setOnSideslipListener(new SideslipLayout.SideslipListener() {
                @Override
                public void colse(SideslipLayout sideslipLayout) {
                }

                @Override
                public void open(SideslipLayout sideslipLayout) {
                    sideslipLayouts.add(sideslipLayout);
                }

                @Override
                public void focus() {

                    if (sideslipLayouts != null && sideslipLayouts.size() > 0)
                        sideslipLayouts.get(sideslipLayouts.size() - 1).colse();
                }
            });
            // The click uses the position captured at bind time; a successful delete calls
            // notifyDataSetChanged, so the remaining rows are rebound and their handlers pick up
            // the new positions.
            holder.delele_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("position==" + position);
                    System.out.println("mlist==" + mList.size());
                    System.out.println("mlist==" + mList.get(position).state);
                    deleteShopOrder(mList.get(position).ordernum, position);
                }
            });
        } else
            holder.delele_button.setVisibility(View.GONE);
    }

    //删除订单
    private void deleteShopOrder(String orderNum, final int position) {
        // Posts the user key and the order number; the reply is parsed as a JSON object, and its
        // code field must be "1" for the row to be removed.
        RequestParams params = new RequestParams(Http_Url.Url + "deleteshoporder");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("ordernum", orderNum);

        HttpUtils.getInstance().Post(params, new CCallback<String>(context) {
            @Override
            public void onResponseResult(String result) {
                System.out.println("result==" + result);
                if (JSON.parseObject(result).getString("code").equals("1")) {
                    // Removing by index and then redrawing shifts the later rows, e.g. deleting
                    // index 1 of three moves the former index 2 to 1; colse then shuts every
                    // recorded slide.
                    mList.remove(position);
                    notifyDataSetChanged();
                    colse();
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * 绑定监听侧拉
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes all recorded slides on each touch; returning false leaves the event unconsumed,
        // so normal touch handling continues.
        colse();
        return false;
    }

    /**
     * 关闭侧拉
     */
    public void colse() {
        for (SideslipLayout s : sideslipLayouts) {
            s.colse();
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a LiteraryBean, as itemView's is after binding.
        if (onRecyclerViewListener != null) {
            System.out.println("dddddddd==");
            onRecyclerViewListener.onItemClick(v, (LiteraryBean) v.getTag());
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        LinearLayout item;
        LinearLayout ll_item;
        SideslipLayout view;
        ImageButton delele_button;
        RecyclerView recyclerView;
        TextView shop_name;
        TextView state;
        TextView number;
        TextView goods_totalPrice;
        Button pay;

        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            view = (SideslipLayout) itemView.findViewById(R.id.view);
            delele_button = (ImageButton) itemView.findViewById(R.id.delele_button);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recy);

            shop_name = (TextView) itemView.findViewById(R.id.shop_name);
            state = (TextView) itemView.findViewById(R.id.state);
            number = (TextView) itemView.findViewById(R.id.number);
            goods_totalPrice = (TextView) itemView.findViewById(R.id.goods_totalPrice);
            pay = (Button) itemView.findViewById(R.id.pay);
            //布局管理器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
