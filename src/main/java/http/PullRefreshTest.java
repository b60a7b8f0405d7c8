/*
 * Activity that shows a pull-to-refresh list of goods and can be refreshed from either end.
 * Pulling down or up relabels the loading header or footer and starts MyTask. MyTask waits two
 * seconds, builds five sample goods, replaces the adapter's data and ends the refresh animation.
 * Tapping a row opens Test with that row's bean. The bean field is shared: the click handler
 * writes it, and so does MyTask's background loop.
 */
package http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synerex.easylife.R;

import java.util.ArrayList;
import java.util.List;

import view.navigation.homefragment.shopmanager.CVS_Goods_Bean;

//下拉刷新加载测试
public class PullRefreshTest extends Activity{
private PullToRefreshListView pListView;
    /**
     * Never assigned here, so it is null when the adapter is built.
     */
    List<CVS_Goods_Bean> list ;
    Goods_CVS_Adapter adapter;
    /**
     * Written both on the main thread by item clicks and on MyTask's worker thread, each time with
     * the latest bean.
     */
    CVS_Goods_Bean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull);
        pListView =(PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The adapter accepts a null list and reports zero rows until the first refresh delivers
        // data.
        adapter = new Goods_CVS_Adapter(PullRefreshTest.this, list);
        pListView.setAdapter(adapter);
        // BOTH allows pulling down from the top and pulling up from the bottom. onRefresh tells
        // the two apart with isShownHeader and isShownFooter.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                //这个是手动更新最近一次的的刷新时间
                String updateTime= DateUtils.formatDateTime(PullRefreshTest.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
                                DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
                //下拉刷新
                if (refreshView.isShownHeader()){
                    // Header branch: sets the pull-down labels on the shared loading proxy and
                    // stamps the time formatted above, as an abbreviated date plus time.
                    pListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    pListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    pListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + updateTime);
                    //刷新数据
                    new MyTask().execute() ;
                }
                // Footer branch starts the same task. That task replaces the list instead of
                // appending, so "load more" shows the same five rows again.
                if (refreshView.isShownFooter()){
                    pListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    pListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    pListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + updateTime);
                    //刷新数据
                    new MyTask().execute() ;
                }
            }
        });
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // getItem returns null for a position past the end, and that null is then passed on
             // as the extra.
             bean = (CVS_Goods_Bean)parent.getAdapter().getItem(position);
                Intent intent=new Intent(PullRefreshTest.this,Test.class);
                intent.putExtra("bean",bean);
                startActivity(intent);
            }
        });
    }
    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so the adapter
     * is only touched on the main thread.
     */
    private class MyTask extends AsyncTask<Void, Void, List<CVS_Goods_Bean>>{

        @Override
        protected List<CVS_Goods_Bean> doInBackground(Void... params) {

            try {
                // Two-second delay that imitates network latency. An interruption is only logged,
                // and the list is still built.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // This local list hides the activity's list field, which stays null.
            List<CVS_Goods_Bean> list = new ArrayList<>();
            // Builds five beans named da0 through da4. Only name is set, so other fields keep
            // their defaults.
            for (int i = 0; i < 5; i++) {
                bean = new CVS_Goods_Bean();
                bean.name= "da" + i;
                list.add(bean);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<CVS_Goods_Bean> result) {
            //需要加上
            adapter.setData(result);
            // Needed to hide the header or footer spinner; without it the list stays in the
            // refreshing state.
            pListView.onRefreshComplete();
            //最后记得调用父类的onPostExecute(result)
            super.onPostExecute(result);
        }
    }
    //adapter
    class Goods_CVS_Adapter extends BaseAdapter {
        /**
         * Replaced as a whole by setData and may be null before the first data arrives.
         */
        private List<CVS_Goods_Bean> list;
        private LayoutInflater inflater;
        /**
         * Click handler for the add-to-cart icon. getView attaches it only when it inflates a row,
         * so rows inflated before addCar is called keep a null listener.
         */
        private View.OnClickListener addCar;
        public void addCar(View.OnClickListener addCar){
            this.addCar=addCar;
        }
        public Goods_CVS_Adapter(Context context, List<CVS_Goods_Bean> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * notifyDataSetChanged makes the ListView ask getCount and getView again for the new list.
         */
        public void setData(List<CVS_Goods_Bean> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing when the list is null or the position is past the
            // end, e.g. position 5 in a list of five.
            return list !=null && position < list.size() ?  list.get(position) :null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids follow row order and do not follow a bean
            // across setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the root's layout params from XML are not
                // applied.
                convertView = inflater.inflate(R.layout.shop_cvs_goods_item, null);
                holder.iv_good_icon=(ImageView)convertView.findViewById(R.id.iv_good_icon);
                holder.tv_good_name=(TextView)convertView.findViewById(R.id.tv_good_name);
                holder.tv_good_info=(TextView)convertView.findViewById(R.id.tv_good_info);
                holder.tv_good_price=(TextView)convertView.findViewById(R.id.tv_good_price);
                holder.iv_add_buy=(ImageView)convertView.findViewById(R.id.iv_add_buy);
                //加数据缓存，设置购买监听
                holder.iv_add_buy.setTag(position);
                // The position tag and the listener are set only when a row view is created. A
                // reused view keeps the values from its first use.
                holder.iv_add_buy.setOnClickListener(addCar);
                //如果holder 还没有存在，就将holder存到convertView里面去
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();
            }

            //加载数据
            if(position < list.size()){
                // The position is checked against the list size before the bean's name, info and
                // price are shown. The icon view is not filled here.
                holder.tv_good_name.setText(list.get(position).name);
                holder.tv_good_info.setText(list.get(position).inf);
                holder.tv_good_price.setText(list.get(position).price);
            }


            return convertView;
        }

        /**
         * Caches the child views so findViewById runs once for each inflated row and not on every
         * scroll.
         */
        class ViewHolder {
            ImageView iv_good_icon;
            TextView tv_good_info;
            TextView tv_good_name;
            TextView tv_good_price;
            ImageView iv_add_buy;
        }
    }

}
