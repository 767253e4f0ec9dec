/*
 * Shows a news column as a scrolling list topped by a five-slot looping banner pager, loading
 * pages from the site one at a time. GetNewsDataThread fetches a page off the main thread and
 * posts the result to handler, which appends news to list and banners to bannerList. The first
 * page builds the list view through initListView, later pages only notify NewsAdapter, and a
 * failed first page shows the reload screen from initNetErro. Scrolling to the bottom of the list
 * starts the next page, and pull-to-refresh replaces the rows with page 1. The banner pager, its
 * dot tips, its title and both banner click handlers share bannerList through mCurrentInex.
 */
package cn.evvito.solly.nmg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.activity.NewsTextDetail;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.model.BannerModel;
import cn.evvito.solly.nmg.model.NewsDetailModel;
import cn.evvito.solly.nmg.model.NewsListModel;
import cn.evvito.solly.nmg.util.LoadingImgUtil;
import cn.evvito.solly.nmg.util.LocalDisplay;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class SzywFrag extends BaseFrag implements ViewPager.OnPageChangeListener,
        OnRefreshListener {

    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Created on the thread that builds the fragment, so Runnables posted from the fetch thread
     * run there and may touch views.
     */
    private Handler handler = new Handler();
    private Context context;
    private LinearLayout viewContainer;
    private NewsAdapter nAdapter;
    private MyAdapter myAdapter;
    private ListView news_list;
    private View view, mView;
    /**
     * Written by the background fetches and read back in their main-thread callbacks;
     * GetNewsDataThread and the refresh task both use this one field.
     */
    private NewsListModel newslist;
    private NewsItemHolder newsHolder;
    /**
     * Rows shown by NewsAdapter; pages are appended in load order, and a refresh swaps in a new
     * list object.
     */
    private ArrayList<NewsDetailModel> list = new ArrayList<>();
    /**
     * Banners gathered from every loaded page; the pager only ever shows indices 0 to 4.
     */
    private ArrayList<BannerModel> bannerList = new ArrayList<>();
    /**
     * Column path appended to the site_url string; page n above 1 is fetched from this path plus
     * index_n.html.
     */
    private String columnUrl = "fabu_5987/xwdt_5989/nmg_5991/";
    private int requiredPage = 1;
    /**
     * Number of the last page requested; 0 until the first fetch, which raises it to 1 before
     * building the URL.
     */
    private int currentPage = 0;
    /** True from a bottom-of-list request until its page is handled, so one page loads at a time. */
    private boolean loading;
    private Activity mActivity;

    // 广告图片组件
    private FrameLayout mPagerView;
    // 图片ViewPager控件
    private ViewPager mViewPager;
    // 主界面底部的小圆点的容器
    private LinearLayout mViewGroup;
    // 新图控件的当前页标题
    private TextView mImgTitle;
    // 主页头图的背景
    private RelativeLayout mTitleLayout;
    // 小圆点的数组
    private ImageView[] tips;
    // 头图数组
    private ImageView[] mImageViews;
    // 头图的ID数组
    private int[] imgIdArray;
    // 当前页码
    private int mCurrentPage = 1;
    // 当前页
    private int mCurrentInex = 0;
    // viewPager的最初页
    private int mFirstPage = 1;
    // viewPager的最后页
    private int mPageLength = 5;
    // Viewpager是否增减
    private boolean mIsChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The banner layout is inflated without a parent because it later becomes the list header
        // instead of part of this fragment's layout.
        mView = inflater.inflate(R.layout.fragment_szyw, container, false);
        mPagerView = (FrameLayout) inflater
                .inflate(R.layout.banner, null, false);
        initView();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for ActionBarPullToRefresh, which initListView sets up with this activity.
        mActivity = activity;
    }

    private void initView() {
        context = getActivity();
        mViewPager = (ViewPager) mPagerView.findViewById(R.id.view_pager);
        mViewGroup = (LinearLayout) mPagerView.findViewById(R.id.viewGroup);
        mImgTitle = (TextView) mPagerView.findViewById(R.id.img_title);
        mTitleLayout = (RelativeLayout) mPagerView.findViewById(R.id.title_layout);
        //顶部图片资源id
        imgIdArray = new int[]{R.drawable.blank_img, R.drawable.blank_img,
                R.drawable.blank_img, R.drawable.blank_img, R.drawable.blank_img};
        //小圆点布局
        tips = new ImageView[imgIdArray.length];
        // One dot per banner slot; dot 0 starts focused to match the pager's starting slot 1.
        for (int i = 0; i < tips.length; i++) {
            ImageView imgView = new ImageView(getActivity());
            imgView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
            tips[i] = imgView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            // These 20-by-20 params with 5-pixel side margins are the ones addView applies to the
            // dot, in place of the 10-by-10 params set above.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.width = 20;
            layoutParams.height = 20;
            mViewGroup.addView(tips[i], layoutParams);
        }
        //顶部imageView
        mImageViews = new ImageView[imgIdArray.length + 2];
        // Seven pages for five slots: index 0 repeats the last slot and index 6 repeats the first,
        // so swiping past either end lands on a copy that onPageScrollStateChanged swaps for the
        // real page.
        ImageView imageView = new ImageView(getActivity());
        mImageViews[0] = imageView;
        imageView.setBackgroundResource(imgIdArray[imgIdArray.length - 1]);
        for (int i = 1; i < imgIdArray.length + 1; i++) {
            System.out.println(i);
            ImageView pageView = new ImageView(getActivity());
            mImageViews[i] = pageView;
            pageView.setBackgroundResource(imgIdArray[i - 1]);
        }
        ImageView lastPageView = new ImageView(getActivity());
        mImageViews[imgIdArray.length + 1] = lastPageView;
        lastPageView.setBackgroundResource(imgIdArray[0]);
        // MyAdapter takes its count of seven from mImageViews.
        myAdapter = new MyAdapter();
        mViewPager.setAdapter(myAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Start at position 1, the first real slot, so a wrap copy sits on either side for a swipe
        // in each direction.
        mViewPager.setCurrentItem(mFirstPage);
        mTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A slot with no banner opens nothing.
                if (mCurrentInex >= bannerList.size()) {
                    return;
                }
                Intent intent = new Intent(SzywFrag.this.getActivity(),
                        NewsTextDetail.class);
                Bundle bundle = new Bundle();
                // Banner clicks pass the banner's news id under the url key, with no date or
                // source.
                bundle.putString("url", bannerList.get(mCurrentInex).getNewsid());
                bundle.putString("title", bannerList.get(mCurrentInex).getTitle());
                intent.putExtras(bundle);
                SzywFrag.this.getActivity().startActivity(intent);
                SzywFrag.this.getActivity().overridePendingTransition(
                        R.anim.abc_fade_in, R.anim.abc_fade_out);
            }

        });
        // Holder whose single child is swapped between the news list, the loading view and the
        // error view.
        viewContainer = (LinearLayout) mView.findViewById(R.id.container);
        LocalDisplay.init(context);
        // The list view is not built yet; it is created when the first page arrives in
        // GetNewsDataThread's callback.
        new GetNewsDataThread().start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a swipe has settled, jump without animation from a wrap copy to its real slot. The
        // flag is cleared first so each settle causes one jump.
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChange) {
            mIsChange = !mIsChange;
            mViewPager.setCurrentItem(mCurrentPage, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Marks that the next settle may need the wrap jump done in onPageScrollStateChanged.
        mIsChange = true;
        // Maps pager positions to slots 1 to 5: position 6, the copy of the first slot, gives 1;
        // position 0, the copy of the last, gives 5; positions 1 to 5 map to themselves.
        if (position > mPageLength) {
            mCurrentPage = mFirstPage;
        } else if (position < mFirstPage) {
            mCurrentPage = mPageLength;
        } else {
            mCurrentPage = position;
        }
        // Banner titles are read at indices 0..mPageLength-1. The title is skipped for a slot with
        // no banner, such as every slot while no banners have loaded yet.
        if (mCurrentPage <= bannerList.size())
            mImgTitle.setText(bannerList.get(mCurrentPage - 1).getTitle());
        // Zero-based banner index read by both click handlers; for example position 6 gives
        // mCurrentPage 1 and index 0.
        mCurrentInex = mCurrentPage - 1;
        // The same zero-based index selects which dot is focused.
        setImageBackground(mCurrentPage - 1);
    }

    /**
     * Pager adapter over the seven wrap positions; each page is inflated fresh in instantiateItem
     * and removed again in destroyItem.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Seven: five slots plus a wrap copy at each end.
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Converts a pager position to banner index 0 to 4: position 0 gives 4 and position 6
            // gives 0, so each copy shows the same banner as the slot it stands for.
            int actualP = position - 1;
            if (actualP == -1) {
                actualP = mPageLength - 1;
            }
            if (actualP == mPageLength) {
                actualP = 0;
            }
            System.out.println("position: " + position);
            System.out.println("actualP: " + actualP);
            View view = getLayoutInflater(Bundle.EMPTY).inflate(
                    R.layout.pic_item, null);
            // Without its banner (before banners arrive, or when fewer than five came), the page is
            // the bare pic_item layout with no image loaded.
            if (actualP < bannerList.size())
                LoadingImgUtil.loadimgAnimate(
                        bannerList.get(actualP).getImage(),
                        (ImageView) view.findViewById(R.id.photoview));
            // Added at full size; destroyItem later removes this same view object, which is also
            // the returned key.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Opens the banner at mCurrentInex, the selected slot's index, which is read at click
            // time rather than the actualP this page was built with.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentInex >= bannerList.size()) {
                        return;
                    }
                    Intent intent = new Intent(SzywFrag.this.getActivity(),
                            NewsTextDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bannerList.get(mCurrentInex).getNewsid());
                    bundle.putString("title", bannerList.get(mCurrentInex).getTitle());
                    intent.putExtras(bundle);
                    SzywFrag.this.getActivity().startActivity(intent);
                    SzywFrag.this.getActivity().overridePendingTransition(
                            R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            return view;
        }
    }

    /**
     * Focuses the dot at selectItems and unfocuses the rest; an index outside 0 to 4 leaves every
     * dot unfocused.
     */
    public void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    /**
     * Builds the pull-to-refresh list with the banner pager as header and swaps it into
     * viewContainer, replacing any loading or error view. Called once page 1 has loaded, and does
     * nothing if context was never set.
     */
    private void initListView() {
        if (context != null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.fragment_classic_header_with_list_view, null);
            news_list = (ListView) view.findViewById(R.id.news_list);
            mPullToRefreshLayout = (PullToRefreshLayout) view
                    .findViewById(R.id.ptr_layout);
            ActionBarPullToRefresh.from(mActivity).allChildrenArePullable()
                    .listener(this).
                    setup(mPullToRefreshLayout);
            nAdapter = new NewsAdapter();
            // Added before setAdapter, which older platform versions require for header views.
            news_list.addHeaderView(mPagerView);
            news_list.setAdapter(nAdapter);
            viewContainer.removeAllViews();
            viewContainer.addView(view);
            news_list.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // With firstVisibleItem 10 and 5 rows visible out of 15, lastItem is 15 and
                    // the last row is on screen; the header row counts in these numbers.
                    int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount) {
                        View lastItemView = news_list.getChildAt(news_list
                                .getChildCount() - 1);
                        // A page is requested only when the last child's bottom meets the list's
                        // bottom and no load is pending; loading is cleared in the thread's posted
                        // callback.
                        if (!loading && news_list.getBottom() == lastItemView.getBottom()) {
                            loading = true;
                            new GetNewsDataThread().start();
                        }
                    }
                }

            });
        }
    }

    /**
     * Returns a new list without the last element, or null for a list of zero or one elements;
     * three items give a list of the first two. The input list is left as it is.
     */
    private ArrayList<NewsDetailModel> reduseLast(
            ArrayList<NewsDetailModel> oldList) {
        ArrayList<NewsDetailModel> newList = null;
        if (oldList.size() <= 1)
            return newList;
        newList = new ArrayList<NewsDetailModel>();
        for (int i = 0; i < oldList.size() - 1; i++) {
            newList.add(oldList.get(i));
        }
        return newList;
    }

    /**
     * Same trimming for banners: null for fewer than two, otherwise all but the last, so bList2 is
     * only non-null when it has at least one banner.
     */
    private ArrayList<BannerModel> reduseLast2(ArrayList<BannerModel> oldList) {
        ArrayList<BannerModel> newList = null;
        if (oldList.size() <= 1)
            return newList;
        newList = new ArrayList<BannerModel>();
        for (int i = 0; i < oldList.size() - 1; i++) {
            newList.add(oldList.get(i));
        }
        return newList;
    }

    /**
     * Refetches the base page and replaces the news list instead of appending to it. Banners are
     * left as they are; when page 1 has replaced the list, currentPage is back at 1.
     */
    @Override
    public void onRefreshStarted(View view) {
        // The fetch runs in doInBackground and the list swap in onPostExecute on the main thread,
        // where nAdapter and the refresh layout may be touched.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Cleared first so a failed fetch leaves null and the current rows stay.
                    newslist = null;
                    newslist = GetNewsListData
                            .getNewsListData(getString(R.string.site_url)
                                    + columnUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (newslist != null) {
                    ArrayList<NewsDetailModel> list2 = reduseLast(newslist
                            .getNewsList());
                    // An empty or one-item page keeps the current rows; only a page of two or more
                    // items replaces them.
                    if (list2 != null && list2.size() > 0) {
                        list = list2;
                        // Resets paging so the next bottom-of-list load asks for page 2.
                        currentPage = 1;
                        nAdapter.notifyDataSetChanged();
                    }
                }
                // Ends the refresh indicator whether or not the rows changed.
                mPullToRefreshLayout.setRefreshComplete();
            }

        }.execute();
    }

    /**
     * Fetches the next page on its own thread; every use of the result happens in Runnables posted
     * to handler.
     */
    class GetNewsDataThread extends Thread {

        @Override
        public void run() {
            try {
                // Incremented before the request is made; the reload button in initNetErro steps
                // it back so the same page number is asked for again.
                currentPage++;
                // Cleared so that a null result reaches the error branch.
                newslist = null;
                String url = getString(R.string.site_url) + columnUrl;
                // Page 1 is the bare column path; page 3, for example, appends index_3.html.
                if (currentPage > 1) {
                    url = url + "index_" + currentPage + ".html";
                }
                newslist = GetNewsListData.getNewsListData(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so a later scroll to the bottom can start another page
                        // whichever branch runs below.
                        loading = false;
                        if (newslist != null) {
                            ArrayList<NewsDetailModel> list2 = reduseLast(newslist
                                    .getNewsList());
                            ArrayList<BannerModel> bList2 = reduseLast2(newslist
                                    .getBannerList());
                            if (bList2 != null) {
                                // Banners from every page are appended, so bannerList grows with
                                // each page while the pager still reads only the first five.
                                bannerList.addAll(bList2);
                                // bList2 is non-null only with at least one banner, so index 0
                                // exists here.
                                mImgTitle.setText(bannerList.get(0).getTitle());
                                myAdapter.notifyDataSetChanged();
                            }
                            if (list2 != null) {
                                list.addAll(list2);
                            }
                            // Page 1 builds the list view, which creates nAdapter; later pages
                            // only refresh that adapter.
                            if (currentPage == 1) {
                                if (list != null && list.size() > 0) {
                                    initListView();
                                } else {
                                    initNetErro();
                                }
                            } else {
                                nAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed later page leaves the screen as it is.
                            if (currentPage == 1) {
                                initNetErro();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An answer that is not news: the same as no answer.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (currentPage == 1) {
                            initNetErro();
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds rows from the field list, read on every call, so a refresh that replaces list shows
     * after notifyDataSetChanged.
     */
    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A recycled row brings its holder in its tag; newsHolder only holds the holder of the
            // row being bound right now.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.news_common_item, null);
                newsHolder = new NewsItemHolder();
                newsHolder.title = (TextView) convertView
                        .findViewById(R.id.tvTitle);
                newsHolder.date_text = (TextView) convertView
                        .findViewById(R.id.tvDate);
                newsHolder.source_text = (TextView) convertView
                        .findViewById(R.id.tvSource);
                convertView.setTag(newsHolder);
            } else {
                newsHolder = (NewsItemHolder) convertView.getTag();
            }
            newsHolder.title.setText(list.get(position).getTitle());
            newsHolder.date_text.setText(list.get(position).getDate());
            newsHolder.source_text.setText(list.get(position).getSource());
            // A new listener is set on every bind so a recycled row opens the item at its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SzywFrag.this.getActivity(),
                            NewsTextDetail.class);
                    Bundle bundle = new Bundle();
                    // List rows pass url, title, date and source to NewsTextDetail, unlike banner
                    // clicks.
                    bundle.putString("url", list.get(position).getUrl());
                    bundle.putString("title", list.get(position).getTitle());
                    bundle.putString("date", list.get(position).getDate());
                    bundle.putString("source", list.get(position).getSource());
                    intent.putExtras(bundle);
                    SzywFrag.this.getActivity().startActivity(intent);
                    SzywFrag.this.getActivity().overridePendingTransition(
                            R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
            return convertView;
        }

    }

    class NewsItemHolder {
        TextView title, date_text, source_text;
    }

    /**
     * Shows the network error page in viewContainer; its reload button swaps in a loading view and
     * fetches again. The loading view is made here so the button can show it.
     */
    private void initNetErro() {
        final View loadView = LayoutInflater.from(context).inflate(
                R.layout.loading_view, null);
        loadView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        View netErroView = LayoutInflater.from(context).inflate(
                R.layout.page_store_net_erro, null);
        Button reloadBtn = (Button) netErroView.findViewById(R.id.reload_btn);
        reloadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewContainer != null) {
                    viewContainer.removeAllViews();
                    viewContainer.addView(loadView);
                    // Steps back the page number that the new thread will raise again, so the same
                    // page is requested; from this screen that is page 1.
                    currentPage--;
                    new GetNewsDataThread().start();
                }
            }
        });
        if (viewContainer != null) {
            viewContainer.removeAllViews();
            viewContainer.addView(netErroView);

        }

    }

}
