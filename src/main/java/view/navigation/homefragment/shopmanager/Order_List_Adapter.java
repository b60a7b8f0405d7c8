/*
 * Binds each OrderListBean to a row showing shop, goods, unit price, count and delivery fee. The
 * activity installs its click listeners through subNumber and addNumber and replaces the data
 * through setData. On a + or - tap the listener gets the view whose tag is the row position, and
 * it can look the bean up in the list.
 */
package view.navigation.homefragment.shopmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerex.easylife.R;

import java.util.List;

/**
 * Goods rows of the single-goods order form (Activity2_Goods_Order_Fill). The + and - views carry
 * their row position as tag and report to the listeners the activity hands in.
 */
public class Order_List_Adapter extends BaseAdapter {
    Context context;
    List<OrderListBean> list;
    LayoutInflater inflater;
    /**
     * Listeners are attached during getView, so rows bound before one is set keep a null listener
     * until they are bound again.
     */
    View.OnClickListener subListener;
    View.OnClickListener addListener;

    public Order_List_Adapter(Context context, List<OrderListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This swaps the list reference rather than copying, so later changes to that list only show
     * after another notifyDataSetChanged.
     */
    public void setData(List<OrderListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void subNumber(View.OnClickListener listener) {
        subListener = listener;
    }

    public void addNumber(View.OnClickListener listener) {
        addListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are looked up once per inflated row and kept in the row's tag as a Holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, parent, false);
            holder = new Holder();
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.singlePrice = (TextView) convertView.findViewById(R.id.tv_goods_singlePrice);
            holder.number = (TextView) convertView.findViewById(R.id.tv_goods_number);
            holder.add = (TextView) convertView.findViewById(R.id.tv_goods_add);
            holder.sub = (TextView) convertView.findViewById(R.id.tv_goods_sub);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        OrderListBean bean = list.get(position);
        holder.shopName.setText(bean.getTv_shop_name());
        holder.goodsName.setText(bean.getTv_goods_name());
        holder.singlePrice.setText("￥" + bean.getTv_goods_singlePrice());
        // The concatenation turns the count into text; an int passed alone would select
        // setText(int), which expects a resource id.
        holder.number.setText("" + bean.getTv_goods_number());
        holder.price.setText("配送费: " + bean.getTv_price() + "元");
        // Tags are reset on every bind because a recycled row may now stand for another position;
        // for example, a row first shown at 0 and reused at 5 must report 5.
        holder.add.setTag(position);
        holder.sub.setTag(position);
        holder.add.setOnClickListener(addListener);
        holder.sub.setOnClickListener(subListener);
        return convertView;
    }

    class Holder {
        TextView shopName, goodsName, singlePrice, number, add, sub, price;
    }
}
