/*
 * Shows one column's news as a pull-to-refresh list that grows by a page when the user scrolls to
 * its end. Each fetch runs on a new thread and posts its result back through handler. There show
 * picks one of four outcomes by page number and by whether a list view exists: build the list,
 * show the failure page, refresh in place, or append. list and currentPage outlive the view.
 * onCreateView clears nAdapter, so a new view goes through the first-load path instead of
 * refreshing a discarded list.
 */
package cn.evvito.solly.xm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.adapter.NewsListAdapter;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.model.NewsDetailModel;
import cn.evvito.solly.xm.model.NewsListModel;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 新闻列表：第一页、滚动到底部加载下一页、下拉刷新、加载失败页；行由 NewsListAdapter 显示
 */
public class NewsListFrag extends BaseFrag implements OnRefreshListener {

	/**
	 * Its posts run on the looper of the thread that built the fragment, so show changes list and
	 * the views only there.
	 */
	private Handler handler = new Handler();
	private LinearLayout viewContainer; // 容器
	private ListView news_list;
	private PullToRefreshLayout mPullToRefreshLayout;// 下拉刷新布局
	private NewsListAdapter nAdapter;
	private ArrayList<NewsDetailModel> list = new ArrayList<NewsDetailModel>();
	private String columnUrl;
	private int currentPage; // 已显示的最后一页
	/**
	 * Only the scroll listener reads this, so pull-to-refresh and the reload button can start a
	 * fetch while another is still running.
	 */
	private boolean loading;

	public static Fragment newInstance(String url) {
		NewsListFrag frag = new NewsListFrag();
		Bundle bundle = new Bundle();
		bundle.putString("columnUrl", url);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_progress_container, null);
		viewContainer = (LinearLayout) rootView.findViewById(R.id.container);
		columnUrl = getArguments().getString("columnUrl");
		nAdapter = null; // a new view gets a new list view
		load(1);
		return rootView;
	}

	/**
	 * Page 1 is the bare column URL, page n > 1 is "<column>index_n.html". Page 1 replaces the
	 * list (first load or pull to refresh), later pages are appended.
	 */
	private void load(final int page) {
		loading = true;
		String url = getString(R.string.site_url) + columnUrl;
		// No separator is added, so for a columnUrl of xwzx/mndt/ page 2 is site_url followed by
		// xwzx/mndt/index_2.html.
		final String u = page > 1 ? url + "index_" + page + ".html" : url;
		new Thread() {
			@Override
			public void run() {
				NewsListModel fetched = null;
				try {
					fetched = GetNewsListData.getNewsListData(u);
				} catch (RuntimeException e) {
					e.printStackTrace(); // an answer that is not news counts as no answer
				}
				final NewsListModel newslist = fetched;
				handler.post(new Runnable() {
					@Override
					public void run() {
						loading = false;
						// A result arriving after the fragment is detached is dropped, since show
						// inflates views from getActivity().
						if (isAdded()) {
							show(page, newslist == null ? null : reduseLast(newslist.getNewsList()));
						}
					}
				});
			}
		}.start();
	}

	private void show(int page, ArrayList<NewsDetailModel> items) {
		// Page 1 with an adapter already built means pull-to-refresh; page 1 without one is this
		// view's first load.
		boolean refresh = page == 1 && nAdapter != null;
		if (items != null) {
			if (page == 1) {
				list.clear();
			}
			list.addAll(items);
			// Set only on success, so after a failed page n the next scroll to the end asks for
			// page n again.
			currentPage = page;
		}
		if (refresh) {
			nAdapter.notifyDataSetChanged();
			// Runs on failure too, stopping the spinner and leaving the old rows in place.
			mPullToRefreshLayout.setRefreshComplete();
		} else if (page == 1) {
			// 加载列表，或加载失败页
			if (items != null) {
				initListView();
			} else {
				initNetErro();
			}
		} else if (items != null) {
			nAdapter.notifyDataSetChanged();
		}
	}

	private void initListView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_classic_header_with_list_view, null);
		news_list = (ListView) view.findViewById(R.id.news_list);
		mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this)
				.setup(mPullToRefreshLayout);
		nAdapter = new NewsListAdapter(list, columnUrl, getActivity());
		nAdapter.options = options;
		news_list.setAdapter(nAdapter);
		viewContainer.removeAllViews();
		// Added with wrap_content height: a list shorter than the screen ends at its last row, so
		// the next page loads until the screen is full.
		viewContainer.addView(view);
		news_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 最后一行完整显示时加载下一页
				View lastItemView = news_list.getChildAt(news_list.getChildCount() - 1);
				// getChildAt gives null while the list has no rows, which the lastItemView check
				// guards against.
				if (!loading && firstVisibleItem + visibleItemCount == totalItemCount
						&& lastItemView != null
						&& news_list.getBottom() == lastItemView.getBottom()) {
					load(currentPage + 1);
				}
			}
		});
	}

	/**
	 * 去除最后一条数据；0 或 1 条时返回 null
	 */
	private ArrayList<NewsDetailModel> reduseLast(ArrayList<NewsDetailModel> oldList) {
		// For example, 6 items come back as the first 5; a null result makes show treat the page
		// like a failed load.
		if (oldList.size() <= 1) {
			return null;
		}
		return new ArrayList<NewsDetailModel>(oldList.subList(0, oldList.size() - 1));
	}

	// 下拉刷新
	@Override
	public void onRefreshStarted(View view) {
		// show finds nAdapter already set, so it clears and refills list in place.
		load(1);
	}

	// 加载失败，重新加载第一页
	private void initNetErro() {
		// The loading view is made up front for the click handler. nAdapter is still null at that
		// point, so the retried page 1 again builds either the list or this failure page.
		final View loadView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view,
				null);
		View erroView = LayoutInflater.from(getActivity()).inflate(R.layout.page_store_net_erro,
				null);
		erroView.findViewById(R.id.reload_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewContainer.removeAllViews();
				viewContainer.addView(loadView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				load(1);
			}
		});
		viewContainer.removeAllViews();
		viewContainer.addView(erroView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
