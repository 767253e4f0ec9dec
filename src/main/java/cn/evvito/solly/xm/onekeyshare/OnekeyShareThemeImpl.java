/*
 * Holds the content of one share, opens a platform picker suited to the current orientation, and
 * performs the share the picker asks for. show must run first: it stores the context, and the
 * picker's constructor reads it back through getContext, which is null until then. When an item is
 * chosen, PlatformPage calls share. share copies the stored content into fresh ShareParams, lets
 * the optional callback adjust them for that platform, and hands them to the platform.
 */
package cn.evvito.solly.xm.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import cn.evvito.solly.xm.onekeyshare.themes.classic.PlatformPage;
import cn.evvito.solly.xm.onekeyshare.themes.classic.land.PlatformPageLand;
import cn.evvito.solly.xm.onekeyshare.themes.classic.port.PlatformPagePort;
import cn.sharesdk.framework.Platform;

import java.util.ArrayList;

/** 一键分享：保存分享内容，按当前屏幕方向显示平台选择页 */
public class OnekeyShareThemeImpl {
	private String title;
	private String text;
	private String url;
	private String imageUrl;
	/**
	 * Must not be null, since PlatformPage.onCreate appends all of its entries after the SDK
	 * platforms.
	 */
	private ArrayList<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();
	private ShareContentCustomizeCallback customizeCallback;
	private Context context;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCustomerLogos(ArrayList<CustomerLogo> customerLogos) {
		this.customerLogos = customerLogos;
	}

	public ArrayList<CustomerLogo> getCustomerLogos() {
		return customerLogos;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public Context getContext() {
		return context;
	}

	/** 横屏显示 PlatformPageLand，竖屏显示 PlatformPagePort */
	public void show(Context context) {
		// Stored before the page is built, because the page constructors pass getContext() to
		// Dialog.
		this.context = context;
		PlatformPage page;
		if (context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(this);
		} else {
			page = new PlatformPagePort(this);
		}
		// This is PlatformPage's own no-argument onCreate, not Dialog's onCreate(Bundle), so it
		// has to be called here before show to fill the dialog.
		page.onCreate();
		page.show();
	}

	/** 用分享内容生成参数，经回调修改后分享到该平台 */
	public void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		params.setImageUrl(imageUrl);
		// The callback receives the params after the defaults are set, so it can override any of
		// them for one platform.
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		platform.share(params);
	}
}
