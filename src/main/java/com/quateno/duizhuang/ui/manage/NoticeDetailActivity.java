/*
 * Shows one notice's HTML content in a WebView. If the launching intent carries a NoticeBean under
 * "noticeBean", it is shown at once. Otherwise the notice is fetched by the "OID" extra, and
 * handleMessage stores the reply and calls freshView again, which then takes the display path.
 * Showing a notice also clears its unread mark through removeNote.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.NoticeBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.util.PushTempData;

import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;
	private Intent intent;
	private WebView wv_content;
	private NoticeBean noticeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticedetail);
		intent = getIntent();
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

	/**
	 * 初始化公用部分，初始化activity需要用到的变量、数据等
	 */
	private void initCommon() {

	}

	/**
	 * 初始化顶部title部分
	 */
	private void initTitle() {
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_option = (TextView) this.findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	/**
	 * 初始化主界面部分
	 */
	private void initContent() {
		noticeBean = (NoticeBean) intent.getSerializableExtra("noticeBean");
		wv_content = (WebView) this.findViewById(R.id.wv_content);
		freshView();
	}
	
	/**
	 * Runs only after content is shown, and acts only while the OID is still in NOTE_NEWS_SET, so
	 * later views of an already-read notice send nothing. It drops the OID from the stored
	 * "NOTE_NEWS" list and then notifies the controller with C_OTHER_NOTICE_MANAGER, passing the
	 * application context, which outlives this activity.
	 */
	private void removeNote(){
		if(PushTempData.NOTE_NEWS_SET.contains(noticeBean.getOID())){
			HashMap<String, Object> sendArg = new HashMap<String, Object>();
			sendArg.put("context", this.getApplicationContext());
			PushTempData.RemoveListValue(this,"NOTE_NEWS",noticeBean.getOID());
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER, sendArg);
        }
	}

	private void freshView() {
		if (noticeBean != null) {
			// The content is plain HTML, not URL-encoded data, so "%" and "#" in it stay as they are.
			wv_content.loadDataWithBaseURL(null, noticeBean.getContent(), "text/html", "UTF-8", null);
			removeNote();
		} else {
			// A missing "OID" extra gives null here, and that null is sent as the value of the
			// "OID" key.
			String OID = intent.getStringExtra("OID");
			Map<String, Object> sendArg = new HashMap<String, Object>();
			sendArg.put("OID", OID);
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER,
					ControllerProtocol.C_OTHER_NOTICEGET, sendArg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case ControllerProtocol.C_OTHER_NOTICEGET:
			// On success the fetched bean is stored first, so the freshView call below renders it
			// instead of requesting it again.
			if (msg.arg2 == 0) {
				hideLoadingLogo(true);
				noticeBean = (NoticeBean) msg.obj;
				freshView();
			} else {
				hideLoadingLogo(false);
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		}
	}
}
