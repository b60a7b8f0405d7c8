/*
 * Fills the profile screen's round head image from the "imgicon" extra through Picasso, and its
 * top-left button closes the screen.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.synerex.easylife.R;

import ui.CircleImageView;

/**
 * 个人资料: shows the avatar whose URL the me tab passes as "imgicon" (null shows the default
 * head image).
 */
public class Personal_User_Info extends Activity {

	ImageView top_left;
	CircleImageView iv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_user_info);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		// The default head image shows while the request runs and stays if the load fails.
		Picasso.with(this).load(getIntent().getStringExtra("imgicon"))
				.placeholder(R.mipmap.index_img_head)
				.error(R.mipmap.index_img_head).into(iv_head);
	}
}
