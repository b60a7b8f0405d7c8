/*
 * Shows a static service-area screen under a titled top bar. It loads no data; its only behaviour
 * is closing when the sliding layout reports a finished swipe.
 */
package view.navigation.personalfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.SildingFinishLayout;

import com.synerex.easylife.R;

/*服务范围零售类*/
public class ServiceAreaActivity extends BaseActivity {

	private LinearLayout sildingFinishLayout_view;

	@Override
	public View initInflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_service_area, null);
	}

	@Override
	public void initTopBar(FrameLayout topLeft, TextView tvHome) {
		tvHome.setText("服务范围");
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initView() {
		sildingFinishLayout_view=(LinearLayout) findViewById(R.id.sildingFinishLayout_view);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						finish();
					}
				});

		// Registers the content LinearLayout with the sliding layout, whose listener above calls
		// finish() when a swipe completes.
		mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
	}

	@Override
	public void initData() {

	}
}
