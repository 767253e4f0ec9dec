/*
 * Passes TabsActivity a screen title, three tab titles and three column paths in the same order.
 */
package cn.evvito.solly.xm.activity;

/**
 * 民族文化
 */
public class MzwhActivity extends TabsActivity {
	public MzwhActivity() {
		super("民族文化", new String[]{"民族风情", "民族艺术", "非遗保护"},
				new String[]{"zjxlgl/mzwh/mzfq", "zjxlgl/mzwh/mzys", "zjxlgl/mzwh/fybh"}, false);
	}
}
