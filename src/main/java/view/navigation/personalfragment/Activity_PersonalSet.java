/*
 * Settings menu that routes each row to another screen and handles logout. onCreate inflates the
 * layout, and initView looks up the views and hands them to setListener. setListener points six
 * rows and the logout button at this activity's onClick, and points the back image and the slide
 * callback at finish(). Logout opens LoginActivity for a result. onActivityResult then closes this
 * screen when the login screen reports back, or passes a "fragment"="4" result up to whoever
 * opened this one.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.CustomAlertDialog;
import base.Public_Utils;
import base.SildingFinishLayout;

import com.synerex.easylife.LoginActivity;
import com.synerex.easylife.R;

import ui.ViewDialog;

/**
 * 更多设置
 */

public class Activity_PersonalSet extends Activity implements View.OnClickListener{
	
	ImageView top_left;
	Button  btnLogout;//退出登录
	RelativeLayout serviceAreaRow,faqRow,contactRow,feedbackRow,clearCacheRow,aboutRow;
	private LinearLayout sildingFinishLayout_view;



	/**
	 * The two checks on data run independently, so an Intent carrying both extras goes through
	 * both branches; a null data Intent skips both.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){


			// Relays the request to the caller with result code 0 and the same "fragment"="4"
			// extra, then closes, so the signal travels one more screen back.
			if (data.hasExtra("fragment") && data.getStringExtra("fragment").equals("4")) {
				Intent intent = new Intent();
				intent.putExtra("fragment", "4");
				setResult(0, intent);
				finish();
			}

			if (data.hasExtra("login")) { //判断Intent是否传了响应的key过来
				System.out.println("没有执行这个方法?");
				String result = data.getStringExtra("login");
				// Only the exact value "login" closes this screen; the logout branch starts
				// LoginActivity with that same value under the same key.
				if (result.equals("login")) {
					finish();
				}
			}
		}


		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_set);

		initView();
	}


	private void initView() {
		sildingFinishLayout_view= (LinearLayout) findViewById(R.id.sildingFinishLayout_view);

		top_left=(ImageView) findViewById(R.id.top_left);
		// The logout button is looked up by the id pay, which is also the case label that onClick
		// uses for logout.
		btnLogout=(Button) findViewById(R.id.pay);
		serviceAreaRow=(RelativeLayout) findViewById(R.id.rlLayout1);
		faqRow=(RelativeLayout) findViewById(R.id.rlLayout2);
		contactRow=(RelativeLayout) findViewById(R.id.rlLayout3);
		feedbackRow=(RelativeLayout) findViewById(R.id.rlLayout4);
		clearCacheRow=(RelativeLayout) findViewById(R.id.rlLayout5);
		aboutRow=(RelativeLayout) findViewById(R.id.rlLayout6);
		setListener();

		SildingFinishLayout mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				Activity_PersonalSet.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
	}

	/**
	 * Rows go through the shared onClick switch keyed by view id, while the back image gets its
	 * own listener; a new row needs both a lookup in initView and a case in onClick.
	 */
	private void setListener() {
		btnLogout.setOnClickListener(this);
		serviceAreaRow.setOnClickListener(this);
		faqRow.setOnClickListener(this);
		contactRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
		clearCacheRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);

		top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity_PersonalSet.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logout drops the stored "ukey" and the session key first, so the login screen starts
		// without the old key.
		case R.id.pay://退出登录

			Public_Utils.remove(this,"ukey");
			Public_Utils.key = "";
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("login","login");
			// Request code 1 is sent, but onActivityResult decides only from the returned extras
			// and never reads the code.
			startActivityForResult(intent, 1);

			break;

		case R.id.rlLayout1://上门范围
			Intent serviceIntent=new Intent(this, ServiceAreaActivity.class);
			startActivity(serviceIntent);
			
			

			break;

		case R.id.rlLayout2://常见问题
			Intent questionIntent=new Intent(this, FAQWebView.class);
			startActivity(questionIntent);
			
			break;
		case R.id.rlLayout3://联系我们
			Intent  phoneIntent=new Intent(this, PhoneActivity.class);
			startActivity(phoneIntent);
			
			break;
		case R.id.rlLayout4://反馈建议
			Intent suggestionsIntent=new Intent(this, Activity_Suggestions.class);
			startActivity(suggestionsIntent);
			
			
			break;
		case R.id.rlLayout5://清除缓存

			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle("清除缓存");
			builder.setIcon(R.mipmap.index_img_default2);
			builder.setMessage("亲,您确定要清除本地缓存吗?");
			
			// The negative slot carries the confirm label and opens sureDialog; the positive slot
			// carries the cancel label with no listener, so it only dismisses the dialog.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					sureDialog();
				}
			});
			
			builder.setPositiveButton("取消", null);
			builder.create().show();
			
			break;

		case R.id.rlLayout6://关于页面
			Intent aboutIntent=new Intent(this, AboutMDC.class);
			startActivity(aboutIntent);
			
			break;

		}
	}



	/**
	 * Reuses the call-phone layout as a notice: its call button is relabelled confirm and only
	 * dismisses, and the cancel button is hidden so confirm is the sole choice.
	 */
	private void sureDialog() {
		View callPhoneView = LayoutInflater.from(this).inflate(
				R.layout.dialog_call_phone, null);
		final ViewDialog viewDialog = new ViewDialog(this, 0, 0,
				callPhoneView, R.style.DialogTheme);
		Button btn_call = (Button) callPhoneView.findViewById(R.id.btn_call);
		btn_call.setText("确定");
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		// 获取Cancel按钮
		Button btn_cancel = (Button) callPhoneView.findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.GONE);
		viewDialog.show();
	}
}
