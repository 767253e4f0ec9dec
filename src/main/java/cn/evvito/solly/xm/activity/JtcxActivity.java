/*
 * Passes TabsActivity a screen title, two tab titles and two ggfw/jtcx column paths in the same
 * order.
 */
package cn.evvito.solly.xm.activity;

/**
 * 交通出行
 */
public class JtcxActivity extends TabsActivity {
	public JtcxActivity() {
		super("交通出行", new String[]{"公交出行", "铁路航空"},
				new String[]{"ggfw/jtcx/gjcx", "ggfw/jtcx/tlhk"}, false);
	}
}
