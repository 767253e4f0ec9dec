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

/**
 * 交通出行
 */
public class JtcxActivity extends AppCompatActivity {
	private ViewPager mContentPager;
	private PagerSlidingTabStrip mTab;
	private ImageView mBack;
	private TextView mTitle;
	private String title = "";
	private String columnUrl;
	private MyPagerAdapter mPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ggfw);
		initView();
		initData();
		setPagerView();
	}
	/**
	 * 初始化布局
	 */
	private void initView(){
		this.mBack = (ImageView) findViewById(R.id.back);
		this.mTitle = (TextView) findViewById(R.id.title);
		this.mTitle.setText("交通出行");
		this.mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JtcxActivity.this.finish();
			}
		});
	}
	/**
	 * 获取数据
	 */
	private void initData(){
		this.columnUrl = getIntent().getStringExtra("columnUrl");
		this.title = getIntent().getStringExtra("title");
	}
	/**
	 * 设置ViewPager
	 */
	private void setPagerView(){
		this.mContentPager = (ViewPager) findViewById(R.id.content_pager);
		this.mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		this.mContentPager.setAdapter(this.mPagerAdapter);
		this.mContentPager.setOffscreenPageLimit(2);
		this.mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		this.mTab.setTextColorResource(R.color.light_gray_text);
		this.mTab.setDividerColorResource(R.color.common_list_divider);
		this.mTab.setIndicatorColorResource(R.color.theme_color);
		this.mTab.setSelectedTextColorResource(R.color.theme_color);
		this.mTab.setViewPager(this.mContentPager);
	}

	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		private String[] Title = new String[]{"公交出行","铁路航空"};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return this.Title[position];
		}

		@Override
		public Fragment getItem(int position) {
			String[] id = new String[]{"ggfw/jtcx/gjcx","ggfw/jtcx/tlhk"};
			return NewsListFrag.newInstance(id[position]);
		}

		@Override
		public int getCount(){
			return this.Title.length;
		}
	}
}
