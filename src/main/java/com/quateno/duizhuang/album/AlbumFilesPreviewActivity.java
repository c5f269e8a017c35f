/*
 * Lists the device's image albums. getImages groups MediaStore paths by bucket name into
 * groupNames and mGroupMap before the grid adapter reads them. A tap opens ShowImageActivity with
 * that album's paths and the pick limit, and a successful result goes back to this activity's
 * caller unchanged. Both collections are filled once in onCreate and only read after that.
 */
package com.quateno.duizhuang.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机里的相册列表。点一个相册进入ShowImageActivity选图，选中的图片路径以"files"返回给调用者
 */
public class AlbumFilesPreviewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int REQUEST_CODE_SHOWIMAGE = 1;

	private GridView mGridView;
	/**
	 * Grid position i shows groupNames[i]; a name is added only when its path list is created, so
	 * every name has a list and no name repeats.
	 */
	private List<String> groupNames = new ArrayList<String>();                         // 相册名
	private HashMap<String, ArrayList<String>> mGroupMap = new HashMap<String, ArrayList<String>>(); // 相册名 -> 图片路径

	private int imgSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumfilespreview);

		// 最多可选的张数，交给ShowImageActivity
		imgSize = getIntent().getIntExtra("imgSize", 1);

		findViewById(R.id.albumfilespreview_cancel).setOnClickListener(this);

		// Filled before setAdapter, so the adapter's first count already includes every album.
		getImages();
		mGridView = (GridView) findViewById(R.id.albumfilespreview_gridview);
		mGridView.setAdapter(new GroupAdapter());
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * 按相册分组读出手机里的图片
	 */
	private void getImages() {
		// Sorted newest-modified first, so each album's list, and the order of the albums, starts
		// with the most recently changed image.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves both collections empty and the grid blank.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			String groupName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			// A null bucket name is kept as an album of its own, since HashMap accepts a null key.
			ArrayList<String> childList = mGroupMap.get(groupName);
			if (childList == null) {
				childList = new ArrayList<String>();
				mGroupMap.put(groupName, childList);
				groupNames.add(groupName);
			}
			childList.add(path);
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.albumfilespreview_cancel:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(this, ShowImageActivity.class);
		// position indexes groupNames in the order the adapter shows, so the tapped album's paths
		// are the ones sent.
		in.putStringArrayListExtra("data", mGroupMap.get(groupNames.get(position)));
		in.putExtra("imgSize", imgSize);
		startActivityForResult(in, REQUEST_CODE_SHOWIMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好了图片就把"files"交回调用者；在ShowImageActivity取消则留在相册列表
		if (requestCode == REQUEST_CODE_SHOWIMAGE && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No message is handled here.
		return false;
	}

	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupNames.size();
		}

		@Override
		public Object getItem(int position) {
			return groupNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = inflater.inflate(R.layout.grid_group_item, null);
			String groupName = groupNames.get(position);
			// Every list holds at least one path, because getImages creates a list only to add a
			// path to it, so get(0) for the cover cannot run past the end.
			List<String> childList = mGroupMap.get(groupName);
			((TextView) item.findViewById(R.id.group_title)).setText(groupName);
			((TextView) item.findViewById(R.id.group_count)).setText("(" + childList.size() + ")");
			// 第一张图片作相册封面
			item.findViewById(R.id.group_image).setTag(childList.get(0));
			return item;
		}
	}
}
