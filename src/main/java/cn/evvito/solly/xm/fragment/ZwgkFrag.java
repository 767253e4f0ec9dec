/*
 * Hosts a tabbed pager of twelve news lists, one per title in MyPagerAdapter, with
 * PagerSlidingTabStrip drawing the tabs from getPageTitle. The child fragment manager owns the
 * page fragments because they live inside this fragment. Each page gets a column path from a list
 * that is aligned index by index with the titles.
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

public class ZwgkFrag extends Fragment{
/*
 * 政务公开
 */

	private ViewPager mContentPager;
	private MyPagerAdapter mPagerAdapter;
	private PagerSlidingTabStrip mTab;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		
		setPagerView(view);
		
		return view;
	}
	
	private void setPagerView(View view){
		mContentPager=(ViewPager)view.findViewById(R.id.content_pager);
		mPagerAdapter=new MyPagerAdapter(getChildFragmentManager());
		mContentPager.setAdapter(mPagerAdapter);
		// Two pages on each side of the current one stay created; pages further away are destroyed
		// and rebuilt, with saved state, when reached again.
		mContentPager.setOffscreenPageLimit(2);
		mTab = (PagerSlidingTabStrip)view.findViewById(R.id.tabs);
		mTab.setTextColorResource(R.color.light_gray_text);
		mTab.setDividerColorResource(R.color.common_list_divider);
		mTab.setIndicatorColorResource(R.color.theme_color);
		mTab.setSelectedTextColorResource(R.color.theme_color);
		// The strip is styled first and bound after setAdapter, so the pager already has its pages
		// and titles when the strip attaches.
		mTab.setViewPager(mContentPager);
	}

	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		private String[] Title = new String[]{"法规公文", "通知公告", "新闻发布会", "政策解读", "热点回应", "财政资金", "规划计划", "惠民实事" 
				, "总结公报", "人事信息", "统计信息", "城乡建设"};
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Entries line up with Title by index, so both arrays must keep the same order and
			// length.
			String[] id = new String[]{"yddts/fggw/", "yddts/tzgg/", "zwgk/xwfbh/", "zwgk/zcjd/", "zwgk/rdhy/", "yddts/czzj/", "yddts/ghjh/", "yddts/hmss/" 
					, "yddts/zjgb/", "yddts/rsxx/", "yddts/tjxx/", "yddts/cxjs/"};
			Fragment fragment = null;
			// Positions 2, 3 and 4 use NewsListFrag and all others ZwgkNewsListFrag; for example
			// position 3 gives NewsListFrag with "zwgk/zcjd/", and position 0 gives
			// ZwgkNewsListFrag with "yddts/fggw/".
			switch (position) {
			case 0:
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				fragment = ZwgkNewsListFrag.newInstance(id[position]);
				break;
			default:
				fragment = NewsListFrag.newInstance(id[position]);
				break;
			}
				return fragment;
		}
		@Override
		public int getCount() {
			// The tab count comes from Title, so getItem is never asked for a position past the
			// end of id.
			return Title.length;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return Title[position];
		}
	}

}
