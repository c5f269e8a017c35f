/*
 * Runs a two-step address picker: one single-choice dialog for the province, then a second for a
 * city in that province. selectTheProvince loads the province names, and a tap stores the index
 * and name in fields before it opens the city dialog. The city dialog reads that stored index both
 * to choose its item list from StaticCitys.citys and to pick a per-province int array for cityId.
 * The callback gets a String[] of {province, city}, and the getters return the last values picked,
 * which are null before any pick.
 */
package com.quateno.duizhuang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.ui.manage.StaticCitys;

public class SelectAddressUtil {

	/**
	 * Owner of both dialogs and the source of every string-array resource.
	 */
	private Activity activity;
	/**
	 * Called in the city handler with no null check, so it must be set when a city is tapped.
	 */
	private SelectAddressInterface selAddInterface;
	/**
	 * City names of the chosen province, reloaded on each city tap from the same resource the
	 * dialog shows.
	 */
	private String[] curry_city;
	/**
	 * Reloaded from R.array.province_item on each selectTheProvince call; its index order must
	 * match StaticCitys.citys and the switch cases in selectTheCity.
	 */
	private String[] provinces;
	/**
	 * Index of the tapped province, written before selectTheCity builds its dialog.
	 */
	private int procinceId;
	/**
	 * Entry taken from the chosen province's StaticCitys int array at the tapped position.
	 */
	private int cityId;
	private String seleProvince;
	private String seleCity;

	public SelectAddressUtil(Activity activity,SelectAddressInterface selInterface) {
		super();
		this.activity = activity;
		this.selAddInterface = selInterface;
	}

	/**
	 * The Object passed from this class is always a String[] of length 2.
	 */
	public interface SelectAddressInterface {
		void selectAddResultCB(Object bean);
	}

	public String getSelectProvince() {
		return seleProvince;
	}

	public String getSelectCity() {
		return seleCity;
	}

