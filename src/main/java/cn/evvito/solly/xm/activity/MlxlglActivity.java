/*
 * Passes TabsActivity a screen title, six tab titles and six column paths in the same order,
 * followed by false.
 */
package cn.evvito.solly.xm.activity;

/**
 * 美丽锡林郭勒
 */
public class MlxlglActivity extends TabsActivity {
	public MlxlglActivity() {
		super("美丽锡林郭勒", new String[]{"中国马都", "天堂草原", "蒙古美食", "民族服饰", "湖泊草原", "那达慕"},
				new String[]{"zjxlgl/mlxlgl/zgmd", "zjxlgl/mlxlgl/ttcy", "zjxlgl/mlxlgl/mgms", "zjxlgl/mlxlgl/mzfs", "zjxlgl/mlxlgl/hpcy", "zjxlgl/mlxlgl/ndm_1"}, false);
	}
}
