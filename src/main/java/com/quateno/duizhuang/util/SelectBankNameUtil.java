/*
 * Shows a single-choice dialog of bank names from R.array.bank_item and hands the tapped name, as
 * a String, to the callback given to the constructor. Each selectTheBank call reloads the list; a
 * tap stores the name, calls the callback if one was supplied, and closes the dialog, while Cancel
 * closes it with no callback.
 */
package com.quateno.duizhuang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quateno.duizhuang.R;

public class SelectBankNameUtil {

	private Activity activity;
	private SelectBankNameInterface selBankInterface;
	private String[] nameList;
	private String seleBank;

	public SelectBankNameUtil(Activity activity,SelectBankNameInterface selInterface) {
		super();
		this.activity = activity;
		this.selBankInterface = selInterface;
	}

	public interface SelectBankNameInterface {
		/**
		 * The Object passed from this class is the chosen bank name as a String.
		 */
		void selectResultCB(Object bean);
	}

	public void selectTheBank() {
		nameList = activity.getResources().getStringArray(R.array.bank_item);
		new AlertDialog.Builder(activity)
				.setTitle("请选择银行名称")
				.setIcon(R.drawable.img_goodsdetails)
				.setSingleChoiceItems(nameList, 0,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// `which` indexes the same array shown in the dialog.
								seleBank = nameList[which];
								if (selBankInterface != null) {
									selBankInterface.selectResultCB(seleBank);
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}
}
