/*
 * Shows one album's image paths, each with a checkbox. A checkbox change and a tap on the image
 * both end in the same listener, which records the choice by position in mSelectMap.
 * getSelectItems turns that map back into paths.
 */
package com.quateno.duizhuang.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.quateno.duizhuang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个相册里的图片，点图片或勾选框选中
 */
public class ChildAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater mInflater;
	/**
	 * 选中的位置
	 */
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	public ChildAdapter(Context context, List<String> list, GridView mGridView) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = mInflater.inflate(R.layout.grid_child_item, null);
		MyImageView mImageView = (MyImageView) item.findViewById(R.id.child_image);
		final CheckBox mCheckBox = (CheckBox) item.findViewById(R.id.child_selected);

		mImageView.setTag(list.get(position));
		// The checked state is restored before the listener is attached, so restoring it does not
		// write back into the map.
		mCheckBox.setChecked(mSelectMap.containsKey(position) && mSelectMap.get(position));
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSelectMap.put(position, isChecked);
			}
		});
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle fires the listener above, so the map is updated exactly as for a direct
				// checkbox tap.
				mCheckBox.toggle();
			}
		});
		return item;
	}

	/**
	 * 选中的图片路径
	 */
	public List<String> getSelectItems() {
		// The result follows list order, not the order of checking: checking position 3 and then 1
		// gives the paths at 1 and 3.
		List<String> selectItems = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (mSelectMap.containsKey(i) && mSelectMap.get(i)) {
				selectItems.add(list.get(i));
			}
		}
		return selectItems;
	}
}
