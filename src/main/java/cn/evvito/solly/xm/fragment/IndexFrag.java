/*
 * Builds the home screen's tab pager from rows of the columns table in the private database xm.db,
 * each row giving one tab title and one URL path. onAttach keeps the host activity as context,
 * which initData needs to open the database, so onCreateView fills the list before setPagerView
 * builds the adapter over it. Page 0 is always an MnywFrag; each other page is a ZwgkNewsListFrag
 * when its URL contains "yddts/" and a NewsListFrag otherwise. The subscribe button opens
 * DingyueActivity with a fade and finishes the home activity.
 */
package cn.evvito.solly.xm.fragment;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.activity.DingyueActivity;
import cn.evvito.solly.xm.activity.HomeActivity;
import cn.evvito.solly.xm.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexFrag extends Fragment implements View.OnClickListener{
    private Context context;
    private View view;
    private ViewPager mContentPager;
    private PagerSlidingTabStrip mTab;
    private MyPagerAdapter mPagerAdapter;
    private TextView mDingyue;
    /**
     * Shared by initData and the adapter: each map holds the name and url strings of one database
     * row, and the list size is the tab count.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();

    private LayoutInflater inflater;
    private ViewGroup container;
    private Bundle savedInstanceState;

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
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than HomeActivity.
        context = (HomeActivity) activity;
    }

    private void initData(){
        // Cleared first so that building the view again does not append the same rows a second
        // time.
        list.clear();
        SQLiteDatabase db = context.openOrCreateDatabase("xm.db", Context.MODE_PRIVATE, null);
        // Row order here sets tab order, and an empty table gives a pager with no tabs.
        Cursor c = db.rawQuery("select * from columns", null);
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("name"));
                String url = c.getString(c.getColumnIndex("url"));
                Map<String, Object> map = new HashMap<>();
                map.put("name", name);
                map.put("url", url);
                list.add(map);
            }
            c.close();
        }
        // Closed once all rows are copied into list; the adapter reads only the in-memory maps
        // afterwards.
        db.close();
    }


    private void setPagerView(View view){
        mDingyue = (TextView)view.findViewById(R.id.dingyue);
        mDingyue.setOnClickListener(this);
        mContentPager = (ViewPager) view.findViewById(R.id.content_pager);
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mContentPager.setAdapter(mPagerAdapter);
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
        switch (v.getId()){
            case R.id.dingyue:
                Intent intent = new Intent (getActivity(), DingyueActivity.class);
                getActivity().startActivity(intent);
                // Called right after startActivity so the fade replaces the default transition
                // into DingyueActivity.
                getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                ((HomeActivity)context).finish();
                break;
        }
    }

    private class MyPagerAdapter extends  FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
             // Row 0's url is not read here, though its name still titles the first tab through
             // getPageTitle.
             if(position == 0){
                 fragment = new MnywFrag();
             }
            else {
                 Log.d("url", list.get(position).get("url").toString());
                 // For example, a url of "xxgk/yddts/" goes to ZwgkNewsListFrag, while "news/"
                 // goes to NewsListFrag.
                 if(list.get(position).get("url").toString().contains("yddts/")){
                     fragment = ZwgkNewsListFrag.newInstance(list.get(position).get("url").toString());
                 }
                 else{
                     fragment = NewsListFrag.newInstance(list.get(position).get("url").toString());
                 }
             }
             return fragment;
        }

        @Override
        public int getCount() {
            // Tracks the list filled in initData; the list must not change while the pager is
            // showing it.
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).get("name").toString();
        }
    }
}
