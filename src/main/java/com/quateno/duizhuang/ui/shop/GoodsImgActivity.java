/*
 * Full-screen pager over the image URLs passed in "data_images", where the user can delete images
 * and get the remaining list back. initData builds one view per URL and tags it with that URL;
 * from then on list_imgvs alone drives the adapter, deletion and the returned list. position holds
 * the shown page: the page listener updates it, and delete and refreshView read it. The back
 * label, the back key and deleting the last image all go through back, which returns RESULT_OK
 * even when nothing was deleted.
 */
package com.quateno.duizhuang.ui.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsImgActivity extends BaseActivity implements View.OnClickListener {

	public TextView tv_title;

	public TextView tv_option, tv_back;

	private ViewPager vp_img;
	private VpImgAdapter vpImgAdapter;
	private VpImgPageListener vpImgPageListener;

	private List<View> list_imgvs = new ArrayList<View>(); // View集合
	private List<String> data_images = new ArrayList<String>();

	private Button btn_delete;

	private Intent intent;

	/**
	 * currentItem is only the starting page sent by the caller, while position is the live page
	 * index kept by VpImgPageListener.
	 */
	private int currentItem, position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimg);
		intent = getIntent();
		initTitle();
		initContent();
		initData();
		refreshView();
		// refreshView has already run, so the title starts from position 0 and changes only when
		// the listener reports a selected page.
		vp_img.setCurrentItem(currentItem);
	}

	private void initTitle() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	private void initContent() {
		vp_img = (ViewPager) findViewById(R.id.vp_img);

		vpImgAdapter = new VpImgAdapter();
		vp_img.setAdapter(vpImgAdapter);

		vpImgPageListener = new VpImgPageListener();
		vp_img.setOnPageChangeListener(vpImgPageListener);

		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
	}

	private void initData() {
		list_imgvs.clear();
		data_images.clear();
		data_images.addAll(intent.getStringArrayListExtra("data_images"));
		for (int i = 0; i < data_images.size(); i++) {
			String imgUrl = data_images.get(i);
			View item = inflater.inflate(R.layout.view_vp_img, null);
			ImageView imgv_goods = (ImageView) item
					.findViewById(R.id.imgv_goods);
			CommonUtil.displayImage(imgUrl, imgv_goods);
			// back reads this tag to rebuild the returned URL list, in pager order, from whichever
			// views remain.
			item.setTag(imgUrl);
			list_imgvs.add(item);
		}
		currentItem = intent.getIntExtra("currentItem", 0);
	}

	private void refreshView() {
		// Keeps position in range after a deletion. With 3 images shown at index 2, deleting
		// leaves 2 views; 2 + 1 > 2, so position becomes 1 and the title reads "2/2".
		if (position + 1 > list_imgvs.size())
			position--;
		tv_title.setText(position + 1 + "/" + list_imgvs.size());
		// Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop and
		// re-instantiate every page, so the removed view disappears.
		vpImgAdapter.notifyDataSetChanged();
		// Deleting the last image closes the screen and hands back an empty list.
		if (list_imgvs.isEmpty())
			back();
	}

	private void delete() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setImportant(false);
		customBuilder.setTitle("对庄").setMessage("要删除这张图片吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Removes the page currently shown, which position tracks through
						// onPageSelected.
						list_imgvs.remove(position);
						refreshView();
					}
				});
		customBuilder.create().show();
	}

	private void back() {
		data_images.clear();
		for (int i = 0; i < list_imgvs.size(); i++)
			data_images.add("" + list_imgvs.get(i).getTag());
		Intent intent = new Intent();
		intent.putStringArrayListExtra("data_images",
				(ArrayList<String>) data_images);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			back();
			break;
		case R.id.btn_delete:
			delete();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Consumes the back key on key down, so the edited list is returned instead of finishing
		// with no result.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Pages directly over list_imgvs. Each page object is the view itself, which is why
	 * isViewFromObject compares identity and destroyItem removes the object as a view.
	 */
	private class VpImgAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list_imgvs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(list_imgvs.get(position));
			return list_imgvs.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	private class VpImgPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			System.out.println("" + state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			System.out.println("" + position);
		}

		@Override
		public void onPageSelected(int selected) {
			System.out.println("" + selected);
			// delete and refreshView depend on this index matching the visible page.
			position = selected;
			tv_title.setText(position + 1 + "/" + list_imgvs.size());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
