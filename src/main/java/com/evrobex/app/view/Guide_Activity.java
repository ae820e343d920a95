/*
 * Runs the first-launch guide as four full-screen images in a ViewPager, with a row of dots below
 * it, one per page, where only the dot for the current page is enabled. The start button is shown
 * only on the last page. Both start and close set "IS_GUIDE" to false in PrefsConfig, open
 * LoginActivity and finish. initData fills the pager and the dot row, so it must run after
 * initViews.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrobex.app.R;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.PrefsConfig;

import java.util.ArrayList;
import java.util.List;

public class Guide_Activity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected static final String TAG = "Guide_Activity";
    /**
     * 存储需要展示的引导页view
     */
    private List<View> pageViews;
    /**
     * viewpager控件
     */
    private ViewPager viewPager;
    /**
     * 点点布局
     */
    private LinearLayout pointsLayout;
    /**
     * 保存当前页的序号
     */
    private int currentPosition = 0;
    /**
     * 开始按钮
     */
    private ImageView startButton;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // initViews must come first, because initData adds dots to pointsLayout and sets the
        // adapter on viewPager.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        startButton = (ImageView) findViewById(R.id.iv_start);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    void bindListeners() {
        startButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    void initData() {
        pageViews = new ArrayList<View>();
        int[] resId = getGuideImages();
        // Each image produces one page and one dot, because initPageName runs inside this loop, so
        // the dot count equals the page count: four.
        for (int i = 0; i < resId.length; i++) {
            ImageView pageView = new ImageView(this);
            pageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is set as the background, so the CENTER_CROP scale type, which applies
            // only to the image content, does not affect how it is drawn.
            pageView.setBackgroundResource(resId[i]);
            pageViews.add(pageView);
            initPageName();
        }

        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Marks dot 0 as current; every dot is created disabled, and onPageSelected moves the
        // enabled state along as pages change.
        pointsLayout.getChildAt(currentPosition).setEnabled(true);
        viewPager.setCurrentItem(0);
    }

    //初始化导航点
    private void initPageName() {
        View point = new View(this);
        point.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_background));
        // Each dot is 10dp square, while its left margin of 10 is in raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F));
        params.leftMargin = 10;
        point.setLayoutParams(params);
        point.setEnabled(false);
        pointsLayout.addView(point);
    }

    /**
     * 开始导航页面适配器
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page key returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are only detached from the pager; they stay in pageViews and are attached
            // again when the page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                startActivity(new Intent(this, LoginActivity.class));
                // Close and start act alike: record that the guide was seen, open login, and leave
                // the guide.
                PrefsConfig.putBoolean2("IS_GUIDE", false);
                finish();
                break;
            case R.id.iv_start:
                startActivity(new Intent(this, LoginActivity.class));
                PrefsConfig.putBoolean2("IS_GUIDE", false);
                finish();
                break;
            default:
                break;
        }
    }

    private int[] getGuideImages() {
        return new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moving from page 0 to page 2 disables dot 0, enables dot 2 and stores 2 as the current
        // position.
        pointsLayout.getChildAt(currentPosition).setEnabled(false);
        pointsLayout.getChildAt(position).setEnabled(true);
        currentPosition = position;
        // The start button appears only at the last index, 3 for four images. Before the first
        // page change its visibility is whatever the layout sets.
        if (currentPosition == pageViews.size() - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

}
