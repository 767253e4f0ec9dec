/*
 * Passes TabsActivity a screen title, two tab titles and two column paths in the same order,
 * followed by false.
 */
package cn.evvito.solly.xm.activity;

/**
 * 经济社会
 */
public class JjshActivity extends TabsActivity {
	public JjshActivity() {
		super("经济社会", new String[]{"经济发展", "社会事业"},
				new String[]{"zjxlgl/jjsh/jjfz", "zjxlgl/jjsh/shsy"}, false);
	}
}
