/*
 * Starts the local site, seeds the database with InitDB and creates NotificationService, then
 * watches the shadow NotificationManager. It expects one notification titled with the newest tsxx/
 * item, nothing more from later polls, and a content intent that opens NewsTextDetail on that
 * item's URL.
 */
package cn.evvito.solly.xm.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.Site;
import cn.evvito.solly.xm.activity.NewsTextDetail;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.model.NewsDetailModel;
import cn.evvito.solly.xm.util.InitDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void notifiesOnceForANewDocidAndTheTapOpensTheArticle() throws Exception {
        Site.up();
        Application app = RuntimeEnvironment.getApplication();
        InitDB.initDB(app);
        // The first entry of tsxx/ on the site named by the app's site_url string is the item the
        // service should announce.
        NewsDetailModel newest = GetNewsListData.getNewsListData(app.getString(R.string.site_url) + "tsxx/")
                .getNewsList().get(0);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Waits for the service's own poll to post exactly one notification.
        Site.until(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(newest.getTitle(), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The docid is now the stored maximum, so the next polls (every 3 s) post nothing.
        manager.cancelAll();
        long end = System.currentTimeMillis() + 4000;
        Site.until(() -> System.currentTimeMillis() > end);
        assertEquals(0, notifications.size());

        // The PendingIntent starts the activity from the application, so the started intent is
        // read from the app's shadow, not an activity's.
        notification.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsTextDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.getUrl(), open.getStringExtra("url"));
        service.destroy();
    }
}
