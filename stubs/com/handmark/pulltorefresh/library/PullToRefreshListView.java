// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): not the real library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that refreshes when pulled (see PullToRefreshBase). */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Here attrs is not passed on, so list attributes set in XML, such as the divider, never
        // reach the ListView; the library hands attrs to the list it creates.
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView l = getRefreshableView();
        return l.getChildCount() == 0
                || (l.getFirstVisiblePosition() == 0 && l.getChildAt(0).getTop() >= l.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView l = getRefreshableView();
        int n = l.getChildCount();
        return n == 0 || (l.getLastVisiblePosition() == l.getCount() - 1
                && l.getChildAt(n - 1).getBottom() <= l.getHeight() - l.getPaddingBottom());
    }
}
