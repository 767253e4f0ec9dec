/*
 * Shows ten news columns as swipeable tabs: a ViewPager whose pages are NewsListFrag instances,
 * each created with a column path, with a PagerSlidingTabStrip bound to the pager for titles and
 * selection. Tab i shows Title[i] and loads id[i], so the two arrays must stay the same length and
 * order.
 */
package cn.evvito.solly.nmg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.widget.PagerSlidingTabStrip;

public class XxfbFrag extends Fragment {

    private PagerSlidingTabStrip mTab;
    private MyPagerAdapter mPagerAdapter;
    private ViewPager mContentPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_list, null);
        setPagerView(rootView);
        return rootView;
    }

    private void setPagerView(View rootView) {
        mContentPager = (ViewPager) rootView.findViewById(R.id.content_pager);
        // Child fragment manager, since the column pages live inside this fragment.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mContentPager.setAdapter(mPagerAdapter);
        // Keeps two pages on each side of the current one, so up to five column fragments exist at
        // once.
        mContentPager.setOffscreenPageLimit(2);
        mTab = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        mTab.setTextColorResource(R.color.light_gray_text);
        mTab.setDividerColorResource(R.color.common_list_divider);
        mTab.setIndicatorColorResource(R.color.theme_color);
        mTab.setSelectedTextColorResource(R.color.theme_color);
        mTab.setViewPager(mContentPager);
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private String[] Title = {"要闻", "盟市动态", "部门动态", "图片新闻", "通知公告", "新闻发布会",
                "社会热点回应", "政策解读", "人事任免", "招考信息"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Rebuilt on each call; its first path is the same column that SzywFrag loads.
            String[] id = new String[]{"fabu_5987/xwdt_5989/nmg_5991/",
                    "fabu_5987/xwdt_5989/ms_5993/", "fabu_5987/xwdt_5989/bm/",
                    "fabu_5987/xwdt_5989/pic_5997/", "fabu_5987/tzggg_5999/",
                    "fabu_5987/xwfbh_6001/", "fabu_5987/rdxz_6007/",
                    "fabu_5987/jdtd_6005/", "fabu_5987/rsxx_6009/rsrm_6011/",
                    "fabu_5987/rsxx_6009/zkxx_6013/"};
            return NewsListFrag.newInstance(id[position]);
        }

        @Override
        public int getCount() {
            // The count comes from Title, so id needs an entry for each title.
            return Title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }
    }
}
