/*
 * Drives the address book screens against the stub server. The main test opens the list from the
 * user settings. It adds two addresses, edits one, makes it the default and deletes the other,
 * reading rows straight from the adapter. The other tests check that the form refuses a missing
 * name or city, and that the province, city and district dialogs chain so a new province clears
 * the old city. fill relies on one tap opening the three region dialogs one after another.
 */
package com.quateno.duizhuang.ui.manage;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressBooksTest extends AppTestBase {

    /** Fills the form; the region is picked as 广东省, 广州市 and its first district. */
    private static void fill(AddAddressBookActivity add, String name) {
        ((EditText) add.findViewById(R.id.edt_name)).setText(name);
        ((EditText) add.findViewById(R.id.edt_cellphone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.edt_address)).setText("中山路1号");
        add.findViewById(R.id.rlt_province).performClick();
        // Each click on the latest dialog opens the next level's dialog, so the three clicks pick
        // province, city and district in that order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(18);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    private static View row(ListView list, int position) {
        // A row built fresh from the adapter with no recycled view reflects the current data, even
        // for rows not laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addressesAreCreatedEditedSetDefaultAndDeletedOnTheServer() throws Exception {
        signIn("zhou");
        MainActivity main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_userset).performClick();
        next(UserSetActivity.class).findViewById(R.id.llt_addressbook).performClick();
        // The address book screen is built from the intent the settings screen started. It is kept
        // as a controller so the test can pause and resume it later.
        ActivityController<AddressBooksActivity> books = Robolectric.buildActivity(AddressBooksActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        ListView list = (ListView) books.get().findViewById(R.id.lv_addressbooks);

        for (String name : new String[]{"周一", "周二"}) {
            books.get().findViewById(R.id.tv_option).performClick();
            AddAddressBookActivity add = next(AddAddressBookActivity.class);
            fill(add, name);
            assertEquals("广东省广州市荔湾区", ((TextView) add.findViewById(R.id.tv_province)).getText().toString());
            add.findViewById(R.id.btn_yes).performClick();
            waitUntil(add::isFinishing);
            // Pausing and resuming the list screen after the add screen closes is what the wait
            // below counts on to show the new entry.
            books.pause().resume();
            // count is fixed for each pass so the lambda captures an effectively final value: 1
            // after 周一, 2 after 周二.
            int count = name.equals("周一") ? 1 : 2;
            waitUntil(() -> list.getAdapter().getCount() == count);
        }
        // The server's order isn't assumed: second is whichever row, 0 or 1, holds 周二.
        int second = text(row(list, 0), R.id.tv_username).equals("周二") ? 0 : 1;

        row(list, second).findViewById(R.id.rlt_edit_address).performClick();
        AddAddressBookActivity edit = next(AddAddressBookActivity.class);
        EditText address = (EditText) edit.findViewById(R.id.edt_address);
        // The edit form fills from the saved entry asynchronously, so the test waits for the old
        // address before replacing it.
        waitUntil(() -> "中山路1号".equals(address.getText().toString()));
        address.setText("天河路2号");
        edit.findViewById(R.id.btn_yes).performClick();
        waitUntil(edit::isFinishing);
        waitUntil(() -> text(row(list, second), R.id.tv_address).equals("天河路2号"));

        // Tapping the row makes it the default. The list must then put 周二 first with the checked
        // drawable, leaving the other row at 1 with the plain one.
        row(list, second).findViewById(R.id.rlt_address).performClick();
        waitUntil(() -> {
            View first = row(list, 0);
            return text(first, R.id.tv_username).equals("周二")
                    && shadowOf(((ImageView) first.findViewById(R.id.imgv_check)).getDrawable()).getCreatedFromResId() == R.drawable.checkmark_on;
        });
        assertEquals(R.drawable.checkmark, shadowOf(((ImageView) row(list, 1).findViewById(R.id.imgv_check)).getDrawable()).getCreatedFromResId());

        // After the reorder, row 1 is 周一; deleting it takes the confirm dialog's positive button.
        row(list, 1).findViewById(R.id.rlt_delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("周二", text(row(list, 0), R.id.tv_username));
    }

    @Test
    public void anAddressWithoutANameIsRefused() throws Exception {
        UserBean user = signIn("wu");
        AddAddressBookActivity add = start(AddAddressBookActivity.class, new Intent(app(), AddAddressBookActivity.class).putExtra("what", "create"));
        // With every field filled but the name, only the name check can refuse the save.
        fill(add, "");
        add.findViewById(R.id.btn_yes).performClick();
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Asking the server for up to 100 entries proves nothing was created, beyond the screen
        // merely staying open.
        List<?> books = ok(CONTROLLER_USER, C_USER_ADDRESSBOOKS, map("createdBy", user.getOID(), "pageNum", "1", "pageSize", "100"));
        assertTrue(books.isEmpty());
    }

    @Test
    public void eachCityListsItsOwnDistrictsAndANewProvinceNeedsItsOwnCity() throws Exception {
        signIn("qian");
        AddAddressBookActivity add = start(AddAddressBookActivity.class, new Intent(app(), AddAddressBookActivity.class).putExtra("what", "create"));
        // 浙江省's fifth city, 湖州市, and 台湾省's fourth, 金门县.
        List<String> districts = new ArrayList<>();
        // Each pair is a province index and a city index. After both clicks the latest dialog is
        // the district list, whose first item is read.
        for (int[] pick : new int[][]{{10, 4}, {33, 3}}) {
            add.findViewById(R.id.rlt_province).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick[0]);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick[1]);
            districts.add(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        }
        assertEquals(List.of("吴兴区", "金城镇"), districts);

        // Another province, its city dialog dismissed with the back key: the old city and district don't stay.
        fill(add, "钱一");
        add.findViewById(R.id.rlt_province).performClick();
        // Picking this province opens its city dialog, and cancelling it leaves no city. Saving
        // must then be refused for the city even though fill had set one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        add.findViewById(R.id.btn_yes).performClick();
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());
    }
}
