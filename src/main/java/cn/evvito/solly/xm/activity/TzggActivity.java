/*
 * Opens TabsActivity with a single tab for column yddts/tzgg, listed by ZwgkNewsListFrag.
 */
package cn.evvito.solly.xm.activity;

/**
 * 通知公告
 */
public class TzggActivity extends TabsActivity {
	public TzggActivity() {
		super("通知公告", new String[]{"通知公告"},
				new String[]{"yddts/tzgg"}, true);
	}
}
