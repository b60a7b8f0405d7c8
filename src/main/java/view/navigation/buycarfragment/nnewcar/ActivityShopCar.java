/*
 * An empty FragmentActivity subclass that adds no members or behaviour.
 */
package view.navigation.buycarfragment.nnewcar;

import android.support.v4.app.FragmentActivity;

public class ActivityShopCar extends FragmentActivity {
}
