/*
 * Opens NewsTextDetail from a fixed intent, taps its share button and checks the share dialog: the
 * portrait or landscape panel class, the platform cells laid out four to a list row, and the
 * ShareSDK log line a tap writes. The last test also shows the panel through OnekeyShareThemeImpl
 * with one CustomerLogo added and taps that cell.
 */
package cn.evvito.solly.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.onekeyshare.CustomerLogo;
import cn.evvito.solly.xm.onekeyshare.OnekeyShareThemeImpl;
import cn.evvito.solly.xm.onekeyshare.themes.classic.land.PlatformPageLand;
import cn.evvito.solly.xm.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The article screen's share button and the share panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String URL = "http://127.0.0.1:18765/xm/article/101.html";

    /**
     * The title and URL given here are the ones the share log assertions expect; the image extra
     * is empty.
     */
    private static NewsTextDetail article() {
        Intent it = new Intent().putExtra("url", URL).putExtra("title", "盟委召开常委会议").putExtra("image", "");
        return Robolectric.buildActivity(NewsTextDetail.class, it).setup().get();
    }

    /** The cell of the panel's platform list at this index. */
    private static View cell(Dialog panel, int index, int perRow) {
        ListView list = (ListView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) list.getAdapter().getView(index / perRow, null, list)).getChildAt(index % perRow);
    }

    @Test
    public void sharePanelInPortraitSharesTheArticleOnATap() {
        article().findViewById(R.id.share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof PlatformPagePort);
        assertTrue(panel.isShowing());
        View weixin = cell(panel, 0, 4);
        assertEquals("微信", ((TextView) weixin).getText().toString());
        // The tap closes the panel and logs the platform name, the title and the article URL.
        weixin.performClick();
        assertFalse(panel.isShowing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("微信 分享: 盟委召开常委会议 " + URL));
    }

    @Test
    @Config(qualifiers = "land")
    public void sharePanelInLandscape() {
        article().findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlatformPageLand);
    }

    @Test
    public void weiboGetsTheLinkThroughTheCallbackAndALogoCallsItsListener() {
        NewsTextDetail a = article();
        a.findViewById(R.id.share).performClick();
        cell(ShadowDialog.getLatestDialog(), 3, 4).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        // For this platform the whole message holds the title and URL twice, each pair followed by
        // a space.
        assertEquals("新浪微博 分享: 盟委召开常委会议 " + URL + " 盟委召开常委会议 " + URL + " ",
                logs.get(logs.size() - 1).msg);
        List<Object> seen = new ArrayList<>();
        OnekeyShareThemeImpl share = new OnekeyShareThemeImpl();
        CustomerLogo logo = new CustomerLogo();
        logo.label = "复制链接";
        logo.listener = v -> seen.add("logo");
        ArrayList<CustomerLogo> logos = new ArrayList<>();
        logos.add(logo);
        share.setCustomerLogos(logos);
        share.show(a);
        // The custom logo comes after the built-in platforms at index 4, the first cell of the
        // second row, and one tap reaches its listener once.
        View cell = cell(ShadowDialog.getLatestDialog(), 4, 4);
        assertEquals("复制链接", ((TextView) cell).getText().toString());
        cell.performClick();
        assertEquals(1, seen.size());
    }
}
