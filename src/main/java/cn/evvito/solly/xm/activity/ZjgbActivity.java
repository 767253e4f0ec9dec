/*
 * Shows one fixed column of listings inside a tabbed ViewPager. onCreate sets the header and back
 * button, reads the columnUrl and title extras, then builds the pager. MyPagerAdapter creates a
 * single ZwgkNewsListFrag for the "yddts/zjgb" path, and the tab strip is styled and linked to
 * that pager.
 */
package cn.evvito.solly.xm.activity;

import android.content.Intent;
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
 * 总结公报
 */
public class ZjgbActivity extends AppCompatActivity {

	private ImageView mBack;
	private TextView mTitle;
	private PagerSlidingTabStrip mTab;
	private ViewPager mContentPager;
	private MyPagerAdapter mPagerAdapter;
	private String columnUrl;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ggfw);
		initView();
		// getStringExtra returns null for any extra the Intent lacks, so both fields may be null;
		// ZwgkListActivity opens this screen with no extras.
		initData();
		setPagerView();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("总结公报");
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		columnUrl = intent.getStringExtra("columnUrl");
		title = intent.getStringExtra("title");
	}

	private void setPagerView() {
		mContentPager = (ViewPager) findViewById(R.id.content_pager);
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mContentPager.setAdapter(mPagerAdapter);
		// Keeps up to two pages on each side of the current one alive; with a single page this has
		// no effect.
		mContentPager.setOffscreenPageLimit(2);
		mTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTab.setTextColorResource(R.color.light_gray_text);
		mTab.setDividerColorResource(R.color.common_list_divider);
		mTab.setIndicatorColorResource(R.color.theme_color);
		mTab.setSelectedTextColorResource(R.color.theme_color);
		// Linked last, after the pager has its adapter and the colours are set.
		mTab.setViewPager(mContentPager);
	}

	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Page titles, where index i pairs with id[i] in getItem, so both arrays must keep the
		 * same length.
		 */
		private String[] Title = { "总结公报" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// position runs from 0 to getCount()-1, which here is only 0.
			String[] id = { "yddts/zjgb" };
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
