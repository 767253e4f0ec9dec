/*
 * Shows three tabs of news lists under a fixed header, and ZwgkNewsListFrag builds each page from
 * a path. onCreate sets the layout before the helpers that look up views, then runs initView,
 * initData and setPagerView in that order. Tabs and pages come from two parallel arrays in the
 * adapter, matched by position.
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

public class CzzjActivity extends AppCompatActivity {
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
        // The header text is fixed, and the title extra read by initData is not applied.
        mTitle.setText("财政资金");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CzzjActivity.this.finish();
            }
        });
    }
    private void initData() {
        columnUrl = getIntent().getStringExtra("columnUrl");
        title = getIntent().getStringExtra("title");
    }
    private void setPagerView() {
        mContentPager = (ViewPager) findViewById(R.id.content_pager);
        // The pages belong to the activity's support fragment manager because the pager is not
        // inside a fragment.
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mContentPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of two keeps every page alive once it has been created,
        // whichever tab is selected.
        mContentPager.setOffscreenPageLimit(2);
        mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTab.setTextColorResource(R.color.light_gray_text);
        mTab.setDividerColorResource(R.color.common_list_divider);
        mTab.setIndicatorColorResource(R.color.theme_color);
        mTab.setSelectedTextColorResource(R.color.theme_color);
        mTab.setViewPager(mContentPager);
    }
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Position n titles tab n and selects id[n] in getItem; for example, position 1 loads the
         * second path.
         */
        private String[] Title = {"财政数据", "财政预决算", "三公经费公开"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // The array is rebuilt on each call, and its length must match Title because getCount
            // reads Title.
            String[] id = {"yddts/czzj/czsj_1", "yddts/czzj/czyjs_1", "yddts/czzj/sgjfgk_1"};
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
