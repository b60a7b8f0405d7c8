/*
 * Lays out an order summary from a flat ShopItem list in which shop rows (type 1) and total rows
 * (type 3) share one layout and goods rows (type 2) use another. Binding a header-layout row first
 * finds the nearest isParent row at or above it and loads that shop's shopMoney and distribution.
 * A total row shows delivery and the shop total to two decimals, then reports the sum over all
 * shops to the OnPriceChange listener if one is set.
 */
package view.navigation.buycarfragment.nnewcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.easylife.R;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterWriteOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ShopItem> mList;
    LayoutInflater inflater;
    public final int TYPE_PARENT = 1;
    public final int TYPE_CHILD = 2;
    OnPriceChange onPriceChange;
    /**
     * These carry the values of the shop row a total row belongs to: the nearest shop row above it.
     */
    float price = 0;
    float distribution = 0;

    public AdapterWriteOrder(Context context, List<ShopItem> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        // Type 3 reuses the shop layout, and binding hides the name and shows the type block for
        // it; any other type leaves the holder null.
        if (viewType == TYPE_PARENT || viewType == 3) {
            v = inflater.inflate(R.layout.new_adapter_write_order, parent, false);
            holder = new ParentHoder(v);
        } else if (viewType == TYPE_CHILD) {
            v = inflater.inflate(R.layout.new_adapter_write_order_item, parent, false);
            holder = new ChildHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        System.out.println("position==" + position);
        if (holder instanceof ParentHoder) {
            ParentHoder parentHoder = (ParentHoder) holder;
            parentHoder.name.setText(mList.get(position).shopName);
            //聚集总的商品价格
            int shop = position;
            // Walks upward to the owning shop row. A shop row stops at once, and a list with no
            // isParent row at or above this position would run past index 0.
            while (!mList.get(shop).isParent) {
                shop--;
            }
            price = mList.get(shop).shopMoney;
            System.out.println("商店总价" + "mList.get(position).shopMoney==" + price);
            distribution = mList.get(shop).distribution;

            if (mList.get(position).type == 3) {
                parentHoder.type.setVisibility(View.VISIBLE);
                parentHoder.name.setVisibility(View.GONE);
                parentHoder.distribution.setText(distribution + "元");
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // E.g. shopMoney 99.5 and distribution 10 show "109.50元", while the delivery line
                // uses the float's default text.
                parentHoder.price.setText(decimalFormat.format(price + distribution) + "元");
                if (onPriceChange != null) {
                    // The listener gets every shop's goods plus delivery, the same sum on every bind
                    // of a total row.
                    float total = 0;
                    // Only isParent rows are counted, so goods and total rows add nothing.
                    for (ShopItem item : mList) {
                        if (item.isParent) {
                            total += item.shopMoney + item.distribution;
                        }
                    }
                    onPriceChange.onPrice(total);
                }
            } else {
                parentHoder.type.setVisibility(View.GONE);
                parentHoder.name.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ChildHolder) {
            ChildHolder childHolder = (ChildHolder) holder;
            childHolder.name.setText(mList.get(position).name);
            childHolder.price.setText(mList.get(position).price + " 元");
            // Quantity and spec share one label; e.g. num 2 and spec "Red" read "x 2/Red".
            childHolder.num.setText("x " + mList.get(position).num + "/" + mList.get(position).spec);
        }
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so it must be non-null before the adapter is
        // attached.
        return mList.size();
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView num;

        public ChildHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            num = (TextView) itemView.findViewById(R.id.num);
        }
    }

    class ParentHoder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView distribution;
        LinearLayout type;

        public ParentHoder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            distribution = (TextView) itemView.findViewById(R.id.distribution);
            type = (LinearLayout) itemView.findViewById(R.id.type);
        }
    }

    /**
     * Optional; total rows skip the callback while it is null.
     */
    public void setonPriceChange(OnPriceChange onPriceChange) {
        this.onPriceChange = onPriceChange;
    }

    public interface OnPriceChange {
        void onPrice(float total);
    }
}
