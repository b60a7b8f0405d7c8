/*
 * Builds the personal-center tab. It inflates its layout, hides a view with id layout in the host
 * activity, binds a set of rows and icons, and sends each click to a separate screen. Two POST
 * requests, each carrying Public_Utils.key as ukey, fill the screen: one returns the account
 * balance and avatar URL, the other returns a coupon array whose size becomes the coupon count.
 * Both initData and onResume call the two requests, so the figures are fetched again whenever the
 * tab resumes. The avatar URL kept from the user request is handed to the user-info screen when
 * the avatar is tapped.
 */
package view.navigation.personalfragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;
import base.Public_Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;
import com.squareup.picasso.Picasso;
import com.zbar.lib.CaptureActivity;

import http.Http_Url;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import presenter.wxpay.PayActivity;

import ui.CircleImageView;

import view.navigation.homefragment.shopmanager.Activity_Service_Addres;

/*我的*/
public class PersonalFragment extends BaseFragment {

	CircleImageView iv_head_ortrait;// 头像
	TextView user_money;// 会员余额
	TextView coupon_number;// 优惠券
	RelativeLayout rl_collect;//我的收藏
	RelativeLayout rl_pay;// 支付方式
	RelativeLayout rl_set;// 设置
	LinearLayout userOupon;//优惠券
	RelativeLayout rl_mgr_addr;//地址管理
	ImageView ivSao;//扫一扫
	ImageView ivMessage;//消息
	private RelativeLayout ll_head_bg;
	/**
	 * Avatar URL from the last successful user request. It stays null until that response arrives
	 * and is passed as the imgicon extra to Personal_User_Info.
	 */
	private String imgicon;
	/**
	 * Used only by postUser, which replaces it with a new RequestParams on each call; postOupon
	 * builds its own local instance instead.
	 */
	private RequestParams params;

	@Override
	public View initLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_personal, null);
	}

	/**
	 * Hides a view in the host activity's layout rather than in the fragment's, so getActivity()
	 * must already be attached when this runs.
	 */
	@Override
	public void initView(View v) {
		((RelativeLayout) getActivity().findViewById(R.id.layout))
				.setVisibility(View.GONE);

		// setListener calls setOnClickListener on most of these fields, so it relies on initView
		// having bound them first.
		user_money = (TextView) v.findViewById(R.id.money);
		coupon_number = (TextView) v.findViewById(R.id.coupon_number);
		userOupon = (LinearLayout) v.findViewById(R.id.user_oupon);
		ivMessage = (ImageView) v.findViewById(R.id.iv_message);
		iv_head_ortrait = (CircleImageView) v
				.findViewById(R.id.iv_head_ortrait);
		ivSao = (ImageView) v.findViewById(R.id.iv_sao);
		rl_mgr_addr = (RelativeLayout) v.findViewById(R.id.rl_mgr_addr);
		rl_pay = (RelativeLayout) v.findViewById(R.id.rl_pay);
		rl_set = (RelativeLayout) v.findViewById(R.id.rl_set);
		rl_collect= (RelativeLayout) v.findViewById(R.id.rl_collect);
	}

	@Override
	public void initData() {
		postUser();
		postOupon();
	}

	@Override
	public void setListener() {
		// The fragment itself is passed as the listener, so every registered view ends up in
		// onClick below, which dispatches by view id.
		userOupon.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		ivSao.setOnClickListener(this);
		rl_mgr_addr.setOnClickListener(this);
		rl_pay.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		iv_head_ortrait.setOnClickListener(this);
		rl_collect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case opens one screen. A clicked view whose id has no case does nothing.
		switch (v.getId()) {
		case R.id.iv_message:
			// 跳转消息界面
			intent = new Intent(getContext(), Activity_Personal_Message.class);
			startActivity(intent);
			break;
		case R.id.iv_sao:
			// 跳转扫一扫
			intent = new Intent(getContext(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_head_ortrait:
			intent = new Intent(getContext(),
					Personal_User_Info.class);
			// If the user request has not succeeded yet, imgicon is still null and the user-info
			// screen receives a null extra.
			intent.putExtra("imgicon", imgicon);
			startActivity(intent);
			break;
		case R.id.user_oupon:
			// 进入优惠券
			intent = new Intent(getContext(), Personal_Oupon_Activity.class);
			// The coupon screen gets position as the string "2", not an int, so it has to read it
			// with getStringExtra.
			intent.putExtra("position", "2");
			startActivity(intent);
			break;

		case R.id.rl_mgr_addr:
			// 地址管理
			intent = new Intent(getContext(), Activity_Service_Addres.class);
			// The flag is passed as the string "true", again read with getStringExtra on the other
			// side.
			intent.putExtra("person", "true");
			startActivity(intent);
			break;
		case R.id.rl_collect:
			intent=new Intent(getContext(),Personal_Favorite.class);
			startActivity(intent);
			break;
		case R.id.rl_pay:
			// 支付方式
			intent = new Intent(getContext(), PayActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_set:
			// 设置
			intent = new Intent(getContext(), Activity_PersonalSet.class);
			// Only the settings screen is started for a result, with request code 1; this class
			// does not override onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}

	}

	// 请求服务器个人详情

	private void postUser() {
		// The returnuser response is parsed as a JSON object with account and imgicon fields.
		params = new RequestParams(Http_Url.Url + "returnuser");
		params.addParameter("ukey", Public_Utils.key);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				System.out.println(result);
				JSONObject json = JSON.parseObject(result);
				// getDouble gives null when account is missing. The string concatenation below
				// then shows "￥  null" instead of throwing; an account of 12.5 shows "￥  12.5".
				Double money = json.getDouble("account");
				imgicon = json.getString("imgicon");
				// Picasso shows the default head image while loading and also when the URL fails
				// to load.
				Picasso.with(iv_head_ortrait.getContext()).load(imgicon)
						.placeholder(R.mipmap.index_img_head)
						.error(R.mipmap.index_img_head).into(iv_head_ortrait);
				user_money.setText("￥  " + money);

			}

			// Failures are ignored, so the balance and avatar keep whatever they showed before.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void postOupon() {
		// A local RequestParams, so this request never touches the params field used by postUser.
		RequestParams params = new RequestParams(Http_Url.Url + "returnoupon");
		params.addParameter("ukey", Public_Utils.key);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				System.out.println("优惠券返回JSON数据==" + result);
				// A null result and an empty array both display 0张; otherwise the text is the
				// array length, so three coupons show 3张.
				JSONArray json = JSON.parseArray(result);
				if (json == null || json.size() == 0) {
					coupon_number.setText(0 + "张");
				} else {
					coupon_number.setText(json.size() + "张");
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors are only printed to standard output; the coupon count keeps its previous
				// text.
				System.out.println(ex.getCause());
				System.out.println(ex.getLocalizedMessage());
				System.out.println(ex.getMessage());
				System.out.println(ex.getStackTrace());

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	@Override
	public void onResume() {
		// Both requests are sent again on every resume, before the superclass handling runs.
		postUser();
		postOupon();
		super.onResume();
	}
}
