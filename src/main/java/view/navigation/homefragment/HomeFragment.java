/*
 * Builds the app's home screen: eight service tiles that each open a screen, two image carousels
 * filled from a server response, and an AMap location client that stores the current coordinates
 * for the shop screens. initView binds the views, setListener wires the tiles, and initData starts
 * the image request and location updates. When the response arrives, getHomeImage refills the
 * static homelist, then builds the advertisement carousel and then the home carousel, each picking
 * its entries by name. onLocationChanged keeps coordinates from the last successful fix in jingdu
 * and weidu, and onClick forwards them to the shop screens. onDestroy calls deactivate to release
 * whichever location client is alive.
 */
package view.navigation.homefragment;

import ab.AbSlidingPlayView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;
import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.synerex.easylife.ImageToWebViewActivity;
import com.synerex.easylife.R;
import com.squareup.picasso.Picasso;

import http.HomePagerInfo;
import http.Http_Url;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;

import view.navigation.homefragment.cleanmanager.Activity1_Clean_Day;
import view.navigation.homefragment.cleanmanager.Activity1_Clean_Depth;
import view.navigation.homefragment.cleanmanager.Activity1_Clean_Office;
import view.navigation.homefragment.cleanmanager.Activity1_Minister;
import view.navigation.homefragment.shopmanager.A_Fruit_Shop_WebView;
import view.navigation.homefragment.shopmanager.A_Laundress_Shop_WebView;
import view.navigation.homefragment.shopmanager.A_QingShe_Shop_WebView;
import view.navigation.homefragment.shopmanager.cvs.A_CVS_Shop_Test;

/**
 * Passing this to setOnClickListener in setListener means the type is also a View.OnClickListener,
 * which it gets through BaseFragment since it is not declared here.
 */
