/*
 * Fixes lineSize at 4 for portrait; for example, 9 items take (9+3)/4 = 3 rows, the last holding
 * one item.
 */
package cn.evvito.solly.xm.onekeyshare.themes.classic.port;

import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPage;
import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 竖屏平台列表，每行 4 个 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> platforms) {
		super(page, platforms, 4);
	}
}
