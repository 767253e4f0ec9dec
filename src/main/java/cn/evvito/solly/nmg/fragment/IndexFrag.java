/*
 * Builds the home tabs from the rows of the columns table in the local nmg.db database.
 * onCreateView reads every row's name and URL into list. It then backs a ViewPager with a
 * state-saving fragment adapter and binds a sliding tab strip to that pager. The first tab is a
 * SzywFrag, and each later tab is a news-list fragment for its row's URL, titled by the row's
 * name. Tapping the subscription button opens the subscription screen and finishes the host
 * activity.
 */
package cn.evvito.solly.nmg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.activity.DingyueActivity;
import cn.evvito.solly.nmg.activity.HomeActivity;
import cn.evvito.solly.nmg.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexFrag extends Fragment implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private ViewGroup container;
	private Bundle savedInstanceState;
	private View view;
	/**
	 * Shared by initData and the pager adapter; its order fixes the tab order and its size the tab
	 * count.
	 */
	private ArrayList<Map<String,Object>> list = new ArrayList <Map<String,Object>>();
	private PagerSlidingTabStrip mTab;
	private ViewPager mContentPager;
	private MyPagerAdapter mPagerAdapter;

	private TextView mDingyue;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_index, null);
		this.inflater = inflater;
		this.container = container;
		this.savedInstanceState = savedInstanceState;

		initData();
		setPagerView(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws when the fragment is attached to any activity other than HomeActivity.
		context = (HomeActivity)activity;
	}

	private void initData() {
		// Cleared first so that building the view again does not append duplicate tabs.
		list.clear();
		SQLiteDatabase db = context.openOrCreateDatabase("nmg.db", Context.MODE_PRIVATE, null);

		// The columns table must already exist with name and url fields, otherwise this query
		// fails.
		Cursor c = db.rawQuery("select * from columns", null);
		if (c != null) {
			while (c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				String url = c.getString(c.getColumnIndex("url"));
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("name", name);
				map.put("url",url);
				list.add(map);
			}
			c.close();
		}
		db.close();
	}

	private void setPagerView(View view) {
		mDingyue = (TextView) view.findViewById(R.id.dingyue);
		mDingyue.setOnClickListener(this);
		mContentPager = (ViewPager) view.findViewById(R.id.content_pager);
		mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mContentPager.setAdapter(mPagerAdapter);
		// Keeps two pages on each side of the current one alive, so nearby news lists are not
		// rebuilt while swiping.
		mContentPager.setOffscreenPageLimit(2);

		mTab = (PagerSlidingTabStrip)view.findViewById(R.id.tabs);
		mTab.setTextColorResource(R.color.light_gray_text);
		mTab.setDividerColorResource(R.color.common_list_divider);
		mTab.setIndicatorColorResource(R.color.theme_color);
		mTab.setSelectedTextColorResource(R.color.theme_color);
		mTab.setViewPager(mContentPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dingyue:
				Intent intent = new Intent(getActivity(),DingyueActivity.class);
				getActivity().startActivity(intent);
				// Finishing HomeActivity right after the fade transition means going back from the
				// subscription screen does not return here.
				getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				((HomeActivity) context).finish();
				break;
		}
	}


	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Row 0's URL is ignored because that tab always shows SzywFrag, but its title still
			// comes from row 0's name.
			if(position == 0){
				return new SzywFrag();
			}else{
				return NewsListFrag.newInstance(list.get(position).get("url").toString());
			}
		}

		@Override
		public int getCount() {
			// An empty table gives zero pages and an empty tab strip.
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).get("name").toString();
		}
	}
}
