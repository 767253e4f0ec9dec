/*
 * Shows the news list for one column. onCreate reads the column name and path from the launching
 * Intent, then a worker thread fetches the list from the site URL plus that path. The result goes
 * back to the main thread through a Handler, where its last entry is dropped and the rest is
 * appended to the shared list. Only then is the list bound to the ListView through NewsAdapter.
 * Tapping a row opens NewsTextDetail with that item's url, title, date and source, and
 * onResume/onPause report the screen to MobclickAgent.
 */
package cn.evvito.solly.xm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.model.NewsDetailModel;
import cn.evvito.solly.xm.model.NewsListModel;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ZdxmActivity extends Activity {

	private ListView news_list;
	private String columnName;
	private String columnUrl;
	/**
	 * Created while the activity is constructed on the main thread, so posted Runnables run on the
	 * UI thread, where views may be touched.
	 */
	private Handler handler = new Handler();
	private NewsAdapter nAdapter;
	private NewsItemHolder newsHolder;
	private ImageView mBack;
	private TextView mTitle;
	private NewsListModel newslist;
	/**
	 * Backing data for NewsAdapter; it is changed only inside the posted Runnable, on the main
	 * thread, and read by getView.
	 */
	private ArrayList<NewsDetailModel> list = new ArrayList<NewsDetailModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ldzc);
		initView();
		// Started after initView so that columnUrl is already set when run builds the request URL.
		new GetNewsDataThread().start();
	}

	private void initView() {
		Intent intent = getIntent();
		columnName = intent.getStringExtra("columnName");
		columnUrl = intent.getStringExtra("columnUrl");
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(columnName);
	}

	/**
	 * Called only once data has arrived, so the adapter is first attached to a filled list.
	 */
	private void initListView() {
		news_list = (ListView) findViewById(R.id.list);
		nAdapter = new NewsAdapter();
		news_list.setAdapter(nAdapter);
	}

	/**
	 * Returns a new list without the final element, e.g. 5 items give items 0 to 3. A list of 0 or
	 * 1 items gives null, which the caller skips, and the argument must not be null.
	 */
	private ArrayList<NewsDetailModel> reduseLast(
			ArrayList<NewsDetailModel> oldList) {
		ArrayList<NewsDetailModel> newList = null;
		if (oldList.size() <= 1) {
			return newList;
		}
		newList = new ArrayList<NewsDetailModel>();
		for (int i = 0; i < oldList.size() - 1; i++) {
			newList.add(oldList.get(i));
		}
		return newList;
	}

	class NewsItemHolder {
		TextView title;
		TextView source_text;
		TextView date_text;
	}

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
			if (convertView == null) {
				convertView = LayoutInflater.from(ZdxmActivity.this).inflate(
						R.layout.news_common_item, null);
				newsHolder = new NewsItemHolder();
				newsHolder.title = (TextView) convertView
						.findViewById(R.id.tvTitle);
				newsHolder.source_text = (TextView) convertView
						.findViewById(R.id.tvSource);
				newsHolder.date_text = (TextView) convertView
						.findViewById(R.id.tvDate);
				convertView.setTag(newsHolder);
			} else {
				// A reused row keeps its holder in the view tag, so the child views are found once
				// per inflated row.
				newsHolder = (NewsItemHolder) convertView.getTag();
			}
			newsHolder.title.setText(list.get(position).getTitle());
			newsHolder.source_text.setText(list.get(position).getSource());
			newsHolder.date_text.setText(list.get(position).getDate());
			// The listener is replaced on each bind so that it captures the current position, not
			// the one the recycled view showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZdxmActivity.this,
							NewsTextDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", list.get(position).getUrl());
					bundle.putString("title", list.get(position).getTitle());
					bundle.putString("date", list.get(position).getDate());
					bundle.putString("source", list.get(position).getSource());
					intent.putExtras(bundle);
					ZdxmActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.abc_fade_in,
							R.anim.abc_fade_out);
				}
			});
			return convertView;
		}
	}

	class GetNewsDataThread extends Thread {
		@Override
		public void run() {
			try {
				// The network call runs here, off the UI thread. An exception is printed and
				// nothing is posted, so the list stays empty and no adapter is set.
				newslist = null;
				String u = getString(R.string.site_url) + columnUrl;
				newslist = GetNewsListData.getNewsListData(u);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A null result leaves the screen with no adapter at all.
						if (newslist != null) {
							ArrayList<NewsDetailModel> tempList = reduseLast(newslist
									.getNewsList());
							if (tempList != null) {
								list.addAll(tempList);
							}
							initListView();
						}
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time the visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
