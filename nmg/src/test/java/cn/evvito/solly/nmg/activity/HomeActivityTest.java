/*
 * Launches HomeActivity under Robolectric against the site Site serves and checks the front page
 * end to end: the columns table it seeds, the tab strip, the banner pager with its dots, the
 * section buttons, the subscribe round trip and the update prompt. Small helpers read state from
 * the views and the app database, and fetch asks GetNewsListData for the same column, so
 * expectations follow the served data. frontPage must be called before reading banner views
 * because the banner loads in the background. Tests that replace the served data restore it with
 * Site.up() in finally.
 */
package cn.evvito.solly.nmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.Site;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.fragment.BmcxFrag;
import cn.evvito.solly.nmg.fragment.HdjlFrag;
import cn.evvito.solly.nmg.fragment.IndexFrag;
import cn.evvito.solly.nmg.fragment.SzywFrag;
import cn.evvito.solly.nmg.fragment.XxfbFrag;
import cn.evvito.solly.nmg.fragment.ZjnmgFrag;
import cn.evvito.solly.nmg.fragment.ZzqzfFrag;
import cn.evvito.solly.nmg.model.BannerModel;
import cn.evvito.solly.nmg.model.NewsListModel;
import cn.evvito.solly.nmg.net.HttpGet;
import cn.evvito.solly.nmg.service.NotificationService;

