/*
 * Shows a single tab of planning documents, a ZwgkNewsListFrag built for one fixed path, inside a
 * ViewPager bound to a PagerSlidingTabStrip. onCreate first sets the fixed title and the back
 * handler, which finishes the activity. It then stores the "columnUrl" and "title" intent extras
 * in fields, and last builds the adapter and binds the strip.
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

public class GhjhActivity extends AppCompatActivity {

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
        mTitle.setText("规划计划");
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
        // With one page this limit changes nothing; it only matters once more tabs are added.
        mContentPager.setOffscreenPageLimit(2);

        mTab = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        mTab.setTextColorResource(R.color.light_gray_text);
        mTab.setDividerColorResource(R.color.common_list_divider);
        mTab.setIndicatorColorResource(R.color.theme_color);
        mTab.setSelectedTextColorResource(R.color.theme_color);
        // Bound after the pager has its adapter, so the strip shows the single title from
        // getPageTitle.
        mTab.setViewPager(mContentPager);
    }
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * With one title getCount returns 1, so getItem and getPageTitle are only called with
         * position 0.
         */
        private String[] Title = {"规划计划"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Needs an entry for every title index; the path is passed to ZwgkNewsListFrag
            // unchanged.
            String[] id = {"yddts/ghjh"};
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
