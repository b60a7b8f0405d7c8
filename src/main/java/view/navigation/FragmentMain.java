/*
 * Hosts the app's four main tabs (home, orders, cart, personal) in R.id.content, switching them
 * from a bottom radio group with fragment replaces that never touch the back stack. On creation it
 * asks the server's "app" endpoint whether an update is needed. If so, it shows a dialog,
 * downloads the APK on a worker thread into external storage, and opens the package installer
 * through updateHandler on the main thread. When launched with a "new" extra, the first window
 * focus fetches a coupon image and shows it in a full-screen popup. For new members, dismissing
 * that popup opens a shake popup and arms ShakeUtils, whose shake callback requests and shows a
 * prize image. The static couponStage is shared by all instances; it is set to 1 in onCreate and
 * advanced by the responses so later focus changes skip the coupon flow.
 */
package view.navigation;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.AppManager;
import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.ShakeUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;

import http.Http_Url;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xutils.http.RequestParams;

import view.navigation.buycarfragment.nnewcar.FragmentShopCar;
import view.navigation.homefragment.HomeFragment;
import view.navigation.orderfragment.FragmentOrder;
import view.navigation.personalfragment.PersonalFragment;

public class FragmentMain extends FragmentActivity {
	/**
	 * When this equals 1, the next onResume switches back to the home tab and resets it to 0;
	 * being public and static, any code can set it.
	 */
	public static int HOME = 0;
	private RadioGroup mRadioGroup;
	private TextView tvRight;
	private RadioButton rb1, rb2, rb3, rb4;
	private RelativeLayout layout;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 at start, so the
	 * first press always shows the toast.
	 */
	private long exitTime;// 退出
	/**
	 * 摇一摇工具
	 */
	private ShakeUtils mShakeUtils = null;
	/**
	 * Static, so it outlives a single activity instance: -1 by default, 1 once started with the
	 * "new" extra, and raised past 1 when coupon responses arrive or coupons are dismissed.
	 */
	private static int couponStage = -1;// 启动标记
	private ProgressDialog pBar;
	Vibrator vibrator = null;
	private Drawable drawable1;
	private Drawable drawable2;
	private Drawable drawable3;
	private Drawable drawable4;
	/**
	 * Holds the shake popup only; the coupon popups use local variables of the same name that
	 * shadow this field.
	 */
	private PopupWindow popupWindow;
	private String newOpun;// 0-后台配置优惠券
	private String state;// 0-是新会员
	/**
	 * Set true in the new-member coupon branch before initShakeUtils passes it to ShakeUtils, and
	 * cleared in the shake callback.
	 */
	private boolean isYaoyiyao = false;

