/*
 * Shows the customer-service phone screen. BaseActivity takes the layout from initInflater and the
 * title from initTopBar; initView renders an HTML anchor into the phone TextView and lets a swipe
 * on the content close the screen.
 */
package view.navigation.personalfragment;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.SildingFinishLayout;

import com.synerex.easylife.R;

/*客服电话零售类*/
public class PhoneActivity extends BaseActivity {

	private LinearLayout sildingFinishLayout_view;

	@Override
	public View initInflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_phone, null);
	}

	@Override
	public void initTopBar(FrameLayout topLeft, TextView tvHome) {
		tvHome.setText("客服电话");
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initView() {

		TextView telPhone = (TextView) findViewById(R.id.tel_phone);
		sildingFinishLayout_view=(LinearLayout) findViewById(R.id.sildingFinishLayout_view);
		String webLinkText = "<a href=\'https://service.example\'> 400-000-0000</a>";
		// Html.fromHtml turns the anchor markup into styled text, so the number shows as link text
		// rather than raw tags.
		telPhone.setText(Html.fromHtml(webLinkText));
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						finish();
					}
				});

		// Registers the content view with the sliding layout, whose listener above calls finish().
		mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
		
	}

	@Override
	public void initData() {
		
	}
}
