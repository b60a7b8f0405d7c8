/*
 * Shows the goods of one order as a row of images, loading each GoodsBean's goodimgurl into an
 * inflated image layout through the xUtils image loader. AdapterOrder2New and AdapterOrder3 create
 * one of these per order row from that order's imgList and place it in a horizontally laid-out
 * inner RecyclerView.
 */
package view.navigation.orderfragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerex.easylife.R;

import http.CLoadImage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品列表
 */
    public class AdapterOrder2DataNew extends RecyclerView.Adapter<AdapterOrder2DataNew.Holder>{
        List<GoodsBean> list=new ArrayList<>();
        LayoutInflater inflater;
        Context context;

        public AdapterOrder2DataNew(Context context,List<GoodsBean> list) {
            this.inflater = LayoutInflater.from(context);
            this.list=list;
        }

        private View.OnClickListener childItemClick;
        public void setChildItemClick(View.OnClickListener click){
            this.childItemClick=click;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v=inflater.inflate(R.layout.image,parent,false);
            Holder holder=new Holder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            ImageOptions imageOptions = CLoadImage.LoadImageInit1();
            // Options are built from CLoadImage on every bind, and the loader is pointed at the
            // holder's view each time, so a recycled holder is rebound to the current row's URL.
            x.image().bind(holder.image, list.get(position).goodimgurl,imageOptions);
         }

        @Override
        public int getItemCount() {
            // A null list counts as empty, giving zero images.
            return list==null?0:list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            LinearLayout childItem;
            ImageView image;

            public Holder(View itemView) {
                super(itemView);
                image=(ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