	/**
	 * Reads the "fragment" extra of any returned result: "3" shows the cart tab and checks the
	 * third radio child (index 2) to match; "4" closes this activity and exits the app through
	 * AppManager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			String code=data.getStringExtra("fragment");
			if(code.equals("3")){
				switchFragment(new FragmentShopCar());
				RadioButton rb=(RadioButton) mRadioGroup.getChildAt(2);
				rb.setChecked(true);
			}else if(code.equals("4")){
				finish();
				AppManager.getInstance().exit();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);
		// Marks the coupon flow as pending; onWindowFocusChanged only acts while the value is
		// exactly 1.
		if (getIntent().hasExtra("new"))
			couponStage = 1;//如果有新优惠券
		// The JPush registration ID is only printed here.
		String rid = JPushInterface.getRegistrationID(getApplicationContext());
		System.out.println("rid=============" + rid);
		initView();// 初始化页面控件
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		System.out.println("onCreate返回首页按钮的onResume");
		// A version of "0" in the response means an update is needed. The flag is set first
		// because the handler checks it before showing the dialog.
		RequestParams params = new RequestParams(Http_Url.Url + "app");
		HttpUtils.getInstance().get(params, new CCallback<String>() {
			@Override
			public void onResponseResult(String result) {
				System.out.println("mgurl==" + result);
				JSONObject appInfo = JSON.parseObject(result);
				String version = appInfo.getString("version");
				if (version.equals("0")) {
					isNeedUpdate = true;
					Message msg = new Message();
					msg.what = 0;
					updateHandler.sendMessage(msg);
				}

			}

			@Override
			public void onError(Throwable error) {
				System.out.println("mgurl==" + error);

			}
		});
	}

	boolean isNeedUpdate = false;
	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the activity,
	 * the main thread; messages and posted runnables therefore run where dialogs and startActivity
	 * may be called.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isNeedUpdate)
				showUpdateDialog();
		};
	};

	/**
	 * Builds a dialog the user cannot cancel with back. Confirm downloads Http_Url.ApkUrl only
	 * when external storage reports MEDIA_MOUNTED, otherwise it shows a toast; cancel just closes
	 * it.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setIcon(android.R.drawable.ic_dialog_info);
		builer.setTitle("猫大臣有最新版本请下载");

		builer.setCancelable(false);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
					downFile(Http_Url.ApkUrl);
				else
					Toast.makeText(FragmentMain.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 点击取消按钮
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * Shows a horizontal progress dialog, then streams the response on a new thread into Test.apk
	 * at the external storage root. The dialog's maximum is the content length cast to int, and
	 * each chunk read adds its byte count to the progress. For example, 3000 bytes read fully in
	 * 1024-byte chunks give progress 1024, 2048, 3000. After the stream ends and the file is
	 * closed, down() hands over to the main thread; on any exception the trace is printed and
	 * down() is not reached.
	 */
	void downFile(final String url) {
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgress(0);
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					int length = (int) entity.getContentLength();
					pBar.setMax(length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								"Test.apk");
						fileOutputStream = new FileOutputStream(file);
						// The 1024-byte buffer sets the largest step between progress updates.
						byte[] buf = new byte[1024];
						int len = -1;
						int progress = 0;
						while ((len = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, len);
							progress += len;
							pBar.setProgress(progress);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Posts to updateHandler so that closing the progress dialog and starting the installer happen
	 * on the main thread, not on the download thread.
	 */
	void down() {
		updateHandler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * Opens the downloaded file with ACTION_VIEW and the package-archive MIME type, which hands it
	 * to the system installer. The file name must match the one written in downFile.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "Test.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 摇一摇
	private void initShakeUtils() {
		// Creates the shake detector with the current isYaoyiyao value and registers the shake
		// action. Callers call onResume on it afterwards to start it.
		mShakeUtils = new ShakeUtils(this, isYaoyiyao);
		mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
			@Override
			public void onShake() {
				System.out.print("在摇一摇");
				// A shake only acts for a launch with the "new" extra where both newOpun and state
				// are "0". Those two fields are filled in onWindowFocusChanged before this
				// listener can exist.
				if (getIntent().hasExtra("new") && newOpun.equals("0")
						&& state.equals("0")) {
					// Vibrates for 500 ms, clears the flag, and hides the R.id.yaoyiyao view in
					// the shake popup before requesting the prize image from "getheikuai" with the
					// user key.
					vibrator.vibrate(500);
					isYaoyiyao = false;
					RequestParams params = new RequestParams(Http_Url.Url
							+ "getheikuai");
					params.addParameter("ukey", Public_Utils.key);
					popupWindow.getContentView()
							.findViewById(R.id.yaoyiyao)
							.setVisibility(View.GONE);
					HttpUtils.getInstance().Post(params,
							new CCallback<String>() {
								@Override
								public void onResponseResult(String result) {
									JSONObject jsonobj = JSON
											.parseObject(result);
									final String imgpath = jsonobj
											.getString("imgurl");
									System.out.println("在摇一摇imgurl==" + imgpath);
									// 产生动作的容器
									final ImageView prizeImage = (ImageView) popupWindow
											.getContentView().findViewById(
													R.id.gave_opun_yaoyiyao);
									// The prize image from "imgurl" goes into the shake popup's
									// image view. Only after it has loaded does any touch dismiss
									// the popup and pause the shake detector.
									Picasso.with(FragmentMain.this)
											.load(imgpath)
											.into(prizeImage, new com.squareup.picasso.Callback() {
												@Override
												public void onSuccess() {
													popupWindow
															.setTouchInterceptor(new View.OnTouchListener() {
																@Override
																public boolean onTouch(
																		View v,
																		MotionEvent event) {
																	popupWindow
																			.dismiss();
																	if (mShakeUtils != null) {
																		mShakeUtils
																				.onPause();
																	}
																	return true;
																}
															});
												}

												@Override
												public void onError() {
												}
											});
								}

								@Override
								public void onError(Throwable error) {
									System.out.print("error==" + error);
								}
							});
				}
			}
		});
	}

	/**
	 * Runs on every focus change, but acts only when focus is gained, couponStage is 1 and the
	 * launch intent has "new". Both coupon branches post to "getnewphone" with the user key and
	 * show the returned "img" in a full-screen popup over R.id.content.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && couponStage == 1 && getIntent().hasExtra("new")) {
			System.out.println("onWindowFocusChanged");
			newOpun = getIntent().getStringExtra("new");
			state = getIntent().getStringExtra("state");
			// New member with a configured coupon: after the coupon popup is dismissed, the shake
			// popup follows.
			if (newOpun.equals("0") && state.equals("0")) {// 有优惠并且是新会员
				isYaoyiyao = true;
				RequestParams params = new RequestParams(Http_Url.Url
						+ "getnewphone");
				params.addParameter("ukey", Public_Utils.key);
				HttpUtils.getInstance().Post(params, new CCallback<String>() {
					@Override
					public void onResponseResult(String result) {
						JSONObject jsonobj = JSON.parseObject(result);
						final String imgpath = jsonobj.getString("img");
						// Raising couponStage from 1 to 2 makes later focus gains fail the check,
						// so the coupon is not fetched again.
						couponStage += 1;
						final PopupWindow popupWindow = new PopupWindow(
								FragmentMain.this);
						popupWindow.setWindowLayoutMode(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT);
						// 产生动作的容器
						View view = LayoutInflater.from(FragmentMain.this)
								.inflate(R.layout.gave_opun, null);
						ImageView couponImage = (ImageView) view
								.findViewById(R.id.gave_opun);
						Picasso.with(FragmentMain.this).load(imgpath)
								.into(couponImage, new com.squareup.picasso.Callback() {
									@Override
									public void onSuccess() {
										// This interceptor consumes every touch by returning true,
										// and it is installed only once the coupon image has
										// loaded.
										popupWindow
												.setTouchInterceptor(new View.OnTouchListener() {
													@Override
													public boolean onTouch(
															View v,
															MotionEvent event) {
														popupWindow.dismiss();
														System.out.print("couponStage=="
																+ couponStage);
														// 关闭优惠券后弹出摇一摇窗口
														FragmentMain.this.popupWindow = new PopupWindow(
																FragmentMain.this);
														FragmentMain.this.popupWindow
																.setWindowLayoutMode(
																		ViewGroup.LayoutParams.FILL_PARENT,
																		ViewGroup.LayoutParams.FILL_PARENT);
														// 产生动作的容器
														View view = LayoutInflater
																.from(FragmentMain.this)
																.inflate(
																		R.layout.pop_yaoyiyao,
																		null);
														FragmentMain.this.popupWindow
																.setContentView(view);
														FragmentMain.this.popupWindow
																.setTouchable(true);
														FragmentMain.this.popupWindow
																.setOutsideTouchable(true);
														// 设置点击窗口外边窗口消失
														ColorDrawable dw = new ColorDrawable(
																Color.TRANSPARENT);
														// 设置弹出窗体的背景
														FragmentMain.this.popupWindow
																.setBackgroundDrawable(dw);
														// 取得焦点
														FragmentMain.this.popupWindow
																.setFocusable(true);
														// 设置PopupWindow的显示和隐藏
														FragmentMain.this.popupWindow
																.showAtLocation(
																		(View) findViewById(R.id.content),
																		Gravity.CENTER,
																		0, 0);
														// 摇一摇: armed once the shake popup shows
														initShakeUtils();
														// Starts shake detection now that the shake popup is
														// on screen.
														if (mShakeUtils != null) {
															mShakeUtils.onResume();
														}
														return true;
													}
												});
									}

									@Override
									public void onError() {
									}
								});
						// Picasso loads the image asynchronously, so the popup is configured and
						// shown here before the load callback runs.
						popupWindow.setContentView(view);
						popupWindow.setTouchable(true);
						// Outside touches together with a background drawable let the popup close
						// when the user taps beyond it.
						popupWindow.setOutsideTouchable(true);
						// 设置点击窗口外边窗口消失
						ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
						// 设置弹出窗体的背景

						popupWindow.setBackgroundDrawable(dw);
						// 取得焦点
						popupWindow.setFocusable(true);
						// 设置PopupWindow的显示和隐藏
						popupWindow.showAtLocation(
								(View) findViewById(R.id.content), Gravity.CENTER, 0,
								0);
					}

					@Override
					public void onError(Throwable error) {
						// A failed request still advances the stage, so the flow is not retried on
						// the next focus gain.
						couponStage += 1;
					}
				});
			} else if (newOpun.equals("0") && !state.equals("0")) {// 有优惠并且是老会员
				RequestParams params = new RequestParams(Http_Url.Url
						+ "getnewphone");
				params.addParameter("ukey", Public_Utils.key);
				HttpUtils.getInstance().Post(params, new CCallback<String>() {
					@Override
					public void onResponseResult(String result) {
						JSONObject jsonobj = JSON.parseObject(result);
						System.out.println("result" + result);
						final String imgpath = jsonobj.getString("img");
						couponStage += 1;
						final PopupWindow popupWindow = new PopupWindow(
								FragmentMain.this);
						popupWindow.setWindowLayoutMode(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT);
						// 产生动作的容器
						View view = LayoutInflater.from(FragmentMain.this)
								.inflate(R.layout.gave_opun, null);
						ImageView couponImage = (ImageView) view
								.findViewById(R.id.gave_opun);
						Picasso.with(FragmentMain.this).load(imgpath)
								.into(couponImage, new com.squareup.picasso.Callback() {
									@Override
									public void onSuccess() {
										popupWindow
												.setTouchInterceptor(new View.OnTouchListener() {
													@Override
													public boolean onTouch(
															View v,
															MotionEvent event) {
														popupWindow.dismiss();
														// A second increment on dismissal, so for this
														// branch the stage goes from 1 to 2 on the response
														// and from 2 to 3 when the popup is closed.
														couponStage += 1;
														return true;
													}
												});
									}

									@Override
									public void onError() {
									}
								});
						popupWindow.setContentView(view);
						popupWindow.setTouchable(true);
						popupWindow.setOutsideTouchable(true);
						// 设置点击窗口外边窗口消失
						ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
						// 设置弹出窗体的背景

						popupWindow.setBackgroundDrawable(dw);
						// 取得焦点
						popupWindow.setFocusable(true);
						// 设置PopupWindow的显示和隐藏
						popupWindow.showAtLocation(
								(View) findViewById(R.id.content), Gravity.CENTER, 0,
								0);
					}

					@Override
					public void onError(Throwable error) {
						System.out.println("error" + error.toString());
						couponStage += 1;
					}
				});
			}
		}
	}

	/**
	 * 缩放按钮
	 */
	private void scaleButton() {
		// 缩放按钮显示
		drawable1 = getResources().getDrawable(R.drawable.checked_home);
		// setCompoundDrawables draws nothing without bounds, so each icon gets bounds from its
		// minimum size before being placed above its button's text.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		rb1.setCompoundDrawables(null, drawable1, null, null);

		drawable2 = getResources().getDrawable(R.drawable.checked_order);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
				drawable2.getMinimumHeight());
		rb2.setCompoundDrawables(null, drawable2, null, null);

		drawable3 = getResources().getDrawable(R.drawable.checked_car);
		drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
				drawable3.getMinimumHeight());
		rb3.setCompoundDrawables(null, drawable3, null, null);

