/*
 * Empty Activity subclass that adds no fields, methods or overrides.
 */
package com.zbar.lib.bitmap;

import android.app.Activity;

public class TestPopupWindow extends Activity{
}