public class HomeFragment extends BaseFragment
		implements AMapLocationListener, LocationSource {
	/**
	 * setListener routes clicks on all eight tiles to onClick, which picks the screen to open by
	 * the tile's view id.
	 */
	private RelativeLayout reLayout1, reLayout2, reLayout3, reLayout4, reLayout5, reLayout6, reLayout7, reLayout8;
	private Context context;

	/**
	 * viewPager shows the "home" images and viewPager2 the "advertisement" images; neither has
	 * pages until getHomeImage's response has been handled.
	 */
	private AbSlidingPlayView viewPager;
	private AbSlidingPlayView viewPager2;
	/**
	 * Static, so every instance shares it; each successful response clears it and refills it with
	 * advertisement entries first, then the three bullet entries, then home entries.
	 */
	public static List<HomePagerInfo> homelist = new ArrayList<HomePagerInfo>();

	private int index = 0;
	/**
	 * Decimal strings from the last successful fix; both stay null until one arrives, and onClick
	 * forwards them as they are.
	 */
	String jingdu;// 经度
	String weidu;// 纬度
	String text;
	LinearLayout topLeft;
	TextView tvHomeTitle;

	private LinearLayout linearLayout;
	@Override
	public View initLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void initView(View view) {
		System.out.println(Public_Utils.key+"==Public_Utils.key");
		Public_Utils.verifyStoragePermissions(getActivity());
		// Looks the view up in the host activity, not in this fragment's layout, so the fragment
		// must already be attached when initView runs.
		RelativeLayout layout = (RelativeLayout)getActivity().findViewById(R.id.layout);
		layout.setVisibility(View.GONE);

		reLayout1 = (RelativeLayout) view.findViewById(R.id.relayout1);
		reLayout2 = (RelativeLayout) view.findViewById(R.id.relayout2);
		reLayout3 = (RelativeLayout) view.findViewById(R.id.relayout3);
		reLayout4 = (RelativeLayout) view.findViewById(R.id.relayout4);
		reLayout5 = (RelativeLayout) view.findViewById(R.id.relayout5);
		reLayout6 = (RelativeLayout) view.findViewById(R.id.relayout6);
		reLayout7 = (RelativeLayout) view.findViewById(R.id.relayout7);
		reLayout8 = (RelativeLayout) view.findViewById(R.id.relayout8);

		viewPager = (AbSlidingPlayView) view.findViewById(R.id.mHome_ViewPager);
		viewPager2 = (AbSlidingPlayView) view.findViewById(R.id.iv_guanggao);
	}

	/**
	 * This always makes a new client. Unlike activate, it does not reuse an existing one: that one
	 * is destroyed first.
	 */
	private void startLocation() {
		if (mlocationClient != null) mlocationClient.onDestroy();
		mlocationClient = new AMapLocationClient(getActivity());
		mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();// 定位获取经纬度
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Stops and destroys the client whether startLocation or activate created it, then clears
		// it.
		deactivate();
		super.onDestroy();
	}

	@Override
	public void initData() {//异步网络请求

		// Both calls only start asynchronous work, so a tile can be tapped before the carousels
		// fill or before any coordinates exist.
		getHomeImage();
		startLocation();
		System.out.println(sHA1(getActivity()));
	}

	/**
	 * Returns the SHA-1 of the app's first signing certificate as upper-case hex pairs, each
	 * followed by a colon, or null if the package or algorithm lookup fails.
	 */
	public static String sHA1(Context context) {//getActivity()中拿到包名
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] digest = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF turns a negative byte such as -1 into 255 ("FF"); single-digit
				// results such as "A" get a leading zero, giving "0A".
				String appendString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
				// A colon follows every byte, the last one included, so a 20-byte digest becomes
				// 60 characters ending in ":".
				hexString.append(":");
			}
			return hexString.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setListener() {
		reLayout1.setOnClickListener(this);
		reLayout2.setOnClickListener(this);
		reLayout3.setOnClickListener(this);
		reLayout4.setOnClickListener(this);
		reLayout5.setOnClickListener(this);
		reLayout6.setOnClickListener(this);
		reLayout7.setOnClickListener(this);
		reLayout8.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relayout1://智能便捷请
				Intent ministerIntent = new Intent(getActivity(), Activity1_Minister.class);
				getActivity().startActivity(ministerIntent);
				break;
			case R.id.relayout2://日常保洁
				Intent dailyIntent = new Intent(getActivity(), Activity1_Clean_Day.class);
				getActivity().startActivity(dailyIntent);
				break;
			case R.id.relayout3://深度保洁
				Intent deepIntent = new Intent(getActivity(), Activity1_Clean_Depth.class);
				getActivity().startActivity(deepIntent);
				break;
			case R.id.relayout4://办公保洁
				Intent officeIntent = new Intent(getActivity(), Activity1_Clean_Office.class);
				getActivity().startActivity(officeIntent);
				break;
			case R.id.relayout5://便利店
				Intent storeIntent = new Intent(getActivity(), A_CVS_Shop_Test.class);
				// These extras are null if no fix has arrived yet.
				storeIntent.putExtra("lat", jingdu);
				storeIntent.putExtra("longs", weidu);
				System.out.println("\u7ecf\u7eac\u5ea6" + jingdu + weidu);
				// Started through the activity with request code 1, so the result reaches the
				// activity's onActivityResult, not this fragment's.
				getActivity().startActivityForResult(storeIntent, 1);


				break;
			case R.id.relayout6://洗衣店
				Intent laundryIntent = new Intent(getActivity(), A_Laundress_Shop_WebView.class);
				laundryIntent.putExtra("lat",jingdu);
				laundryIntent.putExtra("longs",weidu);

				getActivity().startActivityForResult(laundryIntent,1);
				break;
			case R.id.relayout7://水果店
				Intent fruitIntent = new Intent(getActivity(), A_Fruit_Shop_WebView.class);
				fruitIntent.putExtra("lat",jingdu);
				fruitIntent.putExtra("longs",weidu);
				getActivity().startActivityForResult(fruitIntent,1);
				break;
			case R.id.relayout8://美容美甲
				Intent beautyIntent = new Intent(getActivity(), A_QingShe_Shop_WebView.class);
				beautyIntent.putExtra("lat",jingdu);
				beautyIntent.putExtra("longs",weidu);
				// Only the beauty shop screen also receives text.
				beautyIntent.putExtra("text",text);
				getActivity().startActivityForResult(beautyIntent,1);
				break;
			default:
				break;
		}
	}


	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A null location is ignored and leaves the stored coordinates unchanged.
		if (aMapLocation != null) {
			// Only a fix with error code 0 updates the coordinates and stops the client. After an
			// error, the client keeps running at the interval set in startLocation().
			if (aMapLocation.getErrorCode() == 0) {
				//定位类型
				int locType = aMapLocation.getLocationType();

				//纬度
				weidu = aMapLocation.getLatitude()+"";
				//经度
				jingdu = aMapLocation.getLongitude()+"";
				//获取精度信息
				float accuracy = aMapLocation.getAccuracy();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(aMapLocation.getTime());
				df.format(date);//定位时间
				//定位一次后停止
				mlocationClient.stopLocation();

				System.out.println(jingdu+weidu);

			} else {
				//显示错误信息ErrCode是错误码，errInfo是错误信息
				Log.e("AmapError","location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}
	}
	//激活定位
	OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		// A client is created and started only if none exists yet, so a client already started by
		// startLocation() is kept as it is.
		mListener = onLocationChangedListener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//给定位客户端对象设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			//启动定位
			mlocationClient.startLocation();
		}
	}


	@Override
	public void deactivate() {
		// Dropping the listener and nulling the client lets a later activate or startLocation
		// create a fresh client.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	String homeImgUrl;
	/*
	* 首页图片轮播器
	* */

	private List<View> mImage = new ArrayList<View>();
	private List<View> mImage2 = new ArrayList<View>();


	/**
	 * 获取首页图片
	 */
	private void getHomeImage() {
		// The request URL is Http_Url.ImageUrl with "home" appended.
		RequestParams params = new RequestParams(Http_Url.ImageUrl+"home");
		HttpUtils.getInstance().get(params, new CCallback<String>() {
			@Override
			public void onResponseResult(String result) {
			System.out.println("resulthome=="+result);
				// Clearing first keeps entries from an earlier response out of this one.
				homelist.clear();
				JSONObject jsonObject = JSON.parseObject(result);
				JSONArray advertisements = jsonObject.getJSONArray("advertisement");
				for (int i = 0;i<advertisements.size();i++){
					HomePagerInfo homePagerInfo = new HomePagerInfo();
					homePagerInfo.setUrl(advertisements.getString(i));
					homePagerInfo.setName("advertisement");
					homelist.add(homePagerInfo);
				}
				HomePagerInfo fruitBullet = new HomePagerInfo();
				fruitBullet.setUrl(jsonObject.getString("fruitbullet"));
				fruitBullet.setName("fruitbullet");
				homelist.add(fruitBullet);
				HomePagerInfo dryBullet = new HomePagerInfo();
				dryBullet.setUrl(jsonObject.getString("drybullet"));
				dryBullet.setName("drybullet");
				homelist.add(dryBullet);
				HomePagerInfo convenBullet = new HomePagerInfo();
				convenBullet.setUrl(jsonObject.getString("convenbullet"));
				convenBullet.setName("convenbullet");
				homelist.add(convenBullet);
				JSONArray homeImages = jsonObject.getJSONArray("home");
				for (int i = 0;i<homeImages.size();i++){
					HomePagerInfo homePagerInfo = new HomePagerInfo();
					homePagerInfo.setUrl(homeImages.getString(i));
					homePagerInfo.setName("home");
					homelist.add(homePagerInfo);
				}
				System.out.println("homelist"+homelist.toString());
				// The ad carousel is built before the home carousel; both scan homelist by entry
				// name, so they depend on the names set above.
				initAdViewPager();
				initViewPager();
				
			}

			// Failures are ignored: the carousels stay empty and homelist keeps whatever it held
			// before.
			@Override
			public void onError(Throwable error) {

			}
		});
	}


	private void initViewPager() {
		viewPager.setPlayType(1);//设置前后有缓冲效果
		//设置播放间隔时间
		viewPager.setSleepTime(2000);
		viewPager.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		//设置图片轮播导航
		Bitmap pointSelected= BitmapFactory.decodeResource(getActivity().getResources(),
				R.mipmap.catkzd_1);
		Bitmap pointUnselected= BitmapFactory.decodeResource(getActivity().getResources(),
				R.mipmap.catkzd_2);
		viewPager.setPageLineImage(pointSelected, pointUnselected);

		int num = 0;

		// Only "home" entries become pages; with entries [ad, ad, fruitbullet, drybullet,
		// convenbullet, home, home], the pages are homelist indexes 5 and 6, tagged 0 and 1.
		for (int i = 0; i < homelist.size(); i++) {
			if(homelist.get(i).getName().equals("home")) {
				ImageView imageView = new ImageView(getActivity());
				Picasso.with(getActivity())
						.load(homelist.get(i).getUrl())
						.error(R.mipmap.index_img_default2)
						.into(imageView);
				// The tag counts home entries only, so it matches the entry's position in the
				// response's "home" array.
				imageView.setTag(num++);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImage.add(imageView);
			}
		}
		viewPager.addViews(mImage);
		//开始轮播效果
		viewPager.startPlay();
		viewPager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The tag is parsed back to a number; page 0 sends posion 1, page 1 sends posion
				// 2.
				Integer pos = new Integer(mImage.get(position).getTag().toString());
				Intent intent = new Intent(getActivity(),ImageToWebViewActivity.class);
				intent.putExtra("posion",pos+1);
				startActivity(intent);
			}
		});
	}
	private void initAdViewPager() {
		//轮播判断
		viewPager2.setPlayType(1);
		//设置播放间隔时间
		viewPager2.setSleepTime(2000);
		viewPager2.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		int num = 0;
		for (int i = 0; i < homelist.size(); i++) {
			if(homelist.get(i).getName().equals("advertisement")) {
				// URLs shorter than four characters are skipped, so that entry gets no page but
				// still takes up an index in homelist.
				if (homelist.get(i).getUrl().length()>=4){
					num++;
					ImageView imageView = new ImageView(getActivity());
					Picasso.with(getActivity())
							.load(homelist.get(i).getUrl())
							.error(R.mipmap.index_img_default2)
							.into(imageView);
					// The tag is the homelist index; advertisement entries come first, so it
					// equals the entry's index in the response's "advertisement" array, skipped
					// entries included.
					imageView.setTag(i);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mImage2.add(imageView);
				}

			}
		}
		// The page indicator images are set only when at least two ads produced pages.
		if(num>=2) {
			//设置图片轮播导航
			Bitmap pointSelected = BitmapFactory.decodeResource(getActivity().getResources(),
					R.mipmap.catkzd_1);
			Bitmap pointUnselected = BitmapFactory.decodeResource(getActivity().getResources(),
					R.mipmap.catkzd_2);
			viewPager2.setPageLineImage(pointSelected, pointUnselected);
		}
		viewPager2.addViews(mImage2);
		//开始轮播效果
		viewPager2.startPlay();
		viewPager2.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// With ads ["u0", "abc", "u2"], "abc" is skipped, so pages 0 and 1 carry tags 0
				// and 2 and send posion 4 and 6.
				Integer pos = new Integer(mImage2.get(position).getTag().toString() );
				Intent intent = new Intent(getActivity(),ImageToWebViewActivity.class);
				intent.putExtra("posion",pos+4);
				startActivity(intent);
			}
		});
	}

	/**
	 * Pager adapter whose pages are the views in mImage; the count is zero when the list is null.
	 */
	class MyAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return mImage==null ? 0 : mImage.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is the view itself, because instantiateItem returns the view it
			// adds.
			return view==object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Adds the stored view to the container; destroyItem removes that same view by
			// position.
			container.addView(mImage.get(position));
			mImage.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
						case 0:
							Intent position1 = new Intent(getActivity(), Activity1_Clean_Day.class);
							break;
						case 1:
							Intent position2 = new Intent(getActivity(), Activity1_Clean_Day.class);
							break;
						case 2:
							Intent position3 = new Intent(getActivity(), Activity1_Clean_Day.class);
							break;
						case 3:
							Intent position4 = new Intent(getActivity(), Activity1_Clean_Day.class);

							break;
						default:
							break;
					}
				}
			});
			return mImage.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mImage.get(position));
		}
	}



}
