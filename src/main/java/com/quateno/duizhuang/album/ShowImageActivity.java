/*
 * Shows a grid of the paths passed in the "data" extra through a ChildAdapter and returns the
 * user's choice. Confirm returns the selected items as a "files" string array with RESULT_OK, but
 * only when the count is between one and imgSize. Cancel returns RESULT_CANCELED with an empty
 * bundle.
 */
package com.quateno.duizhuang.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.quateno.duizhuang.R;

import java.util.List;

public class ShowImageActivity extends Activity implements View.OnClickListener{

	private GridView mGridView;
	private List<String> list;                   // 结果list
	private ChildAdapter adapter;                // 数据适配器

	/**
	 * Maximum number of selections; taken from the "imgSize" extra, or 1 if that extra is absent.
	 */
	private int imgSize;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_activity);
		mGridView = (GridView) findViewById(R.id.child_grid);

		list = getIntent().getStringArrayListExtra("data");
		imgSize = getIntent().getIntExtra("imgSize",1);

		adapter = new ChildAdapter(ShowImageActivity.this, list, mGridView);
		mGridView.setAdapter(adapter);


		// 取消
		Button btn_cancel = (Button) findViewById(R.id.showimage_cancel);
		btn_cancel.setOnClickListener(this);

		// 确定
		Button btn_confirm = (Button) findViewById(R.id.showimage_confirm);
		btn_confirm.setOnClickListener(this);


	}


	@Override
	public void onClick(View v) {
		// A fresh intent and bundle are built on each click and are filled only by the branch that
		// finishes.
		Intent in = new Intent();
		Bundle b = new Bundle();

		switch (v.getId()) {
			case R.id.showimage_cancel:
				in.putExtras(b);
				// Callers that check RESULT_OK ignore this result.
				setResult(RESULT_CANCELED,in);
				//退出
				finish();
				break;
			case R.id.showimage_confirm:

				//先检查
				List<String> rtnList = adapter.getSelectItems();
				// Checks run in order, empty first and then over the limit. With imgSize 3 and
				// four items selected, the second toast shows "只能选择3张图片" and the screen stays
				// open.
				if(rtnList.size()<=0) {
					Toast.makeText(this,"你没有选择图片！",Toast.LENGTH_SHORT)
							.show();
				} else if(rtnList.size()>imgSize){
					Toast.makeText(this,"只能选择"+imgSize+"张图片",Toast.LENGTH_SHORT)
							.show();
				} else {
					// The list is copied into a presized array because the bundle takes a
					// String[].
					String[] tmp = new String[rtnList.size()];
					rtnList.toArray(tmp);

					b.putStringArray("files", tmp);
					in.putExtras(b);
					setResult(RESULT_OK,in);
					//退出
					finish();
				}


				break;
			default:
				break;
		}

	}



}
