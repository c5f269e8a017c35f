/*
 * Runs the wallet screen: it shows the account balance and walks the user through a cash
 * withdrawal, binding a bank card first if none is on file. Six page layouts are inflated up
 * front, and switchPage swaps them inside a single ViewFlipper so that only one is shown at a
 * time. Each server request goes out through controller.sendMessageByParm, and its reply comes
 * back to handleMessage, which is keyed by the same ControllerProtocol code. currentUserBean,
 * userBankCard and the str_ fields carry state between the pages. The order runs: user info, then
 * card list, then either a bind flow (card form, login password, bind) or a once-per-day
 * withdrawal check, then the SMS code, then order creation.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TokenBean;
import com.quateno.duizhuang.bean.UserAccountOrder;
import com.quateno.duizhuang.bean.UserBankCard;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.ui.main.FixCommActivity;
import com.quateno.duizhuang.util.PushTempData;
import com.quateno.duizhuang.util.SelectBankNameUtil;
import com.quateno.duizhuang.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick serves the buttons on every page, because initContent registers this activity
 * as their listener, and selectResultCB receives the bank name picked through SelectBankNameUtil.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener,
		SelectBankNameUtil.SelectBankNameInterface {

	/**
	 * switchPage adds the next page and then removes index 0, so after initCommon the flipper
	 * holds exactly one child.
	 */
	private ViewFlipper flipper;
	private LayoutInflater layoutInflater;
	/**
	 * Each page is inflated once with no parent and reused, so the widget fields found in
	 * initContent stay valid whenever that page is swapped back in.
	 */
	private View activity_wallet;// 钱包
	private View activity_checkout;// 提现
	private View activity_bindcard;// 绑定银行卡
	private View activity_check_loginpwd;// 验证登录密码
	private View activity_checkout_finish;// 提现完成状态页面
	private View activity_check_cellphone;// 验证手机
	private View rl_bankinfo;

	private TextView tv_back;// 返回按钮
	private TextView tv_title;// 标题文本
	private TextView tv_option;// 右上角按钮

	private TextView tv_remainder;// 用于显示余额
	private TextView tv_freeze;// 用于显示冻结金额
	private Button btn_wallet_ok;// 钱包下面的提现按钮

	private Button btn_checkout_ok;// 提现框部分的确定按钮
	private TextView tv_checkout_note;// 显示可提现多少钱
	private Button btn_checkout_bindcard;// 绑定银行卡按钮
	private TextView tv_bindcard_name;
	private TextView tv_bindcard_num;
	private TextView tv_bindcard_bankname;
	private TextView tv_entermoney;

	private Button btn_checkout_finish_ok;// 提现完成状态页面的确定按钮
	private TextView tv_finish_result;// 提现结果显示
	private ImageView iv_finish_result;// 提现结果图标显示

	private Button btn_bintcard_ok;// 绑定银行卡页面的确定按钮
	private TextView tv_bankname;// 选择银行名称
	private TextView tv_cardnum;// 输入卡号
	private TextView tv_name;// 输入姓名
	private TextView tv_bankname_show;// 显示选择的银行名称
	private TextView tv_cardnum_show;// 显示银行卡号
	private TextView tv_name_show;// 显示银行卡名

	private EditText et_password;// 登录密码
	private Button btn_checkphone_getnum;// 获取手机验证码按钮
	private Button btn_check_cellphone_ok;// 验证手机下面的确定按钮
	private Button btn_check_login_ok;// 验证登陆密码的确定按钮
	private TextView tv_checkphone_note;// 显示验证码已发送至：
	private EditText et_check_num;// 显示输入您的验证码

	/**
	 * Stays null until the C_USER_GETUSER reply arrives, and every req method checks for null
	 * before sending.
	 */
	private UserBean currentUserBean;

	private SelectBankNameUtil selectBankUtil;

	/**
	 * Filled either with the first card from the card-list reply or with the card returned by a
	 * bind reply, and createUserAccountOrder reads its bank name, number and holder name.
	 */
	private UserBankCard userBankCard;

	/**
	 * These hold the bind form, the login password, the withdrawal amount and the SMS code across
	 * page switches, because each value is entered on a different page from the one that sends it.
	 */
	String str_bankcardName = "";
	String str_bankcardNum = "";
	String str_name = "";
	String str_loginPwd = "";
	String str_checkout_count = "";
	String str_check_cellphone_num = "";

	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell the card-number
	 * edit apart from the name edit, since both open FixCommActivity.
	 */
	final static int BANKCARD_NUM = 2;
	final static int NAME = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_viewflipper);

		initCommon();
		initContent();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pending wallet push data is cleared under its flag each time the screen comes to the
		// front, and the notice manager is then told through the controller, which receives the
		// application context.
		if (PushTempData.WALLET_SET.size() > 0) {
			HashMap<String, Object> sendArg = new HashMap<String, Object>();
			sendArg.put("context", getApplicationContext());
			PushTempData.ClearListValues(this, "WALLET_FLAG");
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER, sendArg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A countdown still running would hold this screen and update its button.
		ct_checkCellPhone.cancel();
	}

	/**
	 * Must run before initContent, which looks up widgets inside the views inflated here.
	 */
	private void initCommon() {
		selectBankUtil = new SelectBankNameUtil(this, this);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		layoutInflater = getLayoutInflater();
		activity_wallet = layoutInflater.inflate(R.layout.activity_wallet, null);
		activity_checkout = layoutInflater
				.inflate(R.layout.activity_checkout, null);
		activity_bindcard = layoutInflater
				.inflate(R.layout.activity_bindcard, null);
		activity_check_loginpwd = layoutInflater
				.inflate(R.layout.activity_check_loginpwd, null);
		activity_checkout_finish = layoutInflater.inflate(
				R.layout.activity_checkout_finish, null);
		activity_check_cellphone = layoutInflater.inflate(
				R.layout.activity_check_cellphone, null);

		// Only the wallet page is attached at the start, and every other page enters through
		// switchPage.
		flipper.addView(activity_wallet);
	}

	private void initTitle() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	/**
	 * Widgets are looked up on their own inflated page rather than on the activity, because pages
	 * that are not yet attached cannot be found through the activity's findViewById.
	 */
	private void initContent() {
		btn_wallet_ok = (Button) activity_wallet.findViewById(R.id.btn_wallet_ok);
		tv_remainder = (TextView) activity_wallet.findViewById(R.id.tv_remainder);
		tv_freeze = (TextView) activity_wallet.findViewById(R.id.tv_freeze);
		btn_check_login_ok = (Button) activity_check_loginpwd.findViewById(R.id.btn_check_login_ok);
		btn_checkout_ok = (Button) activity_checkout.findViewById(R.id.btn_checkout_ok);
		tv_checkout_note = (TextView) activity_checkout.findViewById(R.id.tv_checkout_note);

		btn_checkout_finish_ok = (Button) activity_checkout_finish.findViewById(R.id.btn_checkout_finish_ok);
		tv_finish_result = (TextView) activity_checkout_finish.findViewById(R.id.tv_finish_result);
		iv_finish_result = (ImageView) activity_checkout_finish.findViewById(R.id.iv_finish_result);
		btn_bintcard_ok = (Button) activity_bindcard.findViewById(R.id.btn_bintcard_ok);
		btn_checkout_bindcard = (Button) activity_checkout.findViewById(R.id.btn_checkout_bindcard);

		rl_bankinfo = activity_checkout.findViewById(R.id.rl_bankinfo);
		tv_bindcard_name = (TextView) activity_checkout.findViewById(R.id.tv_bindcard_name);
		tv_bindcard_num = (TextView) activity_checkout.findViewById(R.id.tv_bindcard_num);
		tv_bindcard_bankname = (TextView) activity_checkout.findViewById(R.id.tv_bindcard_bankname);
		tv_entermoney = (TextView) activity_checkout.findViewById(R.id.tv_entermoney);

		tv_bankname = (TextView) activity_bindcard.findViewById(R.id.tv_bankname);
		tv_cardnum = (TextView) activity_bindcard.findViewById(R.id.tv_cardnum);
		tv_name = (TextView) activity_bindcard.findViewById(R.id.tv_name);
		tv_bankname_show = (TextView) activity_bindcard.findViewById(R.id.tv_bankname_show);
		tv_cardnum_show = (TextView) activity_bindcard.findViewById(R.id.tv_cardnum_show);
		tv_name_show = (TextView) activity_bindcard.findViewById(R.id.tv_name_show);

		et_password = (EditText) activity_check_loginpwd.findViewById(R.id.et_password);
		btn_checkphone_getnum = (Button) activity_check_cellphone.findViewById(R.id.btn_checkphone_getnum);
		btn_check_cellphone_ok = (Button) activity_check_cellphone.findViewById(R.id.btn_check_cellphone_ok);
		tv_checkphone_note = (TextView) activity_check_cellphone.findViewById(R.id.tv_checkphone_note);
		et_check_num = (EditText) activity_check_cellphone.findViewById(R.id.et_check_num);

		btn_wallet_ok.setOnClickListener(this);
		btn_check_login_ok.setOnClickListener(this);
		btn_checkout_ok.setOnClickListener(this);
		btn_checkout_finish_ok.setOnClickListener(this);
		btn_bintcard_ok.setOnClickListener(this);
		btn_checkout_bindcard.setOnClickListener(this);

		tv_bankname.setOnClickListener(this);
		tv_cardnum.setOnClickListener(this);
		tv_name.setOnClickListener(this);

		btn_checkphone_getnum.setOnClickListener(this);
		btn_check_cellphone_ok.setOnClickListener(this);

		initBack();
		// Runs last, after every listener is set, so the reply's refresh() can fill widgets that
		// already exist.
		reqUserBean();
	}

	// 进入该页调用接口，从服务器获取账户余额信息,同时将currentUserBean更新为当前用户信息
	private void reqUserBean() {
		TokenBean tokenBean = UserDAO.getInstance().selectToken();
		// Without a stored access token no request is sent, so currentUserBean stays null and the
		// wallet button does nothing.
		if (!StringUtil.IsStringNull(tokenBean.getAccess_token())) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("OID", tokenBean.getRes_owner_id());
			paramsMap.put("includeResellers", "false");

			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_GETUSER, paramsMap);
		}
	}

	private void initBack() {
		// Each page has its own back view with the same id, so each one is registered separately,
		// and all of them lead to exit().
		activity_wallet.findViewById(R.id.tv_back).setOnClickListener(this);
		activity_check_loginpwd.findViewById(R.id.tv_back).setOnClickListener(this);
		activity_checkout.findViewById(R.id.tv_back).setOnClickListener(this);
		activity_checkout_finish.findViewById(R.id.tv_back).setOnClickListener(this);
		activity_check_cellphone.findViewById(R.id.tv_back).setOnClickListener(this);
		activity_bindcard.findViewById(R.id.tv_back).setOnClickListener(this);
	}

	/**
	 * The balance string is shown as sent by the server, so a balance of "120.5" displays as
	 * ¥120.5 and also fills the withdrawable-amount note on the checkout page.
	 */
	private void refresh() {
		if (currentUserBean != null) {
			tv_remainder.setText("¥" + currentUserBean.getAccountBalance());
			tv_freeze.setText("¥" + currentUserBean.getWaitingSettlementAmount());
			tv_checkout_note.setText(String.format("账户可提现余额%s元", currentUserBean.getAccountBalance()));
		}
	}

	// 根据传入的view加载布局
	private void switchPage(View v) {
		// The new page is added before index 0 is removed, so the flipper is never empty, and the
		// page that was showing is always at index 0.
		flipper.addView(v);
		flipper.removeViewAt(0);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 names the request being answered and arg2 gives its outcome, with 0 meaning
		// success, and obj carries the reply payload.
		switch (msg.arg1) {
		// 获取用户资信
		case ControllerProtocol.C_USER_GETUSER:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				currentUserBean = (UserBean) msg.obj;
				refresh();
			} else {
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_WALLET_CARD_LIST:// 判断是否绑定了银行卡
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				List<UserBankCard> bankCardList = (List<UserBankCard>) msg.obj;
				// With an empty list the bind-card button stays visible and the checkout page
				// still opens, so the user is led into the bind flow.
				if (bankCardList.size() > 0) {
					btn_checkout_bindcard.setVisibility(View.GONE);
					btn_checkout_ok.setVisibility(View.VISIBLE);
					rl_bankinfo.setVisibility(View.VISIBLE);
					// Only the first card is used, and its number is masked through HideCardNum
					// with 4 as the argument before it is shown.
					userBankCard = bankCardList.get(0);
					tv_bindcard_name.setText(userBankCard.getName());
					tv_bindcard_num.setText(StringUtil.HideCardNum(userBankCard.getNumber(), 4));
					tv_bindcard_bankname.setText(userBankCard.getBankName());
				}
				switchPage(activity_checkout);
			} else {
				hideLoadingLogo(false);
				Toast.makeText(getApplicationContext(), "请求数据失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ControllerProtocol.C_WALLET_CARD_BIND:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				// A successful bind goes straight to SMS verification and skips the once-per-day
				// check that the bound-card path runs.
				userBankCard = (UserBankCard) msg.obj;
				switchPage(activity_check_cellphone);
			} else {
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_WALLET_CHECK_CELLPHONE:
			if (msg.arg2 == 0) {
				// The note text was already set when the amount was confirmed, and here it is only
				// shown or hidden according to whether sending succeeded.
				tv_checkphone_note.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "验证码已发送",
						Toast.LENGTH_SHORT).show();
			} else {
				tv_checkphone_note.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "验证码发送失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ControllerProtocol.C_WALLET_CREATE_ORDER:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				UserAccountOrder userAccountOrder = (UserAccountOrder) msg.obj;
				// The balance is reduced on this device, not re-fetched, for example "100" minus
				// an amount of "30" stores "70.0" through float-to-string concatenation.
				float amoutValue = Float.parseFloat(userAccountOrder
						.getAmount());
				float userAccountAmout = Float
						.parseFloat(currentUserBean.getAccountBalance());
				currentUserBean.setAccountBalance(""
						+ (userAccountAmout - amoutValue));
				tv_finish_result.setText("提现申请已提交");
				iv_finish_result.setImageResource(R.drawable.checkmark_on);
			} else {
				hideLoadingLogo(true);
				tv_finish_result.setText("提现申请失败，请重新提交");
				iv_finish_result.setImageResource(R.drawable.wrong);
			}
			// Both success and failure end on the result page, and its OK button closes the
			// activity.
			switchPage(activity_checkout_finish);
			break;
		case ControllerProtocol.C_WALLET_CAN_WITHDRAW:
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				String checkResult = (String) msg.obj;
				// The server answers with the text "true" when a withdrawal is still allowed
				// today, and any other text shows the once-a-day toast and leaves the user on the
				// checkout page.
				if (checkResult.equals("true")) {
					switchPage(activity_check_cellphone);
				} else {
					Toast.makeText(getApplicationContext(), "每天只能提现一次哦～",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				hideLoadingLogo(false);
			}
			break;
		}
		// Returns false for every message, including codes that no case matches.
		return false;
	}

	// 请求绑定的银行卡
	private void reqUserBankCardList() {
		// Reached only from the wallet button, so until the user info has loaded the tap is
		// ignored.
		if (currentUserBean != null) {
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("userOID", currentUserBean.getOID());

			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_WALLET, ControllerProtocol.C_WALLET_CARD_LIST, mapArg);
		}
	}

	// 绑定用户的银行卡
	private void reqBindUserBankCard() {
		if (currentUserBean != null) {
			Map<String, Object> mapArg = new HashMap<String, Object>();
			// The new card is built from the fields collected on the bind page, and its state and
			// creator are set here rather than entered.
			UserBankCard bankCard = new UserBankCard();
			bankCard.setBankName(str_bankcardName);
			bankCard.setName(str_name);
			bankCard.setNumber(str_bankcardNum);
			bankCard.setState("正常");
			bankCard.setCreatedBy(currentUserBean.getOID());

			// The login password entered on the verify page goes with the card, so the bind can
			// only start after that page.
			mapArg.put("password", str_loginPwd);
			mapArg.put("createdBy", currentUserBean.getOID());
			mapArg.put("m", bankCard);

			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_WALLET, ControllerProtocol.C_WALLET_CARD_BIND, mapArg);
		}
	}

	// 请求发送手机验证码
	private void reqCheckCellPhone() {
		if (currentUserBean != null) {
			// The countdown starts and the button is disabled before the request goes out, so
			// repeated taps cannot send several codes within the 60 seconds.
			ct_checkCellPhone.start();
			btn_checkphone_getnum.setEnabled(false);
			btn_checkphone_getnum.setBackgroundResource(R.drawable.d_btn_gray);

			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("userOID", currentUserBean.getOID());
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_WALLET, ControllerProtocol.C_WALLET_CHECK_CELLPHONE, mapArg);
		}
	}

	// 检测当日是否已经提现过
	private void reqCheckWithDraw() {
		// Guarded on currentUserBean, and the toast for a second withdrawal on the same day comes
		// from the C_WALLET_CAN_WITHDRAW reply.
		if (currentUserBean != null) {
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("userOID", currentUserBean.getOID());

			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_WALLET, ControllerProtocol.C_WALLET_CAN_WITHDRAW, mapArg);
		}
	}

	// 创建提现账单
	private void createUserAccountOrder() {
		if (currentUserBean != null) {
			UserAccountOrder accountOrder = new UserAccountOrder();
			accountOrder.setCreatedBy(currentUserBean.getOID());
			accountOrder.setAmount(str_checkout_count);
			// userBankCard is set by either the card-list reply or the bind reply, and both of
			// those come before the SMS page is shown.
			accountOrder.setBankName(userBankCard.getBankName());
			accountOrder.setBankCardNumber(userBankCard.getNumber());
			accountOrder.setBankCardName(userBankCard.getName());
			accountOrder.setType("提现");
			accountOrder.setState("待提现");
			accountOrder.setPurchaseType("提现支付");

			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("userOID", currentUserBean.getOID());
			// The SMS code typed by the user is sent under the key token, together with the order.
			mapArg.put("token", str_check_cellphone_num);
			mapArg.put("m", accountOrder);
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_WALLET, ControllerProtocol.C_WALLET_CREATE_ORDER, mapArg);
		}
	}

	/**
	 * Sixty seconds in total, with one tick per second, and it is cancelled in onDestroy.
	 */
	private CountDownTimer ct_checkCellPhone = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division turns milliseconds into whole seconds, so 45300 ms left shows 45.
			btn_checkphone_getnum.setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button is enabled again, with its original label and
			// green background.
			btn_checkphone_getnum.setEnabled(true);
			btn_checkphone_getnum.setText("获取手机验证码");
			btn_checkphone_getnum.setBackgroundResource(R.drawable.d_btn_green);
		}
	};

	private void exit() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every page's back view closes the whole activity rather than going back to the previous
		// page.
		case R.id.tv_back:
			exit();
			break;
		case R.id.btn_wallet_ok:
			reqUserBankCardList();
			break;
		case R.id.btn_checkout_ok:
			// The amount is read as typed, and the masked phone note is prepared here so the SMS
			// page shows it later.
			str_checkout_count = tv_entermoney.getText().toString();
			tv_checkphone_note.setText("验证码已发送至："
					+ StringUtil.HideCellPhone(currentUserBean.getCellPhone()));
			float checkoutValue = StringUtil
					.CovertStringToValue(str_checkout_count);
			float accountBalance = StringUtil
					.CovertStringToValue(currentUserBean.getAccountBalance());
			// The checks run in order: the amount must be above zero, then no more than the
			// balance, then a card must be bound, for example 80 against a balance of 50 gives the
			// too-large toast.
			if (checkoutValue > 0) {
				if (checkoutValue <= accountBalance) {
					if (userBankCard != null) {
						reqCheckWithDraw();
					} else {
						Toast.makeText(getApplicationContext(), "请先绑定银行卡",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "提现金额不能大于可提现金额",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入金额",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_checkout_finish_ok:
			finish();
			break;
		case R.id.btn_bintcard_ok:
			// The fields are checked in form order, and only the first missing one is reported
			// before the handler leaves the switch.
			if (StringUtil.IsStringNull(str_bankcardName)) {
				Toast.makeText(getApplicationContext(), "请选择银行名称",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtil.IsStringNull(str_bankcardNum)) {
				Toast.makeText(getApplicationContext(), "请输入银行卡号",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtil.IsStringNull(str_name)) {
				Toast.makeText(getApplicationContext(), "请输入帐户名称",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// After all three fields pass, the login-password page follows, and the bind request
			// itself is sent from there.
			switchPage(activity_check_loginpwd);
			break;
		case R.id.tv_bankname:
			selectBankUtil.selectTheBank();
			break;
		case R.id.tv_cardnum:
			// The current value is passed as data so the edit screen opens pre-filled, and the
			// reply comes back to onActivityResult under BANKCARD_NUM.
			Intent mIntent = new Intent(this, FixCommActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("data", str_bankcardNum);
			mIntent.putExtra("str_title", "银行卡信息");
			mIntent.putExtra("str_hint", "卡号");
			// A phone-class keyboard is requested, so the card number is entered as digits.
			mIntent.putExtra("input_type", InputType.TYPE_CLASS_PHONE);
			startActivityForResult(mIntent, BANKCARD_NUM);
			break;
		case R.id.tv_name:
			Intent mIntent2 = new Intent(this, FixCommActivity.class);
			mIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent2.putExtra("data", str_name);
			mIntent2.putExtra("str_title", "银行卡信息");
			mIntent2.putExtra("str_hint", "姓名");
			mIntent2.putExtra("input_type", InputType.TYPE_CLASS_TEXT);// 只允许字符
			startActivityForResult(mIntent2, NAME);
			break;
		case R.id.btn_checkout_bindcard:
			// The same amount checks as the checkout button are run, but without the card check,
			// because this path is what binds the card.
			str_checkout_count = tv_entermoney.getText().toString();
			tv_checkphone_note.setText("验证码已发送至："
					+ StringUtil.HideCellPhone(currentUserBean.getCellPhone()));
			float checkoutValue2 = StringUtil
					.CovertStringToValue(str_checkout_count);
			float accountBalance2 = StringUtil
					.CovertStringToValue(currentUserBean.getAccountBalance());
			if (checkoutValue2 > 0) {
				if (checkoutValue2 <= accountBalance2) {
					switchPage(activity_bindcard);
				} else {
					Toast.makeText(getApplicationContext(), "提现金额不能大于可提现金额",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入金额",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_checkphone_getnum:
			reqCheckCellPhone();
			break;
		case R.id.btn_check_login_ok:
			str_loginPwd = et_password.getText().toString();
			// An empty password gets a toast and sends nothing, while any non-empty text is sent
			// as is.
			if (str_loginPwd.length() > 0) {
				reqBindUserBankCard();
			} else {
				Toast.makeText(getApplicationContext(), "请输入登录密码",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_check_cellphone_ok:
			str_check_cellphone_num = et_check_num.getText().toString();
			// An empty code gets a toast, and any non-empty code creates the order, with the code
			// checked only by the server.
			if (str_check_cellphone_num.length() > 0) {
				createUserAccountOrder();
			} else {
				Toast.makeText(getApplicationContext(), "请输入手机验证码",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the activity from any page, and false is returned for every key.
			exit();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case BANKCARD_NUM:
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getStringExtra("result");
				// Only a card number of exactly 19 characters is kept, and any other length shows
				// a toast and leaves the previous number in place.
				if (result.length() == 19) {
					tv_cardnum_show.setText(result);
					str_bankcardNum = result;
				} else {
					Toast.makeText(getApplicationContext(), "请输入有效的卡号信息",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case NAME:
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getStringExtra("result");
				// An empty name is rejected with a toast, and the last valid name stays in
				// str_name.
				if (result.length() > 0) {
					tv_name_show.setText(result);
					str_name = result;
				} else {
					Toast.makeText(getApplicationContext(), "请输入账户姓名",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

	}

	@Override
	public void selectResultCB(Object resuObj) {
		// The selection result arrives as an Object and is cast to String, then shown on the bind
		// page and kept for the bind request.
		String bankName = (String) resuObj;
		tv_bankname_show.setText(bankName);
		str_bankcardName = bankName;
	}

}
