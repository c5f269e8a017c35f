/*
 * Sends a push message as a JPush broadcast and follows a notice from unread to read. The notice
 * ID from the message is collected in PushTempData.NOTE_NEWS_SET, and the notice list marks that
 * row unread. Opening its page loads the notice's HTML and empties the set. A reopened list then
 * shows the row as read.
 */
package com.quateno.duizhuang.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.util.PushTempData;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

public class NoticeTest extends AppTestBase {

    @Test
    public void aPushedNoticeIsUnreadInTheListUntilItsPageOpens() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        // The broadcast carries the app's package name as its category, and the message text names
        // notice N1002.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "jumpNotice/N1002"));
        waitUntil(() -> PushTempData.NOTE_NEWS_SET.contains("N1002"));

        main.tv_option.performClick();
        ListView list = (ListView) next(NoticeActivity.class).findViewById(R.id.lv_notice);
        // Three rows are expected. N1002 is at position 1, titled 提现说明, and row 0 stays marked as
        // read.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("提现说明", ((TextView) row.findViewById(R.id.tv_noticetitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_manage_notice_unread).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_manage_notice_unread).getVisibility());

        row.performClick();
        WebView content = (WebView) next(NoticeDetailActivity.class).findViewById(R.id.wv_content);
        // The page is shown through loadDataWithBaseURL, so the shadow's last such call holds the
        // HTML once it has loaded.
        waitUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("绑定银行卡"));

        // The set is emptied asynchronously after the page opens, so the second list is checked
        // only once it is empty.
        waitUntil(() -> PushTempData.NOTE_NEWS_SET.isEmpty());
        main.tv_option.performClick();
        ListView again = (ListView) next(NoticeActivity.class).findViewById(R.id.lv_notice);
        waitUntil(() -> again.getAdapter().getCount() == 3);
        assertEquals(View.GONE, again.getAdapter().getView(1, null, again).findViewById(R.id.tv_manage_notice_unread).getVisibility());
    }
}
