/*
 * Hosts five news columns in a swipeable pager with a styled tab strip on top. Each tab title is
 * paired by index with a column path; position 0 builds a NewsListNoSourceFrag and every other
 * position a NewsListFrag for its path. The titles array sets the page count, so the path array
 * needs at least as many entries.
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

public class XwzxFrag extends Fragment{
	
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
		// The child fragment manager nests the column fragments inside this fragment.
		mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mContentPager.setAdapter(mPagerAdapter);
		// Pages within two of the current one are kept, so their fragments are not destroyed and
		// rebuilt on each swipe.
		mContentPager.setOffscreenPageLimit(2);
		
		mTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mTab.setTextColorResource(R.color.light_gray_text);
		mTab.setDividerColorResource(R.color.common_list_divider);
		mTab.setIndicatorColorResource(R.color.theme_color);
		mTab.setSelectedTextColorResource(R.color.theme_color);
		mTab.setViewPager(mContentPager); 
	}
	
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		
		private String[] Title = new String[]{"盟内动态","重要新闻","图片新闻","部门动态","旗县动态"};
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Example: position 2, the third title, gets xwzx/tpxw/ through NewsListFrag, not the
			// no-source list.
			String[] id = new String[]{"xwzx/mndt/", "xwzx/zyxw/", "xwzx/tpxw/", "xwzx/bmdt/", "xwzx/qxdt/"};
			return position == 0 ? NewsListNoSourceFrag.newInstance(id[position]) : NewsListFrag.newInstance(id[position]);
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
