/*
 * Shows a one-tab pager whose only page is a NewsListFrag for the path "bmfw/", under a tab strip
 * styled with the theme colours. onCreateView inflates the layout, then setPagerView gives the
 * ViewPager its adapter before binding the tab strip to that pager.
 */
package cn.evvito.solly.xm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.widget.PagerSlidingTabStrip;

public class BmcxFrag extends Fragment {

	private ViewPager mContentPager;
	private PagerSlidingTabStrip mTab;
	private MyPagerAdapter mPagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		setPagerView(view);
		return view;
	}

	private void setPagerView(View view) {
		mContentPager = (ViewPager) view.findViewById(R.id.content_pager);
		mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mContentPager.setAdapter(mPagerAdapter);
		// Keeps up to two pages on each side of the current one alive; with a single page there is
		// nothing else to keep.
		mContentPager.setOffscreenPageLimit(2);

		mTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mTab.setTextColorResource(R.color.light_gray_text);
		mTab.setDividerColorResource(R.color.common_list_divider);
		mTab.setIndicatorColorResource(R.color.theme_color);
		mTab.setSelectedTextColorResource(R.color.theme_color);

		// Comes after setAdapter so the strip can take its tab count and titles from the pager's
		// adapter.
		mTab.setViewPager(mContentPager);
	}

	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Its length is the page count from getCount, and each entry is the tab title at that
		 * position.
		 */
		private String[] Title = new String[] { "便民服务"};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Indexed by the same position as Title, so both arrays need the same length or
			// getItem goes out of bounds.
			String id[] = {"bmfw/"};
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
