/*
 * Renders cleaning-service orders from a list of CleanBean as RecyclerView rows. onBindViewHolder
 * uses the bean's state, choice and month strings to set up the pay button, the remaining-count
 * text and the service label, then fills in the time, address, house type, price and towel rows. A
 * tap on a row reaches onClick, which passes the bean stored in the row's tag to the registered
 * OnRecyclerViewListener. A tap on the pay button goes straight to the listener given to
 * setClickBtnPay, with the row position as the button's tag. setList swaps the backing list and
 * redraws every row.
 */
package view.navigation.orderfragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synerex.easylife.R;

import java.util.ArrayList;
import java.util.List;

//家政订单
public class AdapterOrder extends RecyclerView.Adapter<AdapterOrder.Holder> implements View.OnClickListener{
    /**
     * Backing list, replaced by reference in the constructor and in setList; getItemCount reports
     * zero when it is null.
     */
    List<CleanBean> mList=new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    private OnRecyclerViewListener onRecyclerViewListener;

    public AdapterOrder(Context context,List<CleanBean> mList) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.mList=mList;
    }

    //点击支付按钮
    private View.OnClickListener btnClick;
    /**
     * Set this before rows are bound, because onBindViewHolder attaches whatever listener is
     * stored at that moment to each pay button; the listener reads the row index from the button's
     * Integer tag.
     */
    public void setClickBtnPay(View.OnClickListener btnClick){
        this.btnClick=btnClick;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener mOnItemClickListener){
        this.onRecyclerViewListener=mOnItemClickListener;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind against the new list.
     */
    public void setList(List<CleanBean> list){
        this.mList=list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.adapter_order,parent,false);
        Holder holder=new Holder(v);
        // The adapter is attached once per created view, so recycled rows keep it; the bean that
        // onClick needs comes from the tag written in onBindViewHolder.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // state must be non-null here. "0" shows the pay button and hides the remaining count. "1"
        // hides the button and shows the count, empty unless a package sets it below. "5" (the
        // finished tab) hides both. In each of these branches the state field shows the order number.
        if(mList.get(position).state.equals("0")){//可去支付
            holder.pay.setText("立即支付");
            holder.pay.setBackgroundResource(R.drawable.button_);
            holder.pay.setVisibility(View.VISIBLE);
            holder.state.setText(mList.get(position).ordernum);

            holder.clean_num.setVisibility(View.GONE);
        }
        else if(mList.get(position).state.equals("1")){//已支付
            holder.pay.setVisibility(View.GONE);
            holder.state.setText(mList.get(position).ordernum);

            holder.clean_num.setVisibility(View.VISIBLE);
            holder.clean_num.setText("");
        }
        else if(mList.get(position).state.equals("5")){//已完成
            holder.pay.setText("再次购买");
            holder.pay.setVisibility(View.GONE);
            holder.pay.setBackgroundResource(R.drawable.button_blue);
            holder.state.setText(mList.get(position).ordernum);

            holder.clean_num.setVisibility(View.GONE);
        }
            // The service label and remaining count depend on choice and month together. A null
            // choice, or one outside 1 to 4, leaves clean_choice with whatever an earlier binding
            // of this recycled holder wrote. Example: choice "1", month "3", num 5 gives 日常清洁(3个月)
            // and 剩余5次.
            String choice=mList.get(position).choice;
            String month=mList.get(position).month;
            if(choice!=null)
            {
                if(choice.equals("1"))//日常清洁
                {

                    if(month!=null)
                    {
                        if(month.equals("0")) {//日常清洁单次
                            holder.clean_choice.setText("日常清洁(单次)");
                        }
                        else{
                            holder.clean_choice.setText("日常清洁("+month+"个月)");
                            // Only monthly packages get a remaining-visit count; it is written
                            // even when state is "0", but the count view is hidden in that case.
                            holder.clean_num.setText("剩余"+mList.get(position).num+"次");
                        }
                    }
                    else{
                        holder.clean_choice.setText("日常清洁(单次)");
                    }
                }
                else if(choice.equals("2"))//深度清洁
                {
                    if(month!=null)
                    {
                        if(month.equals("0")) {
                            holder.clean_choice.setText("深度清洁(单次)");
                        }
                        else{
                            holder.clean_choice.setText("深度清洁("+month+"个月)");
                        }
                    }
                    else{
                        holder.clean_choice.setText("深度清洁(单次)");
                        // Without a month, the deep-clean row hides the remaining count,
                        // overriding the visibility chosen by the state branch.
                        holder.clean_num.setVisibility(View.GONE);
                    }
                }
                else if(choice.equals("3"))//办公室清洁
                {
                    // Office cleaning is labelled single-visit whether or not month is set; only a
                    // null month also hides the count.
                    if(month!=null)
                    {
                        holder.clean_choice.setText("办公室清洁(单次)");
                    }
                    else{
                        holder.clean_choice.setText("办公室清洁(单次)");
                        holder.clean_num.setVisibility(View.GONE);
                    }
                }
                else if(choice.equals("4")){//管家服务
                    if(month!=null)
                    {
                        if(month.equals("0")) {
                            // For the butler service, a month of "0" is labelled as one month,
                            // while a null month is labelled single-visit.
                            holder.clean_choice.setText("管家服务(1个月)");
                        }
                        else{
                            holder.clean_choice.setText("管家服务("+month+"个月)");
                            holder.clean_num.setText("剩余"+mList.get(position).num+"次");
                        }
                    }
                    else{
                        holder.clean_choice.setText("管家服务(单次)");
                    }
                }
            }
            // A missing, empty or "0" towel charge hides the towel row; otherwise the charge is
            // shown, e.g. towel "20" becomes 毛巾6条 / 20元.
            if(mList.get(position).towel==null||mList.get(position).towel.equals("")|| mList.get(position).towel.equals("0"))
            {
                holder.clean_towel.setVisibility(View.GONE);
            }
            else{
                holder.clean_towel.setVisibility(View.VISIBLE);
                holder.clean_towel.setText("毛巾6条 / "+mList.get(position).towel+"元");
            }
            holder.clean_time.setText(mList.get(position).time);
            holder.clean_address.setText(mList.get(position).address);
            holder.clean_housetype.setText(mList.get(position).housetype);
            holder.clean_price.setText("￥"+mList.get(position).price);
            // The bean goes into the row's tag so onClick can recover it without looking up a
            // position.
            holder.itemView.setTag(mList.get(position));

            // One btnClick listener serves every row, so the position is stored as an Integer tag
            // to tell which order was tapped.
            holder.pay.setTag(position);
            holder.pay.setOnClickListener(btnClick);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setOnRecyclerViewListener has been called.
        if(onRecyclerViewListener!=null){
            onRecyclerViewListener.onItemClick(v, (CleanBean) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    /**
     * RecyclerView Click接口
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View v, CleanBean bean);
    }

    class Holder extends RecyclerView.ViewHolder{
        TextView clean_towel,state,clean_num,clean_choice,clean_time,clean_address,clean_housetype,
                clean_price;
        Button pay;

        public Holder(View itemView) {
            super(itemView);

            clean_towel=(TextView)itemView.findViewById(R.id.clean_towel);
            state=(TextView)itemView.findViewById(R.id.state);
            clean_num=(TextView)itemView.findViewById(R.id.clean_num);
            clean_choice=(TextView)itemView.findViewById(R.id.clean_choice);
            clean_time=(TextView)itemView.findViewById(R.id.clean_time);
            clean_address=(TextView)itemView.findViewById(R.id.clean_address);
            clean_housetype=(TextView)itemView.findViewById(R.id.clean_housetype);
            clean_price=(TextView)itemView.findViewById(R.id.clean_price);
            pay=(Button)itemView.findViewById(R.id.pay);
        }

    }
}
