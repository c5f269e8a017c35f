/*
 * Checks that an alias and a tag set given to JPushUtil end up in the JPushInterface static
 * fields, and that the service was initialized by then.
 */
package com.quateno.duizhuang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class JPushUtilTest {

    @Test
    public void aliasAndTagsReachThePushService() {
        Set<String> tags = new HashSet<String>(Collections.singleton("android"));
        JPushUtil.getInstance().setAlias("U100");
        JPushUtil.getInstance().setTags(tags);
        // Runs whatever JPushUtil queued on the main looper before the static fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(JPushInterface.initialized);
        assertEquals("U100", JPushInterface.alias);
        // The stored tags must equal the set passed in.
        assertEquals(tags, JPushInterface.tags);
    }
}
