/*
 * Opens TabsActivity with three tabs under ggfw/shbz, each listed by NewsListFrag because zwgk is
 * false.
 */
package cn.evvito.solly.xm.activity;

/**
 * 社会保障
 */
public class ShbzActivity extends TabsActivity {
	public ShbzActivity() {
		super("社会保障", new String[]{"养老保险", "医疗保险", "社会救助"},
				new String[]{"ggfw/shbz/ylbx", "ggfw/shbz/yilbx", "ggfw/shbz/shjz"}, false);
	}
}
