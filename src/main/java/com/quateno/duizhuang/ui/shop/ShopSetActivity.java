/*
 * Shop settings screen for the current user: it shows the shop name, phone and policy, edits each
 * one through FixActivity, and replaces the shop head image from the camera or an album picker.
 * onActivityResult reads FixActivity's result code 1, 2 or 3, stores the new value, records the
 * field in currOper and sends C_USER_UPDATE through controller. An image change sends
 * C_USER_UPLOAD_UPDATESELLERHEADIMG with the user OID and photoPath. Replies reach handleMessage
 * keyed by msg.arg1, with arg2 0 meaning success: a text reply updates the label named by currOper
 * or rolls the fields back, and an image reply replaces TempBean.CurrentUserBean and redraws the
 * head image.
 */
package com.quateno.duizhuang.ui.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.UMengUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShopSetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Working copies of the three shop fields. onActivityResult overwrites them before the server
	 * answers, and handleMessage restores them on failure.
	 */
	String sellerName;
	String cellPhone;
	String sellerPolicy;

	private TextView tv_title;
	private TextView tv_option, tv_back;

	private View llt_shopname, llt_shopphone, llt_policy, llt_share;

	private TextView tv_shopname, tv_shopphone, tv_policy;

	private ImageView imgv_shop;

	private UMengUtil uMengUtil;

	private UserBean currentUserBean;

	/**
	 * Request codes for the two image sources. Text edits use request codes 1 to 3 but are
	 * dispatched on result code, and 1 to 3 never equal RESULT_OK (-1), which both image checks
	 * require.
	 */
	private static final int REQUEST_CODE_SELECTED = 1001;
	private static int REQUEST_CODE_SNAPSHOT = 1002;
	/**
	 * The text field awaiting a C_USER_UPDATE reply: 1 name, 2 phone, 3 policy, 0 none. Only a
	 * successful reply resets it to 0.
	 */
	private int currOper = 0;

	private PopupWindow wd_album;

	private String path = "";
	private Uri photoUri = null;
	/**
	 * The file uploaded as the new head image: either where the camera was told to write, or the
	 * album file chosen. refresh first sets it to the value from CommonUtil.GetSellerImg.
	 */
	private String photoPath; // 路径

	private boolean isSetImg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopset);
		initCommon();
		initTitle();
		initContent();
		// 拍照时界面被回收重建，恢复相机写入的照片路径
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initCommon() {

	}

	private void initTitle() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	private void initContent() {
		uMengUtil = new UMengUtil();
		uMengUtil.init(this);

		llt_shopname = findViewById(R.id.llt_shopname);
		llt_shopname.setOnClickListener(this);
		llt_shopphone = findViewById(R.id.llt_shopphone);
		llt_shopphone.setOnClickListener(this);
		llt_policy = findViewById(R.id.llt_policy);
		llt_policy.setOnClickListener(this);
		llt_share = findViewById(R.id.llt_share);
		llt_share.setOnClickListener(this);

		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_shopphone = (TextView) findViewById(R.id.tv_shopphone);
		tv_policy = (TextView) findViewById(R.id.tv_policy);

		imgv_shop = (ImageView) findViewById(R.id.imgv_shop);
		imgv_shop.setOnClickListener(this);

		getData();
		refresh();
	}

	private void getData() {
		currentUserBean = UserDAO.getInstance().currentUser();
		// These fields come from UserDAO's current user, while the head image, the preview and
		// sharing read TempBean.CurrentUserBean.
		sellerName = currentUserBean.getSellerName();
		cellPhone = currentUserBean.getSellerCellPhone();
		sellerPolicy = currentUserBean.getSellerPolicy();
	}

	private void refresh() {
		tv_shopname.setText(CommonUtil.ConvertSetString(sellerName));
		tv_shopphone.setText(CommonUtil.ConvertSetString(cellPhone));
		tv_policy.setText(CommonUtil.ConvertSetString(sellerPolicy));
		photoPath = CommonUtil.GetSellerImg(TempBean.CurrentUserBean,
				"sellerHeadImg", TempBean.IMAGE_SIZE_HEAD);
		freshShopHeadImgv();
	}

	/** 预览网站店铺 */
	private void viewMyShop() {
		if (TempBean.CurrentUserBean != null) {
			Intent intentViewShop = new Intent(this, ViewShopWebActivity.class);
			// With CLEAR_TOP, an existing ViewShopWebActivity in the task is brought forward and
			// the activities above it are finished, instead of stacking a second one.
			intentViewShop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentViewShop);
		}
	}

	private void freshShopHeadImgv() {
		CommonUtil.ConvertImageToCircle(CommonUtil.GetSellerImg(
				TempBean.CurrentUserBean, "sellerHeadImg", TempBean.IMAGE_SIZE_HEAD),
				imgv_shop);
	}

	/**
	 * 拍照直接保存在本地
	 */
	private void takePhoto() {
		// The millisecond timestamp gives each capture a fresh file name under
		// ProjectApplication.ALBUM_PATH.
		this.photoPath = ProjectApplication.ALBUM_PATH
				+ String.valueOf(System.currentTimeMillis()) + ".png"; // 拍照获取图片
		File file = new File(photoPath); // 把路径写成File
		// A freshly named file normally does not exist yet, so this creates the album directory
		// for the camera app to write into.
		if (!file.exists()) {
			File vDirPath = file.getParentFile();
			vDirPath.mkdirs();
		}
		this.path = file.getPath();
		photoUri = Uri.fromFile(file); // 把文件路径转换成uri
		// 照相获取图片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera saves the image to this file, which is why onActivityResult
		// uploads photoPath instead of reading the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);
	}

	/** 从相册中选取照片 */
	private void gallery() {
		// 获取相册的照片
		Intent intentAlbum = new Intent(ShopSetActivity.this,
				AlbumFilesPreviewActivity.class);
		intentAlbum.putExtra("imgSize", 1);
		startActivityForResult(intentAlbum, REQUEST_CODE_SELECTED);
	}

	private void showWindow(View vparent) {
		// The popup and its button listeners are built on the first tap and reused afterwards.
		// Each button dismisses the window.
		if (wd_album == null) {
			// 将布局文件转换成视图对象
			View view_album = inflater.inflate(R.layout.item_popupwindows,null);
			wd_album = new PopupWindow(view_album, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// An alpha of 50 out of 255 makes the full-screen layout's background translucent over
			// the settings screen.
			view_album.getBackground().setAlpha(50);

			Button bt1 = (Button) view_album
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view_album
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view_album
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					wd_album.dismiss();

				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gallery();
					wd_album.dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wd_album.dismiss();
				}
			});

		}

		wd_album.setFocusable(true);
		wd_album.setOutsideTouchable(true);
		// A background drawable lets the focusable, outside-touchable window be dismissed by a
		// touch outside it or by the back key.
		wd_album.setBackgroundDrawable(new BitmapDrawable());

		wd_album.showAtLocation(vparent, Gravity.BOTTOM, 0, 0);
	}

	/** 分享可用的社交平台 */
	private void shareUMeng() {
		if (TempBean.CurrentUserBean != null) {
			CommonUtil.ShareShopUMeng(uMengUtil, TempBean.CurrentUserBean);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj holds the updated user on an image success, or the text shown in the toast on
		// failure.
		switch (msg.arg1) {
		case ControllerProtocol.C_USER_UPDATE:
			if (msg.arg2 == 0) {
				// onActivityResult already put the new value in the field, so success only copies
				// it into the matching label. For example, currOper 2 puts cellPhone into
				// tv_shopphone.
				switch (currOper) {
				case 1:
					tv_shopname.setText(sellerName);
					currOper = 0;
					break;
				case 2:
					tv_shopphone.setText(cellPhone);
					currOper = 0;
					break;
				case 3:
					tv_policy.setText(sellerPolicy);
					currOper = 0;
					break;
				default:
					break;
				}
				hideLoadingLogo(true);
				Toast.makeText(getApplicationContext(), "修改成功",
						Toast.LENGTH_SHORT).show();
			} else {
				// The fields were changed before sending, while the labels still show the old
				// values. This copies the old values back into name and phone, and the policy from
				// the user, which the rejected update left unchanged.
				sellerName = tv_shopname.getText().toString();
				cellPhone = tv_shopphone.getText().toString();
				sellerPolicy = TempBean.CurrentUserBean.getSellerPolicy();
				hideLoadingLogo(false);
				Toast.makeText(getApplicationContext(), "" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ControllerProtocol.C_USER_UPLOAD_UPDATESELLERHEADIMG:
			if (msg.arg2 == 0) {
				// The reply replaces the shared current user, so freshShopHeadImgv then reads the
				// new head image from it.
				TempBean.CurrentUserBean = (UserBean) msg.obj;
				freshShopHeadImgv();
				hideLoadingLogo(true);
				Toast.makeText(getApplicationContext(), "修改成功",
						Toast.LENGTH_SHORT).show();
			} else {
				hideLoadingLogo(false);
				Toast.makeText(getApplicationContext(), "" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returns false whether or not the message matched a case.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_option:
			viewMyShop();
			break;
		case R.id.imgv_shop:
			// The tapped image view anchors the popup, which is shown at the bottom of the screen.
			showWindow(v);
			break;
		case R.id.llt_shopname:
			// Each row opens FixActivity with a title that selects its input and the current value
			// to prefill. Request codes 1 to 3 line up with the result codes FixActivity returns.
			Intent intentshopname = new Intent(this, FixActivity.class);
			intentshopname.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentshopname.putExtra("str_title", "店铺名称");
			intentshopname.putExtra("data", sellerName);
			this.startActivityForResult(intentshopname, 1);
			break;
		case R.id.llt_shopphone:
			Intent intentshopphone = new Intent(this, FixActivity.class);
			intentshopphone.putExtra("str_title", "联系电话");
			intentshopphone.putExtra("data", cellPhone);
			intentshopphone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(intentshopphone, 2);
			break;
		case R.id.llt_policy:
			Intent intentPolicy = new Intent(this, FixActivity.class);
			intentPolicy.putExtra("str_title", "店铺合作");
			intentPolicy.putExtra("data", sellerPolicy);
			intentPolicy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(intentPolicy, 3);
			break;
		case R.id.llt_share:
			shareUMeng();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Text edits are picked by result code, not request code. A saved shop name returns 1 and
		// enters case 1. FixActivity's back label leaves RESULT_CANCELED (0), and the camera and
		// album return RESULT_OK (-1), so none of those enter this block.
		if (resultCode > 0) {
			String resultStr = intent.getStringExtra("result");
			Map<String, Object> params = new HashMap<String, Object>();
			switch (resultCode) {
			case 1:
				// currOper is set before sending, so handleMessage knows which label a success
				// reply should update.
				currOper = 1;
				sellerName = resultStr;
				params.put("sellerName", sellerName);
				showLoadingLogo(true);
				controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPDATE, params);
				break;
			case 2:
				currOper = 2;
				cellPhone = resultStr;
				params.put("sellerCellPhone", cellPhone);
				showLoadingLogo(true);
				controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPDATE, params);
				break;
			case 3:
				currOper = 3;
				sellerPolicy = resultStr;
				params.put("sellerPolicy", sellerPolicy);
				showLoadingLogo(true);
				controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPDATE, params);
				break;
			default:
				break;
			}
		}
		// The result intent is not read here. The uploaded image is the file photoPath pointed to
		// when takePhoto ran, restored in onCreate if the screen was rebuilt in the meantime.
		if (requestCode == REQUEST_CODE_SNAPSHOT && resultCode == RESULT_OK) {
			isSetImg = true;
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("OID", TempBean.CurrentUserBean.getOID());
			mapArg.put("path", photoPath);
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPLOAD_UPDATESELLERHEADIMG, mapArg);
		}
		if (requestCode == REQUEST_CODE_SELECTED && resultCode == RESULT_OK) {
			if (intent != null) {
				// Only the first path in the album's "files" array is used, and it replaces
				// photoPath before the upload.
				photoPath = intent.getExtras().getStringArray("files")[0];
				isSetImg = true;
				Map<String, Object> mapArg = new HashMap<String, Object>();
				mapArg.put("OID", TempBean.CurrentUserBean.getOID());
				mapArg.put("path", photoPath);
				showLoadingLogo(true);
				controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPLOAD_UPDATESELLERHEADIMG, mapArg);
			}
		}
	}

}
