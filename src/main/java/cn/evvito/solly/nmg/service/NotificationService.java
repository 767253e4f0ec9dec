/*
 * Polls the news feed in the background and raises a system notification when a newer item
 * appears. onCreate starts a Timer that launches a GetNewsDataThread every three seconds. The
 * thread fetches the list and posts the result to a Handler created in onCreate, so the
 * comparison, database write and notification run on the main thread. The newest item's docid is
 * compared with the largest docid in the notification table of nmg.db, and only a larger one is
 * stored and notified. The m-prefixed fields carry that item into getDefalutIntent, and bound
 * clients reach the service through SimpleBinder.
 */
package cn.evvito.solly.nmg.service;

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
import android.util.Log;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.activity.NewsTextDetail;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.model.NewsDetailModel;
import cn.evvito.solly.nmg.model.NewsListModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
	private Timer timer;
	private ArrayList<NewsDetailModel> list;
	private String mtitle,mdate,msource,murl;
	private int mdocid;
	private Handler handler;
	public SimpleBinder simpleBinder;
	@Override
	public void onCreate() {
		super.onCreate();
		list = new ArrayList<>();
		handler = new Handler();
		Log.d("service", "service启动了");
		simpleBinder = new SimpleBinder();
		timer = new Timer();
		// The first run comes after 3000 ms and then every 3000 ms; each tick starts a new fetch
		// thread instead of reusing one.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				new GetNewsDataThread().start();
				Log.d("service", "1221");
			}
		}, 3000, 3000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops further ticks; a fetch thread that is already running still finishes and posts
			// its result.
			timer.cancel();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return simpleBinder;
	}
	//去除不需要的数据
	private ArrayList<NewsDetailModel> reduseLast(ArrayList<NewsDetailModel> olist) {
		// Returns a copy without the last element, or null when the list has zero or one element;
		// for three items it returns the first two.
		ArrayList<NewsDetailModel> nlist;
		if (olist.size() <= 1) {
			nlist = null;
		} else {
			nlist = new ArrayList<>();
			for (int i = 0; i < olist.size() - 1; i++) {
				nlist.add(olist.get(i));
			}
		}
		return nlist;
	}
	  public class SimpleBinder extends Binder {
	        public  NotificationService getService() {
	            return NotificationService.this;  //返回当前service对象
	        }
	    }
	//创建并显示通知
	public void createNotification(String title, String content, String url) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		// The id is fixed, so each new notification replaces the one already shown instead of
		// stacking below it.
		int mNotificationId = 1;

		mBuilder.setContentTitle(title).setContentText(content)
				.setContentIntent(getDefalutIntent(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, url))
				.setTicker(title)// 通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
				.setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
				.setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
				.setOngoing(false)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务
				.setDefaults(Notification.DEFAULT_VIBRATE)// 使用默认震动效果
				// requires VIBRATE permission
				.setSmallIcon(R.drawable.ic_launcher_mini);

		Notification notification = mBuilder.build();
		mNotificationManager.notify(mNotificationId, notification);
	}
	
	/**
	 * Takes mtitle, mdate and msource from the fields, not from parameters, so they must be set
	 * before this is called, as the handler code does.
	 */
	public PendingIntent getDefalutIntent(int flags,String url) {
		
		Intent intent = new Intent(this,NewsTextDetail.class);
		Bundle bundle = new Bundle(); 		  
        bundle.putString("url", url);
        bundle.putString("title", mtitle);
        bundle.putString("date", mdate);
        bundle.putString("source", msource);
        intent.putExtras(bundle);
        intent.setFlags(flags);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the latest notified item.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	class GetNewsDataThread extends Thread {
		@Override
		public void run() {
			try {
				Log.d("service", "开始获取数据");
				final String u = getString(R.string.site_url) + "tsxx/";
				// Each fetch hands its own result to its runnable, so overlapping fetches share nothing.
				final NewsListModel newslist = GetNewsListData.getNewsListData(u);
				Log.d("service", "获得数据");
				System.out.println(newslist);
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (newslist != null) {
							ArrayList<NewsDetailModel> tempNewsList = reduseLast(newslist
									.getNewsList());
							if (tempNewsList != null) {
								list.clear();
								list.addAll(tempNewsList);
								
							}
							if (list.size()==0) {
								return;
							}							
							// Only the first item is checked, and its newsid must be a decimal
							// integer string for the parse below.
							String docidstr=list.get(0).getNewsid();
							if (docidstr==null) {
								return ;
							}
							int docid=Integer.parseInt(docidstr);
							SQLiteDatabase db = openOrCreateDatabase(
									"nmg.db", MODE_PRIVATE, null);
							// docid 以文本保存，按数值排序取最新的一条
							Cursor cc = db.rawQuery(
									"select * from notification order by cast(docid as integer) desc limit 1", null);
							if (cc!=null) {
							  // With an empty table there is no row to compare against, so nothing
							  // is inserted or notified; InitDB inserts seed rows with docid 1 and
							  // 2.
							  if(cc.moveToNext()){									
							     if (docid>Integer.parseInt(cc.getString(cc.getColumnIndex("docid")))) {
							       mtitle=list.get(0).getTitle();
							       mdate=list.get(0).getDate();
							       msource=list.get(0).getSource();
							       murl=list.get(0).getUrl();
							       mdocid=docid;
							       // The docid is stored before notifying so the next tick
							       // compares against it, and the same item is notified only once.
							       db.execSQL("insert into notification (title,date,source,url,docid) values (?,?,?,?,?)",
							       		new Object[]{String.valueOf(mtitle), String.valueOf(mdate), String.valueOf(msource),
							       				String.valueOf(murl), String.valueOf(mdocid)});
							       // The source is passed as the notification's text.
							       createNotification(mtitle,msource,murl);							
							     }
						      }							
						       cc.close();
							
						    }			
						    db.close();			
										
						  }
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
