package cn.evvito.solly.xm.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享时各个不同平台的内容编辑回调接口 */
public interface ShareContentCustomizeCallback {
	
	/** 调用时可分别为不同平台设置不同的编辑建议 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
