/*
 * Shows an about screen with the app's own version name, a row that opens the app's detail page
 * through MarkeUtil, and two ways out: the top-left image and the SildingFinishLayout callback,
 * which both call finish(). All wiring happens once in onCreate, after the layout is set, so every
 * findViewById lookup depends on activity_about_mdc holding those ids.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.MarkeUtil;
import base.SildingFinishLayout;

import com.synerex.easylife.R;

/**
 * 关于页面
 */
public class AboutMDC extends Activity{

	ImageView top_left;
	RelativeLayout rl_score;
	TextView tv_version;

	private RelativeLayout sildingFinishLayout_view;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_mdc);
		
		top_left=(ImageView) findViewById(R.id.top_left);
		rl_score=(RelativeLayout) findViewById(R.id.rl_score);
		tv_version=(TextView) findViewById(R.id.tv_version);

		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this app's package name and a second package name to MarkeUtil; what
				// happens with them is decided inside that helper.
				MarkeUtil.launchAppDetail(AboutMDC.this,"com.synerex.easylife","com.tencent.android.qqdownloader");
			}
		});
		
		// No separator is added, so a version name of 2.0 shows as "version2.0", and a failed
		// lookup shows just "version".
		tv_version.setText("version"+getAppVersionName());


		sildingFinishLayout_view= (RelativeLayout) findViewById(R.id.sildingFinishLayout_view);
		SildingFinishLayout mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				AboutMDC.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(sildingFinishLayout_view);

	}
	
	/**
	 * Reads the version from the package manager entry for this app's own package; any exception
	 * is logged under the "VersionInfo" tag and the initial empty string is returned instead.
	 */
	public String getAppVersionName()  
	{  
	    String versionName = "";  
	    int versionCode = 0;  
	    try  
	    {  
	        // ---get the package info---  
	        PackageManager pm = getPackageManager();  
	        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);  
	        versionName = pi.versionName;  
	        versionCode = pi.versionCode;  
	    }  
	    catch (Exception e)   
	    {  
	        Log.e("VersionInfo", "Exception", e);  
	    }  
	    
	    return versionName;  
	}

}
