/*
 * Hosts a titled screen of news-list tabs: subclasses pass a heading, tab titles, column paths and
 * a flag, and onCreate builds a view pager and tab strip from them. The inner adapter turns tab
 * position i into a list fragment for id[i], choosing ZwgkNewsListFrag or NewsListFrag by the
 * flag, and labels that tab Title[i]. The back button only finishes the activity.
 */
package cn.evvito.solly.xm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.fragment.NewsListFrag;
import cn.evvito.solly.xm.fragment.ZwgkNewsListFrag;
import cn.evvito.solly.xm.widget.PagerSlidingTabStrip;

/**
 * 栏目标签页（activity_ggfw）：标题栏，每个标签一个新闻列表；Title 与 id 按下标一一对应
 */
public abstract class TabsActivity extends AppCompatActivity {
	private String title;
	/**
	 * Tab labels; its length is the tab count, so id must have at least as many entries or getItem
	 * fails on the index.
	 */
	private String[] Title;
	private String[] id;
	// 政务公开栏目用 ZwgkNewsListFrag，其余用 NewsListFrag
	private boolean zwgk;

	protected TabsActivity(String title, String[] Title, String[] id, boolean zwgk) {
		this.title = title;
		this.Title = Title;
		this.id = id;
		this.zwgk = zwgk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ggfw);
		((TextView) findViewById(R.id.title)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager mContentPager = (ViewPager) findViewById(R.id.content_pager);
		mContentPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// Keeps two pages on each side alive, so with up to three tabs no list fragment is
		// destroyed and reloaded when swiping.
		mContentPager.setOffscreenPageLimit(2);
		PagerSlidingTabStrip mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTab.setTextColorResource(R.color.light_gray_text);
		mTab.setDividerColorResource(R.color.common_list_divider);
		mTab.setIndicatorColorResource(R.color.theme_color);
		mTab.setSelectedTextColorResource(R.color.theme_color);
		// Must follow setAdapter, because the strip reads the tab count and titles from the
		// pager's adapter.
		mTab.setViewPager(mContentPager);
	}

	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return zwgk ? ZwgkNewsListFrag.newInstance(id[position]) : NewsListFrag.newInstance(id[position]);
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
