/*
 * Shows one news column as a list: it loads the first page in the background, swaps the list or an
 * error view into a container, then appends pages as the user scrolls to the end.
 * GetNewsDataThread fetches each page off the main thread and posts the result through handler,
 * and pull-to-refresh replaces the list with a fresh first page. The fields list, newslist,
 * currentPage and loading carry state between these paths; newslist is written by the fetch and
 * read in the posted step. The column path picks the row layout and the screen a tapped row opens.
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

public class ZwgkNewsListFrag extends BaseFrag implements OnRefreshListener {
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * Every row shown; page fetches append to it and a refresh replaces it.
	 */
	private ArrayList<NewsDetailModel> list = new ArrayList<NewsDetailModel>();
	private ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();
	private NewsListModel newslist;
	/**
	 * Bound to the looper of the thread that creates the fragment; results are posted through it
	 * so view work runs on that thread.
	 */
	private Handler handler = new Handler();
	private ListView news_list;
	private Activity mActivity;
	private Context context;
	private View view;
	private NewsItemHolder newsHolder;
	private NewsAdapter nAdapter;
	private String columnUrl;
	/**
	 * currentPage is the last page asked for; each fetch raises it before building its URL, so the
	 * first fetch starts from 0 and asks for page 1.
	 */
	private int requiredPage = 1, currentPage = 0;
	/** True from a bottom-of-list request until its page is handled, so one page loads at a time. */
	private boolean loading;
	private LinearLayout viewContainer;
	/**
	 * Columns listed here use the row layout with an image.
	 */
	private String[] picNewsUrl = new String[] { "xwzx/tpxw/","xwzx/tpxw/", "zjxlgl/mlxlgl/zgmd",
			"zjxlgl/mlxlgl/ttcy", "zjxlgl/mlxlgl/mgms", "zjxlgl/mlxlgl/mzfs",
			"zjxlgl/mlxlgl/hpcy", "zjxlgl/mlxlgl/ndm_1" };
	/**
	 * A column listed here gets title-only rows that open ColumnActivity instead of a detail page.
	 */
	private String[] noSourceUrl = new String[] { "zzqzf_5949/znjg_5971/" };

	public static Fragment newInstance(final String url) {
		ZwgkNewsListFrag fragment = new ZwgkNewsListFrag();
		Bundle b = new Bundle();
		// onCreateView reads this key back as the column path.
		b.putString("columnUrl", url);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach has already run at this point, so getActivity returns the host activity.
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
		// The progress layout stays until the first page arrives; its container is then emptied
		// and given the list or the error view.
		View rootView = inflater.inflate(
				R.layout.fragment_progress_container, null);
		viewContainer = (LinearLayout) rootView.findViewById(R.id.container);
		columnUrl = getArguments().getString("columnUrl");
		LocalDisplay.init(context);
		new GetNewsDataThread().start();
		return rootView;
	}

	private void initListView() {
		if (context != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_classic_header_with_list_view, null);
			news_list = (ListView) view.findViewById(R.id.news_list);
			mPullToRefreshLayout = (PullToRefreshLayout) view
					.findViewById(R.id.ptr_layout);
			ActionBarPullToRefresh.from(mActivity)
					.allChildrenArePullable().listener(this)
					.setup(mPullToRefreshLayout);
			// The adapter reads list directly, so later appends only need notifyDataSetChanged.
			nAdapter = new NewsAdapter();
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
					// lastItem equal to totalItemCount means the final row is on screen; a fetch
					// then starts only if no other is running and that row's bottom lines up with
					// the list's bottom.
					int lastItem = firstVisibleItem + visibleItemCount;
					if (lastItem == totalItemCount) {
						View lastItemView = news_list.getChildAt(news_list
								.getChildCount() - 1);
						if (!loading && news_list.getBottom() == lastItemView.getBottom()) {
							// Set before the thread starts; the posted result step clears it.
							loading = true;
							new GetNewsDataThread().start();
						}
					}
				}
			});
		}
	}

	/**
	 * 去除最后一条数据
	 * 
	 * @param newsList
	 *            ArrayList<NewsDetailModel> 源数据
	 * @return ArrayList<NewsDetailModel> 精简后数据
	 */
	private ArrayList<NewsDetailModel> reduseLast(
			ArrayList<NewsDetailModel> newsList) {
		ArrayList<NewsDetailModel> list = null;
		// Copies every entry but the last; 20 entries give 19, while 0 or 1 entries give null
		// rather than an empty list, so callers must check for null.
		if (newsList.size() > 1) {
			list = new ArrayList<NewsDetailModel>();
			for (int i = 0; i < newsList.size() - 1; i++) {
				list.add(newsList.get(i));
			}
		}
		return list;
	}

	/**
	 * Refresh replaces list with the first page fetched from site_url plus columnUrl, whereas
	 * paging uses the zwgk prefix. When page 1 has replaced the list, currentPage is back at 1.
	 */
	@Override
	public void onRefreshStarted(final View view) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					newslist = null;
					newslist = GetNewsListData.getNewsListData(getString(R.string.site_url)+columnUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (newslist != null) {
					ArrayList<NewsDetailModel> refreshed = reduseLast(newslist.getNewsList());
					// An empty or failed refresh keeps the rows already shown.
					if (refreshed != null && refreshed.size() > 0) {
						list = refreshed;
						currentPage = 1;
						nAdapter.notifyDataSetChanged();
					}
				}
				// Runs on every outcome so the refresh indicator stops.
				mPullToRefreshLayout.setRefreshComplete();
			}
		}.execute();
	}

	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read list by position, so getItem and getItemId carry no data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The layout depends only on columnUrl, which is fixed for the fragment's life, so a
			// recycled view always has the layout its holder expects.
			if (convertView == null) {

				if (!containString(noSourceUrl, columnUrl)) {
					if (containString(picNewsUrl, columnUrl)) {
						convertView = LayoutInflater.from(context).inflate(
								R.layout.news_common_item_img, null);
					} else {
						convertView = LayoutInflater.from(context).inflate(
								R.layout.news_common_item, null);
					}
					// newsHolder is a shared field reused for whichever row is being bound.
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
				} else {
					// column_item has only a title, so the holder's date, source and image fields
					// stay null.
					convertView = LayoutInflater.from(context).inflate(
							R.layout.column_item, null);
					newsHolder = new NewsItemHolder();
					newsHolder.title = (TextView) convertView
							.findViewById(R.id.tvTitle);
				}

				convertView.setTag(newsHolder);
			} else {
				newsHolder = (NewsItemHolder) convertView.getTag();
			}
			if (!containString(noSourceUrl, columnUrl)) {

				newsHolder.title.setText(list.get(position).getTitle());
				newsHolder.date_text.setText(list.get(position).getDate());
				newsHolder.source_text.setText(list.get(position).getSource());
				if (containString(picNewsUrl, columnUrl)) {
					// The placeholder goes in first so a recycled row does not show the previous
					// row's picture while the new one loads; imageLoader, options and
					// animateFirstListener come from BaseFrag.
					newsHolder.imgIv.setImageResource(R.drawable.blank_img);
					imageLoader.displayImage(list.get(position).getImg(),
							newsHolder.imgIv, options,
							animateFirstListener);
				}
			} else {
				newsHolder.title.setText(list.get(position).getTitle());
			}
			// A new listener is set on each bind to capture this position, so a recycled view
			// opens its current item.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// For the title-only column the item's URL is handed on as a column path to
					// ColumnActivity; other columns pass every field to NewsTextDetail.
					if (containString(noSourceUrl, columnUrl)) {
						Intent intent = new Intent(context,
								ColumnActivity.class);
						intent.putExtra("columnUrl", list.get(position)
								.getUrl());
						intent.putExtra("title", list.get(position).getTitle());
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								NewsTextDetail.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", list.get(position).getUrl());
						bundle.putString("title", list.get(position).getTitle());
						bundle.putString("date", list.get(position).getDate());
						bundle.putString("source", list.get(position)
								.getSource());
						bundle.putString("image", list.get(position).getImg());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
						// Called right after startActivity so the fade replaces that launch's
						// transition.
						getActivity().overridePendingTransition(
								R.anim.abc_fade_in, R.anim.abc_fade_out);
					}

				}
			});
			return convertView;
		}
	}

	/**
	 * Fields not found in the chosen layout stay null: imgIv outside picture columns, and date and
	 * source for title-only rows.
	 */
	class NewsItemHolder {
		TextView title;
		TextView date_text;
		TextView source_text;
		ImageView imgIv;

	}

	private void initNetErro() {
		// The loading view is built now but shown only when reload is pressed.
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
					// Undoes the failed attempt's increment, since the thread raises currentPage
					// again; after a failed page 1 this goes 1, 0 and back to 1.
					currentPage--;
					new GetNewsDataThread().start();
				}
			}
		});
		// The error view replaces whatever the container held, progress or list.
		if (viewContainer != null) {
			viewContainer.removeAllViews();
			viewContainer.addView(netErroView);
		}
	}

	// 栏目内容
	class GetNewsDataThread extends Thread {
		@Override
		public void run() {
			try {
				// Raised on the worker thread before the URL is built; the posted step reads the
				// same value to tell page 1 from later pages.
				currentPage++;
				newslist = null;
				String u = getString(R.string.zwgk) + columnUrl;
				// Page 1 is the column root and later pages add an index file, e.g. page 3 of
				// "yddts/fggw/" becomes the zwgk string + "yddts/fggw/index_3.html".
				if (currentPage > 1) {

					u += "index_" + currentPage + ".html";
				}
				newslist = GetNewsListData.getNewsListData(u);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared on every result so scrolling can ask again.
						loading = false;
						if (newslist != null) {
							final ArrayList<NewsDetailModel> tempList = reduseLast(newslist
									.getNewsList());
							if (tempList != null) {
								list.addAll(tempList);
							}
							// Page 1 decides what fills the container: the list when any rows
							// exist, the error view otherwise; later pages only refresh the
							// adapter.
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
							// A failed later page leaves the shown list as it is.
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
	 * Exact, case-sensitive match on whole strings; str must be non-null because equals is called
	 * on it, and an empty array gives false.
	 */
	public boolean containString(String[] arr, String str) {
		boolean stat = false;
		for (int i = 0; i < arr.length; i++) {
			if (str.equals(arr[i])) {
				stat = true;
				break;
			}
		}
		return stat;
	}
}
