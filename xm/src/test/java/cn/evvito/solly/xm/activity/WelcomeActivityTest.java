/*
 * Launches WelcomeActivity with frames paused and checks what it does: the rows it seeds in xm.db,
 * the welcome picture's animation being replaced by a new one when it ends, the timer that opens
 * HomeActivity and finishes, and the double back press that exits. count reads a table straight
 * from the database file the app uses.
 */
package cn.evvito.solly.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Opens xm.db on the application context, runs select count(*) on the table and closes the
     * cursor and database before returning.
     */
    static int count(String table) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xm.db", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /** The welcome animation restarts itself from onAnimationEnd: frames run only when asked for. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void firstLaunchSeedsTheDatabaseAndTheSecondDoesNot() {
        // Five rows per table after the first launch and still five after the second shows the
        // seeding neither repeats nor appends.
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(5, count("columns"));
        assertEquals(5, count("notification"));
        first.destroy();
        ActivityController<WelcomeActivity> second = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(5, count("columns"));
        assertEquals(5, count("notification"));
        second.destroy();
    }

    @Test
    public void theWelcomePicturePansAndTheAnimationStartsOverWhenItEnds() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ImageView picture = controller.get().findViewById(R.id.id_iv);
        assertNotNull(picture.getDrawable());
        Animation first = picture.getAnimation();
        Transformation frame = new Transformation();
        long now = SystemClock.uptimeMillis();
        // With frames paused the animation moves only when driven by hand: this call starts it at
        // now, the next runs it past its end, which fires its end listener.
        first.getTransformation(now, frame);
        first.getTransformation(now + 5000, frame); // 5 s on: the pan and the fade are over
        assertTrue(first.hasEnded());
        // A different Animation object on the picture shows the end listener set up a new one
        // instead of reusing the finished one.
        assertNotSame(first, picture.getAnimation());
        controller.destroy();
    }

    @Test
    public void theTimerOpensHomeAndFinishesWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Polls until the timer has started an activity, keeping its intent in the array for the
        // check below.
        Site.until(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        Site.until(welcome::isFinishing);
    }

    @Test
    public void backTwiceExits() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the exitApp toast; a second one right
        // after finishes the activity.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(welcome.isFinishing());
        assertEquals(welcome.getString(R.string.exitApp), ShadowToast.getTextOfLatestToast());
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(welcome.isFinishing());
        controller.destroy();
    }
}
