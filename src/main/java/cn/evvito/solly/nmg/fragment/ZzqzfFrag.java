/*
 * Builds a tabbed screen of five news lists inside a fragment. onCreateView inflates the layout
 * and hands it to setPagerView, which connects a ViewPager to the adapter and then attaches the
 * styled tab strip to that pager. The adapter's Title and id arrays are parallel: position n gives
 * tab n its title and picks the path passed to NewsListFrag.newInstance for that page.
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

public class ZzqzfFrag extends Fragment {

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
        // The child fragment manager is used because these pages are nested inside this fragment
        // rather than placed directly in an activity.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mContentPager.setAdapter(mPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so moving between
        // neighbouring tabs does not rebuild them.
        mContentPager.setOffscreenPageLimit(2);

        mTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mTab.setTextColorResource(R.color.light_gray_text);
        mTab.setDividerColorResource(R.color.common_list_divider);
        mTab.setIndicatorColorResource(R.color.theme_color);
        mTab.setSelectedTextColorResource(R.color.theme_color);
        mTab.setViewPager(mContentPager);
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        private String[] Title = {"政府领导", "职能机构", "政府常务会", "专项工作会", "领导活动"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String[] id = {"zzqzf_5949/zfld_6287/", "zzqzf_5949/znjg_5971/", "zzqzf_5949/zfcwh_5981/"
                    , "zzqzf_5949/zxgz_5983/", "zzqzf_5949/ldhh1_5985/"};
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
