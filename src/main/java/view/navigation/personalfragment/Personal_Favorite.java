/*
 * Shows the user's saved goods in a swipe-menu list with pull-to-refresh and load-more switched
 * off. postFavoriteData posts ukey to dispalyfavorite and flattens each shop's goods into one list
 * of CVS_Goods_Bean, each stamped with its shop name. It hands that list to FavoriteAdapter, and
 * it runs from initView and again from every onResume. Tapping a row opens the goods detail screen
 * with the shop name, type and goods id. Swiping reveals one delete item that posts to
 * deletefavorite and removes the row locally when the reply's code is not "0". The top-left icon
 * and a finished swipe on the sliding layout both close the screen.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;

import cn.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;
import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.CLoadImage;
import http.Http_Url;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import view.navigation.homefragment.shopmanager.A_Goods_Detail;
import view.navigation.homefragment.shopmanager.CVS_Goods_Bean;

/*
 * 我的个人中心--我的收藏
 * */
public class Personal_Favorite extends Activity implements
		PullToRefreshSwipeMenuListView.IXListViewListener {

	ImageView top_left;
	PullToRefreshSwipeMenuListView myListView;
	FavoriteAdapter favoriteAdapter;
	/**
	 * Shared scratch reference written by the parser, the row click and the menu click, so it only
	 * holds whichever bean was touched last.
	 */
	CVS_Goods_Bean goodsBean;
	/**
	 * Null until the first response. Each fetch replaces it with a new list and gives that same
	 * instance to the adapter, so removing from it in postDeleteFavorite changes what the adapter
	 * shows.
	 */
	List<CVS_Goods_Bean> favoriteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		initView();
	}

	private void initView() {
		top_left = (ImageView) findViewById(R.id.top_left);
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.myListView);
		// Both pull gestures are off, which is why onRefresh and onLoadMore do nothing.
		myListView.setPullRefreshEnable(false);
		myListView.setPullLoadEnable(false);
		myListView.setXListViewListener(this);
		// favoriteList is still null at this point. The adapter reports zero rows for a null list
		// until setList supplies data.
		favoriteAdapter = new FavoriteAdapter(this, favoriteList);
		myListView.setAdapter(favoriteAdapter);

		// Called here and again from onResume, which always follows onCreate, so opening the
		// screen sends this request twice.
		postFavoriteData();
		setRightItem();
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(Personal_Favorite.this,
						A_Goods_Detail.class);
				goodsBean = (CVS_Goods_Bean) parent.getItemAtPosition(position);
				mIntent.putExtra("shopname", goodsBean.getShopname());
				mIntent.putExtra("shoptype", goodsBean.getShoptype());
				mIntent.putExtra("goodid", goodsBean.getId());
				mIntent.putExtra("collect", "true");
				startActivity(mIntent);
				System.out.println("goodsBean==" + goodsBean.toString());

			}
		});
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						finish();
					}
				});

		// The list is registered as the touch view of the sliding layout, whose listener above
		// finishes the activity.
		mSildingFinishLayout.setTouchView(myListView);
	}

	private void setRightItem() {
		// Every row gets the same menu holding a single delete item, so the only index
		// onMenuItemClick handles is 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		myListView.setMenuCreator(creator);
		myListView
				.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// position indexes favoriteList directly. This matches the adapter's rows
						// because the adapter holds that same list instance.
						goodsBean = (CVS_Goods_Bean) favoriteAdapter
								.getItem(position);
						switch (index) {
						case 0:
							System.out.println("favoriteList.get(position).shopname,favoriteList.get(position).id+\"\",position=="+
									favoriteList.get(position).shopname
									+ favoriteList.get(position).id+position);
							// Sends the swiped row's shop name and goods id, and keeps its
							// position so the row can be dropped once the reply arrives.
							postDeleteFavorite(
									favoriteList.get(position).shopname,
									favoriteList.get(position).id + "", position);
							break;
						}
					}
				});
	}

	@Override
	protected void onResume() {
		postFavoriteData();
		super.onResume();
	}

	// dp转px
	private int dp2px(int dp) {
		// Converts using the current screen density, so 90dp at density 2.0 gives 180 px; the int
		// cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	private void postFavoriteData() {
		RequestParams params = new RequestParams(Http_Url.Url
				+ "dispalyfavorite");
		params.addParameter("ukey", Public_Utils.key);
		HttpUtils.getInstance().Post(params, new CCallback<String>() {

			@Override
			public void onResponseResult(String result) {
				System.out.println("result=="+result);
				// A fresh list for each response, so rows from an earlier fetch never mix with the
				// new ones.
				favoriteList = new ArrayList<>();
				favoriteList.clear();
				// A null or empty body leaves the list empty. It is still passed to the adapter,
				// so rows from an earlier fetch disappear.
				if(result!=null&&!result.equals("")){
				JSONObject object = JSON.parseObject(result);
				// goodlist is an array of shops, each with a shopname and a list array of goods.
				// Two shops holding 2 and 3 goods flatten into five rows, each carrying its shop's
				// name.
				JSONArray array = object.getJSONArray("goodlist");
				for (int i = 0; i < array.size(); i++) {
					goodsBean = new CVS_Goods_Bean();
					JSONObject shopJson = array.getJSONObject(i);
					String shopname = shopJson.getString("shopname");
					JSONArray goodsArray = shopJson.getJSONArray("list");
					for (int j = 0; j < goodsArray.size(); j++) {
						goodsBean = new CVS_Goods_Bean();
						goodsBean.shopname = shopname;
						JSONObject goodsJson = goodsArray.getJSONObject(j);
						goodsBean.setId(goodsJson.getString("id"));
						goodsBean.setName(goodsJson.getString("name"));
						goodsBean.setPrice(goodsJson.getString("price"));
						goodsBean.setDatanum(goodsJson.getString("datanum"));
						goodsBean.setImgurl(goodsJson.getString("imgurl"));
						goodsBean.setInf(goodsJson.getString("inf"));
						goodsBean.setShopkey(goodsJson.getString("shopkey"));
						goodsBean.setState(goodsJson.getString("state"));
						goodsBean.setShoptype(goodsJson.getString("shoptype"));
						goodsBean.setOne(goodsJson.getString("one"));
						goodsBean.setSpecs(goodsJson.getString("specs"));
						goodsBean.setMeasure(goodsJson.getString("measure"));
						goodsBean.setSetprice(goodsJson.getString("setprice"));
						goodsBean.setDistribution(goodsJson
								.getString("distribution"));
						goodsBean.setP1(goodsJson.getString("p1"));
						goodsBean.setP2(goodsJson.getString("p2"));
						goodsBean.setSign(goodsJson.getString("sign"));
						favoriteList.add(goodsBean);
					}
				}
				System.out.println("favoriteList.toString()==="+favoriteList.toString());
				// Passing the list through setList also calls notifyDataSetChanged, so the rows
				// redraw with the new data.
				favoriteAdapter.setList(favoriteList);
				}else{
					favoriteAdapter.setList(favoriteList);
				}
			}

			@Override
			public void onError(Throwable error) {
				System.out.println(error.toString());
			}
		});

	}

	/**
	 * position is final so the callback can use it. It is the row index at the moment of the
	 * swipe.
	 */
	private void postDeleteFavorite(String shopname, String goodId,final int position) {
		RequestParams params = new RequestParams(Http_Url.Url
				+ "deletefavorite");
		params.addParameter("ukey", Public_Utils.key);
		params.addParameter("shopname", shopname);
		params.addParameter("goodid", goodId);
		System.out.println("params=="+params.getStringParams().toString());
		HttpUtils.getInstance().Post(params, new CCallback<String>() {

			@Override
			public void onResponseResult(String result) {
				System.out.println("result===="+result);
				JSONObject answer = JSON.parseObject(result);
				String code = answer.getString("code");
				// Any code other than "0" removes the row at that index and redraws the list; a
				// code of "0" leaves the list as it is.
				if (!code.equals("0")) {
					favoriteList.remove(position);
					favoriteAdapter.notifyDataSetChanged();

				}
			}

			// Network errors are ignored, and the row stays in the list.
			@Override
			public void onError(Throwable error) {

			}
		});
	}

	// 我的收藏适配器

	class FavoriteAdapter extends BaseAdapter {

		/**
		 * Holds the list passed in rather than a copy, so removals made outside the adapter appear
		 * after notifyDataSetChanged.
		 */
		List<CVS_Goods_Bean> list;
		LayoutInflater inflater;

		public FavoriteAdapter(Context context, List<CVS_Goods_Bean> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<CVS_Goods_Bean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position past the end instead of throwing.
			return list != null && list.size() > position ? list.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids shift whenever a row before it is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row view is inflated once and then reused; the ViewHolder stored as its tag
			// spares repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_favorite_item, null);
				holder.shopName = (TextView) convertView
						.findViewById(R.id.tv_shop_name);
				holder.goodName = (TextView) convertView
						.findViewById(R.id.des_name);
				holder.goodPrice = (TextView) convertView
						.findViewById(R.id.price);
				holder.goodIcon = (ImageView) convertView
						.findViewById(R.id.iv_good_icon);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards against a position beyond the list; in that case a reused view keeps its old
			// contents.
			if (position < list.size()) {
				holder.shopName.setText(list.get(position).shopname);
				holder.goodName.setText(list.get(position).name);
				holder.goodPrice.setText("￥" + list.get(position).price);
				// xUtils loads the image asynchronously into the row's ImageView, using the
				// options built by CLoadImage.LoadImageInit.
				x.image().bind(holder.goodIcon, list.get(position).imgurl,
						CLoadImage.LoadImageInit());

			}

			return convertView;
		}

		class ViewHolder {
			TextView shopName;// 店铺名称
			ImageView goodIcon;// 商品图标
			TextView goodName;// 商品名称
			TextView goodPrice;// 商品价格
		}
	}

}
