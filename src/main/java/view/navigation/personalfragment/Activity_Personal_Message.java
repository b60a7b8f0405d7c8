/*
 * Lists message strings for the user: a push alert passed in the launching Intent, then order and
 * shop-order messages fetched from the server. One shared list backs Adapter_Personal_MSG, and
 * initData and both request callbacks append to it and call setData to refresh. The two requests
 * are sent back to back, so their results append in whatever order the replies arrive. rlLayout_bg
 * serves both as the empty-state view and as the touch view for the slide-to-close layout.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.synerex.easylife.R;

import http.Http_Url;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 消息
 */
public class Activity_Personal_Message extends Activity {
	

	ImageView top_left;
	ListView listView;
	RelativeLayout rlLayout_bg;

	Adapter_Personal_MSG msgAdapter;

	String rid;

	List<String> list=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_msg);
		
		initView();

		SildingFinishLayout mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				Activity_Personal_Message.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(rlLayout_bg);


	}
	
	private void initView() {
		top_left=(ImageView) findViewById(R.id.top_left);
		rlLayout_bg=(RelativeLayout)findViewById(R.id.rlLayout_bg);
		listView=(ListView) findViewById(R.id.listView);

		// The adapter is built over the same list instance that initData and the callbacks later
		// append to.
		msgAdapter=new Adapter_Personal_MSG(this,list);
		listView.setAdapter(msgAdapter);
		initData();


		// Both requests send the session key from Public_Utils.key, so they rely on it being set
		// before this screen opens.
		postOrderMsg();
		postShopOrderMsg();
		top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

	}

	private void initData() {

		if(getIntent()!=null&&getIntent().getExtras()!=null){

			Bundle bundle = getIntent().getExtras();
			// If the extras lack the alert key, getString returns null and a null entry is added
			// to the list.
			String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
			list.add(msg);
			msgAdapter.setData(list);
	}

	}


	private void postShopOrderMsg() {
        RequestParams  params = new RequestParams(Http_Url.Url+"returnshopordermsg");
		params.addParameter("ukey", Public_Utils.key);
		HttpUtils.getInstance().Post(params, new CCallback<String>(){
			@Override
			public void onResponseResult(String result) {
				System.out.println("postShopOrderMsg=="+result);
				// Shop-order messages join the same list, as postOrderMsg's do.
				JSONArray array = JSON.parseArray(result);
				if (array != null) {
					for (int i = 0; i < array.size(); i++) {
						// The cast requires every array element to be a JSON string; any other
						// element type throws ClassCastException.
						list.add((String) array.get(i));
					}
					msgAdapter.setData(list);
					// Unlike postOrderMsg, this callback never makes the background visible, and
					// it leaves the background untouched when the array is null.
					rlLayout_bg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable error) {

			}
		});
	}



	private void postOrderMsg() {
		RequestParams params=new RequestParams(Http_Url.Url+"returnorderformmsg");
		params.addParameter("ukey",Public_Utils.key);
		HttpUtils.getInstance().Post(params, new CCallback<String>(){
			@Override
			public void onResponseResult(String result) {
				System.out.println("postOrderMsgpostOrderMsg=="+result);
				JSONArray  array= JSON.parseArray(result);
				// parseArray returns null for a null or blank body
				if (array!=null){
					for (int i=0;i<array.size();i++){
						list.add((String) array.get(i));
						System.out.print("list.get(i)=="+list.get(i));
					}
				}
				System.out.println("list.size()=="+list.size());
				msgAdapter.setData(list);
				// Visibility follows the raw body, not the parsed count: a body of "[]" hides the
				// background even though nothing was added.
				if(result==null||result.equals("")){
					rlLayout_bg.setVisibility(View.VISIBLE);
				}else{
					rlLayout_bg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable error) {
				System.out.println("error=="+error.toString());
				// With an empty list the background shows, and with two or more entries it hides;
				// with exactly one entry it keeps its current state.
				if (list.size()==0){
					rlLayout_bg.setVisibility(View.VISIBLE);
				}else if (list.size()>1){
					rlLayout_bg.setVisibility(View.GONE);
				}
			}
		});
	}
}
