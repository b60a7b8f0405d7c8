/*
 * Swipe-to-reveal row: a horizontal scroll view whose only child wraps a content view, stretched
 * to the screen width, and a side menu to its right. Measuring records the menu width. open(),
 * colse() and the snap on release in onTouchEvent use that width as the fully open scroll
 * position. An optional SideslipListener hears each touch down and each snap on release.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class SideslipLayout extends HorizontalScrollView {
    /**
     * Measured menu width in pixels; it stays 0 until the first measure pass, so open() called
     * before then scrolls to 0.
     */
    int muenWidth;
    /**
     * Screen width in pixels, read in every constructor; it fills the content so the menu starts
     * off screen.
     */
    int mWidth;
    SideslipListener sideslipListener;
    ViewGroup content;

    public SideslipLayout(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
    }

    public SideslipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
    }

    public SideslipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
    }

    /**
     * The menu width is taken from this measure pass, so it is known before the first layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 取得外层的viewgroup
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        // wrapper包裹的2个ViewGroup，一个是menu，一个是content
        // 侧边栏选项菜单
        View menu = wrapper.getChildAt(1);
        content = ((ViewGroup) wrapper.getChildAt(0));
        ViewGroup.LayoutParams contentParam = content.getLayoutParams();
        // This must be set before super.onMeasure, which measures the children from their layout
        // params.
        contentParam.width = mWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取menu的宽度
        muenWidth = menu.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (sideslipListener != null) {
                    sideslipListener.focus();
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, if the menu is more than a quarter visible it snaps fully open, else
                // closed. For example, with a 200px menu, scrollX 51 snaps to 200 and 50 to 0.
                if (getScrollX() > muenWidth / 4) {
                    scrollTo(muenWidth, 0);
                    if (sideslipListener != null) {
                        sideslipListener.open(this);
                    }
                } else {
                    scrollTo(0, 0);
                    if (sideslipListener != null) {
                        sideslipListener.colse(this);
                    }
                }
                break;
        }


        // Every event still goes to the scroll view, so dragging keeps scrolling the row.
        return super.onTouchEvent(ev);
    }

    /**
     * Scrolls straight to the open position without calling the listener.
     */
    public void open() {
        scrollTo(muenWidth, 0);
    }

    public void colse() {
        scrollTo(0, 0);
    }

    public void setOnSideslipListener(SideslipListener sideslipListener) {
        this.sideslipListener = sideslipListener;
    }

    /**
     * Notified after each snap on release with the layout that snapped; focus() runs on every
     * touch down.
     */
    public interface SideslipListener {
        void open(SideslipLayout sideslipLayout);

        void colse(SideslipLayout sideslipLayout);

        void focus();
    }
}
