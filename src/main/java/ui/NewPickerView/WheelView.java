package ui.NewPickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel that OnWheelChangedListener and OnWheelScrollListener name; nothing else in the code
 * uses it.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
