/*
 * Checks the notice commands of CONTROLLER_OTHER: the list is newest first, and a notice fetched
 * by OID carries HTML content.
 */
package com.quateno.duizhuang.controllers;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.bean.NoticeBean;

import java.util.List;

import org.junit.Test;

public class NoticesTest extends AppTestBase {

    @Test
    public void noticesNewestFirstAndEachWithItsContent() throws Exception {
        // A pageSize of 100 fetches every notice in one page; exactly three are expected.
        List<NoticeBean> notices = ok(CONTROLLER_OTHER, C_OTHER_NOTICELIST, map("pageNum", "1", "pageSize", "100"));
        assertEquals(3, notices.size());
        assertEquals("春节发货安排", notices.get(0).getTitle());

        NoticeBean notice = ok(CONTROLLER_OTHER, C_OTHER_NOTICEGET, map("OID", notices.get(1).getOID()));
        assertEquals("提现说明", notice.getTitle());
        assertTrue(notice.getContent().startsWith("<p>"));
        // An unknown OID gives the not-found message instead of a bean.
        assertEquals("公告不存在", fails(CONTROLLER_OTHER, C_OTHER_NOTICEGET, map("OID", "none")));
    }
}
