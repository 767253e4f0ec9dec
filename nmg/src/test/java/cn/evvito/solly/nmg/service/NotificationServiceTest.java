/*
 * Runs NotificationService's polling thread under Robolectric against the tsxx/ list at the site
 * URL and checks the notifications it posts. The test first initialises the database and builds
 * the service, then fetches the same list itself to learn its first entry. One poll must post
 * exactly one notification whose tap intent targets NewsTextDetail with that entry's url and
 * title. After all notifications are cancelled, a second poll must post none.
 */
package cn.evvito.solly.nmg.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.Site;
import cn.evvito.solly.nmg.activity.NewsTextDetail;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.model.NewsDetailModel;
import cn.evvito.solly.nmg.util.InitDB;

/** The tsxx/ poll notifies once for a docid above the stored maximum; the tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	/**
	 * Runs one poll to completion on a fresh GetNewsDataThread. join waits for the thread's work,
	 * then idling the main looper runs anything it posted there, so results are in place before
	 * the caller asserts.
	 */
	static void poll(NotificationService service) throws InterruptedException {
		Thread poll = service.new GetNewsDataThread();
		poll.start();
		poll.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notifiesOnceForNewDocidAndTapOpensArticle() throws Exception {
		Site.up();
		Application app = RuntimeEnvironment.getApplication();
		// Builds the database as HomeActivity does on first launch, before the service is created
		// and polls.
		InitDB.initDB(app);
		ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager manager = shadowOf(nm);
		// Fetched independently so the notification's extras can be compared with the first entry
		// of the same list.
		NewsDetailModel newest = GetNewsListData.getNewsListData(app.getString(R.string.site_url) + "tsxx/")
				.getNewsList().get(0);

		poll(controller.get());
		assertEquals(1, manager.size());
		Notification notification = manager.getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NewsTextDetail.class.getName(), tap.getComponent().getClassName());
		assertEquals(newest.getUrl(), tap.getStringExtra("url"));
		assertEquals(newest.getTitle(), tap.getStringExtra("title"));

		// With the manager emptied, a count of 0 after the second poll can only mean the service
		// posted nothing new.
		nm.cancelAll();
		poll(controller.get());
		assertEquals(0, manager.size());
		controller.destroy();
	}
}
