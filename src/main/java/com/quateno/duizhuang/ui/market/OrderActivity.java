/*
 * Shows an order's item name, price and first image, together with the current user's saved
 * addresses as a list. onResume asks the goods controller for the item named by the goodOid extra
 * every time the screen returns; handleMessage stores the reply, and initData copies its fields,
 * reads the address book from UserDAO and then calls refresh and loadImage.
 */
package com.quateno.duizhuang.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的下单的选择地址Activity
 *
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_back, tv_title, tv_option, tv_goodName, tv_goodPrice;
	private ListView lv_address;
	private ImageView imgv_goods;
	
	/**
	 * Filled in initData from UserDAO for the current user's OID, and stays null until the first
	 * reply.
	 */
	private ArrayList<AddressBookBean> addressList;
	private Intent intent;
	private String goodOid;
	
	private GoodsBean goodsBean; // 宝贝
	/**
	 * Built once from the first loaded item using small images. It is not rebuilt on later
	 * resumes, so the image URLs stay those of the first reply.
	 */
	public GoodsAppBean goodsAppBean;
	private List<String> imageUrls;
	private String str_sellerOid;
	private String str_GoodName, str_GoodSize, str_GoodWeight, str_category,
						str_style, str_GoodDes, str_createon, str_price, str_resellerprice;
	private UserDAO userDao;
	
	private String goodOID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		intent=getIntent();
		initCommon();
		initTitle();
		initContent();
	}

	/**
	 * Fetching here rather than in onCreate reloads the item and the addresses each time the
	 * screen comes back to the front.
	 */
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

	/**
	 * goodOid is read from the launch intent here, before onResume first sends it to the
	 * controller.
	 */
	private void initContent() {
		
		goodOid=intent.getStringExtra("goodOid");
		
		userDao=UserDAO.getInstance();
		
		tv_goodName = (TextView) findViewById(R.id.tv_name);
		tv_goodPrice = (TextView) findViewById(R.id.tv_price);
		imgv_goods=(ImageView) findViewById(R.id.imageView1);
		
		lv_address=(ListView) findViewById(R.id.lv_addressList);
	}
	private void getData() {
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GET, goodOid);
	}
	
	private void refresh() {
		tv_goodName.setText(str_GoodName);
		tv_goodPrice.setText(str_price);
		// Each entry joins name and phone with a space, then a line break, then province, city,
		// district and street with no separator, for example "Li
		// 138...\nProvinceCityDistrictStreet". With no addresses the list keeps whatever adapter
		// it had.
		if (addressList!=null&&addressList.size()>0) {
			List<String> addresses = new ArrayList<String>();
			for (AddressBookBean address : addressList) {
				addresses.add(address.getName() + " " + address.getCellPhone() + "\n" + address.getProvince()
						+ address.getCity() + address.getDistrict() + address.getAddress());
			}
			lv_address.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, R.id.list_item_textview, addresses));
		}
	}
	/**
	 * Needs imageUrls from initData, because the field is null before the first reply. The default
	 * drawable is set before the first URL goes to the shared ImageLoader.
	 */
	private void loadImage(){
		if (!imageUrls.isEmpty()) {
			imgv_goods.setImageResource(R.drawable.img_default);
			ImageLoader.getInstance().displayImage(
					imageUrls.get(0), imgv_goods);
		}
		
	}

	private void initData() {
		str_sellerOid = goodsBean.getCreatedBy();
		str_GoodName = goodsBean.getName();
		str_resellerprice = "" + goodsBean.getResellerPrice();
		str_price = goodsBean.getPrice();
		str_category = goodsBean.getCategoryCode();
		str_GoodDes = goodsBean.getDescription();
		str_createon = strToDate(goodsBean.getCreatedOn());

		if(goodsAppBean == null) {
			goodsAppBean = CommonUtil.GetGoodsAppBean(goodsBean, TempBean.IMAGE_SIZE_SMALL);
		}
		imageUrls = goodsAppBean.getImgUrlList();
		str_GoodSize = goodsAppBean.getSize();
		str_GoodWeight = goodsAppBean.getWeight();
		str_style = goodsAppBean.getStyle();

		// Read again on every reply, so addresses changed elsewhere show after the next resume.
		addressList=userDao.selectAddressBooks(userDao.currentUser().getOID());
		refresh();
		loadImage();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		// Only the goods-get command is handled. A non-zero arg2 is ignored and leaves the
		// previous values on screen.
		case ControllerProtocol.C_GOODS_GET:
			if (msg.arg2 == 0) {
				goodsBean = (GoodsBean) msg.obj; 
				initData();
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		
		}
	}
	
}
