/*
 * Shows three tabs of document lists in a ViewPager whose tabs come from a PagerSlidingTabStrip;
 * each tab is a ZwgkNewsListFrag built for a fixed path. onCreate runs initView, which sets the
 * fixed title and makes the back icon finish the activity. It then runs initData, which copies the
 * "columnUrl" and "title" intent extras into fields, and finally setPagerView, which builds the
 * adapter and binds the strip.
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
import cn.evvito.solly.xm.fragment.ZwgkNewsListFrag;
import cn.evvito.solly.xm.widget.PagerSlidingTabStrip;

public class FlgwActivity extends AppCompatActivity {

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
        mTitle.setText("法规公文");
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
        // Keeps up to two pages on each side of the current one alive, so with three tabs every
        // page stays created.
        mContentPager.setOffscreenPageLimit(2);

        mTab = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        mTab.setTextColorResource(R.color.light_gray_text);
        mTab.setDividerColorResource(R.color.common_list_divider);
        mTab.setIndicatorColorResource(R.color.theme_color);
        mTab.setSelectedTextColorResource(R.color.theme_color);
        // Called after the pager has its adapter, since the strip builds its tabs from the pager's
        // page count and getPageTitle.
        mTab.setViewPager(mContentPager);
    }
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Matches the id array in getItem by index; getCount uses this length, so id needs at
         * least as many entries.
         */
        private String[] Title = {"行署文件","行署办文件","规范性文件"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String[] id = {"yddts/fggw/xswj","yddts/fggw/xsbwj","yddts/fggw/gfxwj"};
            // Position 0 gets "yddts/fggw/xswj", position 1 the xsbwj path and position 2 the
            // gfxwj path.
            return ZwgkNewsListFrag.newInstance(id[position]);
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
