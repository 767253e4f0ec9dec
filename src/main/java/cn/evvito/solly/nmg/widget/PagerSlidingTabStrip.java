package cn.evvito.solly.nmg.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * com.astuetz.PagerSlidingTabStrip 加上选中标签的文字颜色
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
	private ViewPager pager;
	private int selectedTextColor;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedTextColorResource(int resId) {
		selectedTextColor = getResources().getColor(resId);
		updateSelectedTab();
	}

	@Override
	public void setViewPager(ViewPager pager) {
		// Set first: the base class calls notifyDataSetChanged from setViewPager.
		this.pager = pager;
		super.setViewPager(pager);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateSelectedTab();
			}
		});
	}

	/**
	 * The base class gives every tab the normal text colour here, so the selected one is
	 * coloured again afterwards.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		updateSelectedTab();
	}

	private void updateSelectedTab() {
		if (pager == null) {
			return;
		}
		LinearLayout tabs = (LinearLayout) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(i == pager.getCurrentItem() ? selectedTextColor
						: getTextColor());
			}
		}
	}
}
