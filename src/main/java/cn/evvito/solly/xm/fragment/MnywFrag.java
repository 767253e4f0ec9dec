/*
 * Sets its columnUrl argument to xwzx/mndt/ in the no-argument constructor, so each instance
 * starts with that column.
 */
package cn.evvito.solly.xm.fragment;

import android.os.Bundle;

/**
 * 盟内要闻：首页第一个标签，显示 xwzx/mndt/ 栏目，与新闻中心的盟内动态相同
 */
public class MnywFrag extends NewsListNoSourceFrag {

	public MnywFrag() {
		Bundle bundle = new Bundle();
		bundle.putString("columnUrl", "xwzx/mndt/");
		setArguments(bundle);
	}
}
