// Stand-in for AndBase's AbSlidingPlayView (ab.*): not the real library.
package ab;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: a ViewPager over the added views, a row of page dots at the bottom, taps
 * reported with the view's index, and auto-play every sleepTime ms once startPlay() is called.
 */
public class AbSlidingPlayView extends FrameLayout {

    public interface AbOnItemClickListener {
        void onClick(int position);
    }

    private final List<View> views = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout nav;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap dotOn, dotOff;
    private AbOnItemClickListener listener;
    private int playType, sleepTime = 3000, step = 1;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int n = views.size();
            if (n > 1) {
                int i = pager.getCurrentItem() + step;
                if (i >= n || i < 0) {
                    // type 1: back to the first page after the last; otherwise turn round at the ends
                    if (playType == 1) i = 0; else { step = -step; i = pager.getCurrentItem() + step; }
                }
                pager.setCurrentItem(i, true);
            }
            handler.postDelayed(this, sleepTime);
        }
    };

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return views.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = views.get(position);
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { updateDots(); }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nav = new LinearLayout(context);
        nav.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(nav, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPlayType(int playType) { this.playType = playType; }

    public void setSleepTime(int sleepTime) { this.sleepTime = sleepTime; }

    public void setNavHorizontalGravity(int gravity) { nav.setGravity(gravity); }

    public void setPageLineImage(Bitmap selected, Bitmap unselected) {
        dotOn = selected;
        dotOff = unselected;
        updateDots();
    }

    public void addViews(List<View> list) {
        for (int i = 0; i < list.size(); i++) {
            final View v = list.get(i);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onClick(views.indexOf(v));
                }
            });
            views.add(v);
        }
        pager.getAdapter().notifyDataSetChanged();
        updateDots();
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) { this.listener = listener; }

    public void startPlay() {
        playing = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, sleepTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void updateDots() {
        nav.removeAllViews();
        if (dotOn == null || views.size() < 2) return;
        for (int i = 0; i < views.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageBitmap(i == pager.getCurrentItem() ? dotOn : dotOff);
            dot.setPadding(4, 4, 4, 4);
            nav.addView(dot);
        }
    }
}
