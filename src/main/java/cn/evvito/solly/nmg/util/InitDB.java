/*
 * Creates the columns, collection and notification tables of nmg.db and fills columns and
 * notification with starting rows. The if not exists guard lets repeated calls keep the existing
 * tables.
 */
package cn.evvito.solly.nmg.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InitDB {

	/**
	 * 初始化数据库
	 */
	public static void initDB(Context context) {
		SQLiteDatabase dataBase = context.openOrCreateDatabase("nmg.db",
				Context.MODE_PRIVATE, null);
		dataBase.execSQL("create table if not exists columns (_id integer primary key autoincrement, "
				+ "name text not null, url text not null)");
		dataBase.execSQL("create table if not exists collection (_id integer primary key autoincrement, "
				+ "title text not null, date text not null, source text not null, url text not null)");
		// docid is stored as text, so readers must cast it to integer to sort it numerically.
		dataBase.execSQL("create table if not exists notification (_id integer primary key autoincrement, "
				+ "title text not null, date text not null, source text not null, url text not null, docid text not null)");
		//插入默认栏目
		dataBase.execSQL("insert into columns (name, url) values ('要闻','fabu_5987/xwdt_5989/nmg_5991/')");
		// These inserts are unconditional, so each call adds the rows again.
		dataBase.execSQL("insert into columns (name, url) values ('部门动态','fabu_5987/xwdt_5989/bm/')");
		dataBase.execSQL("insert into columns (name, url) values ('盟市动态','fabu_5987/xwdt_5989/ms_5993/')");
		dataBase.execSQL("insert into columns (name, url) values ('领导活动','zzqzf_5949/ldhh1_5985/')");
		dataBase.execSQL("insert into columns (name, url) values ('政府常务会','zzqzf_5949/zfcwh_5981/')");
		 //初始化通知的数据
        dataBase.execSQL("insert into notification (title,date,source,url,docid) values ('title','date','source','http://www.baidu.com/','1')");
        // The seeded rows give the notification check a row to compare against; a feed item then
        // needs a docid above 2 to be notified.
        dataBase.execSQL("insert into notification (title,date,source,url,docid) values ('title','date','source','http://www.baidu.com/','2')");

		dataBase.close();
	}
}
