/*
 * Lets a user who has no shop yet open one by choosing a shop image, entering a shop name and
 * confirming a phone number that is prefilled from the current user. The image comes from either a
 * camera capture or an in-app album picker, offered in a bottom popup. onActivityResult sets the
 * shared photoPath and isSetShopImg fields, and openShop later reads them. openShop validates the
 * form, compresses the image and sends an asynchronous open-shop message to the controller. The
 * reply arrives in handleMessage, which either switches the host activity to its shop view or
 * shows the server's error text.
 */
package com.quateno.duizhuang.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.base.BaseFragment;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.shop.CreateUploadActivity;
import com.quateno.duizhuang.ui.shop.ShopSetActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.ImageUtils;
import com.quateno.duizhuang.util.JsonUtil;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.views.LoadingWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 未开通店铺
 */
public class UnOpenShopFragment extends BaseFragment implements View.OnClickListener{

	
	private LoadingWindow loadingWindow;

	private ImageView imgv_market;
	private ImageView imgv_customer;
	private ImageView imgv_shop;
	private ImageView imgv_manage;

	private TextView tv_market;
	private TextView tv_customer;
	private TextView tv_shop;
	private TextView tv_manage;

	private ImageView imgv_shopimg;//头像
	private View rlt_shopimg;//设置头像
	private EditText edt_openShopName;//店铺名称
	private EditText edt_openShopPhone;//注册电话
	private Button btn_openshop;//开通

	private ListView lv_shopgoods;
	
	
	private static final int REQUEST_CODE_NICKNAME = 0x0;
	protected int sWidth;
	protected int sHeight;
	protected Resources resources;
	
	private ArrayList<Object> data_shopgoods=new ArrayList<Object>();
	private PopupWindow wd_album;
	
	/**
	 * Absolute file path of the most recent camera target, set in takePhoto and read back when the
	 * snapshot result arrives.
	 */
	private String path = "";
	private Uri photoUri = null;
	private static final int REQUEST_CODE_SELECTED = 1001;
	private static final int REQUEST_CODE_SNAPSHOT = 1002;
	
	/**
	 * Gate checked first by openShop; it is set to true only when an album pick or a camera
	 * capture returns RESULT_OK.
	 */
	private boolean isSetShopImg=false;
	private String photoPath;
	private String sellerName;
	private String cellPhone;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.fragment_unopenshop, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are looked up through the host activity rather than the inflated view, so this
		// must run once the fragment's layout is attached, which is why it happens here and not in
		// onCreateView.
		super.onActivityCreated(savedInstanceState);	
		initCommon();
		initContent();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	private void initCommon()//公用参数
	{
		loadingWindow = new LoadingWindow(activity);	 
		loadingWindow.setClickDisMiss(true);
		resources = getResources();
		// Screen width and height in raw pixels, read from the current display metrics.
		sWidth = resources.getDisplayMetrics().widthPixels;
		sHeight = resources.getDisplayMetrics().heightPixels;
	}
	private void initContent() {
		imgv_market = (ImageView) activity.findViewById(R.id.imgv_market_top);
		imgv_customer = (ImageView) activity.findViewById(R.id.imgv_customer);
		imgv_shop = (ImageView) activity.findViewById(R.id.imgv_shop);
		imgv_manage = (ImageView) activity.findViewById(R.id.imgv_manage);
		
		tv_market = (TextView) activity.findViewById(R.id.tv_market);
		tv_customer = (TextView) activity.findViewById(R.id.tv_customer);
		tv_shop = (TextView) activity.findViewById(R.id.tv_shop);
		tv_manage = (TextView) activity.findViewById(R.id.tv_manage);
		
		imgv_shopimg= (ImageView) activity.findViewById(R.id.imgv_shopimg);
		rlt_shopimg= activity.findViewById(R.id.rlt_shopimg);
		rlt_shopimg.setOnClickListener(this);
		edt_openShopName=(EditText) activity.findViewById(R.id.edt_openShopName);
		edt_openShopPhone=(EditText) activity.findViewById(R.id.edt_openShopPhone);
		btn_openshop=(Button) activity.findViewById(R.id.btn_openshop);
		btn_openshop.setOnClickListener(this);
		// freshView needs TempBean.CurrentUserBean to be set before this fragment is shown,
		// because it reads the phone number from it unguarded.
		getData();
		freshView();
	}

	private void freshView() {
		edt_openShopPhone.setText(TempBean.CurrentUserBean.getCellPhone());
	}

