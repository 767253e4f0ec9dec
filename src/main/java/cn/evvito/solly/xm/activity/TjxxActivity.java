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

/**
 * 统计信息
 */
public class TjxxActivity extends AppCompatActivity {
    private String columnUrl;
    private String title = "";
    private ViewPager mContentPager;
    private MyPagerAdapter mPagerAdapter;
    private PagerSlidingTabStrip mTab;
    private ImageView mBack;
    private TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ggfw);

        initView();
        initData();
        setPagerView();
    }
    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("统计信息");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TjxxActivity.this.finish();
            }
        });
    }
    private void initData() {
        columnUrl = getIntent().getStringExtra("columnUrl");
        title = getIntent().getStringExtra("title");
    }
    private void setPagerView() {
        mContentPager = (ViewPager) findViewById(R.id.content_pager);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mContentPager.setAdapter(mPagerAdapter);
        mContentPager.setOffscreenPageLimit(2);
        mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTab.setTextColorResource(R.color.light_gray_text);
        mTab.setDividerColorResource(R.color.common_list_divider);
        mTab.setIndicatorColorResource(R.color.theme_color);
        mTab.setSelectedTextColorResource(R.color.theme_color);
        mTab.setViewPager(mContentPager);
    }
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private String[] Title = {"统计数据", "统计发布", "调研报告"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            String[] id = {"yddts/tjxx/tjsj", "yddts/tjxx/tjfb", "yddts/tjxx/dybg"};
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
