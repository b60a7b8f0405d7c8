/*
 * Binds a flat shopping-cart list where each shop header row (type 1) is followed by its goods
 * rows (type 2). A header keeps childCount, and each goods row keeps parentId, the header's index
 * in the same list. Ticking a header ticks all its children through isSelectParent(int, boolean).
 * Ticking a goods row recomputes the header's all-ticked state with isSelectParent(int) and moves
 * price × num into the header's shopMoney. Selection and quantity changes report money amounts to
 * an OnItemPriceChangeListener, and quantity changes post to the server's recordlist endpoint
 * first. removeData deletes a row remotely and locally, then rebuilds every parentId; swiped-open
 * rows are tracked so they can be closed later.
 */
package view.navigation.buycarfragment.nnewcar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.CLoadImage;
import http.Http_Url;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import ui.SideslipLayout;

/**
 * Also acts as a touch listener that closes open swipe rows. Clicks call the price listener
 * without a null check, so setOnItemPriceChangeListener must run before any row can be tapped.
 */
public class AdapterShopCar extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {
    Context context;
    /**
     * These are the values of ShopItem.type that getItemViewType returns; onCreateViewHolder
     * leaves the holder null for any other value.
     */
    public final int TYPE_PARENT = 1;
    public final int TYPE_CHILD = 2;
    LayoutInflater inflater;
    /**
     * Receives every money change; selection and quantity handlers call it directly.
     */
    OnItemPriceChangeListener listener;
    float price = 0;
    public boolean tag = false;
    boolean isFirst = true;
    /**
     * Gets a layout each time a row reports open and is never emptied, so focus closes the most
     * recently opened entry while colse closes all of them.
     */
    List<SideslipLayout> sideslipLayouts = new ArrayList<>();
    /**
     * Kept so isSelectParent can check scroll and layout state before notifying rows.
     */
    RecyclerView recyclerView;

    /**
     * The list may be null until setList; getItemCount then reports 0, but the other methods read
     * it without a check.
     */
    public AdapterShopCar(Context context, List<ShopItem> list, RecyclerView recyclerView) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    List<ShopItem> list;

