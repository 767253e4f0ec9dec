/*
 * Shows six tabs of education news in a ViewPager bound to a PagerSlidingTabStrip; each tab is a
 * NewsListFrag built for a fixed path. onCreate runs initView, which sets the fixed title and
 * makes the back icon finish. It then runs initData, which stores the "columnUrl" and "title"
 * intent extras in fields, and finally setPagerView, which creates the adapter and binds the strip
 * to the pager.
 */
package cn.evvito.solly.xm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.fragment.NewsListFrag;
import cn.evvito.solly.xm.widget.PagerSlidingTabStrip;

public class GgfwActivity extends AppCompatActivity {

    private String title = "";
    private String columnUrl;
    private ImageView mBack;
    private TextView mTitle;
    private ViewPager mContentPager;
    private PagerSlidingTabStrip mTab;
    private MyPagerAdapter mPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ggfw);

        initView();
        initData();
        setPagerView();
    }

    private void initView() {
        mBack = (ImageView)findViewById(R.id.back);
        mTitle = (TextView)findViewById(R.id.title);
        mTitle.setText("教育服务");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        columnUrl = getIntent().getStringExtra("columnUrl");
        // Either field is null when the launching intent leaves out that extra.
        title = getIntent().getStringExtra("title");

    }
    private void setPagerView() {
        mContentPager = (ViewPager)findViewById(R.id.content_pager);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mContentPager.setAdapter(mPagerAdapter);
        // With six tabs, pages more than two away from the current one are dropped.
        // FragmentStatePagerAdapter saves their state, and getItem builds them again when the user
        // returns.
        mContentPager.setOffscreenPageLimit(2);

        mTab = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        mTab.setTextColorResource(R.color.light_gray_text);
        mTab.setDividerColorResource(R.color.common_list_divider);
        mTab.setIndicatorColorResource(R.color.theme_color);
        mTab.setSelectedTextColorResource(R.color.theme_color);
        // Bound after the pager has its adapter, since the strip builds its tabs from the page
        // count and titles.
        mTab.setViewPager(mContentPager);
    }
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Matches the id array in getItem by index; getCount reads this length, so both arrays
         * need six entries in the same order.
         */
        private String[] Title = {"教育资讯","学前教育","小学教育","初中教育","高中教育","中等职业教育"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The first two paths end with "/" and the others do not; each one is passed to
            // NewsListFrag unchanged.
            String[] id = {"ggfw/jy/jyzx/","ggfw/jy/xqjy/","ggfw/jy/xxjy","ggfw/jy/czjy","ggfw/jy/gzjy","ggfw/jy/zdzyjy"};
            return NewsListFrag.newInstance(id[position]);
        }

        @Override
        public int getCount() {
            return Title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }

    }

}
