// Stand-in for ShareSDK's entry point (a sharing service, not rebuilt): the list of platforms
// that the share panel shows.
package cn.sharesdk.framework;

public class ShareSDK {

	public static Platform[] getPlatformList() {
		return new Platform[] { new Platform("微信"), new Platform("微信朋友圈"), new Platform("QQ"),
				new Platform("新浪微博") };
	}
}
