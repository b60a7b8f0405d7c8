/*
 * Base fragment that builds its view and runs the subclass's setup hooks in a fixed order.
 */
package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab fragment: initLayout, initView, initData and setListener run in that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initLayout(inflater);
        // The fragment's getView() is still null here, so initView must look up children through
        // the view it is given.
        initView(view);
        initData();
        setListener();
        return view;
    }

    public abstract View initLayout(LayoutInflater inflater);

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void setListener();
}
