// Stand-in for the ZBar scanner screen (com.zbar.lib.CaptureActivity): not the real library.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The scan screen: there is no camera scanner here, so it says so and closes on its button or back. */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText("此处没有可用的摄像头，无法扫描");
        message.setGravity(Gravity.CENTER);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(message);
        root.addView(back);
        setContentView(root);
    }
}