		drawable4 = getResources().getDrawable(R.drawable.checked_personal);
		drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),
				drawable4.getMinimumHeight());
		rb4.setCompoundDrawables(null, drawable4, null, null);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		// 按钮
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);

		// This layout starts hidden.
		layout = (RelativeLayout) findViewById(R.id.layout);
		layout.setVisibility(View.GONE);

		mRadioGroup = (RadioGroup) findViewById(R.id.rgLayout);
		// The home tab is loaded and checked by default. Its text takes the active color #00BFFF;
		// the other tabs use #ff898989.
		switchFragment(new HomeFragment());// 默认加载首页
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
		rb.setChecked(true);
		rb1.setTextColor(Color.parseColor("#00BFFF"));
		mRadioGroup.setVisibility(View.VISIBLE);
		// Each check colors the chosen tab's text and replaces the content fragment with a new
		// instance of that tab's fragment.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb1:
							rb1.setTextColor(Color.parseColor("#00BFFF"));
							rb2.setTextColor(Color.parseColor("#ff898989"));
							rb3.setTextColor(Color.parseColor("#ff898989"));
							rb4.setTextColor(Color.parseColor("#ff898989"));
							switchFragment(new HomeFragment());
							break;
						case R.id.rb2:
							rb1.setTextColor(Color.parseColor("#ff898989"));
							rb2.setTextColor(Color.parseColor("#00BFFF"));
							rb3.setTextColor(Color.parseColor("#ff898989"));
							rb4.setTextColor(Color.parseColor("#ff898989"));
							switchFragment(new FragmentOrder());
							break;
						case R.id.rb3:
							rb1.setTextColor(Color.parseColor("#ff898989"));
							rb2.setTextColor(Color.parseColor("#ff898989"));
							rb3.setTextColor(Color.parseColor("#00BFFF"));
							rb4.setTextColor(Color.parseColor("#ff898989"));
							switchFragment(new FragmentShopCar());
							break;
						case R.id.rb4:
							rb1.setTextColor(Color.parseColor("#ff898989"));
							rb2.setTextColor(Color.parseColor("#ff898989"));
							rb3.setTextColor(Color.parseColor("#ff898989"));
							rb4.setTextColor(Color.parseColor("#00BFFF"));
							switchFragment(new PersonalFragment());
							break;
						default:
							break;
						}
						// Unchecks every child and then rechecks the button the group reports as
						// checked, so only that one stays checked. Every child of the group must
						// be a RadioButton for these casts to hold.
						RadioButton rb = (RadioButton) findViewById(mRadioGroup
								.getCheckedRadioButtonId());
						for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
							RadioButton button = (RadioButton) mRadioGroup
									.getChildAt(i);
							button.setChecked(false);
						}
						rb.setChecked(true);
					}
				});
	}

	/**
	 * Uses replace without addToBackStack, so switching tabs leaves the back stack empty;
	 * onKeyDown relies on that count.
	 */
	public void switchFragment(Fragment target) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, target).commit();
	}

	/**
	 * 捕获返回键按下事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With an empty back stack, back must be pressed twice within 1000 ms to exit. For
		// example, a press at 5000 ms shows the toast and stores 5000. A second press at 5600 ms
		// (a difference of 600) finishes and exits. A second press at 6200 ms instead (a
		// difference of 1200) shows the toast again. Other keys, or a non-empty back stack, go to
		// the default handling.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		boolean flag = false;
		if (count == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - exitTime > 1000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				AppManager.getInstance().exit();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		System.out.println("返回首页按钮的onResume");
		// Returns to the home tab when another screen has requested it through HOME.
		if (HOME == 1) {
			switchFragment(new HomeFragment());
			RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
			rb.setChecked(true);
			HOME = 0;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * On API 19 and later, makes the status bar translucent and tints it with the gray color
	 * resource through SystemBarTintManager.
	 */
	private void applyKitKatTranslucency() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager mTintManager = new SystemBarTintManager(this);

			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setStatusBarTintResource(R.color.gray);// 通知栏所需颜色
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Setting ORs the translucent-status bit into the window flags and clearing ANDs with its
		// complement, leaving other flags as they are. The attributes must be set back on the
		// window to take effect.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
