/*
 * Shows one order for either the seller side (type "0") or the buyer side (type "1") and offers
 * the one next step allowed for that side and state: ship, pay or confirm receipt. The order comes
 * from the "data" extra. When that extra is absent, the order is fetched by the "OID" extra and
 * arrives later in handleMessage. Requests go out through controller.sendMessageByParm, and their
 * replies return to handleMessage keyed by msg.arg1, with arg2 of 0 meaning success.
 * initOrderStatus picks the button's action and stores it in comonEvent, and triggerCommonEvent
 * acts on it.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsSnapshotBean;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.OrderProduct;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.market.GoodsSnapshotDetailsActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.PushTempData;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.views.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;

	private Button btn_common_event;

	private TextView tv_ordertime;
	private TextView tv_orderid;
	private TextView tv_orderstate;
	private TextView tv_payall_show;
	private TextView tv_singname_show;
	private TextView tv_signadd_show;
	private TextView tv_signphone_show;

	private TextView tv_logisticscom_show;
	private TextView tv_expressid_show;
	private TextView tv_express_status_show;

	private ImageView iv_order_good;
	private TextView tv_name;
	private TextView tv_price;
	private View rl_order_goods;
	private View ll_expressinfo;

	private UserBean currentUserBean;

	private OrderBean orderBean;

	/**
	 * Holds one of the OrderComonEvent codes, set by initOrderStatus. The start value 0 matches no
	 * case in triggerCommonEvent, so a click does nothing until a state has been recognised.
	 */
	private int comonEvent = 0;

	/**
	 * "0" selects the seller view and "1" the buyer view; initCommon overwrites it from the "type"
	 * intent extra.
	 */
	private String str_type = "0";
	/**
	 * Express company and tracking id returned by SendGoodActivity, copied into orderBean before
	 * the ship request.
	 */
	private String str_express;
	private String str_expressid;

	/**
	 * Codes stored in comonEvent. initOrderStatus assigns the same values as the literals 1 to 3,
	 * so the two places must change together.
	 */
	class OrderComonEvent {
		// 卖家发货
		public static final int ORDER_SNED_GOOD = 1;
		// 买家付款
		public static final int ORDER_PAY_GOOD = 2;
		// 买家确认收货
		public static final int ORDER_SENDED = 3;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);

		// All views are bound here, before onResume first calls getData and refresh writes to
		// them.
		initCommon();
		initTitle();
		initContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the in-memory orderBean each time the screen returns; it sends no request.
		getData();
	}

	/**
	 * Clears the pending push flag for this side's order list and notifies the notice manager.
	 * This happens only when the matching set holds entries, and it runs on every refresh that has
	 * a loaded order.
	 */
	private void removeNote() {
		if (str_type.equals("0")) {
			if (PushTempData.SELL_ORDER_SET.size() > 0) {
				HashMap<String, Object> sendArg = new HashMap<String, Object>();
				sendArg.put("context", this.getApplicationContext());
				PushTempData.ClearListValues(this, "SELL_ORDER_FLAG");
				controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,
						sendArg);
			}
		} else if (str_type.equals("1")) {
			if (PushTempData.BUY_ORDER_SET.size() > 0) {
				HashMap<String, Object> sendArg = new HashMap<String, Object>();
				sendArg.put("context", this.getApplicationContext());
				PushTempData.ClearListValues(this, "BUY_ORDER_FLAG");
				controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,
						sendArg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initCommon() {
		// When the "data" extra is present it is drawn at once. Otherwise orderBean stays null and
		// reqOrderBean fetches it.
		orderBean = (OrderBean) this.getIntent().getSerializableExtra("data");
		str_type = this.getIntent().getStringExtra("type");
		currentUserBean = TempBean.CurrentUserBean;
		if (orderBean == null) {
			reqOrderBean();
		}
	}

	private void reqOrderBean() {
		String orderOID = this.getIntent().getStringExtra("OID");
		// Without a logged-in user no request is sent, orderBean stays null, and refresh draws
		// nothing.
		if (null != TempBean.CurrentUserBean) {
			Map<String, Object> sendArg = new HashMap<String, Object>();
			sendArg.put("OID", orderOID);
			sendArg.put("createdBy", TempBean.CurrentUserBean.getOID());
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_ORDER, ControllerProtocol.C_ORDER_GET_DETAIL,
					sendArg);
		}
	}

	private void initTitle() {
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_option = (TextView) this.findViewById(R.id.tv_option);
		btn_common_event = (Button) this.findViewById(R.id.btn_common_event);
		btn_common_event.setOnClickListener(this);
	}

	private void initContent() {
		tv_ordertime = (TextView) this.findViewById(R.id.tv_ordertime);
		tv_orderid = (TextView) this.findViewById(R.id.tv_orderid);
		tv_orderstate = (TextView) this.findViewById(R.id.tv_orderstate);
		tv_payall_show = (TextView) this.findViewById(R.id.tv_payall_show);
		tv_singname_show = (TextView) this.findViewById(R.id.tv_singname_show);
		tv_signadd_show = (TextView) this.findViewById(R.id.tv_signadd_show);
		tv_signphone_show = (TextView) this
				.findViewById(R.id.tv_signphone_show);
		tv_logisticscom_show = (TextView) this
				.findViewById(R.id.tv_logisticscom_show);
		tv_expressid_show = (TextView) this
				.findViewById(R.id.tv_expressid_show);
		tv_express_status_show = (TextView) this
				.findViewById(R.id.tv_express_status_show);

		iv_order_good = (ImageView) this.findViewById(R.id.iv_order_good);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_price = (TextView) this.findViewById(R.id.tv_price);
		rl_order_goods = this.findViewById(R.id.rl_order_goods);
		ll_expressinfo = this.findViewById(R.id.ll_expressinfo);
		rl_order_goods.setOnClickListener(this);
	}

	private void getData() {
		hideExpress();
		refresh();
	}

	/**
	 * For a buyer viewing a resold order (IsResellOrder "true"), the express block is hidden;
	 * nothing in this class shows it again.
	 */
	private void hideExpress() {
		if (str_type.equals("1")) {
			if (null != orderBean
					&& orderBean.getIsResellOrder().equals("true")) {
				ll_expressinfo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps state and side to the button. State "待发货" (awaiting shipment) with type "0" gives code
	 * 1 and the label "发货" (ship). "待付款" (awaiting payment) with "1" gives 2 and "付款" (pay). "已发货"
	 * (shipped) with "1" gives 3 and "收货" (receive). Any other pair hides the button, and no
	 * branch makes it visible again.
	 */
	private void initOrderStatus() {
		if (orderBean.getState().equals("待发货") && str_type.equals("0")) {
			comonEvent = 1;
			btn_common_event.setText("发货");
		} else if (orderBean.getState().equals("待付款") && str_type.equals("1")) {
			comonEvent = 2;
			btn_common_event.setText("付款");
		} else if (orderBean.getState().equals("已发货") && str_type.equals("1")) {
			comonEvent = 3;
			btn_common_event.setText("收货");
		} else {
			btn_common_event.setVisibility(View.GONE);
		}
	}

	private void refresh() {
		if (null != orderBean) {
			// The province, city, district and street values are joined with no separator into one
			// line.
			String address = orderBean.getCustomerProvince()
					+ orderBean.getCustomerCity()
					+ orderBean.getCustomerDistrict()
					+ orderBean.getCustomerAddress();

			removeNote();
			initOrderStatus();
			tv_ordertime.setText(orderBean.getCreatedOn());
			tv_orderid.setText(orderBean.getCode());
			// The status line shows the express state; the order state only drives the button.
			tv_orderstate.setText(orderBean.getExpressState());
			tv_payall_show.setText("¥" + orderBean.getPaymentAmount());
			tv_singname_show.setText(orderBean.getCustomerName());
			tv_signadd_show.setText(address);
			tv_signphone_show.setText(orderBean.getCustomerCellPhone());

			tv_logisticscom_show.setText(orderBean.getExpressCompany());
			tv_expressid_show.setText(orderBean.getExpressId());
			// The express status row is filled only when StringUtil.IsStringNull is false for the
			// tracking id.
			if (!StringUtil.IsStringNull(orderBean.getExpressId())) {
				tv_express_status_show.setText(orderBean.getExpressState());
			}

			// Only the first product's snapshot is shown. Its bean becomes rl_order_goods' tag so
			// that a click opens that snapshot. An empty list leaves the product row blank and the
			// tag unset.
			List<OrderProduct> orderProductList = orderBean.getProducts();
			if (orderProductList.size() > 0) {
				OrderProduct orderProduct = orderProductList.get(0);
				GoodsSnapshotBean gBean = orderProduct.getSnapshot();
				tv_name.setText(gBean.getName());
				tv_price.setText("¥" + gBean.getPrice());
				rl_order_goods.setTag(gBean);

				// An image loads only when GetGoodsAppBean returns a bean with at least one
				// small-size URL; the first URL is used.
				GoodsAppBean gAppBean = CommonUtil.GetGoodsAppBean(gBean,
						TempBean.IMAGE_SIZE_SMALL);
				if (null != gAppBean && gAppBean.getImgUrlList().size() > 0) {
					String imgUrl = gAppBean.getImgUrlList().get(0);
					ImageLoader.getInstance().displayImage(imgUrl, iv_order_good);
				}
			}
		}
	}

	/**
	 * Sends C_ORDER_UPDATE with the user and the whole order, adding "rule" only when status is
	 * not null-or-empty. handleMessage has no case for this reply, so nothing is redrawn.
	 */
	private void updateOrderExpress(OrderBean orderBeanArg, String status) {
		if (null != orderBeanArg && null != currentUserBean) {
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("userOID", currentUserBean.getOID());
			if (!StringUtil.IsStringNull(status)) {
				argMap.put("rule", status);
			}
			argMap.put("m", orderBeanArg);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_ORDER, ControllerProtocol.C_ORDER_UPDATE,
					argMap);
		}
	}

	/**
	 * Sends the whole order under the seller's OID; onActivityResult has already written the
	 * express company and id into it. The reply carries the updated order.
	 */
	private void updateOrderSendGoods(OrderBean orderBeanArg) {
		if (null != orderBeanArg && null != currentUserBean) {
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("sellerOID", currentUserBean.getOID());
			argMap.put("m", orderBeanArg);
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_ORDER, ControllerProtocol.C_ORDER_SEND_GOODS,
					argMap);
		}
	}

	/**
	 * Sends only the order OID, the user OID and the rule word. On success, handleMessage builds
	 * the new state locally from that word rather than reading a returned order.
	 */
	private void transferOrderStatus(String status) {
		if (null != orderBean && null != currentUserBean) {
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("OID", orderBean.getOID());
			argMap.put("userOID", currentUserBean.getOID());
			argMap.put("rule", status);
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_ORDER, ControllerProtocol.C_ORDER_TRANSFER,
					argMap);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case ControllerProtocol.C_ORDER_TRANSFER:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				String rule = (String) msg.obj;
				// With rule "签收" (sign for), both the state and the express state become "已签收".
				// refresh then finds no matching pair in initOrderStatus and hides the button.
				orderBean.setState("已" + rule);
				orderBean.setExpressState("已" + rule);
				refresh();
				Toast.makeText(getApplicationContext(), "提交成功",
						Toast.LENGTH_SHORT).show();
			} else {
				hideLoadingLogo(false);
				Toast.makeText(getApplicationContext(), "提交失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ControllerProtocol.C_ORDER_SEND_GOODS:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				OrderBean reOrderBean = (OrderBean) msg.obj;
				// The returned order replaces the local one wholesale, including the express
				// fields set before the request.
				orderBean = reOrderBean;
				refresh();
				Toast.makeText(getApplicationContext(), "提交成功",
						Toast.LENGTH_SHORT).show();
			} else {
				hideLoadingLogo(false);
				Toast.makeText(getApplicationContext(), "提交失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ControllerProtocol.C_ORDER_GET_DETAIL:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				OrderBean reOrderBean = (OrderBean) msg.obj;
				orderBean = reOrderBean;
				// Calls getData rather than refresh so that hideExpress runs again now that
				// IsResellOrder is known; orderBean may have been null when onResume first called
				// it.
				getData();
			} else {
				hideLoadingLogo(false);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Result code 1 is the code that OrderListActivity.onActivityResult answers by
			// reloading from page 1.
			setResult(1);
			finish();
			break;
		case R.id.rl_order_goods:
			GoodsSnapshotBean gBean = (GoodsSnapshotBean) v.getTag();
			// The tag is set once the order has loaded with a product.
			if (gBean == null) {
				break;
			}

			Intent intentGoodsDetails = new Intent(this,
					GoodsSnapshotDetailsActivity.class);
			intentGoodsDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentGoodsDetails.putExtra("OID", gBean.getOID());
			startActivity(intentGoodsDetails);
			break;
		case R.id.btn_common_event:
			triggerCommonEvent();
			break;
		default:
			break;
		}
	}

	private void triggerCommonEvent() {
		switch (comonEvent) {
		// 卖家发货
		case OrderComonEvent.ORDER_SNED_GOOD:
			Intent intent = new Intent(this, SendGoodActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 is shared with payment. onActivityResult acts only on a RESULT_OK
			// reply that carries data.
			startActivityForResult(intent, 0);
			break;
		// 买家付款
		case OrderComonEvent.ORDER_PAY_GOOD:
			if (null != orderBean) {
				Intent intentPay = new Intent(this, OrderPayActivity.class);
				intentPay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentPay.putExtra("orderOID", orderBean.getOID());
				startActivityForResult(intentPay, 0);
			}
			break;
		// 收到发货
		case OrderComonEvent.ORDER_SENDED:
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder
					.setTitle("对庄")
					.setMessage("是否签收")
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Sends the rule word "签收"; handleMessage prefixes "已" to form
									// the new state.
									transferOrderStatus("签收");
								}
							});
			customBuilder.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Payment also returns under code 0. OrderPayActivity never calls setResult, so it
			// delivers RESULT_CANCELED, and this branch ignores it.
			if (resultCode == RESULT_OK && null != data) {
				str_express = data.getStringExtra("str_express");
				str_expressid = data.getStringExtra("str_expressid");
				orderBean.setExpressCompany(str_express);
				orderBean.setExpressId(str_expressid);
				updateOrderSendGoods(orderBean);
			}
			break;
		default:
			break;
		}
	}
}
