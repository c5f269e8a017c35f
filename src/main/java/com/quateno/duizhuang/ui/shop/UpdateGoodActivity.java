/*
 * Edits an existing goods item passed in through the "goodBean" intent extra: it shows its price,
 * reseller price, style, shape and an image grid, and lets the user change these fields. Photos
 * are added from the camera or an album picker, removed through an image viewer, and size, weight
 * and description come back from a detail screen. Saving is a chain of controller requests, each
 * started from handleMessage when the previous reply arrives with arg2 == 0: validate, then
 * update, then delete removed images one by one, then upload new images one by one. data_images
 * backs the grid and is shared by the adapter, the pickers and the save logic. The transfer and
 * delete buttons send a state-change request and relabel the transfer button from the state the
 * reply returns.
 */
package com.quateno.duizhuang.ui.shop;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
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

/**
 * Every title, row and button click is routed through the single onClick switch below; inflater,
 * controller, resources, sWidth, sHeight and the loading-logo helpers are inherited members, not
 * declared here.
 */
public class UpdateGoodActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The adapter reads data_images directly, so every change to that list must be followed by
	 * notifyDataSetChanged for the grid to update.
	 */
	private GvImageAdapter gvImageAdapter = new GvImageAdapter();
	private UnClashGridView gv_image;
	private List<String> data_images = new ArrayList<>();
	private View llt_choosetype, llt_chooseshape, llt_detail;
	private EditText edt_price, edt_agentprice;// 价钱，合作酬劳
	private TextView tv_style, tv_shape, tv_back, tv_option, tv_title;
	private Button btn_delete, btn_transfer;

	/**
	 * Created lazily on the first showWindow call and reused afterwards, so its button listeners
	 * are attached only once.
	 */
	private PopupWindow wd_album;
	/**
	 * 请求CODE
	 */
	private final static int REQUEST_CODE_SELECTED = 1001;// 相册
	/**
	 * MAS_IMG_COUTS = 12 caps the grid entries including the placeholder: once 12 entries exist,
	 * no "AddButton" is appended and no more photos can be added.
	 */
	private static int REQUEST_CODE_SET = 3, REQUEST_CODE_STYLE = 4,
			REQUEST_CODE_SHAPE = 5, MAS_IMG_COUTS = 12;
	private static int REQUEST_CODE_SNAPSHOT = 1002, // 照相
			REQUEST_CODE_DELETEIMG = 1003;// 查看原图
	/**
	 * Kept so initContent can read the "goodBean" extra after onCreate stores it.
	 */
	private Intent intent;
	private GoodsAppBean goodsAppBean;
	/**
	 * goodsBean is the object that is edited and sent; goodsAppBean is derived from it and
	 * supplies the image URL list, size, weight, style and shape.
	 */
	private GoodsBean goodsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodupdate);
		intent = getIntent();
		// Order matters: initContent reads the beans from the intent, getData needs both beans to
		// fill the strings, and freshView copies those strings into views that initContent has
		// found.
		initCommon();
		initTitle();
		initContent();
		getData();
		freshView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	/**
	 * Price fields are re-read from the edit texts at save time; style, shape, size, weight and
	 * description change only through child-activity results in onActivityResult.
	 */
	private String str_price, str_resellerprice;// 价钱,合作酬劳
	private String str_size, str_description, str_weight, str_shape,
			str_style;

	// 获取数据
	private void getData() {
		// If either bean is null, every string stays null and freshView sets empty views.
		if(goodsBean!=null&&goodsAppBean!=null){
			str_price = goodsBean.getPrice();
			str_resellerprice = goodsBean.getResellerPrice();
			str_description = goodsBean.getDescription();
			str_size = goodsAppBean.getSize();
			str_weight = goodsAppBean.getWeight();
			str_style = goodsAppBean.getStyle();
			str_shape = goodsAppBean.getShape();
		}
	}

	private void freshView() {
		edt_price.setText(str_price);
		edt_agentprice.setText(str_resellerprice);
		tv_style.setText(str_style);
		tv_shape.setText(str_shape);
	}

	/**
	 * Snapshot of the image list at open time; initGoodsImgs compares it with the grid to find
	 * deleted images.
	 */
	private List<String> oldImgs = new ArrayList<>();

	private void initContent() {
		goodsBean = (GoodsBean) intent.getSerializableExtra("goodBean");
		goodsAppBean = CommonUtil.GetGoodsAppBean(goodsBean,
				TempBean.IMAGE_SIZE_SMALL);

		// The placeholder goes in first so loadImg's remove-then-append moves it behind the real
		// images.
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
		edt_agentprice = (EditText) findViewById(R.id.edt_agentprice);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_shape = (TextView) findViewById(R.id.tv_shape);

		addSaveTextView(edt_price);
		addSaveTextView(edt_agentprice);

		btn_transfer = (Button) findViewById(R.id.btn_transfer);
		btn_transfer.setOnClickListener(this);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);

		// Each button is half the width less margins and a fourteenth of the height; for example,
		// sWidth 720 and sHeight 1280 give 340 by 91 pixels.
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams((sWidth - 40) / 2,
				sHeight / 14);
		rParams.setMargins(0, 0, 0, 0);
		btn_transfer.setLayoutParams(rParams);
		// The delete button gets its own params, so its margins leave the transfer button's alone.
		rParams = new LinearLayout.LayoutParams((sWidth - 40) / 2, sHeight / 14);
		rParams.setMargins(10, 0, 10, 0);
		btn_delete.setLayoutParams(rParams);

		oldImgs.clear();
		// oldImgs now refers to the same list goodsAppBean returns, not to the list cleared on the
		// line above.
		oldImgs = goodsAppBean.getImgUrlList();
		// 开启页面判断状态
		freshTransferButton();
		loadImg();
	}

	private void loadImg() {
		// Removes the placeholder, appends the image URLs, then re-adds it only below the cap: 11
		// images give 12 entries with the placeholder, while 12 images give 12 entries without it.
		data_images.remove("AddButton");
		data_images.addAll(goodsAppBean.getImgUrlList());
		if (data_images.size() < MAS_IMG_COUTS)
			data_images.add("AddButton");
		gvImageAdapter.notifyDataSetChanged();
	}

	/**
	 * Both lists are rebuilt on each initGoodsImgs call and read by index while the delete and
	 * upload chains run.
	 */
	private List<String> removeImgs = new ArrayList<>(), addImgs = new ArrayList<>();

	/**
	 * 判断修改了哪些照片
	 */
	private void initGoodsImgs() {
		removeImgs.clear();
		addImgs.clear();
		// 找出需要删除的图片目录
		for (int i = 0; i < oldImgs.size(); i++) {
			String oldPath = oldImgs.get(i);
			if (!data_images.contains(oldPath)) {
				removeImgs.add(oldPath);
			}
		}
		// 找出需要添加的图片目录
		for (String path : data_images) {
			if (!(path.startsWith("http") || path.equals("AddButton"))) {
				addImgs.add(path);
			}
		}
		// 都为空则结束页面
		if (removeImgs.isEmpty() && addImgs.isEmpty()) {
			hideLoadingLogo(true);
			Toast.makeText(UpdateGoodActivity.this, "修改成功", Toast.LENGTH_LONG)
					.show();
			finish();
		}

		/**
		 * 删除与上传图片
		 */
		if (!removeImgs.isEmpty()) {// 删除图片
			removeGoodsImg();
		} else if (!addImgs.isEmpty()) {// 上传图片
			updateGoodsImg();
		}
	}

	/**
	 * 删除商品图片列表，完成后进行修改的图片列表
	 */
	private void removeGoodsImg() {
		// img_count is the 1-based position in removeImgs; it travels in the request map, comes
		// back in the reply, and picks the next image to delete.
		int img_count = 1;
		String path = removeImgs.get(0);
		// The prop OID is looked up in goodsBean, but the item OID and creator come from
		// updateGoodsBean, so this must run after the C_GOODS_UPDATE reply.
		String propOID = CommonUtil.getImgOIDByPath(path, goodsBean);
		Map<String, String> mapArg = new HashMap<String, String>();
		mapArg.put("OID", updateGoodsBean.getOID());
		mapArg.put("createdBy", updateGoodsBean.getCreatedBy());
		mapArg.put("propOID", propOID);
		mapArg.put("img_count", "" + img_count);
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID, mapArg);
	}

	/**
	 * Set only when a C_GOODS_UPDATE reply succeeds; both image chains read it.
	 */
	private GoodsBean updateGoodsBean;

	/**
	 * 添加或者修改商品图片列表，完成后销毁修改窗口
	 */
	private void updateGoodsImg() {
		// Starts the upload chain at the first entry of addImgs; later entries are sent from
		// handleMessage as each reply arrives.
		int img_count = 1;
		Toast.makeText(this, "正在上传第" + img_count + "张图片", Toast.LENGTH_SHORT).show();
		String path = addImgs.get(0);
		String filePath = path.replace("file://", "");
		File file = ImageUtils.compressPathToFile(filePath);
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("goodsBean", updateGoodsBean);
		mapData.put("img_path", path);
		mapData.put("img_count", "" + img_count);
		mapData.put("isPrimary", "false");
		mapData.put("file", file);
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG, mapData);
	}

	/***************************************** 弹出窗=============================*************************/
	/**
	 * 使用popwindow 选择发送照片位置
	 */
	private void showWindow(View vparent) {
		if (wd_album == null) {

			View view_album = inflater
					.inflate(R.layout.item_popupwindows, null);
			// -1 is MATCH_PARENT, so the popup covers the whole window.
			wd_album = new PopupWindow(view_album, -1, -1);
			// Alpha 50 out of 255 leaves the backdrop mostly transparent.
			view_album.getBackground().setAlpha(50);
			Button bt1 = (Button) view_album
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view_album
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view_album
					.findViewById(R.id.item_popupwindows_cancel);

			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();// 拍照
					wd_album.dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gallery();// 打开相册
					wd_album.dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wd_album.dismiss();
				}
			});
		}

		// Focusable plus outside-touchable with a non-null background drawable is what lets a
		// touch outside the popup, or the back key, dismiss it.
		wd_album.setFocusable(true);
		wd_album.setOutsideTouchable(true);
		wd_album.setBackgroundDrawable(new BitmapDrawable());

		wd_album.showAtLocation(vparent, Gravity.BOTTOM, 0, 0);
	}

	// 照相
	private String photoPath, path = "";
	private Uri photoUri = null;

	/**
	 * 拍照
	 * 
	 */
	private void takePhoto() {
		// Names the file by the current time in milliseconds under ALBUM_PATH; photoPath is kept
		// because onActivityResult needs it, since the camera writes to EXTRA_OUTPUT and returns
		// no path.
		photoPath = ProjectApplication.ALBUM_PATH
				+ String.valueOf(System.currentTimeMillis()) + ".png";// 照片命名
		File file = new File(photoPath);
		// Creates the parent directories so the camera app has somewhere to write the file.
		if (!file.exists()) {
			File vDirPath = file.getParentFile();
			vDirPath.mkdirs();
		}
		path = file.getPath();
		photoUri = Uri.fromFile(file);
		// 跳转到能够照相的地方去照相
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);
	}

	/**
	 * 选择相册
	 */
	private void gallery() {
		Intent intentAlbum = new Intent(this, AlbumFilesPreviewActivity.class);
		intentAlbum
				.putExtra("imgSize", (MAS_IMG_COUTS + 1 - data_images.size()));
		startActivityForResult(intentAlbum, REQUEST_CODE_SELECTED);
	}

	/**
	 * 提取宝贝属性，并给集合数据赋值
	 */
	private void validateGem() {
		str_price = edt_price.getText() + "";
		str_resellerprice = edt_agentprice.getText() + "";
		// A size of 1 or less means only the placeholder is present, because the placeholder is
		// always added below the cap.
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
			Toast.makeText(this, "请填写宝贝尺寸", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_weight)) {
			Toast.makeText(this, "请填写宝贝重量", Toast.LENGTH_LONG).show();
		} else if (StringUtil.IsStringNull(str_description)) {
			Toast.makeText(this, "请填写描述", Toast.LENGTH_LONG).show();
		} else if (StringUtil.CovertStringToValue(str_resellerprice) > StringUtil
				.CovertStringToValue(str_price)) {
			Toast.makeText(this, "合作价不能大于零售价", Toast.LENGTH_LONG).show();
		} else {
			
			CommonUtil.hideSoftInput(edt_agentprice);
			// Only props whose "name" matches one of the four labels get their "propValue"
			// overwritten; other props are sent unchanged.
			for (int i = 0; i < goodsBean.getProps().size(); i++) {
				HashMap<String, Object> mapProp = (HashMap<String, Object>) goodsBean
						.getProps().get(i);
				System.out.println("");
				String name = "" + mapProp.get("name");
				if ("尺寸".equals(name)) {
					mapProp.put("propValue", str_size);
				} else if ("重量".equals(name)) {
					mapProp.put("propValue", str_weight);
				} else if ("款式".equals(name)) {
					mapProp.put("propValue", str_style);
				} else if ("形状".equals(name)) {
					mapProp.put("propValue", str_shape);
				}
			}
			// 名称取描述的前20个字符
			str_description = str_description.trim();
			String str_name;
			if (str_description.length() < 20) {
				str_name = str_description;
			} else {
				str_name = str_description.substring(0, 20);
			}
			goodsBean.setName(str_name);
			goodsBean.setPrice(str_price);
			goodsBean.setDescription(str_description);
			goodsBean.setResellerPrice(str_resellerprice);

			// 发出修改商品请求
			Map<String, Object> mapArg = new HashMap<String, Object>();
			// This is only the validation request; its successful reply triggers update(), which
			// sends the same arguments as the real update.
			mapArg.put("createdBy", TempBean.CurrentUserBean.getOID());
			mapArg.put("goodsBean", goodsBean);
			// The loading indicator stays up across the whole chain and is hidden only at its end
			// or on the first failure.
			showLoadingLogo(false);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPDATE_VALIDATEGEM, mapArg);
		}
	}

	/**
	 * Its successful reply carries the updated bean, which becomes updateGoodsBean and starts the
	 * image diff.
	 */
	private void update() {
		// 发出修改商品请求
		Map<String, Object> mapArg = new HashMap<String, Object>();
		mapArg.put("createdBy", TempBean.CurrentUserBean.getOID());
		mapArg.put("goodsBean", goodsBean);
		showLoadingLogo(false);
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPDATE, mapArg);
	}

	/**
	 * Sends the rule as the target state; the reply's obj is the new state string, which
	 * handleMessage stores on goodsBean.
	 */
	private void transfer(String rule) {
		if (goodsBean != null) {
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("OID", goodsBean.getOID());
			mapArg.put("createdBy", goodsBean.getCreatedBy());
			mapArg.put("rule", rule);
			showLoadingLogo(false);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_TRANSFER, mapArg);
		}
	}

	/**
	 * The label set here is the contract onClick matches against. For own goods it follows the
	 * state, and a stock of 0 or less overrides it with a disabled gray button. For other goods it
	 * opens the source item. A deleted state finishes the screen in both branches.
	 */
	private void freshTransferButton() {
		if (goodsBean != null) {
			if (CommonUtil.isMyGoods(goodsBean)) {
				if ("已上架".equals(goodsBean.getState())) {
					btn_transfer.setText("修改为已出售");
				} else if ("已售".equals(goodsBean
						.getState())) {
					btn_transfer.setText("修改为出售中");
				} else if ("删除".equals(goodsBean
						.getState())) {
					Toast.makeText(UpdateGoodActivity.this, "删除成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				if (StringUtil.CovertStringToValue(goodsBean.getStock()) <= 0) {
					btn_transfer.setText("已出售");
					btn_transfer.setBackgroundResource(R.drawable.d_btn_rim_gray);
					btn_transfer.setTextColor(resources
							.getColor(R.color.gray_invalid));
					btn_transfer.setClickable(false);
				}
			} else {
				btn_transfer.setText("查看原宝贝");
				if ("删除".equals(goodsBean.getState())) {
					Toast.makeText(UpdateGoodActivity.this, "删除成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}

	/**
	 * Marking as sold and deleting each ask for confirmation first; relisting is sent straight
	 * away, and any other rule value does nothing.
	 */
	private void transferGoods(final String rute) {
		String strMsg;
		if ("已售".equals(rute)) {
			strMsg = "你确定该宝贝已出售吗？";
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder.setImportant(false);
			customBuilder
					.setTitle("对庄")
					.setMessage(strMsg)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							transfer(rute);
						}
					});
			customBuilder.create().show();
		} else if ("上架".equals(rute)) {
			transfer(rute);
		} else if ("删除".equals(rute)) {
			strMsg = "删除宝贝后，转售了此宝贝的链接都将失效，确定要删除此宝贝吗？";
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder
					.setTitle("提示")
					.setMessage(strMsg)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							transfer(rute);
						}
					});
			customBuilder.create().show();
		}
	}

	/**
	 * Opens the detail screen for this item with what = "parentGoods", clearing any copy already
	 * above it on the task.
	 */
	private void parentGoods() {
		Intent intentGoodsDetails = new Intent(UpdateGoodActivity.this,
				GoodsDetailsActivity.class);
		intentGoodsDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentGoodsDetails.putExtra("OID", goodsBean.getOID());
		intentGoodsDetails.putExtra("createdBy", goodsBean.getCreatedBy());
		intentGoodsDetails.putExtra("what", "parentGoods");
		startActivity(intentGoodsDetails);
	}

	/**
	 * 提示是否取消修改
	 */
	private void exit() {
		// Delegates to the inherited finishExt with the confirmation text.
		finishExt("确定放弃修改宝贝？");
	}

	@Override
	public void onClick(View v) {
		Intent intentChoosetype;
		switch (v.getId()) {
		case R.id.tv_back:
			exit();
			break;
		case R.id.tv_option:
			validateGem();
			break;
		case R.id.llt_choosetype:// 款式
			intentChoosetype = new Intent(UpdateGoodActivity.this,
					ChooseTypeActivity.class);
			intentChoosetype.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentChoosetype.putExtra("data", str_style);
			startActivityForResult(intentChoosetype, REQUEST_CODE_STYLE);
			break;
		case R.id.llt_chooseshape:// 形状
			Intent intent = new Intent(UpdateGoodActivity.this,
					ChooseShapeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("data", str_shape);
			startActivityForResult(intent, REQUEST_CODE_SHAPE);
			break;
		case R.id.llt_detail:// 详情
			Intent intentUgoodsDetail = new Intent(UpdateGoodActivity.this,
					UGoodsDetailActivity.class);
			intentUgoodsDetail.putExtra("str_size", str_size);
			intentUgoodsDetail.putExtra("str_weight", str_weight);
			intentUgoodsDetail.putExtra("str_description", str_description);
			intentUgoodsDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentUgoodsDetail, REQUEST_CODE_SET);
			break;
		case R.id.btn_transfer:
			// Dispatches on the current label text; the disabled sold-out label matches none of
			// these, so a click on it does nothing.
			if ("修改为已出售".equals(btn_transfer.getText())) {
				transferGoods("已售");
			} else if ("修改为出售中".equals(btn_transfer.getText())) {
				transferGoods("上架");
			} else if ("查看原宝贝".equals(btn_transfer.getText())) {
				parentGoods();
			}
			break;
		case R.id.btn_delete:
			transferGoods("删除");
			break;
		default:
			break;
		}
	}

	/**
	 * Binds data_images straight to the grid; positions are list indices and the placeholder is a
	 * normal item with its own click behaviour.
	 */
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
			// Recycled views keep old listeners, so each bind sets the click listener again for
			// the path now shown.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_gv_image, null);
			}
			final String path = "" + data_images.get(position);
			ImageView imgv_image = (ImageView) convertView
					.findViewById(R.id.imgv_image);
			// The tag holds the path so the click handler can find this image's index in the
			// copied list.
			convertView.setTag(path);
			if (!"AddButton".equals(path)) {
				// The default drawable shows until displayImage finishes loading the path.
				imgv_image.setImageResource(R.drawable.friends_sends_pictures_no);
				CommonUtil.displayImage(path, imgv_image);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The viewer gets a copy without the placeholder, so only real images,
						// and currentItem is an index into that list. The grid keeps its add tile.
						ArrayList<String> images = new ArrayList<String>(data_images);
						images.remove("AddButton");
						Intent intentShowImg = new Intent(
								UpdateGoodActivity.this, GoodsImgActivity.class);
						intentShowImg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentShowImg.putStringArrayListExtra("data_images", images);
						intentShowImg.putExtra("currentItem",
								images.indexOf(v.getTag()));
						startActivityForResult(intentShowImg,
								REQUEST_CODE_DELETEIMG);
					}
				});
			} else {
				imgv_image.setImageResource(R.drawable.addpic_unfocused);
				ImageLoader.getInstance().displayImage(path, imgv_image);
				// Clears any long-click listener a recycled view may still carry.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the discard-changes confirmation instead of closing straight away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SNAPSHOT && resultCode == RESULT_OK) {

			data_images.remove("AddButton");
			photoPath = "file://" + photoPath;
			data_images.add(photoPath);
			if (data_images.size() < MAS_IMG_COUTS)
				data_images.add("AddButton");
			gvImageAdapter.notifyDataSetChanged();
		}

		if (requestCode == REQUEST_CODE_SELECTED && resultCode == RESULT_OK
				&& data != null) {// 相册
			// Album paths are appended in the order returned, before the placeholder is put back.
			String[] strfiles = data.getExtras().getStringArray("files");
			data_images.remove("AddButton");
			for (String path : strfiles) {
				data_images.add(path);
			}
			if (data_images.size() < MAS_IMG_COUTS)
				data_images.add("AddButton");
			gvImageAdapter.notifyDataSetChanged();
			System.out.println("");
		}

		if (requestCode == REQUEST_CODE_DELETEIMG && resultCode == RESULT_OK
				&& data != null) {
			// The viewer returns the images that survived, so the grid is rebuilt from that list,
			// with the placeholder re-added below the cap.
			data_images.clear();
			List<String> strfiles = data.getStringArrayListExtra("data_images");
			for (String path : strfiles) {
				data_images.add(path);
			}
			if (data_images.size() < MAS_IMG_COUTS)
				data_images.add("AddButton");

			gvImageAdapter.notifyDataSetChanged();
			System.out.println("");
		}

		if (requestCode == REQUEST_CODE_SET && resultCode == RESULT_OK
				&& data != null) {
			// The detail screen returns the description under "str_introduce"; these values are
			// checked and used only at save time.
			str_size = data.getStringExtra("str_size");
			str_weight = data.getStringExtra("str_weight");
			str_description = data.getStringExtra("str_introduce");
		}

		if (requestCode == REQUEST_CODE_STYLE && resultCode == RESULT_OK
				&& data != null) {
			// Style and shape both refresh both text views, so either result keeps the two in
			// step.
			str_style = data.getStringExtra("strValue");
			refreshTv_model();
		}

		if (requestCode == REQUEST_CODE_SHAPE && resultCode == RESULT_OK
				&& data != null) {
			str_shape = data.getStringExtra("strValue");
			refreshTv_model();
		}
	}

	private void refreshTv_model() {
		tv_style.setText(str_style);
		tv_shape.setText(str_shape);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		// 删除图片
		case ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID:
			if (msg.arg2 == 0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
				// Reads back the echoed 1-based index and advances it; with three deletions, a
				// reply carrying 1 sends the second, and a reply carrying 3 gives 4, which exceeds
				// the size and moves on to uploads or finishing.
				int img_count = Integer
						.parseInt("" + mapArg.get("img_count"));
				img_count++;
				if (img_count <= removeImgs.size()) {// 递归删除
					String path = removeImgs.get(img_count - 1);
					String propOID = CommonUtil
							.getImgOIDByPath(path, goodsBean);
					// Reuses the reply map as the next request, overwriting its keys with the next
					// image's values.
					mapArg.put("OID", updateGoodsBean.getOID());
					mapArg.put("createdBy", updateGoodsBean.getCreatedBy());
					mapArg.put("propOID", propOID);
					mapArg.put("img_count", "" + img_count);
					controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID, mapArg);
				} else {// 上传所有图片
					if (addImgs.isEmpty()) {// 所有操作完成
						hideLoadingLogo(true);
						Toast.makeText(UpdateGoodActivity.this, "修改成功",
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						updateGoodsImg();
					}
				}
			} else {
				Toast.makeText(UpdateGoodActivity.this, "" + msg.obj,
						Toast.LENGTH_SHORT).show();
				hideLoadingLogo(false);
			}
			break;
		// 添加图片
		case ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG:
			if (msg.arg2 == 0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
				int img_count = Integer
						.parseInt("" + mapArg.get("img_count"));
				img_count++;
				// With two uploads, the reply to the first gives index 2 and sends addImgs.get(1);
				// the reply to that gives 3, which ends the chain with the count message.
				if (img_count <= addImgs.size()) {
					Toast.makeText(this, "正在上传第" + img_count + "张图片", Toast.LENGTH_SHORT).show();
					String path = addImgs.get(img_count - 1);
					String filePath = path.replace("file://", "");
					File file = ImageUtils.compressPathToFile(filePath);
					Map<String, Object> mapData = new HashMap<String, Object>();
					mapData.put("goodsBean", updateGoodsBean);
					mapData.put("img_path", path);
					mapData.put("img_count", "" + img_count);
					mapData.put("isPrimary", "false");
					mapData.put("file", file);
					controller
							.sendMessageByParm(
									ControllerProtocol.CONTROLLER_GOODS,
									ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG,
									mapData);
				} else {
					Toast.makeText(UpdateGoodActivity.this,
							"修改成功，共上传了" + addImgs.size() + "张图片",
							Toast.LENGTH_SHORT).show();
					hideLoadingLogo(true);
					finish();
				}
			} else {
				hideLoadingLogo(false);
				Toast.makeText(UpdateGoodActivity.this, "" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ControllerProtocol.C_GOODS_UPDATE:
			if (msg.arg2 == 0) {
				// 宝贝修改成功并且获取新的宝贝信息
				updateGoodsBean = (GoodsBean) msg.obj;
				// 判断修改哪些图片
				initGoodsImgs();
			} else {
				Toast.makeText(this, "" + msg.obj, Toast.LENGTH_LONG).show();
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_GOODS_UPDATE_VALIDATEGEM:
			if (msg.arg2 == 0) {
				update();
			} else {
				Toast.makeText(this, "" + msg.obj, Toast.LENGTH_LONG).show();
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_GOODS_TRANSFER:
			if (msg.arg2 == 0) {
				String state = "" + msg.obj;
				// Stores the returned state, then freshTransferButton relabels the button, or
				// finishes the screen if the state is deleted.
				goodsBean.setState(state);
				hideLoadingLogo(true);
				freshTransferButton();
				Toast.makeText(UpdateGoodActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
			} else {
				hideLoadingLogo(false);
				Toast.makeText(UpdateGoodActivity.this, "" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return false;
	}

}
