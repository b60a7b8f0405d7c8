package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given view. width and height are in pixels; 0 leaves the window's own size.
 */
public class ViewDialog extends Dialog {

    public ViewDialog(Context context, int width, int height, View view, int theme) {
        super(context, theme);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (width > 0) {
            lp.width = width;
        }
        if (height > 0) {
            lp.height = height;
        }
        window.setAttributes(lp);
    }
}
