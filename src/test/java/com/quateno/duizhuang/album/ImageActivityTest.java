/*
 * Checks the grid of chosen images in ImageActivity. Album picks arrive as a files array in the
 * result of AlbumFilesPreviewActivity. A camera shot arrives through the media store row the
 * screen passed as EXTRA_OUTPUT. The delete button on a cell removes that path, and the adapter
 * keeps paths in the order they were added.
 */
package com.quateno.duizhuang.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ImageActivityTest extends AppTestBase {

    /**
     * Reads the paths from the adapter rather than from child views, because the adapter holds
     * every item even before the grid has laid out its cells.
     */
    private static List<String> shown(GridView grid) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add((String) grid.getAdapter().getItem(i));
        }
        return paths;
    }

    @Test
    public void picksFromTheAlbumAndTheCameraAndDeletesAnImage() throws Exception {
        ImageActivity screen = start(ImageActivity.class, new Intent(app(), ImageActivity.class));
        GridView grid = (GridView) screen.findViewById(R.id.image_gridView);

        screen.findViewById(R.id.image_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlbumFilesPreviewActivity.class.getName(), album.intent.getComponent().getClassName());
        // Two files from image() make up the album's answer; the album activity itself is never
        // built.
        String[] files = {image().getPath(), image().getPath()};
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("files", files));

        screen.findViewById(R.id.image_snapshot).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera intent carries the media store row the screen created. The row's DATA column
        // gives the file, which is handed to photo(), and its path becomes the expected third
        // entry.
        Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String shot;
        try (Cursor cursor = app().getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            shot = photo(new File(cursor.getString(0))).getPath();
        }
        // A camera given an output location may answer with no data.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Album files come first in their given order, then the camera shot.
        assertEquals(List.of(files[0], files[1], shot), shown(grid));

        // Cell views exist only after layout, so the test waits until all three are present before
        // clicking a delete button.
        waitUntil(() -> grid.getChildCount() == 3);
        // Deleting the middle cell removes files[1] and leaves the other two in order.
        grid.getChildAt(1).findViewById(R.id.view_image_delete).performClick();
        assertEquals(List.of(files[0], shot), shown(grid));
    }
}
