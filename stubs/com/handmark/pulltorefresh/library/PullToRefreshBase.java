// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): not the real library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout: a header label, the refreshable view, a footer label. A downward drag while
 * the view is at its top (or an upward drag at its bottom, when the Mode allows) shows the
 * header (footer); released past the threshold it calls the OnRefreshListener and keeps the label
 * shown until onRefreshComplete(). XML children go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes here; the library's Mode also has DISABLED and MANUAL_REFRESH_ONLY.
     */
    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The labels shown in the header and footer. */
    public class LoadingLayoutProxy {
        CharSequence pull = "Pull to refresh", release = "Release to refresh",
                refreshing = "Refreshing...", lastUpdated;

        public void setPullLabel(CharSequence label) { pull = label; }
        public void setReleaseLabel(CharSequence label) { release = label; }
        public void setRefreshingLabel(CharSequence label) { refreshing = label; showRefreshing(); }
        /**
         * The last-updated text shows here only while refreshing, as a second line under the
         * refreshing label; in the library it is a sub-header line shown in every state of the
         * header.
         */
        public void setLastUpdatedLabel(CharSequence label) { lastUpdated = label; showRefreshing(); }
    }

    private final T refreshableView;
    private final TextView header, footer;
    private final LoadingLayoutProxy proxy = new LoadingLayoutProxy();
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float downY;
    private int pulling; // 1 from the start (header), -1 from the end (footer), 0 none
    private boolean refreshing, built;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        built = true;
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setVisibility(GONE);
        return t;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() { return refreshableView; }

    public final LoadingLayoutProxy getLoadingLayoutProxy() { return proxy; }

    public final void setMode(Mode mode) { this.mode = mode; }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) { this.listener = listener; }

    public boolean isShownHeader() { return header.getVisibility() == VISIBLE; }

    public boolean isShownFooter() { return footer.getVisibility() == VISIBLE; }

    /**
     * The labels are hidden at once; the library scrolls the header back with an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            decide(ev.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) decide(dy);
                if (pulling != 0) show(distance(dy) >= threshold ? proxy.release : proxy.pull, distance(dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance(dy) >= threshold) {
                        refreshing = true;
                        show(null, threshold);
                        showRefreshing();
                        if (listener != null) listener.onRefresh(this);
                    } else {
                        onRefreshComplete();
                    }
                }
                pulling = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int distance(float dy) {
        return (int) Math.abs(dy) / 2;
    }

    private void decide(float dy) {
        if (refreshing) return;
        if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) pulling = 1;
        else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) pulling = -1;
    }

    private void show(CharSequence text, int height) {
        TextView t = pulling > 0 ? header : footer;
        if (text != null) t.setText(text);
        t.getLayoutParams().height = height;
        t.setVisibility(VISIBLE);
        t.requestLayout();
    }

    private void showRefreshing() {
        if (!refreshing) return;
        CharSequence text = proxy.lastUpdated == null ? proxy.refreshing : proxy.refreshing + "\n" + proxy.lastUpdated;
        (isShownHeader() ? header : footer).setText(text);
    }
}
