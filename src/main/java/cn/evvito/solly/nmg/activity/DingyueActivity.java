/*
 * Lets the user subscribe to or unsubscribe from eleven fixed news columns, keeping each
 * subscription as a row in the columns table of the private nmg.db database. On creation one map
 * is built per column, and its show flag is true when a row with that name exists. The adapter
 * draws a minus or plus button from that flag. A tap flips the flag and the icon and inserts or
 * deletes the row. The back button and the back key both start HomeActivity and finish this
 * screen.
 */
package cn.evvito.solly.nmg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvito.solly.nmg.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DingyueActivity extends Activity implements OnClickListener{
	
	private ImageView mBack;
	private ListView mListView;
	
	/**
	 * One map per column, with keys "name" (String), "url" (String) and "show" (Boolean, true when
	 * subscribed).
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	private DingyueAdapter dingyueAdapter;
	/**
	 * One holder field shared by all rows; getView reassigns it on every call and uses it only
	 * within that call.
	 */
	private DingyueItemHolder dingyueItemHolder;
	/**
	 * Parallel to columnUrl: index i in both arrays is the same column, so the two must keep the
	 * same length (11) and order.
	 */
	private String[] columnName = 
			{"盟市动态", "部门动态", "图片新闻", "通知公告", "新闻发布会", "社会热点回应",
			"政策解读", "人事任免", "招考信息", "领导活动", "政府常务会"};
	private String[] columnUrl = 
			{"fabu_5987/xwdt_5989/ms_5993/", "fabu_5987/xwdt_5989/bm/", "fabu_5987/xwdt_5989/pic_5997/", "fabu_5987/tzggg_5999/", "fabu_5987/xwfbh_6001/", "fabu_5987/rdxz_6007/",
			"fabu_5987/jdtd_6005/", "fabu_5987/rsxx_6009/rsrm_6011/", "fabu_5987/rsxx_6009/zkxx_6013/", "zzqzf_5949/ldhh1_5985/", "zzqzf_5949/zfcwh_5981/"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dingyue);
		// Must run before initList, which attaches dingyueAdapter to mListView; both are created
		// in initView.
		initView();
		initList();
	}
	
	private void initList() {
		// Cleared so that running this again does not duplicate the rows.
		list.clear();
		// 打开数据库
		SQLiteDatabase db = this.openOrCreateDatabase("nmg.db", Context.MODE_PRIVATE,
				null);
		for (int i = 0; i < columnName.length; i++) {
			Map<String, Object> map;
			map= new HashMap<String, Object>();
			map.put("name", columnName[i]);
			map.put("url", columnUrl[i]);
			// Matched by name only, so one or more rows with that name mark the column as
			// subscribed.
			Cursor c = db.rawQuery("select * from columns where name=?", new String[] {columnName[i]});
			if (c.getCount()>0) {
				map.put("show", true);
			} else {
				map.put("show", false);
			}
			c.close();
			list.add(map);
		}
		
		db.close();
		mListView.setAdapter(dingyueAdapter);
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.dingyue_back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.dingyue_listview);
		dingyueAdapter = new DingyueAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dingyue_back:
			// Explicitly opens HomeActivity rather than just returning to whatever screen came
			// before.
			startActivity(new Intent(this,HomeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			startActivity(new Intent(this,HomeActivity.class));
			finish();
		}
		// super runs for every key, including the back key after the home screen has been started.
		return super.onKeyDown(keyCode, event);
	}
	
	private void insertData(String name, String url) {
		SQLiteDatabase db = this.openOrCreateDatabase("nmg.db", Context.MODE_PRIVATE,
				null);
		// Reached only when the row's show flag is false, so one tap adds one row for that name.
		db.execSQL("insert into columns (name, url) values (?,?)", new Object[] {name, url});
		db.close();
	}
	
	private void deleteData(String name) {
		SQLiteDatabase db = this.openOrCreateDatabase("nmg.db", Context.MODE_PRIVATE,
				null);
		// Removes every row with this name.
		db.execSQL("delete from columns where name=?", new Object[] {name});
		db.close();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	class DingyueAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// When there is no recycled view, one is inflated and its views are cached in a holder
			// stored as the tag; otherwise the cached holder is reused.
			if (convertView==null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dingyue_common_item, null);
				dingyueItemHolder = new DingyueItemHolder();
				dingyueItemHolder.name = (TextView) convertView.findViewById(R.id.dingyue_column_name);
				dingyueItemHolder.button = (ImageView) convertView.findViewById(R.id.dingyue_button);
				convertView.setTag(dingyueItemHolder);
			} else {
				dingyueItemHolder = (DingyueItemHolder) convertView.getTag();
			}
			dingyueItemHolder.name.setText((String)list.get(position).get("name"));
			if ((Boolean)list.get(position).get("show")) {
				dingyueItemHolder.button.setImageResource(R.drawable.dingyue_minus);
			} else {
				dingyueItemHolder.button.setImageResource(R.drawable.dingyue_plus);
			}
			// A new listener is set on every bind so that it captures the current position; a
			// recycled row then toggles the column it now shows.
			dingyueItemHolder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView iv = (ImageView) v;
					// The in-memory flag, the icon and the database row are changed together, so
					// the list stays in step with nmg.db without querying it again.
					if (!(Boolean)list.get(position).get("show")) {
						iv.setImageResource(R.drawable.dingyue_minus);
						list.get(position).put("show", true);
						insertData((String)list.get(position).get("name"), 
								(String)list.get(position).get("url"));
						Toast.makeText(DingyueActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
					} else {
						iv.setImageResource(R.drawable.dingyue_plus);
						list.get(position).put("show", false);
						deleteData((String)list.get(position).get("name"));
						Toast.makeText(DingyueActivity.this, "取消订阅成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return convertView;
		}
		
	}
	
	class DingyueItemHolder {
		TextView name;
		ImageView button;
	}

}
