/*
 * Lists notices and opens NoticeDetailActivity for the tapped one. The list is requested once,
 * from initContent, through the controller with C_OTHER_NOTICELIST. handleMessage copies the reply
 * into data_notices, which the inner adapter reads directly. The beans do not hold the unread
 * state: each row checks whether its OID is in PushTempData.NOTE_NEWS_SET and shows or hides the
 * unread marker to match.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.NoticeBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.util.PushTempData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity implements OnClickListener {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;
	private ListView lv_notice;
	private LvNoticeAdapter lvNoticeAdapter;

	private List<NoticeBean> data_notices = new ArrayList<NoticeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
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
		lv_notice = (ListView) this.findViewById(R.id.lv_notice);
		lvNoticeAdapter = new LvNoticeAdapter();
		lv_notice.setAdapter(lvNoticeAdapter);
		// The request is made only here and not in onResume, so returning from the detail screen
		// does not reload the list.
		noticeList();
	}

	private void noticeList() {
		showLoadingLogo(true);
		Map<String, String> mapArg;
		mapArg = new HashMap<String, String>();
		mapArg.put("pageNum", "1");
		// Only the first page of up to 100 notices is requested.
		mapArg.put("pageSize", "100");
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER,
				ControllerProtocol.C_OTHER_NOTICELIST, mapArg);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case ControllerProtocol.C_OTHER_NOTICELIST:
			if (msg.arg2 == 0) {
				// The reply list arrives in msg.obj with arg2 == 0 marking success. A failure
				// leaves the rows shown before unchanged.
				List<NoticeBean> noticeBeans = (List<NoticeBean>) msg.obj;
				data_notices.clear();
				data_notices.addAll(noticeBeans);
				lvNoticeAdapter.notifyDataSetChanged();
				hideLoadingLogo(true);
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

	private class LvNoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data_notices.size();
		}

		@Override
		public Object getItem(int position) {
			return data_notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// Recycled row views are reused, so every field and the click listener are set again
			// on each call, and the captured notice_unread always belongs to this row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_lv_notice, null);
			}
			final NoticeBean noticeBean = data_notices.get(position);
            TextView tv_noticetitle = (TextView) convertView.findViewById(R.id.tv_noticetitle);
            tv_noticetitle.setText(noticeBean.getTitle());

            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_time.setText(noticeBean.getCreatedOn());
            
            final View notice_unread = convertView.findViewById(R.id.tv_manage_notice_unread);
            
            // A notice counts as unread while its OID is in NOTE_NEWS_SET. The detail screen asks
            // PushTempData to drop the OID under "NOTE_NEWS" once the notice is shown.
            if(PushTempData.NOTE_NEWS_SET.contains(noticeBean.getOID())){
            	notice_unread.setVisibility(View.VISIBLE);
            }else{
            	notice_unread.setVisibility(View.GONE);
            }
            convertView.setTag(noticeBean);
			convertView
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							NoticeBean noticeBean = (NoticeBean) v.getTag();
							// Only the OID is passed, so NoticeDetailActivity finds no noticeBean
							// extra and fetches the notice by OID itself.
							Intent intentNoticeDetail = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
							intentNoticeDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intentNoticeDetail.putExtra("OID", noticeBean.getOID());
							startActivity(intentNoticeDetail);
							// The marker is hidden on the tapped row right away, so it disappears
							// without a list reload. Removing the OID from the stored set is left
							// to the detail screen.
							if(PushTempData.NOTE_NEWS_SET.contains(noticeBean.getOID())){
								notice_unread.setVisibility(View.GONE);
				            }
						}
					});
			return convertView;
		}
	}
}
