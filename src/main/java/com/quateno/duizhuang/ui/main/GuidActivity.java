/*
 * Shows the first-run guide as a ViewPager of four full-screen images and, when the last image is
 * tapped, opens MainActivity and closes itself. onCreate records the guide as shown before
 * anything else, so it counts as seen even if the user leaves early. The inner adapter builds one
 * ImageView per page and removes it again when the pager drops it.
 */
package com.quateno.duizhuang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.util.CommonUtil;

/**
 * 首次启动的引导页, 最后一页点击进入主界面
 */
public class GuidActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Array order is page order; only the last entry gets the click that leaves the guide, so a
     * page added at the end moves the exit to it.
     */
    private final int[] guids = {R.drawable.guid_1, R.drawable.guid_2, R.drawable.guid_3, R.drawable.guid_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        CommonUtil.setFirsted(getApplicationContext(), CommonUtil.KEY_GUIDE_ACTIVITY);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new GuidAdapter());
    }

    @Override
    public void onClick(View v) {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings a MainActivity already in the task forward instead of creating
        // another, where onNewIntent runs the pending jump.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private class GuidAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guids.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own ImageView, as returned by instantiateItem, so identity is
            // the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuidActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(guids[position]);
            // Only the last page is clickable; earlier pages are left by swiping.
            if (position == guids.length - 1) {
                imageView.setOnClickListener(GuidActivity.this);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are rebuilt by instantiateItem when the user swipes back.
            container.removeView((View) object);
        }
    }
}
