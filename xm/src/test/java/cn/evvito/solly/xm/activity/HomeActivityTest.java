package cn.evvito.solly.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvito.solly.xm.MyApplication;
import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.Site;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.fragment.BmcxFrag;
import cn.evvito.solly.xm.fragment.GgfwFrag;
import cn.evvito.solly.xm.fragment.HdjlFrag;
import cn.evvito.solly.xm.fragment.IndexFrag;
import cn.evvito.solly.xm.fragment.MnywFrag;
import cn.evvito.solly.xm.fragment.XwzxFrag;
import cn.evvito.solly.xm.fragment.XxgkFrag;
import cn.evvito.solly.xm.fragment.ZjxmFrag;
import cn.evvito.solly.xm.fragment.ZwgkFrag;
import cn.evvito.solly.xm.model.UpdateModel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String SITE = "http://127.0.0.1:18765/xm/";

    /**
     * Starts the app as a user does: welcome (first launch), tap the arrow, home. The welcome
     * animation restarts itself on every frame, so frames wait until it is stopped.
     */
    static HomeActivity home() {
        // Frames are held while WelcomeActivity is set up, so its animation cannot keep
        // rescheduling itself before clearAnimation stops it. The held frame then runs once after
        // the pause is lifted.
        ShadowChoreographer.setPaused(true);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome.get().findViewById(R.id.id_iv).clearAnimation(); // else Robolectric runs it on and on
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // the frame held back
        tap(welcome.get(), welcome.get().getWindow().getDecorView(), "进入"); // the word on the arrow
        // The started intent stays queued on the welcome screen's shadow after it is destroyed, so
        // open() can still read it.
        welcome.pause().stop().destroy();
        return open(welcome.get(), HomeActivity.class);
    }

    /** Taps the middle of the word shown in the given view, as a finger would. */
    static void tap(android.app.Activity a, View within, String word) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case. The
        // first match is used, and no match throws IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<>();
        within.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        assertTrue(v.isShown());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The tap lands on the view's centre in window coordinates. A view at (100, 40) sized
        // 80×30 is tapped at (140, 55).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        // A down and an up event at the same point, 50 ms apart, are sent to the decor view, so
        // the touch takes the normal dispatch path to the view.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // a frame, then the click
    }

    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static List<String> tabTitles(View root) {
        // The first child of the tabs view must be the strip holding one TextView per tab; any
        // other child type fails the cast.
        ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static Fragment section(HomeActivity home) {
        // Idling first lets pending fragment transactions land before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment section = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_content) {
                // A second fragment in home_content fails here, so exactly one section may be
                // shown. If none is found, section stays null and the next loop throws.
                assertEquals(null, section);
                section = f;
            }
        }
        // Every other fragment is a page of this section's pager: nothing stale is left.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            // The loop walks up each fragment's parents until it reaches the section's root view
            // or runs out. A fragment with no view, or one outside the section, ends at null and
            // fails the assertSame.
            while (v != null && v != section.getView()) {
                v = (View) v.getParent();
            }
            assertSame(f + " inside " + section, section.getView(), v);
        }
        return section;
    }

    /** The manager's fragments and, in turn, the pages each of them holds. */
    static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            all.add(f);
            // Child managers are read only for added fragments.
            if (f.isAdded()) {
                all.addAll(fragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    static String firstRowTitle(HomeActivity home) {
        for (Fragment f : fragments(home.getSupportFragmentManager())) {
            // Only MnywFrag pages that have views are searched. The result is null until one of
            // them has rows, which is what Site.until polls for.
            ListView list = f instanceof MnywFrag && f.getView() != null ? (ListView) f.getView().findViewById(R.id.news_list) : null;
            if (list != null && list.getAdapter().getCount() > 0) {
                View row = list.getAdapter().getView(0, null, list);
                return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
            }
        }
        return null;
    }

    @Before
    public void site() {
        Site.up();
    }

    @Test
    public void frontPageShowsTheSeededTabsAndTabZeroNews() {
        HomeActivity home = home();
        assertTrue(section(home) instanceof IndexFrag);
        assertEquals(Arrays.asList("盟内动态", "旗县动态", "部门动态", "重要新闻", "图片新闻"), tabTitles(home.getWindow().getDecorView()));
        // The expected title comes from the app's own fetch-and-parse call, run directly on the
        // test thread.
        String expected = GetNewsListData.getNewsListData(SITE + "xwzx/mndt/").getNewsList().get(0).getTitle();
        Site.until(() -> firstRowTitle(home) != null);
        assertEquals(expected, firstRowTitle(home));
    }

    @Test
    public void eachButtonShowsItsSectionAndSwitchingBackWorks() {
        HomeActivity home = home();
        // buttons and sections are parallel arrays. Revisiting xwzx and then returning to index
        // tests switching back; the front page must then again show 5 tabs and load news.
        int[] buttons = {R.id.home_xwzx, R.id.home_zwgk, R.id.home_xxgk, R.id.home_ggfw, R.id.home_bmcx,
                R.id.home_zjxm, R.id.home_hdjl, R.id.home_xwzx, R.id.home_index};
        Class<?>[] sections = {XwzxFrag.class, ZwgkFrag.class, XxgkFrag.class, GgfwFrag.class, BmcxFrag.class,
                ZjxmFrag.class, HdjlFrag.class, XwzxFrag.class, IndexFrag.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(sections[i], section(home).getClass());
        }
        assertEquals(5, tabTitles(home.getWindow().getDecorView()).size());
        Site.until(() -> firstRowTitle(home) != null);
    }

    @Test
    public void zwgkListButtonOpensTheZwgkList() {
        HomeActivity home = home();
        home.findViewById(R.id.home_zwgk_list).performClick();
        assertNotNull(open(home, ZwgkListActivity.class).findViewById(R.id.zwgk_tjxx));
    }

    @Test
    public void subscribingAddsATabOnTheFreshHome() {
        HomeActivity home = home();
        home.findViewById(R.id.dingyue).performClick();
        // Opening the subscribe screen finishes the home screen, so returning must build a fresh
        // HomeActivity.
        assertTrue(home.isFinishing());
        DingyueActivity dingyue = open(home, DingyueActivity.class);
        ListView list = (ListView) dingyue.findViewById(R.id.dingyue_listview);
        // The row is taken from the laid-out list, because tap() needs a view that is shown and
        // placed in the window.
        View row = list.getChildAt(3);
        assertEquals("通知公告", ((TextView) row.findViewById(R.id.dingyue_column_name)).getText().toString());
        ImageView button = (ImageView) row.findViewById(R.id.dingyue_button);
        assertEquals(R.drawable.dingyue_plus, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The toggle is tapped through real touch events; the drawable must change from plus to
        // minus.
        tap(dingyue, row, "订阅"); // the word on the toggle
        assertEquals(R.drawable.dingyue_minus, shadowOf(button.getDrawable()).getCreatedFromResId());
        tap(dingyue, dingyue.getWindow().getDecorView(), "返回"); // the word on the back button
        // The fresh home must show the subscribed column as a sixth tab after the five seeded
        // ones.
        HomeActivity fresh = open(dingyue, HomeActivity.class);
        assertEquals(Arrays.asList("盟内动态", "旗县动态", "部门动态", "重要新闻", "图片新闻", "通知公告"),
                tabTitles(fresh.getWindow().getDecorView()));
    }

    @Test
    public void updateDialogOffersANewerVersionOnly() throws Exception {
        // The flag is set before each of the two launches so that both start with the same value.
        MyApplication.isFirst = true;
        UpdateModel offered = GetNewsListData.getUpdateData(SITE + "update/");
        HomeActivity home = home();
        Site.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must start an ACTION_VIEW intent for the offered URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(offered.getUrl(), view.getDataString());

        // The same version as the installed one (1): no dialog.
        Path dir = Files.createTempDirectory("site");
        Path site = Paths.get("../stubs/site");
        try (Stream<Path> files = Files.walk(site)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // The relative path is turned into a string before resolving, so it resolves
                // against the temporary folder.
                Path copy = dir.resolve(site.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(copy);
                } else {
                    String text = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                    Files.write(copy, text.replaceAll("\"versionCode\"\\s*:\\s*\\d+", "\"versionCode\": 1")
                            .getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        try {
            Site.up(dir);
            MyApplication.isFirst = true;
            HomeActivity same = home();
            Site.until(() -> firstRowTitle(same) != null);
            // After the news has loaded, a further second passes. The latest dialog must still be
            // the first launch's dialog, so no new one appeared.
            long end = System.currentTimeMillis() + 1000;
            Site.until(() -> System.currentTimeMillis() > end);
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // The sample data is restored for the tests that follow.
            Site.up();
        }
    }
}
