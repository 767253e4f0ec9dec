/*
 * Polls the site's news list in the background and posts a system notification when a newer item
 * appears. A timer starts a fetch thread every three seconds. Each thread fetches the list and
 * posts the result to a Handler on the thread that created the service. There the list is trimmed,
 * the first item's id is compared with the largest docid in the notification table of xm.db, and a
 * newer item is recorded there and announced. Tapping the notification opens NewsTextDetail with
 * that item's url, title, date and source, which the service keeps in fields between the insert
 * and building the intent.
 */
package cn.evvito.solly.xm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.activity.NewsTextDetail;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.model.NewsDetailModel;
import cn.evvito.solly.xm.model.NewsListModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
	private Timer timer;
	private Handler handler;
	/**
	 * Set from the newest item just before notifying; getDefalutIntent reads mtitle, mdate and
	 * msource from here rather than from its parameters.
	 */
	private String mtitle;
	private String mdate;
	private String msource;
	private String murl;
	private int mdocid;
	public SimpleBinder simpleBinder;
	/**
	 * Last trimmed list; kept unchanged when a fetch yields fewer than two items.
	 */
	private ArrayList<NewsDetailModel> list = new ArrayList<NewsDetailModel>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so posted runnables run on the service's main thread and touch list
		// and the fields only there.
		handler = new Handler();
		simpleBinder = new SimpleBinder();
		timer = new Timer();
		// First run after 3000 ms, then every 3000 ms; each tick starts a new thread, so slow
		// fetches can overlap.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				new GetNewsDataThread().start();
			}
		}, 3000, 3000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops future ticks only; a fetch thread already started still posts its result.
			timer.cancel();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return simpleBinder;
	}

	public class SimpleBinder extends Binder {
		/**
		 * Lets a client in the same process that bound the service call its public methods
		 * directly.
		 */
		public NotificationService getService() {
			return NotificationService.this;
		}
	}

	// 去掉列表最后一项；不足两项时返回 null
	private ArrayList<NewsDetailModel> reduseLast(
			ArrayList<NewsDetailModel> temp) {
		ArrayList<NewsDetailModel> list1 = null;
		if (temp.size() > 1) {
			list1 = new ArrayList<NewsDetailModel>();
			for (int i = 0; i < temp.size() - 1; i++) {
				list1.add(temp.get(i));
			}
		}
		return list1;
	}

	class GetNewsDataThread extends Thread {

		@Override
		public void run() {
			try {
				String u = getString(R.string.site_url) + "tsxx/";
				// Each fetch hands its own result to its runnable, so overlapping fetches share nothing.
				final NewsListModel newslist = GetNewsListData.getNewsListData(u);
				System.out.println(newslist);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (newslist != null) {
							// reduseLast drops the final entry, e.g. 10 items become 9; with 0 or
							// 1 items it returns null and list keeps its previous contents.
							ArrayList<NewsDetailModel> tempList = reduseLast(newslist.getNewsList());
							if(tempList!=null)
							{
								list.clear();
								list.addAll(tempList);
							}
							if (list.size() != 0) {
								// The first entry is treated as the newest item.
								String docidStr=list.get(0).getNewsid();
								if(docidStr!=null)
								{
									int docid = Integer.parseInt(docidStr);
									SQLiteDatabase db = openOrCreateDatabase(
											"xm.db", MODE_PRIVATE, null);
									// docid is stored as text, so the cast makes ordering numeric:
									// '10' sorts above '9', which plain text ordering would
									// reverse.
									String sql = "select * from notification order by cast(docid as integer) desc limit 1";
									Cursor c = db.rawQuery(sql, null);
									if (c != null) {
										if (c.moveToNext()) {
											int docidold = Integer.parseInt(c.getString(c.getColumnIndex("docid")));
											// Only an id above the stored maximum is inserted and
											// announced; the insert raises the maximum, so the
											// same item is not announced on the next poll.
											if(docid>docidold)
											{
												mtitle=list.get(0).getTitle();
												mdate=list.get(0).getDate();
												msource=list.get(0).getSource();
												murl=list.get(0).getUrl();
												mdocid=docid;
												String sql2 = "insert into notification (title,date,source,url,docid) values (?,?,?,?,?)";
												db.execSQL(sql2, new Object[] {
														String.valueOf(mtitle),
														String.valueOf(mdate),
														String.valueOf(msource),
														String.valueOf(murl),
														String.valueOf(mdocid) });
												// The fields are assigned above before this call
												// because the PendingIntent's extras are built from
												// them.
												createNotification(mtitle,msource,murl);
											}
										}
										c.close();
									}
									db.close();
								}
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Always posts with id 1, so each new notification replaces the previous one instead of
	 * stacking.
	 */
	public void createNotification(String title, String content, String url) {
		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

		mBuilder.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(
						getDefalutIntent(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, url))
				// 设置PendingIntent
				.setTicker(title)
				// 通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())
				// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
				.setPriority(Notification.PRIORITY_DEFAULT)
				// 设置该通知优先级
				.setAutoCancel(true)
				// 设置这个标志当用户单击面板就可以让通知将自动取消
				.setOngoing(false)
				// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				// 使用系统默认的振动效果 // requires VIBRATE permission
				.setSmallIcon(R.drawable.ic_launcher_mini);
		// 设置通知小ICON
		mNotificationManager.notify(1, mBuilder.build());
	}

	// 获得PendingIntent
	public PendingIntent getDefalutIntent(int flags, String url) {
		Intent intent = new Intent(this, NewsTextDetail.class);
		Bundle extras = new Bundle(); 
		extras.putString("url", url); 
		extras.putString("title", mtitle); 
		extras.putString("date", mdate); 
		extras.putString("source", msource); 
		intent.putExtras(extras); 
		intent.setFlags(flags);
		// Fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
		// its extras, so the tap opens the most recently announced item.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
}
