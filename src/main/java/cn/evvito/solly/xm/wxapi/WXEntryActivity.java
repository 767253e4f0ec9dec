/*
 * Receives WeChat callbacks purely through behaviour inherited from WXCallbackActivity.
 */
package cn.evvito.solly.xm.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    // 无需任何代码，不用处理回调函数，只要继承WXCallbackActivity即可
}
