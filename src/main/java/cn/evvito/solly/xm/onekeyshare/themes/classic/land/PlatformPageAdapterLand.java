/*
 * Fixes lineSize at 6 for landscape; for example, 13 items take (13+5)/6 = 3 rows, the last
 * holding one item.
 */
package cn.evvito.solly.xm.onekeyshare.themes.classic.land;

import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPage;
import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横屏平台列表，每行 6 个 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> platforms) {
		super(page, platforms, 6);
	}
}
