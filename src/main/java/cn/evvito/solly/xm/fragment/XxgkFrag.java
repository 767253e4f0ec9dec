/*
 * Hosts a pager with a styled tab strip whose tabs come from Title; with one title it shows a
 * single page.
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

public class XxgkFrag extends Fragment{

	private ViewPager mContentPager;
	private MyPagerAdapter mPagerAdapter;
	private PagerSlidingTabStrip mTab;
	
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
		// With one page, the offscreen limit of 2 has no neighbours to keep.
		mContentPager.setOffscreenPageLimit(2);
		
		mTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mTab.setTextColorResource(R.color.light_gray_text);
		mTab.setDividerColorResource(R.color.common_list_divider);
		mTab.setIndicatorColorResource(R.color.theme_color);
		mTab.setSelectedTextColorResource(R.color.theme_color);
		mTab.setViewPager(mContentPager); 
	}
	
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		
		private String[] Title = new String[]{"领导之窗"};
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			String[] id = new String[]{"xxgk/ldzc/"};
			// Title has one entry, so getCount is 1 and the pager asks only for position 0, which
			// gets LdzcFrag; the other arms map position 6 to ZdxmFrag and any other position to a
			// NewsListFrag for id[position].
			return position == 0 ? new LdzcFrag() : position == 6 ? new ZdxmFrag() : NewsListFrag.newInstance(id[position]);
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
