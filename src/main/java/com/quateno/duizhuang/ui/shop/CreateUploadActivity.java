/*
 * Screen for listing a new jade item: the user collects up to twelve photos and fills in prices,
 * style, shape and details, then the item is checked, uploaded and published. Photos live in
 * data_images, which feeds the grid adapter and ends with an "AddButton" sentinel whenever fewer
 * than twelve entries fill it. Tapping the option button runs validateGem, which builds mapGoods
 * and asks the controller to validate. Each controller reply arrives in handleMessage and starts
 * the next step: validation success uploads photos one at a time, each success triggers the next
 * upload, and after the last one the image props are appended and the goods are created. A
 * successful create opens the share screen and finishes this one.
 */
package com.quateno.duizhuang.ui.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.PropBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.main.ShareActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.ImageUtils;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.views.CustomDialog;
import com.quateno.duizhuang.views.UnClashGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateUploadActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes that tell onActivityResult which child screen returned: the album picker,
	 * detail entry, style, shape, camera and image viewer.
	 */
	private final static int REQUEST_CODE_SELECTED = 1001;
	private static int REQUEST_CODE_SET = 3;
	private static int REQUEST_CODE_STYLE = 4;
	private static int REQUEST_CODE_SHAPE = 5;
	static String NoteKey = "UPLOAD";
	/**
	 * Photo cap; the add tile is re-appended only while the list holds fewer entries than this.
	 */
	private static int MAS_IMG_COUTS = 12;
	private static int REQUEST_CODE_SNAPSHOT = 1002;
	private static int REQUEST_CODE_DELETEIMG = 1003;// 删除

	private TextView tv_title, tv_option;

	private EditText edt_price, edt_resellerprice;

	private View llt_chooseshape, llt_choosetype, llt_detail;

	private TextView tv_model, tv_shape;

	/**
	 * 图片来源选择弹窗（拍照 / 图库）
	 */
	private PopupWindow wd_album;

	/**
	 * gridview
	 */
	private UnClashGridView gv_image;

	/**
	 * Goods payload filled by validateGem, sent for validation and later for creation; addImgProps
	 * appends image entries to its "props" list between those two sends.
	 */
	private Map<String, Object> mapGoods = new HashMap<String, Object>();

	private GvImageAdapter gvImageAdapter = new GvImageAdapter();

	/**
	 * 图片集合
	 */
	private List<String> data_images = new ArrayList<String>();

	/**
	 * Photo paths without the sentinel, rebuilt by initImgs; upLoadGemImg indexes into it by
	 * img_count - 1.
	 */
	private List<String> addimages = new ArrayList<String>();

	/**
	 * Server-side image maps collected in upload order; addImgProps turns position 0 into the
	 * primary image entry.
	 */
	private List<Map<String, Object>> successUploadImg = new ArrayList<Map<String, Object>>();

	/**
	 * Size and weight start as "" rather than null because validateGem tests them before the
	 * detail screen has ever returned.
	 */
	private String str_size = "", str_price, str_weight = "",
			str_resellerprice;

	private String str_description = "";

	/**
	 * Kept in a field because the camera result arrives later in onActivityResult, which needs the
	 * path it chose.
	 */
	private String photoPath;

	private String path = "";
	private Uri photoUri = null;

	private String mark;

	private String str_style, str_shape;

	GoodsBean goodsBean;

	Dialog uploadErrorDialog;

	/**
	 * One-based index of the photo being uploaded; after a failure it also names the photo shown
	 * in the retry dialog.
	 */
	int img_count;// 记录第几张图片被上传

	public Intent intent;

	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createupload);
		intent = getIntent();
		// "takephoto" or "pickphoto" makes initContent open the camera or album straight away.
		mark = intent.getStringExtra("mark");
		initCommon();
		initTitle();
		initContent();
	}

	private void isShowNote() {
		// The guide image is shown once per key, and the key is marked so later calls skip it.
		if (CommonUtil.isFirstEnter(getApplicationContext(), NoteKey)) {
			showNote(R.drawable.note_upload);
			CommonUtil.setFirsted(getApplicationContext(), NoteKey);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initCommon() {

	}

	private void initTitle() {
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	private void initContent() {
		// The grid starts with only the add tile, so validateGem's size check (<= 1) means "no
		// photos yet".
		data_images.add("AddButton");
		gv_image = (UnClashGridView) findViewById(R.id.gv_image);
		gv_image.setAdapter(gvImageAdapter);
		llt_choosetype = findViewById(R.id.llt_choosetype);
		llt_choosetype.setOnClickListener(this);
		llt_chooseshape = findViewById(R.id.llt_chooseshape);
		llt_chooseshape.setOnClickListener(this);
		llt_detail = findViewById(R.id.llt_detail);
		llt_detail.setOnClickListener(this);
		edt_price = (EditText) findViewById(R.id.edt_price);
		edt_resellerprice = (EditText) findViewById(R.id.edt_agentprice);
		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_shape = (TextView) findViewById(R.id.tv_shape);
		addSaveTextView(edt_price);
		addSaveTextView(edt_resellerprice);
		// Opening the source here lets a caller land directly in the camera or album, and the
		// result comes back through onActivityResult.
		if ("takephoto".equals(mark)) {
			takePhoto();
		} else if ("pickphoto".equals(mark)) {
			gallery();
		}
	}

	private void getData() {
		refresh();
	}

	private void refresh() {

	}

	private void showWindow(View vparent) {

		// The popup is built once and reused; later calls only show it again.
		if (wd_album == null) {

			View view_album = inflater.inflate(R.layout.item_popupwindows,
					null);
			wd_album = new PopupWindow(view_album, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Tints the popup's full-screen backdrop translucent.
			view_album.getBackground().setAlpha(50);

			Button bt1 = (Button) view_album
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view_album
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view_album
					.findViewById(R.id.item_popupwindows_cancel);

			bt1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 拍照
					takePhoto();
					wd_album.dismiss();
				}
			});

			bt2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					gallery();
					wd_album.dismiss();

				}
			});

			bt3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					wd_album.dismiss();
				}
			});

		}

		// Focusable and outside-touchable together with a background drawable let a touch outside
		// the buttons close the popup.
		wd_album.setFocusable(true);
		wd_album.setOutsideTouchable(true);
		wd_album.setBackgroundDrawable(new BitmapDrawable());
		wd_album.showAtLocation(vparent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// Without a usable SD card nothing happens and no camera is launched.
		if (CommonUtil.isUsableSdCard(this)) {

			// A timestamped file name gives each shot its own file under the album directory.
			photoPath = ProjectApplication.ALBUM_PATH
					+ String.valueOf(System.currentTimeMillis()) + ".png";
			File file = new File(photoPath);
			// The parent folder is created so the camera app can write its output there.
			if (!file.exists()) {
				File vDirPath = file.getParentFile();
				vDirPath.mkdirs();
			}
			path = file.getPath();
			photoUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera writes the full image to photoUri, so the result intent needs no image
			// data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);
		}
	}

	/**
	 * 图库
	 */
	private void gallery() {
		Intent intentAlbum = new Intent(this, AlbumFilesPreviewActivity.class);
		// Remaining free slots, counting the sentinel: with three photos plus the add tile the
		// size is 4, so 12 + 1 - 4 = 9 more may be picked.
		intentAlbum.putExtra("imgSize", MAS_IMG_COUTS + 1 - data_images.size());
		startActivityForResult(intentAlbum, REQUEST_CODE_SELECTED);
	}

	/**
	 * 刷新款式和形状显示
	 */
	private void refreshTv_model() {
		tv_model.setText(str_style);
		tv_shape.setText(str_shape);
	}

	private void startUpload() {

		Map<String, Object> mapData = new HashMap<String, Object>();
		// Starts at "0" because upLoadGemImg increments before use, so the first upload is photo
		// 1.
		mapData.put("img_count", "0");

		showLoadingLogo(false);
		upLoadGemImg(mapData);

	}

	/**
	 * 验证输入
	 */
	private void validateGem() {
		str_price = edt_price.getText() + "";
		str_resellerprice = edt_resellerprice.getText() + "";
		
		// Checks run in a fixed order and only the first failing one shows a toast; nothing is
		// sent until all pass.
		if (data_images.size() <= 1) {
			Toast.makeText(this, "请选择宝贝图片", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_price)) {
			Toast.makeText(this, "请填写价钱", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_resellerprice)) {
			Toast.makeText(this, "请填写合作价", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_style)) {
			Toast.makeText(this, "请选择款式", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_shape)) {
			Toast.makeText(this, "请选择形状", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_size)) {
			Toast.makeText(this, "请填写尺寸", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_weight)) {
			Toast.makeText(this, "请填写重量", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_description)) {
			Toast.makeText(this, "请填写描述", Toast.LENGTH_LONG).show();
		} else if(StringUtil.CovertStringToValue(str_resellerprice) > StringUtil.CovertStringToValue(str_price)){
		    Toast.makeText(this, "合作价不能大于零售价", Toast.LENGTH_LONG).show();
		} else {
			CommonUtil.hideSoftInput(edt_resellerprice);
			List<Object> propsList = new ArrayList<Object>();

			// The four user attributes become PropBean entries, and addImgProps later appends
			// image maps to this same list.
			PropBean sizeBean = new PropBean();
			sizeBean.setCode("p_CHICUN");
			sizeBean.setName("尺寸");
			sizeBean.setPropGroup("普通");
			sizeBean.setPropValue(str_size);
			propsList.add(sizeBean);

			PropBean weightBean = new PropBean();
			weightBean.setCode("p_ZHONGLIANG");
			weightBean.setName("重量");
			weightBean.setPropGroup("普通");
			weightBean.setPropValue(str_weight);
			propsList.add(weightBean);

			PropBean styleBean = new PropBean();
			styleBean.setCode("s_KUANSHI");
			styleBean.setName("款式");
			styleBean.setPropGroup("普通");
			styleBean.setPropValue(str_style);
			propsList.add(styleBean);

			PropBean shapeBean = new PropBean();
			shapeBean.setCode("x_XINGZHUANG");
			shapeBean.setName("形状");
			shapeBean.setPropGroup("普通");
			shapeBean.setPropValue(str_shape);
			propsList.add(shapeBean);
			


			String str_name;
			 
			str_description = str_description.trim();
			
			// The name is the trimmed description cut to 20 characters: a 25-character text keeps
			// its first 20, a 12-character one stays whole.
			if (str_description.length() < 20) {
				str_name = str_description;
			} else {
				str_name = str_description.substring(0, 20);
			}

			mapGoods.put("createdBy", TempBean.CurrentUserBean.getOID());
			mapGoods.put("name", str_name);
			mapGoods.put("createdByName", TempBean.CurrentUserBean.getName());
			mapGoods.put("state", "已上架");
			mapGoods.put("props", propsList);
			mapGoods.put("categoryCode", "FEICUI");
			mapGoods.put("price", str_price);
			mapGoods.put("resellerPrice", str_resellerprice);
			mapGoods.put("description", str_description);

			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("createdBy", TempBean.CurrentUserBean.getOID());
			mapArg.put("goodsBean", mapGoods);

			showLoadingLogo(false);
			// The reply comes back as C_GOODS_UPDATE_VALIDATEGEM in handleMessage, which starts
			// the photo uploads on success.
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPDATE_VALIDATEGEM, mapArg);
		}
	}

	@SuppressWarnings("unchecked")
	private void addImgProps() {
		// Image codes follow the upload order: index 0 gets "IMG_P_100", index 2 gets "IMG_N_102",
		// and each name is the number alone, e.g. "102", since i + 100 is added before the string
		// is joined.
		for (int i = 0; i < successUploadImg.size(); i++) {
			Map<String, Object> imgMap = successUploadImg.get(i);
			Map<String, Object> mapProps = new HashMap<String, Object>();
			mapProps.put("OID", imgMap.get("OID"));
			mapProps.put("propGroup", "图片");
			if (i == 0) {
				mapProps.put("code", "IMG_P_100");
			} else {
				mapProps.put("code", "IMG_N_" + (i + 100));

			}
			mapProps.put("name", i + 100 + "");
			mapProps.put("propUnit", imgMap.get("propUnit"));
			// The list is the one validateGem stored under "props", so this must run after
			// validation has filled mapGoods.
			List<Map<String, Object>> props = (List<Map<String, Object>>) mapGoods
					.get("props");
			props.add(mapProps);
		}
	}

	private void initImgs() {
		// Clearing both lists first stops a repeated publish from carrying over OIDs or paths from
		// an earlier run.
		successUploadImg.clear();// 必须清空图片OID之集合
		addimages.clear();
		for (String path : data_images) {
			if (!"AddButton".equals(path)) {
				addimages.add(path);
			}
		}
	}

	private void upload() {
		Map<String, Object> mapArg = new HashMap<String, Object>();
		mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
		mapArg.put("goodsBean", mapGoods);

		showLoadingLogo(false);
		// The reply arrives as C_GOODS_CREATEGEM, whose success opens the share screen.
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_CREATEGEM, mapArg);
	}

	/**
	 * 上传宝贝图片
	 */
	private void upLoadGemImg(Map<String, Object> mapData) {

		// img_count may arrive as a String ("0" from startUpload) or an Integer (from the retry
		// dialog); joining with "" lets parseInt read both.
		img_count = Integer.parseInt(mapData.get("img_count") + "");
		img_count++;

		// Example with three photos: counts 1, 2 and 3 each upload addimages[count - 1]; count 4
		// is past the size, so the image props are added and the goods are created.
		if (img_count <= addimages.size()) {
			Toast.makeText(this, "正在上传第" + img_count + "张图片", Toast.LENGTH_SHORT)
					.show();
			String path = addimages.get(img_count - 1);
			String filePath = path.replace("file://", "");
			File file = ImageUtils.compressPathToFile(filePath);
			mapData.put("userOID", TempBean.CurrentUserBean.getOID());
			mapData.put("img_path", path);
			// Saving the new count in the same map lets the success handler pass the map straight
			// back here to continue with the next photo.
			mapData.put("img_count", img_count + "");
			mapData.put("file", file);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_UPLOADIMG, mapData);
		} else {
			Toast.makeText(this, "图片上传完毕，总共上传" + addimages.size() + "张图片",
					Toast.LENGTH_SHORT).show();
			addImgProps();
			upload();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SNAPSHOT) {
			isShowNote();
			if (resultCode == Activity.RESULT_OK) {
				// The sentinel is removed before adding so it stays last, then re-added only if
				// room remains: with 11 photos it returns, with 12 it does not.
				data_images.remove("AddButton");
				// The prefix matches the path form used by the other grid entries and is stripped
				// again before upload.
				photoPath = "file://" + photoPath;
				data_images.add(photoPath);
				if (data_images.size() < MAS_IMG_COUTS) {

					data_images.add("AddButton");
				}

				gvImageAdapter.notifyDataSetChanged();
			}
		}

		if (requestCode == REQUEST_CODE_SELECTED) {
			isShowNote();
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					// The picker returns its choices as a String array under "files"; they are
					// appended in that order.
					String[] strfiles = data.getExtras().getStringArray(
							"files");
					data_images.remove("AddButton");
					for (String path : strfiles) {
						data_images.add(path);
					}
					if (data_images.size() < MAS_IMG_COUTS) {
						data_images.add("AddButton");
					}
					gvImageAdapter.notifyDataSetChanged();
					System.out.println("");
				}
			}
		}

		if (requestCode == REQUEST_CODE_DELETEIMG) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					// The image viewer returns the full remaining list, so it replaces the grid
					// content instead of being merged.
					data_images.clear();
					List<String> strfiles = data
							.getStringArrayListExtra("data_images");
					for (String path : strfiles) {
						data_images.add(path);
					}
					if (data_images.size() < MAS_IMG_COUTS) {
						data_images.add("AddButton");
					}
					gvImageAdapter.notifyDataSetChanged();
					System.out.println("");
				}
			}
		}

		if (requestCode == REQUEST_CODE_SET) {
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					str_size = data.getStringExtra("str_size");
					str_weight = data.getStringExtra("str_weight");
					// The detail screen returns the description under "str_introduce", not under
					// the "str_description" key it was given.
					str_description = data.getStringExtra("str_introduce");
				}
			}
		}
		
		if(requestCode == REQUEST_CODE_STYLE){
			if(resultCode == Activity.RESULT_OK){
				if(null != data){
					str_style = data.getStringExtra("strValue");
					refreshTv_model();
				}
			}
		}
		
		if(requestCode == REQUEST_CODE_SHAPE){
		
			if(resultCode == Activity.RESULT_OK){
				if(null != data){
					str_shape = data.getStringExtra("strValue");
					refreshTv_model();
				}
			}
		}
	}
	
	private void jumpToShare(){
		Intent shareIntent = new Intent( getApplicationContext(), ShareActivity.class);
		shareIntent.putExtra("data", goodsBean);
		shareIntent.putExtra("type", ShareActivity.UPLOAD_ACTION);
		// The intent is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareIntent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {

		// arg1 names the controller operation and arg2 its outcome, with 0 meaning success.
		switch (msg.arg1) {

		case ControllerProtocol.C_GOODS_GET:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				/********************* 获得宝贝数据 ********************************/
				GoodsBean goodsBeanTmp = (GoodsBean) msg.obj;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						UpdateGoodActivity.class);
				intent.putExtra("goodBean", goodsBeanTmp);
				startActivity(intent);
				// The update screen takes over, so this activity closes.
				finish();
			} else {
				hideLoadingLogo(false);
				uploadErrorDialog.show();
			}
			break;
		case ControllerProtocol.C_GOODS_CREATEGEM:// 发送宝贝
			if (msg.arg2 == 0) {
				goodsBean = (GoodsBean) msg.obj;
				hideLoadingLogo(true);
				// goodsBean must be set before jumpToShare, which passes it on as "data".
				jumpToShare();
				finish();
			} else {
				hideLoadingLogo(false);

				Toast.makeText(this, msg.obj + "", Toast.LENGTH_LONG).show();
			}
			break;

		case ControllerProtocol.C_GOODS_UPLOAD_UPLOADIMG:// 上传图片

			if (msg.arg2 == 0) {

				// The reply map is the one sent for this upload, so it still holds img_count;
				// passing it back to upLoadGemImg moves on to the next photo.
				HashMap<String, Object> mapData = (HashMap<String, Object>) msg.obj;
				successUploadImg.add((Map<String, Object>) mapData
						.get("imgMap"));
				upLoadGemImg(mapData);
			} else {
				hideLoadingLogo(false);
				Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						this);
				customBuilder
						.setTitle("发布宝贝")
						.setMessage(
								String.format("第%s张图片上传失败。点击\"确定\"继续上传。",
										img_count))
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 从失败的那张图片重新上传
										Map<String, Object> mapData = new HashMap<String, Object>();
										mapData.put("goodsBean", goodsBean);
										// Passing img_count - 1 makes upLoadGemImg's increment
										// land on the failed photo again: if photo 3 failed, 2 is
										// stored and photo 3 is resent, keeping the OIDs already
										// collected.
										mapData.put("img_count", img_count - 1);
										showLoadingLogo(false);
										upLoadGemImg(mapData);
									}
								});
				customBuilder.create().show();
			}
			break;

		case ControllerProtocol.C_GOODS_UPDATE_VALIDATEGEM:// 创建宝贝
			if (msg.arg2 == 0) {
				// Paths are rebuilt and old OIDs dropped just before uploading, so what goes up is
				// the grid as it stands when validation succeeds.
				initImgs();
				startUpload();
			} else {
				hideLoadingLogo(false);
				Toast.makeText(this, msg.obj + "", Toast.LENGTH_LONG).show();
			}
			break;

		}

		return false;
	}

	private void getGoodData() {
		if (goodsBean != null) {
			showLoadingLogo(false);
			// The result returns as C_GOODS_GET, which opens the update screen with the fetched
			// goods.
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GET, goodsBean.getOID());
		}
	}

	private void exit() {
		// Asks the user to confirm before leaving, so typed data is not lost by accident.
		finishExt("确定放弃上传宝贝？");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_back:
			exit();
			break;
		case R.id.tv_option:
			validateGem();
			break;
		case R.id.llt_choosetype:
			// CLEAR_TOP with request codes: each chooser gets the current value under "data" and
			// returns its pick as "strValue".
			intent = new Intent(this, ChooseTypeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("data", str_style);
			startActivityForResult(intent, REQUEST_CODE_STYLE);
			break;
		case R.id.llt_chooseshape:
			intent = new Intent(this, ChooseShapeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("data", str_shape);
			startActivityForResult(intent, REQUEST_CODE_SHAPE);
			break;
		case R.id.llt_detail:
			Intent intentUgoodsDetail = new Intent(this,
					UGoodsDetailActivity.class);
			intentUgoodsDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentUgoodsDetail.putExtra("str_size", str_size);
			intentUgoodsDetail.putExtra("str_weight", str_weight);
			intentUgoodsDetail.putExtra("str_description", str_description);
			startActivityForResult(intentUgoodsDetail, REQUEST_CODE_SET);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			exit();
		}
		return false;
	}

	// ----------------- 图集适配器 -----------------

	private class GvImageAdapter extends BaseAdapter {

		/**
		 * The grid shows data_images as it is, sentinel included, so its tile count is the photo
		 * count plus one while room remains.
		 */
		@Override
		public int getCount() {

			return data_images.size();
		}

		@Override
		public Object getItem(int position) {

			return data_images.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_gv_image, null);
			}

			// The path is also kept as the view tag so the click handler can find this photo's
			// index.
			final String path = "" + data_images.get(position);
			ImageView imgv_image = (ImageView) convertView
					.findViewById(R.id.imgv_image);
			convertView.setTag(path);

			if (!"AddButton".equals(path)) {
				// A placeholder is set first so a reused view doesn't keep showing the previous
				// image while the new one loads.
				imgv_image.setImageResource(R.drawable.friends_sends_pictures_no);
				CommonUtil.displayImage(path, imgv_image);
				// The listener is set again on each bind because recycled views may have shown the
				// add tile or another photo.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The image screen receives a copy without the sentinel, so it gets photos
						// only; the grid keeps its add tile until a result replaces the list.
						ArrayList<String> images = new ArrayList<String>(data_images);
						images.remove("AddButton");
						Intent intentShowImg = new Intent(
								CreateUploadActivity.this, GoodsImgActivity.class);
						intentShowImg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentShowImg.putStringArrayListExtra("data_images", images);
						intentShowImg.putExtra("currentItem",
								images.indexOf(v.getTag()));
						startActivityForResult(intentShowImg, REQUEST_CODE_DELETEIMG);
					}
				});
			} else {
				imgv_image.setImageResource(R.drawable.addpic_unfocused);
				ImageLoader.getInstance().displayImage(path, imgv_image);
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The add tile opens the camera-or-album popup anchored to the tapped
						// view.
						showWindow(v);

					}
				});
			}

			return convertView;
		}

	}

}
