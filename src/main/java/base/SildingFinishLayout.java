/*
 * Layout that follows a rightward drag on the view set by setTouchView by scrolling its own
 * content with the finger; on release it slides the content off to the right and calls the
 * listener if the drag passed half its width, else it springs back.
 */
package base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Wraps a screen: a swipe to the right that starts on the touch view drags the screen along, and
 * past half its width slides it away and calls onSildingFinish.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private final int touchSlop;
    private OnSildingFinishListener onSildingFinishListener;
    private float downX, downY, lastX;
    private boolean isSilding;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // How far the finger must move before a drag counts, taken from the system's touch
        // settings.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        onSildingFinishListener = listener;
    }

    /**
     * Only gestures on this view are tracked.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                // With a slop of 16 px, moving 20 px right and 5 px down starts the drag; 20 px
                // right and 20 px down does not, and the check runs again on each later move.
                if (!isSilding && x - downX > touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                    isSilding = true;
                }
                if (isSilding) {
                    // A negative scroll x shows the content moved right; the clamp stops it going
                    // left of its start when the finger comes back.
                    scrollTo((int) -Math.max(0, x - downX), 0);
                    lastX = x;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSilding) {
                    isSilding = false;
                    // On a 1080 px wide layout, lifting 600 px right of the start finishes; 500 px
                    // springs back.
                    if (lastX - downX > getWidth() / 2) {
                        scrollTo(-getWidth(), 0);
                        if (onSildingFinishListener != null) {
                            onSildingFinishListener.onSildingFinish();
                        }
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
        }
        // Lists and scroll views keep their own scrolling; other views take the gesture.
        return !(v instanceof AbsListView || v instanceof ScrollView);
    }
}
