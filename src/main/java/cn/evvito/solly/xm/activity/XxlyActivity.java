/*
 * Shows the leisure-travel screen: a fixed header over a tab strip and a ViewPager with four
 * NewsListFrag pages, one per column path. onCreate inflates the shared layout, makes the back
 * icon finish the activity, and reads the intent extras. It then attaches the adapter and links
 * the tab strip to the pager.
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

/**
 * 休闲旅游
 */
public class XxlyActivity extends AppCompatActivity {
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
		// The same activity_ggfw layout as the other screens; only the header text and the
		// adapter's arrays differ.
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
		this.mTitle.setText("休闲旅游");
		this.mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XxlyActivity.this.finish();
			}
		});
	}
	/**
	 * 获取数据
	 */
	private void initData(){
		// Both extras become null if the starting intent did not supply them.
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
		// With four pages, sitting on page 0 keeps pages 1 and 2 alive, and page 3 is created once
		// page 1 is selected.
		this.mContentPager.setOffscreenPageLimit(2);
		this.mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		this.mTab.setTextColorResource(R.color.light_gray_text);
		this.mTab.setDividerColorResource(R.color.common_list_divider);
		this.mTab.setIndicatorColorResource(R.color.theme_color);
		this.mTab.setSelectedTextColorResource(R.color.theme_color);
		// Linked after setAdapter so the strip can read the four titles.
		this.mTab.setViewPager(this.mContentPager);
	}
	/**
	 * Pages are made on demand. Fragments more than two pages away are removed, and their state is
	 * kept for when they come back.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The tab titles; their count, four, is the page count reported by getCount.
		 */
		private String[] Title = new String[]{"旅游景点","风俗民情","酒店住宿","地方特产"};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return this.Title[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Paired with Title by index. For example, position 1 is "风俗民情" and loads
			// "ggfw/xxyl/fsmq". Adding a tab means adding to both arrays at the same index.
			String[] id = new String[]{"ggfw/xxyl/lyjd","ggfw/xxyl/fsmq","ggfw/xxyl/jdzs","ggfw/xxyl/dftc"};
			return NewsListFrag.newInstance(id[position]);
		}

		@Override
		public int getCount(){
			return this.Title.length;
		}
	}
}
