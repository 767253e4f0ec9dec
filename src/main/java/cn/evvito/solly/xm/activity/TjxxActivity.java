/*
 * Opens TabsActivity with three tabs under yddts/tjxx, each listed by ZwgkNewsListFrag.
 */
package cn.evvito.solly.xm.activity;

/**
 * 统计信息
 */
public class TjxxActivity extends TabsActivity {
	public TjxxActivity() {
		super("统计信息", new String[]{"统计数据", "统计发布", "调研报告"},
				new String[]{"yddts/tjxx/tjsj", "yddts/tjxx/tjfb", "yddts/tjxx/dybg"}, true);
	}
}
