/*
 * Base screen that puts the subclass's content view under a shared top bar and runs the subclass's
 * setup hooks in a fixed order.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerex.easylife.R;

/**
 * A screen under a top bar whose top_left finishes it: initInflater gives the content, then
 * initTopBar, initView, initData and setListener run in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ((FrameLayout) findViewById(R.id.base_content)).addView(initInflater(getLayoutInflater()));
        FrameLayout topLeft = (FrameLayout) findViewById(R.id.top_left);
        topLeft.setOnClickListener(this);
        initTopBar(topLeft, (TextView) findViewById(R.id.tv_title));
        initView();
        initData();
        setListener();
    }

    public abstract View initInflater(android.view.LayoutInflater inflater);

    public abstract void initTopBar(FrameLayout topLeft, TextView tvHome);

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    /**
     * A subclass that overrides onClick must call this or handle top_left itself, or the top-left
     * frame no longer closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left) {
            finish();
        }
    }
}
