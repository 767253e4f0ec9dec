/*
 * Fetches the news data for the column URL passed in the intent on a worker thread, then picks a
 * screen on the main thread. If banners remain after trimming, they become a column list. A single
 * article opens NewsTextDetail straight away and closes this screen. Several articles become an
 * article list. Both the banner and article lists lose their last element before use. The layout
 * is set only when a list is shown or when the fetch fails or returns null. Umeng analytics
 * sessions follow onResume and onPause.
 */
package cn.evvito.solly.nmg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.adapter.CommonColumnAdapter;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.model.BannerModel;
import cn.evvito.solly.nmg.model.ColumnModel;
import cn.evvito.solly.nmg.model.NewsDetailModel;
import cn.evvito.solly.nmg.model.NewsListModel;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ColumnActivity extends Activity {
	private ListView listView;
	private ImageView mBack;
	private TextView mTitle;
	/**
	 * Read from the "columnUrl" and "title" intent extras in initData; title may be null, and
	 * initView allows for that.
	 */
	private String columnUrl;
	private String title = "";
	private NewsListModel newsListModel;
	// 列表中的模板
	private ArrayList<BannerModel> bannerModelList = new ArrayList<BannerModel>();
	private ArrayList<ColumnModel> columnModelList = new ArrayList<ColumnModel>();
	private ArrayList<NewsDetailModel> newsDetailModelList = new ArrayList<NewsDetailModel>();
	/**
	 * Built while the activity is constructed on the main thread, so it is bound to the main
	 * Looper and runnables posted from the worker thread run there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No setContentView here. initView runs once the fetch is done, so until then the window
		// has no layout; a failed fetch shows the title and the back button over an empty list.
		initData();
		new GetNewsDataThread().start();
	}

	private void initData() {
		columnUrl = getIntent().getStringExtra("columnUrl");
		title = getIntent().getStringExtra("title");
	}

	private void initView() {
		setContentView(R.layout.activity_column);
		listView = (ListView) findViewById(R.id.column_list);
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.title);
		// A null or empty title leaves the layout's own title text in place.
		if (title != null && !title.equals("")) {
			mTitle.setText(title);
		}
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 处理List<BannerModel>，去掉最后一个无用数据
	 */
	private ArrayList<BannerModel> reduseBannerLast(
			ArrayList<BannerModel> oldList) {
		ArrayList<BannerModel> newList = null;
		// A list of 3 gives its first 2 items, while a list of 0 or 1 gives null rather than an
		// empty list, so callers must null-check; oldList itself must not be null.
		if (oldList.size() <= 1) {
			newList = null;
		} else {
			newList = new ArrayList<BannerModel>();
			for (int i = 0; i < oldList.size() - 1; i++) {
				newList.add(oldList.get(i));
			}
		}
		return newList;
	}

	/**
	 * 处理List<NewsDetailModel>，去掉最后一个无用数据
	 */
	private ArrayList<NewsDetailModel> reduseNewsDetailLast(
			ArrayList<NewsDetailModel> oldList) {
		ArrayList<NewsDetailModel> newList = null;
		// Same rule as reduseBannerLast: 3 items give the first 2, and 0 or 1 gives null.
		if (oldList.size() <= 1) {
			newList = null;
		} else {
			newList = new ArrayList<NewsDetailModel>();
			for (int i = 0; i < oldList.size() - 1; i++) {
				newList.add(oldList.get(i));
			}
		}
		return newList;
	}

	/**
	 * 将bannerModelList中的数据添加到columnModelList中
	 */
	private void bannerToColumn() {
		// Each banner becomes a ColumnModel built from its title and newsid, appended after any
		// entries already in columnModelList.
		for (int i = 0; i < bannerModelList.size(); i++) {
			ColumnModel columnModel = new ColumnModel(bannerModelList.get(i)
					.getTitle(), bannerModelList.get(i).getNewsid());
			columnModelList.add(columnModel);
		}
	}

	/**
	 * 网络连接线程
	 */
	class GetNewsDataThread extends Thread {
		@Override
		public void run() {
			try {
				// Cleared first so a model from an earlier run is not reused if the fetch throws
				// before assigning.
				newsListModel = null;

				// Network call on this worker thread; any exception lands in the catch below.
				newsListModel = GetNewsListData.getNewsListData(columnUrl);
				// Views may only be touched on the main thread, so all handling of the result is
				// posted to the handler.
				handler.post(new Runnable() {
					public void run() {
						ArrayList<BannerModel> tempBannerList;
						ArrayList<NewsDetailModel> tempNewsDetailList;
						// 如果获得的List为空，直接进行下一步判断会发生错误，所以先判断是否为空
						if (newsListModel != null) {
							// 处理newsListModel
							// --------两个列表去掉最后一个无用数据
							tempBannerList = reduseBannerLast(newsListModel
									.getBannerList());
							tempNewsDetailList = reduseNewsDetailLast(newsListModel
									.getNewsList());
							// --------将出去无用数据之后的列表放入正式的list中
							if (tempBannerList != null) {
								// The lists are only appended to; the fetch starts once per
								// activity instance, from onCreate.
								bannerModelList.addAll(tempBannerList);
							}
							if (tempNewsDetailList != null) {
								newsDetailModelList.addAll(tempNewsDetailList);
							}
							// --------判断获得的数据应该是什么类型
							if (bannerModelList != null
									&& bannerModelList.size() > 0) {
								// 将bannerModelList中的数据转到columnModelList中
								bannerToColumn();
								initView();
								listView.setAdapter(new CommonColumnAdapter(
										ColumnActivity.this, columnModelList));
							} else if (newsDetailModelList != null
									&& newsDetailModelList.size() > 0) {
								// 获得的是文章数据
								if (newsDetailModelList.size() == 1) {
									// Exactly one article forwards its url, title, date, source
									// and image extras to NewsTextDetail, and finish() removes
									// this screen without ever setting its layout.
									Intent intent = new Intent(
											ColumnActivity.this,
											NewsTextDetail.class);
									Bundle bundle = new Bundle();
									bundle.putString("url",
											newsDetailModelList.get(0).getUrl());
									bundle.putString("title",
											newsDetailModelList.get(0)
													.getTitle());
									bundle.putString("date",
											newsDetailModelList.get(0)
													.getDate());
									bundle.putString("source",
											newsDetailModelList.get(0)
													.getSource());
									bundle.putString("image",
											newsDetailModelList.get(0).getImg());
									intent.putExtras(bundle);
									startActivity(intent);
									finish();
								} else {
									initView();
									listView.setAdapter(new CommonColumnAdapter(
											ColumnActivity.this,
											newsDetailModelList, true));
								}
							}
						} else {
							// A null model shows the layout with only the title and the back
							// button.
							initView();
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a network failure, falls back to the same empty layout
				// as a null result.
				handler.post(new Runnable() {
					public void run() {
						initView();
					}
				});
			}
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
