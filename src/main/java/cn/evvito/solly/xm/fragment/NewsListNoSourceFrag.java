/*
 * Shows one news column as a list fetched page by page from the site. A background thread
 * downloads a page and posts it back through handler; the first page then swaps the container's
 * content for either a pull-to-refresh list or an error view with a reload button. Reaching the
 * bottom of the list fetches the next page and appends it, while pull-to-refresh refetches page 1
 * and replaces the rows. The fetch, refresh, adapter and scroll listener share their state through
 * currentPage, list, newslist and loading. The column path decides each row's layout and which
 * screen a tap opens.
 */
package cn.evvito.solly.xm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.activity.ColumnActivity;
import cn.evvito.solly.xm.activity.NewsTextDetail;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.model.NewsDetailModel;
import cn.evvito.solly.xm.model.NewsListModel;
import cn.evvito.solly.xm.util.LocalDisplay;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 
* @Description: 新闻列表
 */
public class NewsListNoSourceFrag extends BaseFrag implements OnRefreshListener{

	private View view;
	private Activity mActivity;
	private Context context;
	private PullToRefreshLayout mPullToRefreshLayout;// 下拉刷新布局
	private LinearLayout viewContainer; // 容器
	/**
	 * Created with the fragment; fetch threads post their results through it, so the result
	 * handling below runs on the thread that created it, not on the fetch thread.
	 */
	private Handler handler = new Handler();
	private ListView news_list;
	private NewsAdapter nAdapter;
	private NewsItemHolder newsHolder;
	/**
	 * Rows shown by the adapter; each later page is appended to it, and a refresh that returns
	 * rows replaces it.
	 */
	private ArrayList<NewsDetailModel> list = new ArrayList<NewsDetailModel>();
	private ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();
	/**
	 * Last fetched page, written by the fetch and refresh threads and read after they post back;
	 * null means the request failed or threw before assigning it.
	 */
	private NewsListModel newslist;
	private int requiredPage = 1;
	/**
	 * Number of the last page requested; each fetch thread increments it before building the URL,
	 * so 0 means nothing has been requested yet.
	 */
	private int currentPage = 0;
	/** True from a bottom-of-list request until its page is handled, so one page loads at a time. */
	private boolean loading;
	private String columnUrl;
	/**
	 * Column paths whose rows carry a thumbnail; containString matches them by exact string
	 * equality, so a repeated entry changes nothing.
	 */
	private String[] picNewsUrl = {"xwzx/tpxw/", "xwzx/tpxw/", "zjxlgl/mlxlgl/zgmd",  
			"zjxlgl/mlxlgl/ttcy", "zjxlgl/mlxlgl/mgms", "zjxlgl/mlxlgl/mzfs",  
			"zjxlgl/mlxlgl/hpcy", "zjxlgl/mlxlgl/ndm_1"};
	/**
	 * Column paths whose rows are sub-columns: they bind only a title and open ColumnActivity
	 * instead of an article.
	 */
	private String[] noSourceUrl = {"zzqzf_5949/znjg_5971/"};

	/**
	 * The column path travels in the arguments bundle, which the framework keeps when it recreates
	 * the fragment.
	 */
	public static Fragment newInstance(String url) {
		NewsListNoSourceFrag frag = new NewsListNoSourceFrag();
		Bundle bundle = new Bundle();
		bundle.putString("columnUrl", url);
		frag.setArguments(bundle);
		return frag;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the container child of this root is swapped later, for the list or for the error
		// view.
		View rootView = inflater.inflate(R.layout.fragment_progress_container, null);
		viewContainer = (LinearLayout) rootView.findViewById(R.id.container);
		columnUrl = getArguments().getString("columnUrl");
		LocalDisplay.init(context);
		// Starts the first fetch; inside the thread currentPage goes from 0 to 1, so page 1 is
		// requested.
		new GetNewsDataThread().start();
		return rootView;
	}

