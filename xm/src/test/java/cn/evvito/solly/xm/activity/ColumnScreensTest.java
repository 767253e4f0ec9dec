package cn.evvito.solly.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.Site;
import cn.evvito.solly.xm.fragment.ZdxmFrag;
import cn.evvito.solly.xm.model.NewsListModel;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {
    /**
     * Port 18765 is the one Site starts on, so URLs built from BASE equal the column URLs the app
     * puts in its intents.
     */
    private static final String BASE = "http://127.0.0.1:18765/xm/";

    @Before
    public void site() {
        Site.up();
    }

    @Test
    public void zwgkMenuRowsOpenTheirScreensAndTjxxShowsItsColumns() throws Exception {
        HomeActivity home = HomeActivityTest.home();
        home.findViewById(R.id.home_zwgk_list).performClick();
        Activity menu = HomeActivityTest.open(home, ZwgkListActivity.class);
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Index 9,
        // the tjxx row, keeps its intent for the checks after the loop.
        int[] rows = {R.id.zwgk_flgw, R.id.zwgk_tzgg, R.id.zwgk_xwfbh, R.id.zwgk_zcjd, R.id.zwgk_czzj,
                R.id.zwgk_ghjh, R.id.zwgk_hmss, R.id.zwgk_zjgb, R.id.zwgk_rsxx, R.id.zwgk_tjxx, R.id.zwgk_cxjs};
        Class<?>[] screens = {FlgwActivity.class, TzggActivity.class, XwfbhActivity.class, ZcjdActivity.class,
                CzzjActivity.class, GhjhActivity.class, HmssActivity.class, ZjgbActivity.class,
                RsxxActivity.class, TjxxActivity.class, CxjsActivity.class};
        Intent tjxx = null;
        // next() takes each started intent off the menu's shadow straight after its click, so one
        // row's intent is never checked against another row's screen.
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent it = next(menu, screens[i]);
            if (i == 9) tjxx = it;
        }
        FragmentActivity a = Robolectric.buildActivity(TjxxActivity.class, tjxx).setup().get();
        assertTabs(a, "统计信息", "统计数据", "统计发布", "调研报告");
        assertPagesShowSite(a);
    }

    @Test
    public void ggfwTilesRouteToTheirScreensAndShbzShowsItsColumns() throws Exception {
        HomeActivity host = HomeActivityTest.home();
        host.findViewById(R.id.home_ggfw).performClick();
        // names runs parallel to screens, giving the title extra each tile must carry. Index 2,
        // ShbzActivity, is kept for the checks after the loop.
        Class<?>[] screens = {GgfwActivity.class, YlwsActivity.class, ShbzActivity.class, LdjyActivity.class,
                JtcxActivity.class, XxlyActivity.class};
        String[] names = {"教育服务", "医疗卫生", "社会保障", "劳动就业", "交通出行", "休闲旅游"};
        Intent shbz = null;
        for (int i = 0; i < screens.length; i++) {
            Intent it = tap(host, i, screens[i]);
            assertEquals(names[i], it.getStringExtra("title"));
            if (i == 2) shbz = it;
        }
        FragmentActivity a = Robolectric.buildActivity(ShbzActivity.class, shbz).setup().get();
        assertTabs(a, "社会保障", "养老保险", "医疗保险", "社会救助");
        assertPagesShowSite(a);
    }

    @Test
    public void zjxmTilesOpenTheirScreensAndColumnActivityTakesEachBranch() throws Exception {
        HomeActivity host = HomeActivityTest.home();
        host.findViewById(R.id.home_zjxm).performClick();
        Intent[] tiles = new Intent[10];
        for (int i = 0; i < 10; i++) {
            // Only positions 2, 7 and 9 have their own screens; every other position opens
            // ColumnActivity. For example, i = 3 gives ColumnActivity and i = 7 gives
            // JjshActivity.
            Class<?> screen = i == 2 ? MzwhActivity.class : i == 7 ? JjshActivity.class
                    : i == 9 ? MlxlglActivity.class : ColumnActivity.class;
            tiles[i] = tap(host, i, screen);
            assertTrue(tiles[i].getStringExtra("columnUrl").startsWith(BASE + "zjxlgl/"));
        }
        // 行政区划: banners become sub-columns, each opening ColumnActivity on its own URL
        NewsListModel data = site(tiles[3].getStringExtra("columnUrl"));
        Activity a = Robolectric.buildActivity(ColumnActivity.class, tiles[3]).setup().get();
        ListView list = loaded(a, R.id.column_list);
        assertEquals("行政区划", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The list is expected to count one fewer row than there are banners, while row 0 still
        // shows banner 0. With 5 banners, for example, the adapter reports 4.
        assertEquals(data.getBannerList().size() - 1, list.getAdapter().getCount());
        assertEquals(data.getBannerList().get(0).getTitle(), rowTitle(list));
        list.getAdapter().getView(0, null, list).performClick();
        // Tapping a banner row must open ColumnActivity again, with that banner's newsid as the
        // columnUrl.
        assertEquals(data.getBannerList().get(0).getNewsid(), next(a, ColumnActivity.class).getStringExtra("columnUrl"));
        // 历史沿革: several items become a news list whose rows open the article
        data = site(tiles[1].getStringExtra("columnUrl"));
        a = Robolectric.buildActivity(ColumnActivity.class, tiles[1]).setup().get();
        list = loaded(a, R.id.column_list);
        assertEquals(data.getNewsList().size() - 1, list.getAdapter().getCount());
        assertEquals(data.getNewsList().get(0).getTitle(), rowTitle(list));
        list.getAdapter().getView(0, null, list).performClick();
        // A news row must open NewsTextDetail with the item's url.
        assertEquals(data.getNewsList().get(0).getUrl(), next(a, NewsTextDetail.class).getStringExtra("url"));
        // 锡盟概况: exactly one item goes straight to the article and leaves no list behind
        data = site(tiles[0].getStringExtra("columnUrl"));
        final Activity one = Robolectric.buildActivity(ColumnActivity.class, tiles[0]).setup().get();
        // The single-item column finishes itself only after its background fetch, so the test
        // polls instead of checking at once.
        Site.until(() -> one.isFinishing());
        Intent article = next(one, NewsTextDetail.class);
        assertEquals(data.getNewsList().get(0).getUrl(), article.getStringExtra("url"));
        assertEquals(data.getNewsList().get(0).getTitle(), article.getStringExtra("title"));
        // no answer, or one that is not news: the title, and a back button that closes the screen
        try {
            Site.up(Files.createTempDirectory("nosite"));
            titleAndBackShow(tiles[1]);
            Site.serve(NewsListFragTest.NOT_NEWS);
            titleAndBackShow(tiles[1]);
        } finally {
            // This restores the sample data for the tests that follow, since they share the
            // server.
            Site.up();
        }
    }

    private static void titleAndBackShow(Intent intent) {
        Activity a = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        // Site.until runs the main looper until a view with id back can be found in the screen.
        Site.until(() -> a.findViewById(R.id.back) != null);
        assertEquals(intent.getStringExtra("title"), ((TextView) a.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.back).performClick();
        // performClick on back must finish the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void ldzcAndZdxmRowsOpenTheirLists() throws Exception {
        HomeActivity home = HomeActivityTest.home();
        home.findViewById(R.id.home_xxgk).performClick();
        // The xxgk section's rows are polled for rather than assumed present right after the
        // section button is clicked.
        Site.until(() -> home.findViewById(R.id.ldzc_1) != null);
        home.findViewById(R.id.ldzc_1).performClick();
        assertList(next(home, LdzcActivity.class), LdzcActivity.class, "盟委领导", "ldzc/mw/");
        // ZdxmFrag: no section shows it, so it is hosted on its own
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches ZdxmFrag and builds its views at once, so ldzc_2 can be found and
        // clicked on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZdxmFrag()).commitNow();
        host.findViewById(R.id.ldzc_2).performClick();
        assertList(next(host, ZdxmActivity.class), ZdxmActivity.class, "招商项目", "xxgk/zdxm/zsxm/");
    }

    private static void assertList(Intent it, Class<? extends Activity> screen, String title, String path) throws Exception {
        Activity a = Robolectric.buildActivity(screen, it).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.title)).getText().toString());
        ListView list = loaded(a, R.id.list);
        NewsListModel data = site(BASE + path);
        assertEquals(data.getNewsList().size() - 1, list.getAdapter().getCount());
        assertEquals(data.getNewsList().get(0).getTitle(), rowTitle(list));
    }

    private static Intent tap(Activity host, int position, Class<?> screen) {
        // The row view is made fresh and never attached to the grid, so the click starts an
        // activity only through a listener the adapter sets on each row.
        AdapterView<?> grid = (AdapterView<?>) host.findViewById(R.id.column_list);
        grid.getAdapter().getView(position, null, grid).performClick();
        return next(host, screen);
    }

    private static Intent next(Activity a, Class<?> screen) {
        Intent it = shadowOf(a).getNextStartedActivity();
        // If the tap started nothing, it is null and the test fails with a NullPointerException
        // rather than an assertion message.
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    private static void assertTabs(FragmentActivity a, String title, String... tabs) {
        assertEquals(title, ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList(tabs), HomeActivityTest.tabTitles(a.getWindow().getDecorView()));
    }

    /** Every live tab page lists its own stand-in column. */
    private static void assertPagesShowSite(FragmentActivity a) throws Exception {
        // An empty fragment list would let the loop below pass without checking anything.
        assertFalse(a.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            final View root = f.getView();
            Site.until(() -> hasRows(root.findViewById(R.id.news_list)));
            // Each page's columnUrl argument is relative to BASE.
            NewsListModel data = site(BASE + f.getArguments().getString("columnUrl"));
            assertEquals(data.getNewsList().get(0).getTitle(), rowTitle((ListView) root.findViewById(R.id.news_list)));
        }
    }

    private static ListView loaded(final Activity a, final int id) {
        Site.until(() -> hasRows(a.findViewById(id)));
        return (ListView) a.findViewById(id);
    }

    /**
     * This returns false for a missing view, a view that is not a ListView, a list without an
     * adapter, or an empty adapter.
     */
    private static boolean hasRows(View v) {
        return v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0;
    }

    private static String rowTitle(ListView list) {
        // Row 0 is built through the adapter, so its title can be read whether or not the list has
        // laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static NewsListModel site(String url) throws Exception {
        // The column is fetched over loopback and decoded as UTF-8 before Gson parses it.
        try (InputStream in = new URL(url).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), NewsListModel.class);
        }
    }
}