    /**
     * Stores the caller's list reference as is, so the caller and this adapter edit the same list,
     * then redraws every row.
     */
    public void setList(List<ShopItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_PARENT) {
            v = inflater.inflate(R.layout.new_adapter_shop_car, parent, false);
            holder = new ParentHolder(v);
        } else if (viewType == TYPE_CHILD) {
            v = inflater.inflate(R.layout.new_adapter_shop_car_item, parent, false);
            holder = new ChildHolder(v);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the item itself, so list order alone decides which rows are
        // headers.
        return list.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ParentHolder) {
            ParentHolder itemHolder = (ParentHolder) holder;
            onBindViewHolderParent(itemHolder, position);
        } else if (holder instanceof ChildHolder) {
            ChildHolder itemHolder = (ChildHolder) holder;
            onBindViewHolderChild(itemHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemPriceChangeListener(OnItemPriceChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemPriceChangeListener {
        void onPriceAdd(float money);

        void onPriceDelete(float money);
    }

    /**
     * Marks every row, headers included, and redraws; shopMoney is left as is and no amount goes
     * to the listener.
     */
    public void shopCarCheckAll() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Mirror of shopCarCheckAll: clears every flag and redraws without reporting any amount.
     */
    public void shopCarCheckCancel() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the shop name and tick state. The click handler flips the header's flag, copies it to
     * all its children and reports the header's stored shopMoney as an added or removed amount.
     */
    public void onBindViewHolderParent(final ParentHolder holder, final int position) {
        holder.shopName.setText(list.get(position).shopName);
        if (list.get(position).isSelect)
            holder.radioButton.setBackgroundResource(R.mipmap.check_btn_p);
        else
            holder.radioButton.setBackgroundResource(R.mipmap.check_btn_n);

        // The handler captures the bound position, so it acts on whichever item sits at that index
        // when tapped.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.get(position).isSelect) {
                    holder.radioButton.setBackgroundResource(R.mipmap.check_btn_p);
                    list.get(position).isSelect = true;
                    isSelectParent(position, true);
                    listener.onPriceAdd(list.get(position).shopMoney);
                } else {
                    list.get(position).isSelect = false;
                    holder.radioButton.setBackgroundResource(R.mipmap.check_btn_n);
                    isSelectParent(position, false);
                    listener.onPriceDelete(list.get(position).shopMoney);
                }
            }
        });


    }

    /**
     * Fills name, unit price, quantity and image for a goods row, and wires its tick, plus, minus,
     * swipe and delete controls.
     */
    public void onBindViewHolderChild(final ChildHolder holder, final int position) {
        holder.shopName.setText(list.get(position).name + "");
        holder.price.setText("￥" + list.get(position).price);
        holder.num.setText(list.get(position).num + "");
        x.image().bind(holder.image, list.get(position).imgurl, CLoadImage.LoadImageInit());
        if (list.get(position).isSelect)
            holder.select.setBackgroundResource(R.mipmap.check_btn_p);
        else
            holder.select.setBackgroundResource(R.mipmap.check_btn_n);

        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //parentId 即为父布局的index
                int parentId = list.get(position).parentId;
                // Ticking adds price × num to both the header's shopMoney and the listener; e.g.
                // price 12.5 and num 2 add 25. The header becomes ticked only if
                // isSelectParent(int) finds every sibling ticked.
                if (!list.get(position).isSelect) {
                    holder.select.setBackgroundResource(R.mipmap.check_btn_p);
                    list.get(position).isSelect = true;
                    list.get(parentId).isSelect = isSelectParent(parentId);
                    list.get(parentId).shopMoney = list.get(parentId).shopMoney + list.get(position).price * list.get(position).num;
                    listener.onPriceAdd(list.get(position).price * list.get(position).num);
                } else {
                    //全选变为false
                    list.get(position).isSelect = false;
                    holder.select.setBackgroundResource(R.mipmap.check_btn_n);
                    // Unticking subtracts the same price × num and clears the header, since at
                    // least one of its children is now unticked.
                    list.get(parentId).shopMoney = list.get(parentId).shopMoney - list.get(position).price * list.get(position).num;
                    list.get(parentId).isSelect = false;
                    listener.onPriceDelete(list.get(position).price * list.get(position).num);
                }
                // Redraws the header so its tick button matches the recomputed flag.
                notifyItemChanged(parentId);
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity changes only on a ticked row. The count and the listener change only
                // after the server's success callback, and each step moves the total by one unit
                // price.
                if (list.get(position).isSelect) {
                    RequestParams params = new RequestParams(Http_Url.Url + "recordlist");
                    params.addParameter("id", list.get(position).goodid);
                    params.addParameter("shopkey", list.get(position).shopukey);
                    params.addParameter("shoptype", list.get(position).shoptype);
                    String spec;
                    // Spec falls back from the item's spec to its name, and for a name containing
                    // slashes to the text after the last one; e.g. name "Tea/Large" with no spec
                    // sends "Large".
                    if ((list.get(position).spec != null && !list.get(position).spec.equals(""))) {
                        spec = list.get(position).spec;
                    } else if ((list.get(position).name.indexOf("/") < 0)) {
                        spec = list.get(position).name;
                    } else {
                        String[] strings = list.get(position).name.split("/");
                        spec = strings[strings.length - 1];
                    }
                    params.addParameter("spec", spec);
                    // The symbol parameter picks the direction; the minus button sends the same
                    // request with "-".
                    params.addParameter("symbol", "+");
                    params.addParameter("ukey", Public_Utils.key);
                    HttpUtils.getInstance().Post(params, new CCallback<String>() {
                        @Override
                        public void onResponseResult(String result) {
                            System.out.println("add" + result);

                            // The reply body is only logged, not inspected, before the count goes
                            // up.
                            list.get(position).num++;
                            holder.num.setText(list.get(position).num + "");
                            listener.onPriceAdd(list.get(position).price);
                        }

                        @Override
                        public void onError(Throwable error) {
                            // On error the count and the total stay unchanged.
                            System.out.println("addonError" + error);
                        }
                    });

                } else {
                    Toast.makeText(context, "选中商品后才可选择数量", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked row ignores the minus button without a hint, unlike the plus button.
                if (list.get(position).isSelect) {
                    // A quantity of 1 is the floor: the button shows a hint and sends nothing, so
                    // this path never takes num below 1.
                    if (list.get(position).num == 1) {
                        Toast.makeText(context, "数量不能为0", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestParams params = new RequestParams(Http_Url.Url + "recordlist");
                        params.addParameter("id", list.get(position).goodid);
                        params.addParameter("shopkey", list.get(position).shopukey);
                        params.addParameter("shoptype", list.get(position).shoptype);
                        String spec;
                        // Same spec fallback as the plus button.
                        if ((list.get(position).spec != null && !list.get(position).spec.equals(""))) {
                            spec = list.get(position).spec;
                        } else if ((list.get(position).name.indexOf("/") < 0)) {
                            spec = list.get(position).name;
                        } else {
                            String[] strings = list.get(position).name.split("/");
                            spec = strings[strings.length - 1];
                        }
                        params.addParameter("spec", spec);
                        params.addParameter("symbol", "-");
                        params.addParameter("ukey", Public_Utils.key);
                        HttpUtils.getInstance().Post(params, new CCallback<String>() {
                            @Override
                            public void onResponseResult(String result) {
                                System.out.println("add" + result);
                                // The count goes down by one and one unit price is removed only
                                // after the server replies.
                                list.get(position).num--;
                                holder.num.setText(list.get(position).num + "");
                                listener.onPriceDelete(list.get(position).price);
                            }

                            @Override
                            public void onError(Throwable error) {
                                System.out.println("addonError" + error);
                            }
                        });
                    }
                }

            }
        });
        // Each opened row is appended to sideslipLayouts; focus closes only the last one appended,
        // and close events change nothing here.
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
                if (sideslipLayouts != null && sideslipLayouts.size() > 0) {
                    sideslipLayouts.get(sideslipLayouts.size() - 1).colse();
                }

            }
        });
        // Removes this goods row both on the server and from the list via removeData.
        holder.delele_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData(position);
            }
        });

    }

    /**
     * Caches a header row's tick button and shop name, and gives the nested RecyclerView a
     * LinearLayoutManager.
     */
    class ParentHolder extends RecyclerView.ViewHolder {
        Button radioButton;
        TextView shopName;
        RecyclerView recy;

        public ParentHolder(View itemView) {
            super(itemView);
            radioButton = (Button) itemView.findViewById(R.id.radio);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
            recy.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Caches a goods row's views, including the SideslipLayout and the delete button whose click
     * calls removeData.
     */
    public class ChildHolder extends RecyclerView.ViewHolder {
        SideslipLayout view;
        TextView shopName;
        TextView price;
        TextView num;
        Button select;
        Button delete, add;
        ImageButton delele_button;
        ImageView image;

        public ChildHolder(View itemView) {
            super(itemView);
            view = (SideslipLayout) itemView.findViewById(R.id.view);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            price = (TextView) itemView.findViewById(R.id.price);
            num = (TextView) itemView.findViewById(R.id.num);
            select = (Button) itemView.findViewById(R.id.select);
            delete = (Button) itemView.findViewById(R.id.delete);
            add = (Button) itemView.findViewById(R.id.add);
            delele_button = (ImageButton) itemView.findViewById(R.id.delele_button);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * 父item 点击选中　子item全选中
     *
     * @param position
     */
    public void isSelectParent(int position, boolean isChecked) {
        // Children occupy indices position+1 through position+childCount; e.g. a header at 4 with
        // childCount 3 covers 5, 6 and 7, so childCount must match the rows that follow.
        for (int i = position + 1; i <= position + list.get(position).childCount; i++) {
            list.get(i).isSelect = isChecked;
            //当recyclerview未滚动且未在计算布局时才去刷新
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                // RecyclerView throws IllegalStateException if notified while computing a layout,
                // so a row skipped here shows its new flag only on its next bind.
                notifyItemChanged(i);
            }
        }

    }

    /**
     * 判断父item的全选状态
     */
    public boolean isSelectParent(int position) {
        // Uses the same index range; it returns true when every child is ticked, and also when
        // childCount is 0, since the loop then never runs.
        int lastChild = position + list.get(position).childCount;
        boolean isSelect = true;
        for (int i = position + 1; i <= lastChild; i++) {
            if (!list.get(i).isSelect) {
                isSelect = false;
                break;
            }
        }
        return isSelect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes every tracked swipe row and returns false, so the touch is not consumed and the
        // view still handles it normally.
        colse();
        return false;
    }

    /**
     * Asks the server to delete the cart record with this id under the current user key;
     * removeData changes the local list without waiting for the reply.
     */
    private void deleteData(int id) {
        RequestParams requestParams = new RequestParams(Http_Url.Url + "deleteshoppingcar");
        requestParams.addParameter("ukey", Public_Utils.key);
        requestParams.addParameter("id", id);
        HttpUtils.getInstance().Post(requestParams, new CCallback<String>(context) {
            @Override
            public void onResponseResult(String result) {
                System.out.println("deleteshoppingcar==" + result);
                // The reply is parsed for its code field, and a failed request shows the shared
                // error toast.
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                if (code != null && code.equals("1")) {
                }

            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showErrorToast();
                System.out.println("error==" + error);
            }
        });
    }

    /**
     * 删除
     *
     * @param position
     */
    public void removeData(int position) {

        // The header's childCount drops first, so a count of 0 means the removed row was its only
        // child, sitting right after the header at parentId + 1.
        list.get(list.get(position).parentId).childCount--;
        Log.d("TAG", list.get(list.get(position).parentId).childCount + "----------------position-----" + position + "----id+" + list.get(position).parentId);
        if (list.get(list.get(position).parentId).childCount == 0) {
            int ind = list.get(position).parentId;

            deleteData(list.get(position).id);
            // Removing at the header index twice drops the header and then its child, which has
            // shifted into that index; e.g. a header at 2 and its child at 3 both go.
            list.remove(ind);
            list.remove(ind);
        } else {
            // Otherwise only the goods row goes and the header stays.
            deleteData(list.get(position).id);
            list.remove(position);
        }


        notifyDataSetChanged();
        // Reports an amount of 0, so the listener is called without any change to the total.
        listener.onPriceDelete(0);
        colse();
        // Indices shift after a removal, so every parentId is rebuilt from isParent. E.g. [P0, C1,
        // P2, C3] losing C1, P0's only child, becomes [P2, C3] with both parentIds 0.
        int ind = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isParent) {
                ind = i;
                list.get(i).parentId = ind;
                Log.d("TAG", i + "--------parentID-" + list.get(i).parentId);

            } else {
                list.get(i).parentId = ind;
            }
        }
        // An emptied cart shows a hint.
        if (list.size() == 0) {

            Toast.makeText(context, "已经没数据啦", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Closes every layout ever recorded; the list is not cleared, so rows already closed are
     * closed again.
     */
    public void colse() {
        for (SideslipLayout s : sideslipLayouts) {
            s.colse();

        }
    }
}
