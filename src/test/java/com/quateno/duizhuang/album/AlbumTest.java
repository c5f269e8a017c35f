/*
 * Drives the album picker screens end to end under Robolectric. Images are inserted into the media
 * store, and AlbumFilesPreviewActivity is built to list their folders. A folder click starts
 * ShowImageActivity for result, and that activity's result is fed back into the album so the
 * album's own result can be checked. The second test checks that confirming with nothing selected
 * keeps the picker open and sets no result.
 */
package com.quateno.duizhuang.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.quateno.duizhuang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Inserts one row into the media store under the given folder and reads its DATA column back,
     * so the test knows the exact path the picker will later return. The cursor is read without a
     * check, so it must hold that row.
     */
    private String putImage(String folder, String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    @Test
    public void pickingTwoImagesOfAFolderGivesTheCallerBothPaths() {
        String[] paths = {putImage("DCIM/Camera", "a.jpg"), putImage("DCIM/Camera", "b.jpg")};
        // A third image in another folder makes two groups, so the test also proves that only the
        // clicked folder's images come back.
        putImage("Pictures", "c.jpg");

        Intent toAlbum = new Intent().putExtra("imgSize", 2);
        AlbumFilesPreviewActivity album = Robolectric.buildActivity(AlbumFilesPreviewActivity.class, toAlbum).setup().get();

        GridView groups = (GridView) album.findViewById(R.id.albumfilespreview_gridview);
        assertEquals(2, groups.getChildCount());
        // Group order in the grid is not assumed: the DCIM index comes from the first child's
        // title, and otherwise it is 1. That fallback is right only because there are exactly two
        // groups.
        int dcim = ((TextView) groups.getChildAt(0).findViewById(R.id.group_title)).getText().toString().equals("DCIM") ? 0 : 1;
        // performItemClick is what fires the grid's item listener; the album answers by starting
        // ShowImageActivity for result, and that intent is captured next.
        groups.performItemClick(groups.getChildAt(dcim), dcim, dcim);

        Intent toShow = shadowOf(album).getNextStartedActivityForResult().intent;
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, toShow).setup().get();
        GridView images = (GridView) show.findViewById(R.id.child_grid);
        assertEquals(2, images.getChildCount());
        // Both images are clicked so that confirm has two selections to return.
        images.getChildAt(0).findViewById(R.id.child_image).performClick();
        images.getChildAt(1).findViewById(R.id.child_image).performClick();
        show.findViewById(R.id.showimage_confirm).performClick();
        assertTrue(show.isFinishing());

        // The result of the finished ShowImageActivity is not routed back here on its own, so its
        // code and intent are handed to the album by hand; the album then finishes with its own
        // result.
        shadowOf(album).receiveResult(toShow, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        String[] files = shadowOf(album).getResultIntent().getExtras().getStringArray("files");
        // Both arrays are sorted because the comparison must not depend on the order of the media
        // store or the grid.
        Arrays.sort(files);
        Arrays.sort(paths);
        assertArrayEquals(paths, files);
    }

    @Test
    public void pickingNoneShowsToastAndReturnsNothing() {
        // One path in the data extra is enough to fill the grid, so no media store row is needed
        // here.
        Intent in = new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of("/sdcard/DCIM/a.jpg")));
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, in).setup().get();
        show.findViewById(R.id.showimage_confirm).performClick();
        // Confirming with no selection shows this toast, and the screen neither finishes nor sets
        // a result.
        assertEquals("你没有选择图片！", ShadowToast.getTextOfLatestToast());
        assertFalse(show.isFinishing());
        assertNull(shadowOf(show).getResultIntent());
    }
}
