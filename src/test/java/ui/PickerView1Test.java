/*
 * Tests when PickerView1 reports a selection through onSelect. The view is laid out at 200 by 300
 * and holds items a to d. setSelected reports its item directly. A touch drag reports only when it
 * ends on a different item than before.
 */
package ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerView1Test {
    private PickerView1 picker;
    /**
     * Collects each text onSelect reports, in order; JUnit makes a new instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> reported = new ArrayList<String>();

    @Before
    public void setUp() {
        picker = new PickerView1(RuntimeEnvironment.getApplication());
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measure and layout give the view its 200 by 300 size before the data and touches arrive.
        picker.layout(0, 0, 200, 300);
        picker.setOnSelectListener(new PickerView1.onSelectListener() {
            @Override
            public void onSelect(String text) {
                reported.add(text);
            }
        });
        picker.setData(new ArrayList<String>(Arrays.asList("a", "b", "c", "d")));
    }

    @Test
    public void setSelectedReportsThatItem() {
        picker.setSelected(1);
        assertEquals(Arrays.asList("b"), reported);
    }

    @Test
    public void aDragReportsOnlyWhenTheItemChanges() {
        picker.setSelected(0);
        reported.clear();

        // A 2-pixel drag stays on a and reports nothing. Dragging up 280 pixels ends on d, and
        // dragging down 280 returns to a, with one report each.
        drag(150, 148);
        assertEquals(0, reported.size());

        drag(290, 10);
        assertEquals(Arrays.asList("d"), reported);

        drag(10, 290);
        assertEquals(Arrays.asList("d", "a"), reported);
    }

    /**
     * Sends a down event, ten evenly spaced moves 10 ms apart and an up at 120 ms, all at x 100;
     * from 290 to 10 each move steps 28 pixels.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            picker.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        picker.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
