/*
 * Drives HomeActivity's department and region sections, collects the intents their list rows
 * start, and runs ColumnActivity on those intents against the site Site serves. The helpers chain:
 * tapAll gives the intents, column builds the screen and waits until it either finishes or shows
 * its list, and rows reads that list. Expected counts come from fetching the same column URL
 * through GetNewsListData, so the assertions follow whatever data the site folder holds. Tests
 * that swap the served data restore the default with Site.up() in a finally block, since Site
 * keeps one server per JVM.
 */
package cn.evvito.solly.nmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.Site;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.model.NewsListModel;

/** Department list and region grid open ColumnActivity, which shows sub-columns, a list or the article. */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {

	/** Taps every row of the section's column_list and returns the intents it started. */
	static List<Intent> tapAll(HomeActivity home, int button) {
		// The section button is clicked first so that column_list belongs to that section;
		// getNextStartedActivity hands out each started intent once, in order, so opened.get(i) is
		// the intent of row i.
		home.findViewById(button).performClick();
		AdapterView<?> list = home.findViewById(R.id.column_list);
		List<Intent> opened = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter with no convertView and clicked
			// directly, so rows not laid out on screen are reached too.
			list.getAdapter().getView(i, null, list).performClick();
			opened.add(shadowOf(home).getNextStartedActivity());
		}
		return opened;
	}

	static Activity column(Intent intent) {
		Activity column = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
		// Waits for either outcome: a one-item column starts the article and finishes without
		// showing column_list, while other columns add the list once their fetch returns.
		Site.until(() -> column.isFinishing() || column.findViewById(R.id.column_list) != null);
		return column;
	}

	static AdapterView<?> rows(Activity column) {
		return column.findViewById(R.id.column_list);
	}

	@Test
	public void departmentRowsAndRegionTilesOpenColumnActivityWithFullUrls() {
		Site.up();
		HomeActivity home = HomeActivityTest.launch();
		String site = home.getString(R.string.site_url);
		List<Intent> opened = tapAll(home, R.id.btn_bmcx);
		assertEquals(6, opened.size());
		assertEquals("发展和改革委员会", opened.get(0).getStringExtra("title"));
		List<Intent> tiles = tapAll(home, R.id.btn_zjnmg);
		assertEquals(6, tiles.size());
		assertEquals("内蒙古概况", tiles.get(0).getStringExtra("title"));
		opened.addAll(tiles);
		for (Intent intent : opened) {
			assertEquals(ColumnActivity.class.getName(), intent.getComponent().getClassName());
			String url = intent.getStringExtra("columnUrl");
			// The URL is the assertion message, so a failure prints the URL that lacked both
			// section prefixes.
			assertTrue(url, url.startsWith(site + "bmcx/") || url.startsWith(site + "zjnmg/"));
		}
	}

	@Test
	public void columnActivityShowsSubColumnsListOrArticle() {
		Site.up();
		HomeActivity home = HomeActivityTest.launch();
		List<Intent> departments = tapAll(home, R.id.btn_bmcx);

		// banners -> sub-columns, each opening its own ColumnActivity
		Activity fgw = column(departments.get(0));
		NewsListModel fgwData = GetNewsListData.getNewsListData(departments.get(0).getStringExtra("columnUrl"));
		// The fetched list ends with an empty closing entry, so the screen shows one row fewer
		// than the list has entries; for example, 6 entries give 5 rows.
		assertEquals(fgwData.getBannerList().size() - 1, rows(fgw).getAdapter().getCount());
		assertEquals("发展和改革委员会", ((TextView) fgw.findViewById(R.id.title)).getText().toString());
		rows(fgw).getAdapter().getView(0, null, rows(fgw)).performClick();
		Intent sub = shadowOf(fgw).getNextStartedActivity();
		// A banner's newsid carries the sub-column's URL, and the tapped row passes it on
		// unchanged as columnUrl.
		assertEquals(fgwData.getBannerList().get(0).getNewsid(), sub.getStringExtra("columnUrl"));
		// More than one row shows that the sub-column stayed open with a list instead of finishing
		// into an article.
		assertTrue(rows(column(sub)).getAdapter().getCount() > 1);

		// several items -> list, a row opens the article
		Activity jyt = column(departments.get(1));
		NewsListModel jytData = GetNewsListData.getNewsListData(departments.get(1).getStringExtra("columnUrl"));
		assertEquals(jytData.getNewsList().size() - 1, rows(jyt).getAdapter().getCount());
		// Row 1 is compared with getNewsList().get(1), so rows map straight onto list entries with
		// no header offset.
		rows(jyt).getAdapter().getView(1, null, rows(jyt)).performClick();
		Intent article = shadowOf(jyt).getNextStartedActivity();
		assertEquals(NewsTextDetail.class.getName(), article.getComponent().getClassName());
		assertEquals(jytData.getNewsList().get(1).getUrl(), article.getStringExtra("url"));

		// one item -> straight to the article
		Activity kjt = column(departments.get(2));
		// The one-item column has already started NewsTextDetail and closed itself by the time
		// column returns.
		assertTrue(kjt.isFinishing());
		Intent only = shadowOf(kjt).getNextStartedActivity();
		assertEquals(NewsTextDetail.class.getName(), only.getComponent().getClassName());
		NewsListModel kjtData = GetNewsListData.getNewsListData(departments.get(2).getStringExtra("columnUrl"));
		assertEquals(kjtData.getNewsList().get(0).getUrl(), only.getStringExtra("url"));
	}

	/** A column screen whose fetch fails: its title, and a back button that closes it. */
	static void titleAndBackShow(Intent intent) {
		// Unlike column, this waits for the back button, which the screen shows even when no list
		// arrives.
		Activity a = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
		Site.until(() -> a.findViewById(R.id.back) != null);
		assertEquals(intent.getStringExtra("title"), ((TextView) a.findViewById(R.id.title)).getText().toString());
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void columnActivityShowsTitleAndBackWhenTheFetchFails() throws Exception {
		Site.up();
		// The intent is taken while the normal site runs, so the later failing fetch is for a real
		// column URL.
		Intent intent = tapAll(HomeActivityTest.launch(), R.id.btn_bmcx).get(1);
		try {
			// An empty temp folder gives the server no pages; serve then answers with a page that
			// is not news, so both a missing page and an unparsable answer are covered.
			Site.up(Files.createTempDirectory("nosite"));
			titleAndBackShow(intent);
			Site.serve(NewsListFragTest.NOT_NEWS);
			titleAndBackShow(intent);
		} finally {
			Site.up();
		}
	}
}
