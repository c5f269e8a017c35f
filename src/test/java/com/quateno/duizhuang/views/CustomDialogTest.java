/*
 * Builds one CustomDialog.Builder whose two buttons share a listener. Two dialogs are created from
 * it to check that each button reports its own which code and closes its dialog.
 */
package com.quateno.duizhuang.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.quateno.duizhuang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void buttonsCallTheirListenersAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the which code of every click in order.
        final List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("对庄").setMessage("是否删除该地址").setNegativeButton("否", listener).setPositiveButton("是", listener);

        CustomDialog dialog = builder.create();
        dialog.show();
        // The message set on the builder is shown in tv_dialog_message.
        assertEquals("是否删除该地址", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(dialog.isShowing());

        // A second dialog from the same builder keeps both buttons and the listener.
        dialog = builder.create();
        dialog.show();
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        // Android's BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE -2, so the clicks must read -1 then
        // -2.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }
}
