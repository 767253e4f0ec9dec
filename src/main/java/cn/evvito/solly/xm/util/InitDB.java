/*
 * Sets up the app's SQLite database xm.db: it creates the columns, collection and notification
 * tables if they are missing, then seeds columns with five news categories and notification with
 * five placeholder rows. The table creation is guarded by "if not exists" but the inserts are not,
 * so every call adds the seed rows again; two calls leave ten rows in each seeded table.
 */
package cn.evvito.solly.xm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class InitDB {

	public static void initDB(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("xm.db", Context.MODE_PRIVATE,null); 
		String sql_create_columns = "create table if not exists columns (_id integer primary key autoincrement, name text not null, url text not null)";
		db.execSQL(sql_create_columns); 
		String sql_create_collection = "create table if not exists collection (_id integer primary key autoincrement, title text not null, date text not null, source text not null, url text not null)";
		db.execSQL(sql_create_collection); 
		// docid is text here; readers that need numeric order must cast it, as the notification
		// poll does.
		String sql_create_notification = "create table if not exists notification (_id integer primary key autoincrement, title text not null, date text not null, source text not null, url text not null, docid text not null)";
		db.execSQL(sql_create_notification); 
		
		// Each category row pairs a display name with a path relative to the site url.
		String sql_init_columns_sql_1 = "insert into columns (name, url) values ('盟内动态','xwzx/mndt/')";
		db.execSQL(sql_init_columns_sql_1); 
		String sql_init_columns_sql_2 = "insert into columns (name, url) values ('旗县动态','xwzx/qxdt/')";
		db.execSQL(sql_init_columns_sql_2); 
		String sql_init_columns_sql_3 = "insert into columns (name, url) values ('部门动态','xwzx/bmdt/')";
		db.execSQL(sql_init_columns_sql_3); 
		String sql_init_columns_sql_4 = "insert into columns (name, url) values ('重要新闻','xwzx/zyxw/')";
		db.execSQL(sql_init_columns_sql_4); 
		String sql_init_columns_sql_5 = "insert into columns (name, url) values ('图片新闻','xwzx/tpxw/')";
		db.execSQL(sql_init_columns_sql_5);
		
		// Placeholder docids 1 to 5 make 5 the starting maximum, so the notification poll only
		// announces items whose numeric id is above 5.
		String sql_init_notification_sql_1 = "insert into notification (title,date,source,url,docid) values ('title','date','source','http://203.0.113.16/','1')";
		db.execSQL(sql_init_notification_sql_1); 
		String sql_init_notification_sql_2 = "insert into notification (title,date,source,url,docid) values ('title','date','source','http://203.0.113.16/','2')";
		db.execSQL(sql_init_notification_sql_2); 
		String sql_init_notification_sql_3 = "insert into notification (title,date,source,url,docid) values ('title','date','source','http://203.0.113.16/','3')";
		db.execSQL(sql_init_notification_sql_3); 
		String sql_init_notification_sql_4 = "insert into notification (title,date,source,url,docid) values ('title','date','source','http://203.0.113.16/','4')";
		db.execSQL(sql_init_notification_sql_4); 
		String sql_init_notification_sql_5 = "insert into notification (title,date,source,url,docid) values ('title','date','source','http://203.0.113.16/','5')";
		db.execSQL(sql_init_notification_sql_5); 
		
		// Every statement above runs without a transaction, each committing on its own.
		db.close(); 
	}

}
