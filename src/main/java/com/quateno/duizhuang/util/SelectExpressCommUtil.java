/*
 * Shows a single-choice dialog of logistics companies from R.array.express_item and hands the
 * tapped name, as a String, to the callback given to the constructor. Each selectTheExpress call
 * reloads the list; a tap stores the name, calls the callback if one is set, and closes the
 * dialog, while Cancel just closes it.
 */
package com.quateno.duizhuang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quateno.duizhuang.R;

public class SelectExpressCommUtil {

	private Activity activity;
	private SelectExpressCommInterface selExpressInterface;
	private String[] expresList;
	private String seleExpress;

	public SelectExpressCommUtil(Activity activity,SelectExpressCommInterface selInterface) {
		super();
		this.activity = activity;
		this.selExpressInterface = selInterface;
	}

	public interface SelectExpressCommInterface {
		/**
		 * The Object passed from this class is the chosen company name as a String.
		 */
		void selectAddResultCB(Object bean);
	}

	public void selectTheExpress() {
		expresList = activity.getResources().getStringArray(R.array.express_item);
		new AlertDialog.Builder(activity)
				.setTitle("请选择物流公司")
				.setIcon(R.drawable.img_goodsdetails)
				.setSingleChoiceItems(expresList, 0,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// `which` indexes the array the dialog was built from, so the name
								// matches the row tapped.
								seleExpress = expresList[which];
								if (selExpressInterface != null) {
									selExpressInterface.selectAddResultCB(seleExpress);
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}
}