	/**
	 * Builds the list screen once page 1 has rows and puts it in place of whatever the container
	 * held; each page-1 result with rows calls it, including one that follows a reload.
	 */
	private void initListView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_classic_header_with_list_view, null);
			news_list = (ListView) view.findViewById(R.id.news_list);
			mPullToRefreshLayout  = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);
			// Pull-to-refresh is attached to every child of the layout and reports to
			// onRefreshStarted.
			ActionBarPullToRefresh.from(mActivity)
            .allChildrenArePullable()
            .listener(this)
            .setup(mPullToRefreshLayout);

			nAdapter = new NewsAdapter();
			news_list.setAdapter(nAdapter);
			viewContainer.removeAllViews();
			viewContainer.addView(view);
			
			news_list.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// lastItem equals totalItemCount only when the final row is at least partly on
					// screen, e.g. firstVisibleItem 15 with 5 visible of 20 gives 15 + 5 = 20.
					int lastItem = firstVisibleItem + visibleItemCount;
					if (lastItem == totalItemCount) {
						// 判断是否滚动到底部
						View lastItemView = news_list.getChildAt(news_list.getChildCount() - 1);
						// The final row must also sit flush with the list's bottom edge; loading
						// blocks a second request while one is out, and the posted result clears
						// it.
						if(!loading && news_list.getBottom() == lastItemView.getBottom()){
							loading = true;
							new GetNewsDataThread().start();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Returns a copy of the page without its last entry, e.g. 20 entries become 19; a page with
	 * one entry or none yields null, which callers treat as nothing to add.
	 */
	private ArrayList<NewsDetailModel> reduseLast(ArrayList<NewsDetailModel> oldList) {
		ArrayList<NewsDetailModel> temp = null;
		if (oldList.size() <= 1) {
			return null;
		} else {
			temp = new ArrayList<NewsDetailModel>();
			for (int i = 0; i < oldList.size() - 1; i++) {
				temp.add(oldList.get(i));
			}
			return temp;
		}
	}

	// 下拉刷新
	@Override
	public void onRefreshStarted(View view) {
		// Refresh reloads only the bare column URL, which is page 1. The list is replaced only
		// when the trimmed result is non-empty, so a failed refresh keeps the current rows. A
		// refresh that replaces them sets currentPage back to 1, so paging goes on with page 2.
		new AsyncTask<Void, Void, Void>() {

			@Override
            protected Void doInBackground(Void... params) {
				try {
					newslist = null;
					newslist = GetNewsListData.getNewsListData(getString(R.string.site_url) + columnUrl);
				} catch (Exception e) { 
					e.printStackTrace();
				}
				return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (newslist != null){
					ArrayList<NewsDetailModel> refreshed = reduseLast(newslist.getNewsList());
					// Example: a page of 20 entries replaces the rows with 19, while a page of one
					// entry gives null and the old rows stay.
					if (refreshed != null && refreshed.size()>0) {
						list = refreshed;
						currentPage = 1;
						nAdapter.notifyDataSetChanged();
					}
				}
                // Notify PullToRefreshLayout that the refresh has finished
                mPullToRefreshLayout.setRefreshComplete();
            }
        }.execute();

	}

	// 加载失败
	private void initNetErro() {
		// Replaces the container with an error view; its reload button swaps in a loading view and
		// fetches again, and that loading view is built here so the click can reuse it.
		final View loadView = LayoutInflater.from(context).inflate(
				R.layout.loading_view, null);
		loadView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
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
					// Steps the page number back so the thread's increment asks for the same page
					// again, e.g. 1 goes to 0 and the retry fetches page 1.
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
	

	/**
	 * Requests page currentPage + 1 off the main thread and posts the outcome back; the page
	 * number advances before the request, whether or not it succeeds.
	 */
	class GetNewsDataThread extends Thread {

		public GetNewsDataThread() {
			super();

		}
		@Override
		public void run() {
			try {
				currentPage++;
				newslist = null;
				String url = getString(R.string.site_url) + columnUrl;
				// Page 1 is the bare column path; page 3 of xwzx/mndt/ becomes site_url +
				// xwzx/mndt/index_3.html.
				if (currentPage > 1) { //后面页面的传输url后需要加上index_currentPage.html
					url += "index_" + currentPage + ".html";
				} 
				newslist = GetNewsListData.getNewsListData(url);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Cleared first, so the next bottom scroll can request another page even
						// when this one brought nothing.
						loading = false;
						if (newslist != null) {
							ArrayList<NewsDetailModel> templist = reduseLast(newslist
									.getNewsList());
							if (templist != null)
								list.addAll(templist);
							
							// Only page 1 chooses between the list and the error view; later pages
							// just refresh the adapter, and a later page that fails is passed over
							// because currentPage has already moved past it.
							if (currentPage == 1) {
								// 加载列表
								if (list != null && list.size() > 0) {
									initListView();
								} else {
									initNetErro();
								}
							} else {
								nAdapter.notifyDataSetChanged();
							}
						} else if (currentPage == 1) {
							initNetErro();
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
	 * Views of one row, kept in the row's tag so a recycled row skips findViewById; fields the
	 * chosen layout does not bind stay null.
	 */
	class NewsItemHolder {
		TextView title, date_text, source_text;
		ImageView imgIv;
	}

	class NewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The row code below reads list by position directly, not through getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The layout depends only on columnUrl, which is fixed for this fragment, so a
			// recycled row always has the layout this branch would build.
			if (convertView == null) {
				if (containString(noSourceUrl, columnUrl)) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.column_item, null);
					newsHolder = new NewsItemHolder();
					newsHolder.title = (TextView) convertView
							.findViewById(R.id.tvTitle);
				} else {
					if (containString(picNewsUrl, columnUrl)) {
						convertView = LayoutInflater.from(context).inflate(
								R.layout.news_common_item_img, null);
					} else {
						convertView = LayoutInflater.from(context).inflate(
								R.layout.news_common_item, null);
					}
					newsHolder = new NewsItemHolder();
					newsHolder.title = (TextView) convertView
							.findViewById(R.id.tvTitle);
					newsHolder.date_text = (TextView) convertView
							.findViewById(R.id.tvDate);
					newsHolder.source_text = (TextView) convertView
							.findViewById(R.id.tvSource);
					if (containString(picNewsUrl, columnUrl)) {
						newsHolder.imgIv = (ImageView) convertView
								.findViewById(R.id.news_list_img);
					}
				}

				convertView.setTag(newsHolder);
			} else {
				newsHolder = (NewsItemHolder) convertView.getTag();
			}

			// The first row shows its date in the source field and leaves the date field empty;
			// other rows put date and source in their own fields.
			if (position == 0) {
				if (!containString(noSourceUrl, columnUrl)) {
					newsHolder.title.setText(list.get(position).getTitle());
					newsHolder.date_text.setText("");
					newsHolder.source_text.setText(list.get(position).getDate());
					if (containString(picNewsUrl, columnUrl)) {
						// The placeholder is set first so a recycled row does not keep its old
						// image while displayImage loads the new one.
						newsHolder.imgIv.setImageResource(R.drawable.blank_img);
						imageLoader.displayImage(list.get(position).getImg(), newsHolder.imgIv, options,
								animateFirstListener);
					}
				} else {
					newsHolder.title.setText(list.get(position).getTitle());
				}
				
			} else {
				if (!containString(noSourceUrl, columnUrl)) {
					newsHolder.title.setText(list.get(position).getTitle());
					newsHolder.date_text.setText(list.get(position).getDate());
					newsHolder.source_text.setText(list.get(position)
							.getSource());
					if (containString(picNewsUrl, columnUrl)) {
						newsHolder.imgIv.setImageResource(R.drawable.blank_img);
						imageLoader.displayImage(list.get(position).getImg(), newsHolder.imgIv, options,
								animateFirstListener);
					}
				} else {
					newsHolder.title.setText(list.get(position).getTitle());
				}
				
			}
			// A new listener is set on each bind, so a recycled row opens the entry now at its
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (containString(noSourceUrl, columnUrl)) {
						// Sub-column rows open ColumnActivity with the entry's URL as its column
						// path.
						Intent intent = new Intent(context, ColumnActivity.class);
						intent.putExtra("columnUrl", list.get(position).getUrl());
						intent.putExtra("title", list.get(position).getTitle());
						context.startActivity(intent);
					} else {
						// Article rows pass the entry's fields to NewsTextDetail and fade between
						// the screens.
						Intent intent = new Intent(getActivity(), NewsTextDetail.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", list.get(position).getUrl());
						bundle.putString("title", list.get(position).getTitle());
						bundle.putString("date", list.get(position).getDate());
						bundle.putString("source", list.get(position).getSource());
						bundle.putString("image", list.get(position).getImg());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
						// 淡入淡出效果
						getActivity().overridePendingTransition(R.anim.abc_fade_in,
								R.anim.abc_fade_out);
					}
				}
			});

			return convertView;
		}
	}
	
	/**
	 * Exact, case-sensitive match against each entry; str must not be null, because equals is
	 * called on it.
	 */
	public boolean containString(String[] strs, String str) {
		for (int i = 0; i < strs.length; i++) {
			if (str.equals(strs[i])) {
				return true;
			}
		}
		return false;
	}
	
}
