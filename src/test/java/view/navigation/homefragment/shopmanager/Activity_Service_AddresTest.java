/*
 * Drives the address book screen against the test backend for the user that login seeds with one
 * address. The first test adds an address through the edit screen and hands the edit screen's
 * result back by hand. It then checks that tapping the new row finishes the book with that address
 * as its result. The second test opens the book with the "person" extra and checks that a tap
 * leaves it open.
 */
package view.navigation.homefragment.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.easylife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.BackendTest;
import view.navigation.personalfragment.Edit_Address;

@RunWith(RobolectricTestRunner.class)
public class Activity_Service_AddresTest extends BackendTest {

    @Test
    public void addsAnAddressThroughEditAddressAndReturnsThePickedOne() {
        login("13800000001");
        Activity book = Robolectric.buildActivity(Activity_Service_Addres.class, new Intent()).setup().get();
        ListView list = (ListView) book.findViewById(R.id.listView);
        // The list fills from the backend after setup, so the test waits for the user's single
        // existing address before adding one.
        waitUntil(() -> list.getCount() == 1);

        book.findViewById(R.id.add).performClick();
        // getNextStartedActivity returns and removes the intent, so this same request object is
        // kept to pair with the result delivered below.
        Intent request = shadowOf(book).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(Edit_Address.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) edit.findViewById(R.id.et_address)).setText("长安街9号");
        edit.findViewById(R.id.queding).performClick();
        waitUntil(edit::isFinishing);
        // Activities built separately are not linked, so the edit screen's result code and intent
        // are passed to the book by hand; the wait below shows the book reloads its list on this
        // result.
        shadowOf(book).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The wait also covers getChildCount, because the item click and getChildAt below need the
        // rows laid out, not just counted by the adapter.
        waitUntil(() -> list.getCount() == 2 && list.getChildCount() == 2);

        assertEquals("长安街9号", ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(book.isFinishing());
        Intent picked = shadowOf(book).getResultIntent();
        assertEquals("李四", picked.getStringExtra("name"));
        assertEquals("13900000009", picked.getStringExtra("phone"));
        assertEquals("长安街9号", picked.getStringExtra("address"));
    }

    @Test
    public void fromTheMeTabItOnlyLists() {
        login("13800000001");
        Activity book = Robolectric.buildActivity(Activity_Service_Addres.class,
                new Intent().putExtra("person", "true")).setup().get();
        ListView list = (ListView) book.findViewById(R.id.listView);
        waitUntil(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(book.isFinishing());
    }
}
