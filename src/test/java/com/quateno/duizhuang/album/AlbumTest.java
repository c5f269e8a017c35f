package com.quateno.duizhuang.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.quateno.duizhuang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumTest {

    @Test
    public void pickingNoneShowsToastAndReturnsNothing() {
        Intent in = new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of("/sdcard/DCIM/a.jpg")));
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, in).setup().get();
        show.findViewById(R.id.showimage_confirm).performClick();
        assertEquals("你没有选择图片！", ShadowToast.getTextOfLatestToast());
        assertFalse(show.isFinishing());
        assertNull(shadowOf(show).getResultIntent());
    }
}
