/*
 * Binds a list of GoodsBean items to RecyclerView rows, each showing the item's image, name,
 * quantity, price and a badge. The owning screen passes the list in the constructor or through
 * setList. Each row's views are looked up once when the row is created, then filled from the item
 * at its position on every bind.
 */
package view.navigation.orderfragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.easylife.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class AdapterOrderDetail extends RecyclerView.Adapter<AdapterOrderDetail.Holder> {
    List<GoodsBean> list = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    public AdapterOrderDetail(Context context, List<GoodsBean> list) {
        // Keeps the caller's list object itself, not a copy, so items the caller adds later show
        // after a notify call.
        this.list   = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public void setList(List<GoodsBean> list) {
        this.list = list;
        // Redraws every row, since the new list may differ in size and order.
        notifyDataSetChanged();
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.order_detail_item, parent, false);
        Holder holder  = new Holder(v);
        return holder;
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        x.image().bind(holder.goodImg, list.get(position).goodimgurl);
       // isQuhuo must hold a numeric string; a value above 5, such as "6", shows the badge and
       // anything up to 5 hides it. Both branches are needed because recycled rows keep their last
       // visibility.
       if (new Float(list.get(position).isQuhuo)>5){
           holder.goodIsQuehuo.setVisibility(View.VISIBLE);
       } else {
           holder.goodIsQuehuo.setVisibility(View.GONE);
       }
        holder.goodName.setText(list.get(position).name);
        // For example, num 2 shows "x2".
        holder.goodNum.setText("x"+list.get(position).num);
        holder.goodPrice.setText("￥"+list.get(position).price);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows.
        return list == null ? 0 : list.size();
    }
    class Holder extends RecyclerView.ViewHolder{
        ImageView goodImg;
        ImageView goodIsQuehuo;
        TextView goodName;
        TextView goodNum;
        TextView goodPrice;
        public Holder(View itemView) {
            super(itemView);
            goodImg = (ImageView) itemView.findViewById(R.id.goods_img);
            goodIsQuehuo = (ImageView) itemView.findViewById(R.id.good_is_quhuo);
            goodName  = (TextView) itemView.findViewById(R.id.goods_name);
            goodNum = (TextView) itemView.findViewById(R.id.goods_number);
            goodPrice = (TextView) itemView.findViewById(R.id.goods_price);
        }
    }
}
