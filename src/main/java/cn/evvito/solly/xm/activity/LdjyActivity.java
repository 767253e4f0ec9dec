/*
 * Passes TabsActivity a screen title, two tab titles and two ggfw/ldjy column paths in the same
 * order.
 */
package cn.evvito.solly.xm.activity;

/**
 * 劳动就业
 */
public class LdjyActivity extends TabsActivity {
	public LdjyActivity() {
		super("劳动就业", new String[]{"就业政策", "招聘信息"},
				new String[]{"ggfw/ldjy/jyzc", "ggfw/ldjy/zpxx"}, false);
	}
}
