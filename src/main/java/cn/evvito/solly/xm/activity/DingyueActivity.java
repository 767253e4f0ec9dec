/*
 * Lists seventeen fixed columns, each paired by index with a URL path, and lets the user subscribe
 * to or unsubscribe from each one. initList opens the local SQLite database xm.db and sets each
 * entry's "show" flag from whether the columns table holds a row with that name. The adapter draws
 * a minus icon for subscribed entries and a plus icon otherwise. Tapping the icon flips the flag
 * in memory and inserts or deletes the matching row, so the list and the table change together.
 * The back button and the back key both open HomeActivity and finish this screen.
 */
package cn.evvito.solly.xm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvito.solly.xm.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DingyueActivity extends Activity implements View.OnClickListener{

	private ImageView mBack;
	private ListView mListView;

	/**
	 * Holds one map per column, with keys "name", "url" and a Boolean "show"; the adapter reads it
	 * by position and the click handler updates "show" in place.
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private DingyueAdapter dingyueAdapter;
	private DingyueItemHolder dingyueItemHolder;
	/**
	 * Must keep the same length and order as columnUrl, because initList pairs the two arrays by
	 * index; a shorter columnUrl would throw ArrayIndexOutOfBoundsException.
	 */
	private String[] columnName = new String[]{"行署文件","行署办文件","规范性文件","通知公告","新闻发布会","政策解读",
	                                           "规划计划","惠民实事","总结公报","人事信息","城乡建设","财政数据",
	                                           "财政预决算","三公经费公开","统计数据","统计发布","调研报告"};
	private String[] columnUrl = new String[]{"yddts/fggw/xswj","yddts/fggw/xsbwj","yddts/fggw/gfxwj",
			                                  "yddts/tzgg","zwgk/xwfbh/","zwgk/zcjd/","yddts/ghjh/",
			                                  "yddts/hmss/","yddts/zjgb/","yddts/rsxx/","yddts/cxjs/",
			                                  "yddts/czzj/czsj_1","yddts/czzj/czyjs_1","yddts/czzj/sgjfgk_1",
			                                  "yddts/tjxx/tjsj","yddts/tjxx/tjfb","yddts/tjxx/dybg"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dingyue);
		// initView has to run first, because initList gives mListView the adapter that initView
		// creates.
		initView();
		initList();
	}

	private void initList() {
		// Clearing first means a second call does not add the entries twice.
		list.clear();
		SQLiteDatabase db = openOrCreateDatabase("xm.db", Context.MODE_PRIVATE, null);

		for(int i=0;i<columnName.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", columnName[i]);
			map.put("url", columnUrl[i]);
			// A column counts as subscribed only if at least one row has exactly this name; the
			// cursor is closed on every loop pass.
			Cursor c = db.rawQuery("select * from columns where name='"+columnName[i]+"'", null);
			if(c.getCount()>0){
				map.put("show", true);
			}else{
				map.put("show", false);
			}
			c.close();
			list.add(map);
		}

		db.close();
		// The adapter is set after the list is filled, so its first getCount returns 17.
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
		switch(v.getId()){
		case R.id.dingyue_back:
			startActivity(new Intent(this,HomeActivity.class));
			finish();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Other keys go straight to the superclass; for back, HomeActivity is started before
			// the event is passed on.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				startActivity(new Intent(this,HomeActivity.class));
				finish();
			}
		return super.onKeyDown(keyCode, event);
	}

	private void insertData(String name,String url) {
		SQLiteDatabase db = openOrCreateDatabase("xm.db", Context.MODE_PRIVATE, null);
		db.execSQL("insert into columns (name, url) values ('"+name+"','"+url+"')");
		db.close();
	}

	private void deleteData(String name) {
		SQLiteDatabase db = openOrCreateDatabase("xm.db", Context.MODE_PRIVATE, null);
		db.execSQL("delete from columns where name='"+name+"'");
		db.close();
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
			if(convertView == null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dingyue_common_item, null);
				dingyueItemHolder = new DingyueItemHolder();
				dingyueItemHolder.name = (TextView) convertView.findViewById(R.id.dingyue_column_name);
				dingyueItemHolder.button = (ImageView) convertView.findViewById(R.id.dingyue_button);
				convertView.setTag(dingyueItemHolder);
			}else{
				dingyueItemHolder = (DingyueItemHolder) convertView.getTag();
			}

			dingyueItemHolder.name.setText((String)list.get(position).get("name"));

			// The icon is reset from the flag on every bind, because a recycled view still shows
			// the previous row's icon.
			if((Boolean)list.get(position).get("show")){
				dingyueItemHolder.button.setImageResource(R.drawable.dingyue_minus);
			}else{
				dingyueItemHolder.button.setImageResource(R.drawable.dingyue_plus);
			}

			// A new listener is set on every bind, so a recycled button acts on the current
			// position, which the final parameter captures.
			dingyueItemHolder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView iv = (ImageView) v;
					// The toggle reads the flag from list rather than from the icon. For example,
					// flag false sets the minus icon and flag true, then inserts a row with the
					// name and url.
					if(!(Boolean)list.get(position).get("show")){
						iv.setImageResource(R.drawable.dingyue_minus);
						list.get(position).put("show",true);
						insertData((String) list.get(position).get("name"),(String) list.get(position).get("url"));
						Toast.makeText(DingyueActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
					}else{
						iv.setImageResource(R.drawable.dingyue_plus);
						list.get(position).put("show",false);
						deleteData((String) list.get(position).get("name"));
						Toast.makeText(DingyueActivity.this, "取消订阅成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return convertView;
		}

	}

	class DingyueItemHolder{
		TextView name;
		ImageView button;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the Umeng agent records when this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