	/**
	 * Public entry point; the dialog shows item 0 as checked, but nothing is stored until a tap,
	 * and Cancel closes it without changing any field.
	 */
	public void selectTheProvince() {
		provinces = activity.getResources().getStringArray(R.array.province_item);
		new AlertDialog.Builder(activity)
				.setTitle("请选择省份")
				.setIcon(R.drawable.img_goodsdetails)
				.setSingleChoiceItems(provinces, 0,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Must be set before selectTheCity runs, because the city dialog's
								// items and its switch both depend on it.
								procinceId = which;
								seleProvince = provinces[procinceId];
								// The city dialog opens before this one is dismissed.
								selectTheCity();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	private void selectTheCity() {
		// Each element is a string-array resource id, one per province index, used for the dialog
		// items and again for the name lookup.
		int[] citys = StaticCitys.citys;
		new AlertDialog.Builder(activity)
				.setTitle("请选择城市")
				.setIcon(R.drawable.img_goodsdetails)
				.setSingleChoiceItems(citys[procinceId], 0,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// `which` indexes the chosen province's int array, so that array
								// needs at least as many entries as the province has city names;
								// an index outside 0–33 leaves cityId as it was.
								switch(procinceId){
								case 0:   
									int[] countyOfBeiJing = StaticCitys.countyOfBeiJing;
									cityId = countyOfBeiJing[which];break;
								case 1:
									int[] countyOfTianJing = StaticCitys.countyOfTianJing;
									cityId = countyOfTianJing[which];break;
								case 2:
									int[] countyOfHeBei = StaticCitys.countyOfHeBei;
									cityId = countyOfHeBei[which];break;
								case 3:
									int[] countyOfShanXi1 = StaticCitys.countyOfShanXi1;
									cityId = countyOfShanXi1[which];break;
								case 4:
									int[] countyOfNeiMengGu = StaticCitys.countyOfNeiMengGu;
									cityId = countyOfNeiMengGu[which];break;
								case 5:
									int[] countyOfLiaoNing = StaticCitys.countyOfLiaoNing;
									cityId = countyOfLiaoNing[which];break;
								case 6:
									int[] countyOfJiLin = StaticCitys.countyOfJiLin;
									cityId = countyOfJiLin[which];break;
								case 7:
									int[] countyOfHeiLongJiang = StaticCitys.countyOfHeiLongJiang;
									cityId = countyOfHeiLongJiang[which];break;
								case 8:
									int[] countyOfShangHai = StaticCitys.countyOfShangHai;
									cityId = countyOfShangHai[which];break;
								case 9:
									int[] countyOfJiangSu = StaticCitys.countyOfJiangSu;
									cityId = countyOfJiangSu[which];break;
								case 10:
									int[] countyOfZheJiang = StaticCitys.countyOfZheJiang;
									cityId = countyOfZheJiang[which];break;
								case 11:
									int[] countyOfAnHui = StaticCitys.countyOfAnHui;
									cityId = countyOfAnHui[which];break;
								case 12:
									int[] countyOfFuJian = StaticCitys.countyOfFuJian;
									cityId = countyOfFuJian[which];break;
								case 13:
									int[] countyOfJiangXi = StaticCitys.countyOfJiangXi;
									cityId = countyOfJiangXi[which];break;
								case 14:
									int[] countyOfShanDong = StaticCitys.countyOfShanDong;
									cityId = countyOfShanDong[which];break;
								case 15:
									int[] countyOfHeNan = StaticCitys.countyOfHeNan;
									cityId = countyOfHeNan[which];break;
								case 16:
									int[] countyOfHuBei = StaticCitys.countyOfHuBei;
									cityId = countyOfHuBei[which];break;
								case 17:
									int[] countyOfHuNan = StaticCitys.countyOfHuNan;
									cityId = countyOfHuNan[which];break;
								case 18:
									int[] countyOfGuangDong = StaticCitys.countyOfGuangDong;
									cityId = countyOfGuangDong[which];break;
								case 19:
									int[] countyOfGuangXi = StaticCitys.countyOfGuangXi;
									cityId = countyOfGuangXi[which];break;
								case 20:
									int[] countyOfHaiNan = StaticCitys.countyOfHaiNan;
									cityId = countyOfHaiNan[which];break;
								case 21:
									int[] countyOfChongQing = StaticCitys.countyOfChongQing;
									cityId = countyOfChongQing[which];break;
								case 22:
									int[] countyOfSiChuan = StaticCitys.countyOfSiChuan;
									cityId = countyOfSiChuan[which];break;
								case 23:
									int[] countyOfGuiZhou = StaticCitys.countyOfGuiZhou;
									cityId = countyOfGuiZhou[which];break;
								case 24:
									int[] countyOfYunNan = StaticCitys.countyOfYunNan;
									cityId = countyOfYunNan[which];break;
								case 25:
									int[] countyOfXiZang = StaticCitys.countyOfXiZang;
									cityId = countyOfXiZang[which];break;
								case 26:
									int[] countyOfShanXi2 = StaticCitys.countyOfShanXi2;
									cityId = countyOfShanXi2[which];break;
								case 27:
									int[] countyOfGanSu = StaticCitys.countyOfGanSu;
									cityId = countyOfGanSu[which];break;
								case 28:
									int[] countyOfQingHai = StaticCitys.countyOfQingHai;
									cityId = countyOfQingHai[which];break;
								case 29:
									int[] countyOfNingXia = StaticCitys.countyOfNingXia;
									cityId = countyOfNingXia[which];break;
								case 30:
									int[] countyOfXinJiang = StaticCitys.countyOfXinJiang;
									cityId = countyOfXinJiang[which];break;
								case 31:
									int[] countyOfHongKong = StaticCitys.countyOfHongKong;
									// Cases 31 and 32 always read entry 0, so any tap under
									// province index 31 gives countyOfHongKong[0].
									cityId = countyOfHongKong[0];break;
								case 32:
									int[] countyOfAoMen = StaticCitys.countyOfAoMen;
									cityId = countyOfAoMen[0];break;
								case 33:
									int[] countyOfTaiWan = StaticCitys.countyOfTaiWan;
									cityId = countyOfTaiWan[which];break;
								
								}
								/*
								 * 省份和城市都已经取得了，回调选择结果
								 */
								
								curry_city = activity.getResources().getStringArray(citys[procinceId]);
								// Because curry_city comes from the same resource as the dialog
								// items, `which` maps straight to the name shown.
								seleCity = curry_city[which];
								// Packed as {province, city}; the receiver must cast the Object
								// back to String[].
								String[] cbData={seleProvince,seleCity};
								selAddInterface.selectAddResultCB(cbData);

								dialog.dismiss();
							}
						}).show();
	}
}