/** Start of nmg: first-run seeding, the front page with its banner, sections, subscriptions, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Path of the 要闻 column relative to the app's site_url string, which fetch prepends.
	 */
	private static final String SZYW = "fabu_5987/xwdt_5989/nmg_5991/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static HomeActivity launch() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps the middle of the word shown in the given view, as a finger would. */
	static void tap(Activity a, View within, String word) {
		ArrayList<View> found = new ArrayList<>();
		within.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		View v = found.get(0);
		// Only a shown view is tapped; otherwise the computed point would land on whatever covers
		// it.
		assertTrue(v.isShown());
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Centre of the view in window coordinates: a view at (100, 40) sized 80 by 30 is tapped
		// at (140, 55).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View root = a.getWindow().getDecorView();
		// Down and up go to the decor view, so the window routes the touch to whichever view lies
		// under the point, as a real finger's would; idling the main looper then runs the click it
		// posts.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> tabs(HomeActivity home) {
		// The tabs view holds one child, the strip, whose children are the tab labels in order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/** The manager's fragments and, in turn, the pages each of them holds. */
	static List<Fragment> fragments(FragmentManager fm) {
		List<Fragment> all = new ArrayList<>();
		for (Fragment f : fm.getFragments()) {
			all.add(f);
			// Child managers are read only from added fragments; pages held inside a fragment live
			// there, which is how szyw and NewsListFragTest find them.
			if (f.isAdded()) {
				all.addAll(fragments(f.getChildFragmentManager()));
			}
		}
		return all;
	}

	static SzywFrag szyw(HomeActivity home) {
		for (Fragment f : fragments(home.getSupportFragmentManager())) {
			// A SzywFrag without a view is a page not created yet or already destroyed, so it is
			// skipped.
			if (f instanceof SzywFrag && f.getView() != null) {
				return (SzywFrag) f;
			}
		}
		return null;
	}

	/** The front page once its banner has loaded. */
	static View frontPage(HomeActivity home) {
		// A non-empty banner title is the sign that the banner fetch has returned and filled the
		// page.
		Site.until(() -> szyw(home) != null && szyw(home).getView().findViewById(R.id.img_title) != null
				&& ((TextView) szyw(home).getView().findViewById(R.id.img_title)).getText().length() > 0);
		return szyw(home).getView();
	}

	static int columnRows(HomeActivity home) {
		// Opens the app's own database by name, so the count reflects what HomeActivity wrote
		// during setup.
		SQLiteDatabase db = home.openOrCreateDatabase("nmg.db", 0, null);
		int n = (int) DatabaseUtils.queryNumEntries(db, "columns");
		db.close();
		return n;
	}

	static boolean focused(View dot) {
		// Robolectric records the drawable resource a background came from, which tells the
		// focused dot from the others.
		return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.page_indicator_focused;
	}

	static NewsListModel fetch(HomeActivity home, String column) {
		return GetNewsListData.getNewsListData(home.getString(R.string.site_url) + column);
	}

	@Test
	public void firstLaunchSeedsAndShowsFrontPageWithBannerAndList() {
		Site.up();
		HomeActivity home = launch();
		// The first launch seeds five column rows, which become the five tabs checked next.
		assertEquals(5, columnRows(home));
		assertEquals(NotificationService.class.getName(),
				shadowOf(home).getNextStartedService().getComponent().getClassName());
		assertEquals(List.of("要闻", "部门动态", "盟市动态", "领导活动", "政府常务会"), tabs(home));
		View page = frontPage(home);
		NewsListModel model = fetch(home, SZYW);
		assertEquals(model.getBannerList().get(0).getTitle(),
				((TextView) page.findViewById(R.id.img_title)).getText().toString());
		ViewGroup dots = page.findViewById(R.id.viewGroup);
		// One dot per banner, with the first one focused once the banner has loaded.
		assertEquals(5, dots.getChildCount());
		assertTrue(focused(dots.getChildAt(0)));
		assertTrue(!focused(dots.getChildAt(1)));
		ListView list = page.findViewById(R.id.news_list);
		// Position 0 of the list adapter is the banner, so the first news item is at position 1.
		TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.tvTitle);
		assertEquals(model.getNewsList().get(0).getTitle(), row.getText().toString());
	}

	@Test
	public void secondLaunchDoesNotSeedAgain() {
		Site.up();
		// A first activity runs its whole lifecycle and does the seeding, so the second launch
		// must find the five rows and not insert them again.
		Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
		HomeActivity home = launch();
		assertEquals(5, columnRows(home));
		assertEquals(5, tabs(home).size());
	}

	@Test
	public void bannerWrapsAroundAndTapOpensCurrentBanner() {
		Site.up();
		HomeActivity home = launch();
		View page = frontPage(home);
		List<BannerModel> banners = fetch(home, SZYW).getBannerList();
		ViewPager pager = page.findViewById(R.id.view_pager);
		TextView title = page.findViewById(R.id.img_title);
		ViewGroup dots = page.findViewById(R.id.viewGroup);
		// The pager has seven slots for five banners: slot 0 repeats the last banner and slot 6
		// the first, so slot k shows banner k-1. Setting 0 therefore shows banner 4 and setting 6
		// shows banner 0, with the dots following.
		pager.setCurrentItem(0, false);
		assertEquals(banners.get(4).getTitle(), title.getText().toString());
		assertTrue(focused(dots.getChildAt(4)) && !focused(dots.getChildAt(0)));
		pager.setCurrentItem(6, false);
		assertEquals(banners.get(0).getTitle(), title.getText().toString());
		assertTrue(focused(dots.getChildAt(0)) && !focused(dots.getChildAt(4)));
		assertEquals(2, pager.getChildCount()); // slots 5 and 6; those swiped past are gone
		// Tapping the title area opens the banner the pager currently shows, and its newsid goes
		// out as the url extra.
		page.findViewById(R.id.title_layout).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsTextDetail.class.getName(), open.getComponent().getClassName());
		assertEquals(banners.get(0).getNewsid(), open.getStringExtra("url"));
	}

	@Test
	public void bannerWithThreeBannersShowsThemAndEmptySlots() {
		Site.up();
		// The served JSON is read raw, edited and served again, so the app meets the same page
		// with fewer banners.
		JsonObject page = JsonParser.parseString(HttpGet.httpGet(
				RuntimeEnvironment.getApplication().getString(R.string.site_url) + SZYW)).getAsJsonObject();
		JsonArray banners = page.getAsJsonArray("bannerList");
		// Index 3 is removed twice because the first removal shifts the array: the fourth banner
		// goes, then the fifth.
		banners.remove(3);
		banners.remove(3); // three banners and the closing {}
		HomeActivity home;
		try {
			Site.serve(page.toString());
			home = launch();
			View front = frontPage(home);
			ViewPager pager = front.findViewById(R.id.view_pager);
			TextView title = front.findViewById(R.id.img_title);
			// Every slot is visited with an idle after each, so each page is created at least
			// once, including slots that have no banner.
			for (int slot = 0; slot <= 6; slot++) {
				pager.setCurrentItem(slot, false);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(banners.get(0).getAsJsonObject().get("title").getAsString(), title.getText().toString());
			// Slot 4 lies past the three banners, so a tap there must start nothing.
			pager.setCurrentItem(4, false);
			front.findViewById(R.id.title_layout).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			Site.up();
		}
	}

	@Test
	public void sectionButtonsShowOneSectionWithoutStalePages() {
		Site.up();
		HomeActivity home = launch();
		frontPage(home);
		FragmentManager fm = home.getSupportFragmentManager();
		// Buttons and section classes are parallel arrays, so index i of one goes with index i of
		// the other. Ending on btn_index returns to the front page, which the last frontPage call
		// waits for.
		int[] buttons = {R.id.btn_xxfb, R.id.btn_zzqzf, R.id.btn_bmcx, R.id.btn_zjnmg, R.id.btn_hdjl,
				R.id.btn_index};
		Class<?>[] sections = {XxfbFrag.class, ZzqzfFrag.class, BmcxFrag.class, ZjnmgFrag.class,
				HdjlFrag.class, IndexFrag.class};
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment section = fm.findFragmentById(R.id.content);
			assertEquals(sections[i], section.getClass());
			assertTrue(home.findViewById(buttons[i]).isSelected());
			// Every fragment the manager still holds must be the shown section or sit inside its
			// view, so no page of an earlier section lingers.
			for (Fragment f : fm.getFragments()) {
				assertTrue("stale " + f, f == section || inside(f.getView(), section.getView()));
			}
		}
		assertEquals(5, tabs(home).size());
		frontPage(home);
	}

	static boolean inside(View view, View root) {
		// Climbs the parent chain until it meets root or a parent that is not a View; a null view
		// is never inside.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == root) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void subscribingInDingyueAddsTabOnFreshHome() {
		Site.up();
		HomeActivity home = launch();
		home.findViewById(R.id.dingyue).performClick();
		// Opening the subscribe screen finishes home, so DingyueActivity is built by hand from the
		// recorded intent.
		assertTrue(home.isFinishing());
		Intent toDingyue = shadowOf(home).getNextStartedActivity();
		DingyueActivity dingyue = Robolectric.buildActivity(DingyueActivity.class, toDingyue).setup().get();
		ListView list = dingyue.findViewById(R.id.dingyue_listview);
		// getChildAt counts laid-out rows, so this is the third visible row; the name check
		// confirms the choice.
		View row = list.getChildAt(2);
		assertEquals("图片新闻", ((TextView) row.findViewById(R.id.dingyue_column_name)).getText().toString());
		tap(dingyue, row, "订阅"); // the word on the toggle
		tap(dingyue, dingyue.getWindow().getDecorView(), "返回"); // the word on the back button
		Intent back = shadowOf(dingyue).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		// The back intent is fed to a fresh HomeActivity, which must read the new subscription and
		// add its tab last.
		HomeActivity fresh = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
		List<String> tabs = tabs(fresh);
		assertEquals(6, tabs.size());
		assertEquals("图片新闻", tabs.get(5));
	}

	@Test
	public void updateDialogOffersNewerVersionOnly() throws Exception {
		Site.up();
		HomeActivity home = launch();
		// The update check runs in the background, so the test waits for its dialog to appear.
		Site.until(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("download/nmg-1.1.apk"));

		// The sample folder is copied into a temp folder so that nmg.json can be edited without
		// changing the shared sample.
		Path data = tmp.newFolder("site").toPath();
		Path sample = Paths.get("../stubs/site");
		try (var files = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = data.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
		Path json = data.resolve("nmg.json");
		String text = new String(Files.readAllBytes(json), StandardCharsets.UTF_8);
		assertTrue(text.contains("\"versionCode\": 2"));
		// With the served versionCode lowered to 1, the test expects no update dialog.
		Files.write(json, text.replace("\"versionCode\": 2", "\"versionCode\": 1").getBytes(StandardCharsets.UTF_8));
		Site.up(data);
		// Clears the first launch's dialog, so a null latest dialog shows that the second check
		// stayed silent.
		ShadowDialog.reset();
		HomeActivity same = launch();
		// run() is called on the test thread, so the check has finished before the looper is idled
		// and no polling wait is needed.
		same.new UpdateThread().run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
