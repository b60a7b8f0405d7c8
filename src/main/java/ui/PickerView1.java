package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the selected item is drawn large in the middle, its neighbours smaller and
 * paler above and below. Dragging moves the list by whole items (it stops at both ends); when the
 * finger lifts on another item, and on every setSelected, the listener gets the selected text.
 */
public class PickerView1 extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /** Items drawn on each side of the selected one. */
    private static final int SIDE_ITEMS = 2;

    private List<String> mData = new ArrayList<String>();
    private int mCurrent;
    /** How far the finger has moved the list since the last change of item, in pixels. */
    private float mMoveLen;
    private float mLastY;
    private int mDownIndex;
    private final float mTextSize;
    private final float mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mListener;

    public PickerView1(Context context) {
        this(context, null);
    }

    public PickerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mItemHeight = mTextSize * 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data;
        mCurrent = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mCurrent = selected;
        mMoveLen = 0;
        invalidate();
        performSelect();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private void performSelect() {
        if (mListener != null && mCurrent >= 0 && mCurrent < mData.size()) {
            mListener.onSelect(mData.get(mCurrent));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * (2 * SIDE_ITEMS + 1)), heightMeasureSpec);
        int width = resolveSize((int) (mTextSize * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = -SIDE_ITEMS; i <= SIDE_ITEMS; i++) {
            int index = mCurrent + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mMoveLen;
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (mItemHeight * (SIDE_ITEMS + 1)));
            mPaint.setTextSize(mTextSize * (0.6f + 0.4f * scale));
            mPaint.setColor(i == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0x99, 0x99, 0x99));
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownIndex = mCurrent;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Moving the finger down brings the item above into the middle, and up the one below.
                while (mMoveLen > mItemHeight / 2 && mCurrent > 0) {
                    mCurrent--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrent < mData.size() - 1) {
                    mCurrent++;
                    mMoveLen += mItemHeight;
                }
                mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mCurrent != mDownIndex) {
                    performSelect();
                }
                return true;
            default:
                return true;
        }
    }
}
