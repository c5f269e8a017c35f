/*
 * Collects what is needed to list a goods item: up to MAS_IMG_COUTS pictures in a grid, retail and
 * reseller prices typed here, and style, shape and size/weight/description picked in child
 * activities whose results arrive in onActivityResult. The option button validates everything and
 * sends a create request to the controller. The create reply, handled in handleMessage, stores the
 * returned GoodsBean and starts uploading the pictures one at a time, each reply triggering the
 * next. After the last picture it opens the share screen; if a picture fails, a dialog lets the
 * user give up or reload the item and continue in UpdateGoodActivity.
 */
package com.quateno.duizhuang.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class UploadActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The request codes (1001, 1002, 3, 4, 5) are all distinct, so at most one branch of
	 * onActivityResult matches a given result.
	 */
	private static final int REQUEST_CODE_SELECTED = 1001;// 从相册选择图片
	private static int REQUEST_CODE_SET = 3;// 尺寸、重量、描述
	private static int REQUEST_CODE_STYLE = 4;// 款式
	private static int REQUEST_CODE_SHAPE = 5;// 形状
	static String NoteKey = "UPLOAD";

	/**
	 * Upper bound on data_images entries, counting the "AddButton" cell; at 12 real pictures the
	 * add cell is dropped.
	 */
	private static int MAS_IMG_COUTS = 12;

	private PopupWindow wd_album;
	private static int REQUEST_CODE_SNAPSHOT = 1002;

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;

	private UnClashGridView gv_image;

	private View llt_choosetype;
	private View llt_detail;
	private View llt_chooseshape;
	private EditText edt_price;
	private EditText edt_resellerprice;
	private TextView tv_model;
	private TextView tv_shape;

	GoodsBean goodsBean;
	Dialog uploadErrorDialog;

	private GvImageAdapter gvImageAdapter = new GvImageAdapter();

	/**
	 * Grid contents: picture paths plus the sentinel "AddButton", which is kept last whenever
	 * there is room and draws the add cell.
	 */
	private List<String> data_images = new ArrayList<String>();
	private List<String> addimages = new ArrayList<String>();

	private String str_price;
	private String str_resellerprice;
	private String str_style;
	private String str_shape;

	/**
	 * Start as "" and are replaced by the UGoodsDetailActivity result.
	 */
	private String str_size = "";
	private String str_weight = "";
	private String str_description = "";

	/**
	 * 1-based number of the picture currently being uploaded; the failure branch uses it to count
	 * what was not uploaded.
	 */
	int img_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		initCommon();
		initTitle();
		initContent();
		isShowNote();
	}

	/**
	 * Shows the note image only on the first entry recorded under NoteKey, then marks it as seen.
	 */
	private void isShowNote() {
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

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);

	}

	private void initContent() {

		// The list starts holding only the add cell, which is why upload treats a size of 1 as "no
		// pictures".
		data_images.add("AddButton");

		gv_image = (UnClashGridView) findViewById(R.id.gv_image);
		gv_image.setAdapter(gvImageAdapter);

		llt_choosetype = findViewById(R.id.llt_choosetype);
		llt_choosetype.setOnClickListener(this);
		llt_chooseshape= findViewById(R.id.llt_chooseshape);
		llt_chooseshape.setOnClickListener(this);
		llt_detail = findViewById(R.id.llt_detail);
		llt_detail.setOnClickListener(this);

		edt_price = (EditText) findViewById(R.id.edt_price);
		edt_resellerprice = (EditText) findViewById(R.id.edt_agentprice);
		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_shape= (TextView) findViewById(R.id.tv_shape);


	}

	private void getData() {

		refresh();
	}

	private void refresh() {
	}

	/**
	 * The popup is built once on first use and reused; each of its buttons dismisses it after
	 * acting.
	 */
	private void showWindow(View vparent) {
		if (wd_album == null) {
			View view_album = inflater.inflate(R.layout.item_popupwindows,
					null);
			wd_album = new PopupWindow(view_album, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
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
		wd_album.setBackgroundDrawable(new BitmapDrawable());
		wd_album.showAtLocation(vparent, Gravity.BOTTOM, 0, 0);
	}

	private Uri photoUri = null;
	private String photoPath;
	private String path = "";

	/**
	 * Does nothing when CommonUtil.isUsableSdCard fails. The camera is told to write to a
	 * timestamped .png under ALBUM_PATH, and the parent directory is created first so the file can
	 * be written there.
	 */
	private void takePhoto() {
		if (CommonUtil.isUsableSdCard(this)) {
			photoPath = ProjectApplication.ALBUM_PATH
					+ String.valueOf(System.currentTimeMillis()) + ".png";
			File file = new File(photoPath);
			if (!file.exists()) {
				File vDirPath = file.getParentFile();
				vDirPath.mkdirs();
			}
			path = file.getPath();
			photoUri = Uri.fromFile(file);

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);
		}

	}

	private void gallery() {
		Intent intentAlbum = new Intent(this, AlbumFilesPreviewActivity.class);
		// Tells the picker how many slots remain: with 3 pictures plus the add cell (size 4), 12 +
		// 1 - 4 = 9.
		intentAlbum.putExtra("imgSize", MAS_IMG_COUTS + 1 - data_images.size());
		startActivityForResult(intentAlbum, REQUEST_CODE_SELECTED);
	}

	private void refreshTv_model() {
		tv_model.setText(str_style);
		tv_shape.setText(str_shape);
	}

	private void upload() {
		str_price = edt_price.getText() + "";
		str_resellerprice = edt_resellerprice.getText() + "";

		// Checks run in this order and only the first failure is shown as a toast.
		if (data_images.size() <= 1) {
			Toast.makeText(UploadActivity.this, "请选择宝贝图片", Toast.LENGTH_LONG)
					.show();
		} else if (StringUtil.IsStringNull(str_price)) {
			Toast.makeText(UploadActivity.this, "请填写价钱", Toast.LENGTH_LONG)
					.show();
		} else if (StringUtil.IsStringNull(str_resellerprice)) {
			Toast.makeText(UploadActivity.this, "请填写合作价", Toast.LENGTH_LONG)
					.show();
		} else if (StringUtil.IsStringNull(str_style)) {
			Toast.makeText(UploadActivity.this, "请选择款式", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_shape)) {
			Toast.makeText(UploadActivity.this, "请选择形状", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_size)) {
			Toast.makeText(UploadActivity.this, "请填写尺寸", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_weight)) {
			Toast.makeText(UploadActivity.this, "请填写重量", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_description)) {
			Toast.makeText(UploadActivity.this, "请填写描述", Toast.LENGTH_LONG).show();
		} else if (StringUtil.CovertStringToValue(str_resellerprice) > StringUtil
				.CovertStringToValue(str_price)) {
			Toast.makeText(UploadActivity.this, "合作价不能大于零售价",
					Toast.LENGTH_LONG).show();
		} else {
			CommonUtil.hideSoftInput(edt_resellerprice);

			// Style, shape, size and weight go to the server as property beans in the "普通" group
			// rather than as fields of the goods map.
			List<Object> propsList = new ArrayList<Object>();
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

			String str_name = "";

			// Name is the description cut to 20 characters: a 25-character description keeps
			// characters 0–19, a shorter one is used whole.
			if(str_description.length()<20){
				str_name=str_description;
			}else{
				str_name = str_description.substring(0, 20);
			}

			Map<String, Object> mapGoods = new HashMap<String, Object>();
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
			mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
			mapArg.put("goodsBean", mapGoods);

			// The loading indicator stays up through the create request and every picture upload;
			// the reply branches in handleMessage hide it.
			showLoadingLogo(false);

			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_CREATE, mapArg);
		}
	}

	private void initImgs() {
		// Skips the sentinel so addimages holds only real picture paths, in grid order.
		for (String path : data_images) {
			if (!"AddButton".equals(path)) {
				addimages.add(path);
			}
		}
		upLoadGemImg();
	}

	private void upLoadGemImg() {
		// Always starts from the first picture, which is the only one sent with isPrimary "true".
		img_count = 1;

		Toast.makeText(UploadActivity.this, "正在上传第" + img_count + "张图片",
				Toast.LENGTH_SHORT).show();
		String path = addimages.get(img_count - 1);
		String filePath = path.replace("file://", "");
		File file = ImageUtils.compressPathToFile(filePath);
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("goodsBean", goodsBean);
		mapData.put("img_path", path);
		mapData.put("img_count", "" + img_count);
		mapData.put("isPrimary", "true");
		mapData.put("file", file);

		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG, mapData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SNAPSHOT
				&& resultCode == RESULT_OK) {
			// The sentinel is removed before appending so the new picture lands before it, then
			// re-added only while there is room: the 12th picture makes size 12, so no add cell
			// follows.
			data_images.remove("AddButton");
			photoPath = "file://" + photoPath;
			data_images.add(photoPath);

			if (data_images.size() < MAS_IMG_COUTS) {
				data_images.add("AddButton");
			}
			gvImageAdapter.notifyDataSetChanged();
		}

		if (requestCode == REQUEST_CODE_SELECTED
				&& resultCode == RESULT_OK && data != null) {
			// Picked paths are appended as returned, in the same remove-then-re-add order as the
			// camera branch.
			String[] strfiles = data.getExtras().getStringArray("files");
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

		if (requestCode == REQUEST_CODE_SET
				&& resultCode == RESULT_OK && data != null) {
			// Description comes back under "str_introduce"; nothing here refreshes a view, since
			// these values are only read by upload and passed back to the detail screen.
			str_size=data.getStringExtra("str_size");
			str_weight=data.getStringExtra("str_weight");
			str_description=data.getStringExtra("str_introduce");
		}

		if (requestCode == REQUEST_CODE_STYLE  && resultCode == RESULT_OK && data != null) {
			str_style= data.getStringExtra("strValue");
			refreshTv_model();			
		}

		if (requestCode == REQUEST_CODE_SHAPE && resultCode == RESULT_OK && data != null) {
			str_shape= data.getStringExtra("strValue");
			refreshTv_model();			
		}
		
	}
	
	private void jumpToShare() {
		Intent shareIntent = new Intent(getApplicationContext(),
				ShareActivity.class);
		shareIntent.putExtra("data", goodsBean);
		shareIntent.putExtra("type", ShareActivity.UPLOAD_ACTION);
		// Needed because the activity is started from the application context, not from this
		// activity.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareIntent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {

		// 发布宝贝
		case ControllerProtocol.C_GOODS_CREATE: {
			switch (msg.arg2) {

			case 0: {
				// The GoodsBean from the create reply is kept; upLoadGemImg sends it with every
				// picture, and jumpToShare and getGoodData use it.
				goodsBean = (GoodsBean) msg.obj;
				initImgs();
			}
				break;

			default:
				hideLoadingLogo(false);
				// The reply object is shown as the error text.
				Toast.makeText(UploadActivity.this, msg.obj + "",
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}


		// 获取宝贝详情
		case ControllerProtocol.C_GOODS_GET: {
			switch (msg.arg2) {

			case 0: {
				hideLoadingLogo(true);
				GoodsBean goodsBeanTmp = (GoodsBean) msg.obj;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						UpdateGoodActivity.class);
				intent.putExtra("goodBean", goodsBeanTmp);
				startActivity(intent);
				finish();
			}
				break;

			default:
				hideLoadingLogo(false);
				// This dialog is only reached through the upload-failure dialog, which has already
				// created uploadErrorDialog.
				uploadErrorDialog.show();
				break;
			}
			break;
		}


		// 上传宝贝图片
		case ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG: {
			switch (msg.arg2) {

			case 0: {

				// The reply carries back the same map that was sent, so goodsBean stays in it and
				// only the picture entries are replaced for the next upload.
				HashMap<String, Object> mapData = (HashMap<String, Object>) msg.obj;

				img_count = Integer.parseInt("" + mapData.get("img_count"));

				img_count = img_count + 1;
				// With 3 pictures: reply for 1 sends 2, reply for 2 sends 3, reply for 3 gives 4 >
				// 3 and finishes.
				if (img_count <= addimages.size()) {

					Toast.makeText(UploadActivity.this,
							"正在上传第" + img_count + "张图片", Toast.LENGTH_SHORT)
							.show();

					String path = addimages.get(img_count - 1);
					String filePath = path.replace("file://", "");

					File file = ImageUtils.compressPathToFile(filePath);

					mapData.put("img_path", path);
					mapData.put("img_count", "" + img_count);
					mapData.put("isPrimary", "false");
					mapData.put("file", file);

					controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG, mapData);

				} else {
					hideLoadingLogo(true);
					Toast.makeText(
							UploadActivity.this,
							"图片上传完毕，总共上传" + addimages.size()
									+ "张图片", Toast.LENGTH_SHORT).show();

					jumpToShare();
					finish();
				}
			}
				break;

			default: {
				hideLoadingLogo(false);
				Toast.makeText(UploadActivity.this, "" + msg.obj,
						Toast.LENGTH_SHORT).show();

				int allImage = addimages.size();
				// Counts the failed picture and those not yet sent: with 5 pictures and the 3rd
				// failing, 5 - (3 - 1) = 3.
				int failCount = allImage - (img_count - 1);
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						this);
				customBuilder
						.setTitle("发布宝贝")
						.setMessage(
								String.format("宝贝已发布成功，但您有%s张图片上传失败。点击\"确定\"重新添加上传。",
										failCount))
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Reloads the created item by OID; the C_GOODS_GET reply
										// opens UpdateGoodActivity so the pictures can be added
										// there.
										getGoodData();
									}
								});

				// Kept so that a failed 3004 can offer the same choice again.
				uploadErrorDialog = customBuilder.create();
				uploadErrorDialog.show();

			}
				break;
			}
			break;
		}

		default:
			break;
		}
		return false;
	}

	private void getGoodData() {
		// Without a created item there is nothing to reload and no request is sent.
		if (goodsBean != null) {
			showLoadingLogo(false);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GET,
					goodsBean.getOID());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_option:
			upload();
			break;
		case R.id.llt_choosetype:
			Intent intentChoosetype = new Intent(this, ChooseTypeActivity.class);
			intentChoosetype.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Each chooser receives the current value under "data" and returns the pick as
			// "strValue".
			intentChoosetype.putExtra("data", str_style);
			startActivityForResult(intentChoosetype, REQUEST_CODE_STYLE);
			break;
		case R.id.llt_chooseshape:
			Intent intent = new Intent(this, ChooseShapeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("data", str_shape);
			startActivityForResult(intent, REQUEST_CODE_SHAPE);
			break;
		case R.id.llt_detail:
			// The current size, weight and description are passed so the detail screen opens
			// prefilled.
			Intent intentUgoodsDetail = new Intent(this, UGoodsDetailActivity.class);
			intentUgoodsDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentUgoodsDetail.putExtra("str_size",str_size);
			intentUgoodsDetail.putExtra("str_weight",str_weight);
			intentUgoodsDetail.putExtra("str_description",str_description);
			startActivityForResult(intentUgoodsDetail, REQUEST_CODE_SET);
			break;
		default:
			break;
		}
	}

	private class GvImageAdapter extends BaseAdapter {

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
			// The path is also stored as the cell's tag so the long-press handler knows which
			// entry to remove.
			String path = "" + data_images.get(position);

			ImageView imgv_image = (ImageView) convertView
					.findViewById(R.id.imgv_image);

			convertView.setTag(path);

			if (!"AddButton".equals(path)) {
				imgv_image
						.setImageResource(R.drawable.friends_sends_pictures_no);

				CommonUtil.displayImage(path, imgv_image);

				// Views are recycled between picture and add cells, so the listener of the other
				// kind is cleared each time.
				convertView.setOnClickListener(null);
				// 长按删除图片
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Removes the first entry equal to the tag. If the list was full (no add
						// cell), deleting one leaves 11 entries, so the add cell comes back.
						data_images.remove("" + v.getTag());

						if (!data_images.contains("AddButton")
								&& data_images.size() < MAS_IMG_COUTS) {
							data_images.add("AddButton");
						}
						gvImageAdapter.notifyDataSetChanged();
						return false;
					}
				});
			} else {

				imgv_image.setImageResource(R.drawable.addpic_unfocused);

				// The add cell is passed straight to ImageLoader with the sentinel path instead of
				// going through CommonUtil.displayImage.
				ImageLoader.getInstance().displayImage(path, imgv_image);
				convertView.setOnLongClickListener(null);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showWindow(v);
					}
				});
			}

			return convertView;
		}
	}
}