	private void getData() {
	}
	private void freshShopHeadImgv() {
		// Only called right after photoPath has been assigned, so the circle image always reflects
		// the latest pick or capture.
		CommonUtil.ConvertImageToCircle(photoPath, imgv_shopimg);
	}
	private void takePhoto() {
		// A millisecond timestamp makes each shot's name unique, e.g. ALBUM_PATH +
		// "1234567890123.png". photoPath keeps the image already chosen until the camera returns.
		File file = new File(ProjectApplication.ALBUM_PATH + String.valueOf(System.currentTimeMillis()) + ".png");
		// The camera app cannot create missing folders under ALBUM_PATH, so the parent directories
		// are created here before its URI is handed over.
		if (!file.exists()) {
			File vDirPath = file.getParentFile();
			vDirPath.mkdirs();
		}
		path = file.getPath();
		photoUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to this file. The result intent carries no path, so path
		// is read back in onActivityResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);
	}
	private void showWindow(View vparent) {
		// The popup is built lazily on first use and kept, so later taps reuse the same window and
		// its three button listeners.
		if(wd_album==null)
	    {
	    	 final View view_album = inflater.inflate(R.layout.item_popupwindows, null);
			 wd_album =new PopupWindow(view_album,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			 // An alpha of 50 out of 255 leaves the full-screen popup background mostly
			 // transparent, so it dims the page behind the buttons instead of hiding it.
			 view_album.getBackground().setAlpha(50);
				
			 Button bt1=(Button) view_album
						.findViewById(R.id.item_popupwindows_camera);
				Button bt2=(Button) view_album
						.findViewById(R.id.item_popupwindows_Photo);
				Button bt3=(Button) view_album
						.findViewById(R.id.item_popupwindows_cancel);
				bt1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The camera or album activity is launched first and the popup is
						// dismissed after, so the sheet is not left showing when the user returns.
						takePhoto();
						wd_album.dismiss();
					}
				});
				bt2.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						gallery();
						wd_album.dismiss();
					}
				});
				bt3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						wd_album.dismiss();
					}
				});
				
	    }
		
		 // Being focusable and touchable outside, together with the background set below, lets a
		 // tap outside the sheet or the back key close it.
		 wd_album.setFocusable(true);
		 wd_album.setOutsideTouchable(true);
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		wd_album.setBackgroundDrawable(new BitmapDrawable());
		wd_album.showAtLocation(vparent, 
		Gravity.BOTTOM, 0, 0);
		
	}
	private void gallery() {
		Intent intentAlbum = new Intent(activity, AlbumFilesPreviewActivity.class);
		// Asks the picker for one image; onActivityResult reads only index 0 of the returned
		// "files" array.
		intentAlbum.putExtra("imgSize", 1);
		startActivityForResult(intentAlbum, REQUEST_CODE_SELECTED);
	}

	/**
	 * Checks run in a fixed order: image, then name, then phone. The first one that fails shows a
	 * toast and stops, so no request is sent.
	 */
	private void openShop() {
		if (!isSetShopImg) {
			Toast.makeText(activity, "请设置店铺头像", Toast.LENGTH_SHORT).show();
			return;
		}
		// Concatenating with "" turns the Editable into a String.
		sellerName = edt_openShopName.getText() + "";
		cellPhone = edt_openShopPhone.getText() + "";
		if (StringUtil.IsStringNull(sellerName)) {
			Toast.makeText(activity, "请设置店铺名称", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.IsStringNull(cellPhone)) {
			Toast.makeText(activity, "请设置店铺电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sellerName", sellerName);//店铺名
		params.put("sellerCellPhone", cellPhone);//手机号
		File file = ImageUtils.compressPathToFile(photoPath.replaceAll("file://", ""));

		// The controller receives the user OID, the shop name and phone packed as one JSON string
		// under "params", and the compressed image file under "file".
		Map<String, Object> mapArg = new HashMap<String, Object>();
		mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
		mapArg.put("params", JsonUtil.toJson(params));
		mapArg.put("file", file);
		// The loading indicator shown here is hidden in handleMessage on both the success and the
		// failure branch.
		activity.showLoadingLogo(true);
		// Returns at once; the outcome comes back through handleMessage with arg1 equal to
		// C_USER_OPENSHOP.
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_OPENSHOP, mapArg);
	}
	@Override
	public void onResume() {
		super.onResume();		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_option:
		{
			Intent intentUpload = new Intent(activity,CreateUploadActivity.class);
			intentUpload.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentUpload);
			break;
		}
		case R.id.imgv_shophead://店铺设置
		{
			Intent intentShopSet = new Intent(activity,ShopSetActivity.class);
			intentShopSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentShopSet);
			break;
		}
		case R.id.rlt_shopimg:
		{
			showWindow(v);
			break;
		}
		case R.id.btn_openshop: {
			openShop();
		}
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_CODE_SELECTED: {
				// The picker must return RESULT_OK with a non-null intent whose extras hold a
				// "files" string array.
				if (resultCode == activity.RESULT_OK && data != null) {
					String[] pathSelected = data.getExtras().getStringArray("files");
					photoPath = pathSelected[0];
					isSetShopImg = true;
					freshShopHeadImgv();
				}
				break;
			}
			case REQUEST_CODE_SNAPSHOT: {
				if (resultCode == activity.RESULT_OK) {
					isSetShopImg = true;
					photoPath = "file://" + path;
					freshShopHeadImgv();
				}
				break;
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 names the operation and arg2 carries its status. 0 means success; any other value
		// means msg.obj holds the error text that is toasted.
		switch (msg.arg1) {
			case ControllerProtocol.C_USER_OPENSHOP: {
				if(msg.arg2==0){
					UserBean obj = (UserBean) msg.obj;
					//刷新数据			
					activity.hideLoadingLogo(true);
					// On success the host activity swaps this form for its shop fragment and
					// rebuilds the shop view.
					activity.showFragment(activity.shopFragment);
					activity.initShopView();
				} else {
					activity.hideLoadingLogo(false);
					Toast.makeText(activity, msg.obj+"", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		// Returns false in every case.
		return false;
	}
}
