/*
 * Opens TabsActivity with a single tab for column yddts/rsxx, listed by ZwgkNewsListFrag.
 */
package cn.evvito.solly.xm.activity;

/**
 * 人事信息
 */
public class RsxxActivity extends TabsActivity {
	public RsxxActivity() {
		super("人事信息", new String[]{"人事信息"},
				new String[]{"yddts/rsxx"}, true);
	}
}
