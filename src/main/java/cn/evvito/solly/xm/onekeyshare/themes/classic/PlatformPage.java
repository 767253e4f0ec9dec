/*
 * A dialog listing the SDK's platforms followed by the custom logos, laid out by an adapter that a
 * subclass supplies. The caller must call onCreate before show, because onCreate builds the list
 * and places the window. Placement depends on the flag set through requestPortraitOrientation or
 * requestLandscapeOrientation. Without either call the flag stays false, and the page is laid out
 * as portrait.
 */
package cn.evvito.solly.xm.onekeyshare.themes.classic;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.onekeyshare.CustomerLogo;
import cn.evvito.solly.xm.onekeyshare.OnekeyShareThemeImpl;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Arrays;

/** 平台选择页面：列出分享平台和自定义图标 */
public abstract class PlatformPage extends Dialog {
	private OnekeyShareThemeImpl impl;
	private boolean landscape;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		super(impl.getContext());
		this.impl = impl;
	}

	/** 竖屏：页面贴在屏幕底部，占满宽度 */
	protected void requestPortraitOrientation() {
		landscape = false;
	}

	/** 横屏：页面居中 */
	protected void requestLandscapeOrientation() {
		landscape = true;
	}

	public void onCreate() {
		// Copied into an ArrayList because Arrays.asList is fixed-size and would reject addAll.
		ArrayList<Object> platforms = new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList()));
		platforms.addAll(impl.getCustomerLogos());
		ListView listView = new ListView(getContext());
		listView.setAdapter(newAdapter(platforms));
		setTitle(R.string.news_share);
		setContentView(listView);
		getWindow().setGravity(landscape ? Gravity.CENTER : Gravity.BOTTOM);
		// Only portrait widens the window to full width; landscape keeps the dialog's default
		// size.
		if (!landscape) {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platforms);

	/** 点击平台时分享，点击自定义图标时调用其监听，然后关闭页面 */
	public void onItemClick(View v, Object item) {
		if (item instanceof Platform) {
			impl.share((Platform) item);
		} else {
			((CustomerLogo) item).listener.onClick(v);
		}
		dismiss();
	}
}
