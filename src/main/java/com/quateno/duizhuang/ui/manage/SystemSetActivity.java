/*
 * Settings screen that sends each row's click to its own action: clearing caches, opening help,
 * the Umeng feedback page or the about page, or logging out. Whether a user is logged in is
 * decided by running StringUtil.IsStringNull on the OID of TempBean.CurrentUserBean. That check
 * hides the exit button when no one is logged in, and it guards exit itself. Logging out clears
 * the push alias and the stored token, resets the shared user and address book, then returns to
 * MainActivity.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.util.DataCleanManager;
import com.quateno.duizhuang.util.JPushUtil;
import com.quateno.duizhuang.util.StringUtil;
import com.umeng.fb.FeedbackAgent;

/**
 * 系统设置
 */
public class SystemSetActivity extends BaseActivity implements
		View.OnClickListener {



	// 缓存所有部件
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;
	private View llt_cleancache;
	private View llt_suggestion;
	private View llt_aboutus;
	private View llt_grade;
	private View llt_user_help;
	private Button btn_exit;


	/**
	 * The agent is created in initContent, before the suggestion row can be clicked, so it is
	 * ready when onClick uses it.
	 */
	private FeedbackAgent feedbackAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemset);
		initCommon();
		initTitle();
		initContent();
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
	// 初始化各个部件
	private void initContent() {
		feedbackAgent = new FeedbackAgent(this);
		llt_cleancache = findViewById(R.id.llt_cleancache);
		llt_suggestion = findViewById(R.id.llt_suggestion);
		llt_aboutus = findViewById(R.id.llt_aboutus);
		llt_grade = findViewById(R.id.llt_grade);
		llt_user_help = findViewById(R.id.llt_user_help);





		llt_cleancache.setOnClickListener(this);
		llt_suggestion.setOnClickListener(this);
		llt_aboutus.setOnClickListener(this);
		llt_grade.setOnClickListener(this);
		llt_user_help.setOnClickListener(this);

		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		// TempBean.CurrentUserBean must be non-null at this point. INVISIBLE, unlike GONE, keeps
		// the button's space in the layout.
		if (StringUtil.IsStringNull(TempBean.CurrentUserBean.getOID())) {
			btn_exit.setVisibility(View.INVISIBLE);
		}

	}

	//清理缓存
	private void cleanCache(){
		// The image loader's disk and memory caches are cleared first, so images it already has in
		// memory are not shown again once their files are deleted.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.cleanInternalCache(this);
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanDatabases();
		DataCleanManager.cleanSharedPreference(this);
		// This also deletes the app's album folder at ProjectApplication.ALBUM_PATH.
		DataCleanManager.cleanCustomCache(ProjectApplication.ALBUM_PATH);
		Toast.makeText(this,"清除成功",Toast.LENGTH_SHORT).show();
	}
	private void exit(){
		// The login check is repeated here, so a click with no user logged in only shows 未登录.
		if (!StringUtil.IsStringNull(TempBean.CurrentUserBean.getOID())) {
			JPushUtil.getInstance().setAlias("");
			UserDAO.getInstance().deleteToken();
			// The shared user is replaced with a fresh UserBean instead of null, so the getOID
			// checks in this class still have an object to call.
			TempBean.CurrentUserBean = new UserBean();
			TempBean.addressBookBeans.clear();
			Intent intentMainActivity = new Intent(this, MainActivity.class);
			// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
			// closed rather than a second copy being stacked.
			intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentMainActivity);
			Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "未登录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.llt_cleancache:
				this.cleanCache();
				break;
			case R.id.llt_user_help:
				Intent intent=new Intent(this,UserHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.llt_suggestion:
				feedbackAgent.startFeedbackActivity();
				break;
			case R.id.llt_aboutus:
				Intent intentAboutUs = new Intent(this, AboutUsActivity.class);
				intentAboutUs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentAboutUs);
				break;
			case R.id.btn_exit:
				this.exit();
				break;
			default:
				break;
		}
	}
	
	
	
}
