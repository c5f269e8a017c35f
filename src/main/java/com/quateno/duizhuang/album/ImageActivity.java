/*
 * Collects image file paths from two sources and shows them in a grid. One source is a picker
 * screen whose result carries a "files" string array; the other is the system camera, which writes
 * into a MediaStore row that snapshot() inserts first. Both arrive in onActivityResult, which adds
 * the paths to lstImageItem and tells the inner adapter to redraw. The adapter reads the same list
 * directly, and each cell's delete button removes its entry by position. photoUri is set only by
 * snapshot(), so the camera branch of onActivityResult depends on that call having run first.
 */
package com.quateno.duizhuang.album;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity for picking images
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag used when a grid item is deleted.
     */
    private static final String tag = "ImageActivity";

    Button btn_album;
    Button btn_snapshot;
    Button btn_dosomething;
    GridView image_gridView;

    MyImagelistAdapter myImagelistAdapter;
    /**
     * Shared by onActivityResult, which appends, and the adapter, which reads and removes;
     * insertion order is display order.
     */
    ArrayList<String> lstImageItem = new ArrayList<String>();


    private Point mPoint = new Point(0, 0);

    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECTED = 1001;
    private static final int REQUEST_CODE_SNAPSHOT = 1002;

    /**
     * Row URI created by snapshot(); read back on the camera result, either to delete the empty
     * row or to look up the written file's path.
     */
    private Uri photoUri = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // All buttons share this activity's onClick, which switches on the view id.
        btn_album = (Button) findViewById(R.id.image_album);
        btn_album.setOnClickListener(this);
        btn_snapshot = (Button) findViewById(R.id.image_snapshot);
        btn_snapshot.setOnClickListener(this);
        btn_dosomething = (Button) findViewById(R.id.image_dosomething);
        btn_dosomething.setOnClickListener(this);

        image_gridView = (GridView)findViewById(R.id.image_gridView);
        myImagelistAdapter = new MyImagelistAdapter(this);
        image_gridView.setAdapter(myImagelistAdapter);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_album:
                gallery();//打开浏览图片界面
                break;
            case R.id.image_snapshot:
                snapshot();//拍照
                break;
            default:
                break;
        }

    }


    private void gallery() {

        Intent in = new Intent(ImageActivity.this, AlbumFilesPreviewActivity.class);
        startActivityForResult(in, REQUEST_CODE_SELECTED);

    }

    /**
     * Inserts an empty row into external images and passes its URI as EXTRA_OUTPUT, so the camera
     * writes the photo into that row's file rather than returning it in the result intent.
     */
    private void snapshot() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = null;
        photoUri = ImageActivity.this.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picked paths are merged without duplicates: with [b] in the list, a result of [a, b]
        // gives [b, a].
        if (requestCode == REQUEST_CODE_SELECTED&&resultCode == RESULT_OK && null != data) {
            Bundle bundle = data.getExtras();
            String[] tmps = bundle.getStringArray("files");

            for(int i=0;i<tmps.length;i++) {
                if(!lstImageItem.contains(tmps[i])) {
                    lstImageItem.add(tmps[i]);
                }
            }

            // The grid redraws only after this call; changing the list alone does not refresh the
            // cells.
            myImagelistAdapter.notifyDataSetChanged();

            for(int i=0;i<tmps.length;i++){
                Log.i("",tmps[i]);
            }
        }

        if (requestCode == REQUEST_CODE_SNAPSHOT && resultCode != RESULT_OK && photoUri != null) {
            // 取消拍照: 删除snapshot()插入的空记录
            getContentResolver().delete(photoUri, null, null);
        }

        // The camera writes into photoUri, and may return no data.
        if (requestCode == REQUEST_CODE_SNAPSHOT&&resultCode == RESULT_OK) {
            //拍照
            String[] proj = { MediaStore.Images.Media.DATA };
            // Reads the DATA column of the inserted row to get the file path the camera wrote to.
            Cursor cursor = managedQuery(photoUri, proj, null, null, null);

            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The URI names a single row, so only the first row is read.
            cursor.moveToFirst();

            String filePath = cursor.getString(column_index);

            File f = new File(filePath);
            // A missing or zero-length file means the camera did not write. The row is deleted so
            // no empty record stays in the gallery, and the return also skips the super call
            // below.
            if (!f.exists() || f.length() <= 0) {
                //无效的文件
                getContentResolver().delete(photoUri, null, null);
                return;
            }

            // Unlike the picker branch, this path is appended without a contains check.
            lstImageItem.add(filePath);

            myImagelistAdapter.notifyDataSetChanged();
        }

        // Forwards to BaseActivity, whose override only passes the call on to its own super.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Required by BaseActivity's Handler.Callback; returning false leaves any message from the
     * Controller handler unhandled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Reads and edits the outer lstImageItem directly, so the grid always shows that list's
     * current contents.
     */
    private class MyImagelistAdapter extends BaseAdapter {
        private LayoutInflater inflater;


        @Override
        public int getCount() {
            return lstImageItem.size();
        }

        @Override
        public Object getItem(int position) {
            return lstImageItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; items are identified by position.
            return 0;
        }

        public MyImagelistAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            View item = inflater.inflate(R.layout.view_image, null);
            MyImageView image = (MyImageView) item.findViewById(R.id.view_image_image);
            // The file path travels to the image view as its tag.
            image.setTag(lstImageItem.get(position));

            Button btn_delete = (Button) item.findViewById(R.id.view_image_delete);
            // The position is stored as the tag and read back on click. For example, Integer 2
            // becomes "2" through toString and 2 through parseInt.
            btn_delete.setTag(position);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());

                    String deleteItem = lstImageItem.get(position);
                    Log.i(tag,deleteItem);

                    // Removal is by index. The notify call rebuilds every cell, so the tags are
                    // renumbered: deleting index 1 from [a, b, c] leaves [a, c], and c's button is
                    // then tagged 1.
                    lstImageItem.remove(position);
                    myImagelistAdapter.notifyDataSetChanged();
                }
            });
            return item;
        }


    }
}
