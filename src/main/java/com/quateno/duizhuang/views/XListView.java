package com.quateno.duizhuang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quateno.duizhuang.R;

/**
 * 下拉刷新、底部加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final float OFFSET_RADIO = 1.8f;      // 手指移动与头部伸出的比例
    private static final int PULL_LOAD_MORE_DELTA = 50;  // 底部上拉超过这个距离就加载更多

    private IXListViewListener mListViewListener;
    private ImageView scrollView;                        // 回到顶部的按钮
    private float mLastY = -1;

    private View mHeaderView;
    private int mHeaderViewHeight;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgressBar;
    private TextView mHeaderHint;
    private TextView mHeaderTime;

    private View mFooterContent;
    private ProgressBar mFooterProgressBar;
    private TextView mFooterHint;
    private String mFootText;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        // 列表把高度为0的头部当作自适应高度, 所以头部放在一层容器里, 由容器给出0高度
        LinearLayout header = new LinearLayout(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, header, false);
        header.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderViewHeight = mHeaderView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFootText = context.getString(R.string.xlistview_footer_hint_normal);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterContent.setVisibility(View.GONE);
        addFooterView(footer, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterHint.setText(mFootText);
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterHint.setVisibility(View.VISIBLE);
        setFooterBottom(0);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    public void setFootText(String text) {
        mFootText = text;
        mFooterHint.setText(text);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 列表滚过一屏后显示回到顶部的按钮
     */
    public void SetScrollView(ImageView iv) {
        scrollView = iv;
        scrollView.setVisibility(View.GONE);
    }

    private int getVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.requestLayout();
        if (mPullRefreshing) {
            mHeaderArrow.setVisibility(View.GONE);
            mHeaderProgressBar.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            boolean ready = height > mHeaderViewHeight;
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderArrow.setRotation(ready ? 180 : 0);
            mHeaderProgressBar.setVisibility(View.GONE);
            mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
    }

    private int getFooterBottom() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottom(int bottom) {
        if (bottom < 0) {
            bottom = 0;
        }
        ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin = bottom;
        mFooterContent.requestLayout();
        if (!mPullLoading) {
            mFooterHint.setText(bottom > PULL_LOAD_MORE_DELTA ? getContext().getString(R.string.xlistview_footer_hint_ready) : mFootText);
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderHeight(mHeaderViewHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterHint.setVisibility(View.GONE);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottom() > 0 || deltaY < 0)) {
                    setFooterBottom(getFooterBottom() - (int) (deltaY / OFFSET_RADIO));
                }
                break;
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
                    if (getVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1) {
                    if (getFooterBottom() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    setFooterBottom(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollView != null) {
            scrollView.setVisibility(visibleItemCount > 0 && firstVisibleItem >= visibleItemCount ? View.VISIBLE : View.GONE);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
