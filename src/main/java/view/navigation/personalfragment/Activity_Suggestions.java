/*
 * Feedback form built on BaseActivity's hooks. initInflater supplies the layout, initTopBar titles
 * the bar, initView finds the fields and wires the slide-to-close layout, and setListener sends
 * the upload button to onClick. postSuggestion checks that both the feedback text and the email
 * are non-empty before posting them, with the session key, to the addfeed endpoint.
 */
package view.navigation.personalfragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;
import base.ToastUtils;

import com.synerex.easylife.R;

import http.Http_Url;

import org.xutils.http.RequestParams;

/**
 * 反馈建议
 */
public class Activity_Suggestions extends BaseActivity {
	
	EditText et_suggestions,et_email;
	Button btn_upload;

	private LinearLayout sildingFinishLayout_view;


	@Override
	public View initInflater(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_suggestions, null);
	}
	@Override
	public void initTopBar(FrameLayout topLeft, TextView tvHome) {
		tvHome.setText("反馈建议");
	}
	@Override
	public void initView() {
		et_suggestions=(EditText) findViewById(R.id.et_suggestions);
		et_email=(EditText) findViewById(R.id.et_email);
		btn_upload=(Button) findViewById(R.id.btn_upload);
		sildingFinishLayout_view= (LinearLayout) findViewById(R.id.sildingFinishLayout_view);

		SildingFinishLayout mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				Activity_Suggestions.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
	}
	@Override
	public void initData() {

	}
	@Override
	public void setListener() {
		// Only the upload button is registered here; the top_left case in onClick fires only if
		// something else points that view at this listener.
		btn_upload.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_upload:
			postSuggestion();
			break;

		default:
			break;
		}
	}
	private void postSuggestion() {
		RequestParams params=new RequestParams(Http_Url.Url+"addfeed");
		params.addParameter("ukey", Public_Utils.key);

			// TextUtils.isEmpty rejects only zero-length text, so input made of spaces passes.
			// Feedback is checked before email, so when both are blank only the feedback toast
			// appears.
			if (!TextUtils.isEmpty(et_suggestions.getText().toString())) {
				params.addParameter("information",et_suggestions.getText().toString());
				if (!TextUtils.isEmpty(et_email.getText().toString())) {
					params.addParameter("email",et_email.getText().toString());
					HttpUtils.getInstance().Post(params, new CCallback<String>(this) {
						@Override
						public void onResponseResult(String result) {
							// Any server response shows the success toast; the response body is
							// never read.
							ToastUtils.showSuccessToast();
						}

						@Override
						public void onError(Throwable error) {

						}
					});
				}else {
					Toast.makeText(this,"邮箱不能为空",Toast.LENGTH_SHORT).show();
				}

			}else {
				Toast.makeText(this,"反馈信息不能为空",Toast.LENGTH_SHORT).show();
			}



	}
}
