/*
 * Drives the news-list fragments under Robolectric against the local site at SITE, which Site.up
 * starts and Site.serve replaces with one fixed answer until the next Site.up. The helpers find a
 * fragment by its columnUrl argument, wait for its list, read row titles, count a page's rows
 * through GetNewsListData and fake a pull on the refresh layout. The tests combine them to check
 * paging at the bottom, refreshes, the error view and its reload button, the picture column and
 * opening an article.
 */
package cn.evvito.solly.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.Site;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.fragment.NewsListFrag;
import cn.evvito.solly.xm.model.NewsDetailModel;
import cn.evvito.solly.xm.model.NewsListModel;
import cn.evvito.solly.xm.net.HttpGet;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/** The news lists: the front page's tabs (盟内动态, 旗县动态, 图片新闻) and a 政务公开 list, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h360dp") // page 1 overfills the list, so page 2 waits for the bottom
public class NewsListFragTest {
    /**
     * Page paths such as xwzx/qxdt/ or xwzx/qxdt/index_2.html are appended to this, so it keeps
     * its trailing slash.
     */
    private static final String SITE = "http://127.0.0.1:18765/xm/";
    /** What a network's sign-in page might answer in the site's place. */
    static final String NOT_NEWS = "<html><body>请先登录</body></html>";

    /**
     * Waits until a fragment of the activity has this column as its columnUrl argument and a view,
     * then returns that view; if several match, the last in the list wins, and the one-element
     * array lets the lambda hand it out.
     */
    static View frag(FragmentActivity a, String column) {
        View[] view = new View[1];
        Site.until(() -> {
            for (Fragment f : HomeActivityTest.fragments(a.getSupportFragmentManager())) {
                if (f.getArguments() != null && column.equals(f.getArguments().getString("columnUrl"))) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * The error tests show the fragment with reload_btn and no news_list until a load succeeds, so
     * this waits for the list to exist.
     */
    static ListView list(View frag) {
        Site.until(() -> frag.findViewById(R.id.news_list) != null);
        return (ListView) frag.findViewById(R.id.news_list);
    }

    /**
     * Builds row i afresh from the adapter, so rows scrolled off screen can be read too.
     */
    static String title(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * The list's expected row count for a page: one fewer than the entries parsed, so 21 entries
     * mean 20 rows.
     */
    static int items(String page) {
        return GetNewsListData.getNewsListData(SITE + page).getNewsList().size() - 1;
    }

    /** Pulls the list down from its top and waits for the refresh to end. */
    static void pullToRefresh(View frag, ListView list) {
        // A pull only refreshes from the top, so scroll there and wait until the list cannot
        // scroll further up.
        list.setSelection(0);
        Site.until(() -> !list.canScrollVertically(-1));
        PullToRefreshLayout ptr = (PullToRefreshLayout) frag.findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        // Down at y=5, then a move and release at y=150: a 145-pixel drag, events 50 ms apart,
        // after which the layout must report refreshing.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 150, 0));
        assertTrue(ptr.isRefreshing());
        Site.until(() -> !ptr.isRefreshing());
    }

    /**
     * Pages 1 and 2 at the bottom (page 2 once), refreshes that bring no news and keep the list, a
     * refresh back to page 1, then page 2 again at the bottom.
     */
    static void pagesOnFromPageOneAfterARefresh(View frag, String column) {
        ListView list = list(frag);
        int n1 = items(column), n2 = items(column + "index_2.html");
        Site.until(() -> list.getCount() == n1);
        // the last row selected, and the list laid out twice more while page 2 is on its way
        for (int i = 0; i < 3; i++) {
            list.setSelection(n1 - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Site.until(() -> list.getCount() == n1 + n2);
        // A second of quiet after page 2 arrives; the count checked next shows the repeated bottom
        // selections did not add page 2 twice.
        long end = System.currentTimeMillis() + 1000;
        Site.until(() -> System.currentTimeMillis() > end);
        assertEquals(n1 + n2, list.getCount());
        // a refresh answered by a page that is not news, or by a page with no news, keeps the list
        String empty = HttpGet.httpGet(SITE + "nosuch/");
        try {
            Site.serve(NOT_NEWS);
            pullToRefresh(frag, list);
            assertEquals(n1 + n2, list.getCount());
            Site.serve(empty);
            pullToRefresh(frag, list);
            assertEquals(n1 + n2, list.getCount());
        } finally {
            Site.up();
        }
        // With the site back, a refresh leaves page 1 alone, and the bottom loads page 2 again
        // with its first item at row n1.
        pullToRefresh(frag, list);
        assertEquals(n1, list.getCount());
        list.setSelection(n1 - 1);
        Site.until(() -> list.getCount() == n1 + n2);
        assertEquals(GetNewsListData.getNewsListData(SITE + column + "index_2.html").getNewsList().get(0).getTitle(),
                title(list, n1));
    }

    @Test
    public void pageOneThenPageTwoAtTheBottomAndPullRefreshesToPageOne() {
        Site.up();
        View frag = frag(HomeActivityTest.home(), "xwzx/qxdt/");
        ListView list = list(frag);
        NewsListModel p1 = GetNewsListData.getNewsListData(SITE + "xwzx/qxdt/");
        NewsListModel p2 = GetNewsListData.getNewsListData(SITE + "xwzx/qxdt/index_2.html");
        int n1 = p1.getNewsList().size() - 1, n2 = p2.getNewsList().size() - 1;
        assertEquals(n1, list.getCount());
        assertEquals(p1.getNewsList().get(0).getTitle(), title(list, 0));
        list.setSelection(n1 - 1);
        Site.until(() -> list.getCount() == n1 + n2);
        assertEquals(p2.getNewsList().get(0).getTitle(), title(list, n1));
        // the end of the last page: the site has no page 3, and nothing changes by itself
        int[] changes = {0};
        // Counts change notifications only from here, after page 2 is in, so zero after a second
        // at the last row means nothing was appended.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        list.setSelection(n1 + n2 - 1);
        long end = System.currentTimeMillis() + 1000;
        Site.until(() -> System.currentTimeMillis() > end);
        assertEquals(0, changes[0]);
        pullToRefresh(frag, list);
        assertEquals(n1, list.getCount());
    }

    @Test
    public void frontPageTabZeroAndAZwgkListPageOnFromPageOneAfterARefresh() {
        Site.up();
        HomeActivity home = HomeActivityTest.home();
        pagesOnFromPageOneAfterARefresh(frag(home, "xwzx/mndt/"), "xwzx/mndt/");
        // home_zwgk_list opens ZwgkListActivity, its zwgk_flgw item opens FlgwActivity, and the
        // same paging checks run on that list.
        home.findViewById(R.id.home_zwgk_list).performClick();
        ZwgkListActivity menu = HomeActivityTest.open(home, ZwgkListActivity.class);
        menu.findViewById(R.id.zwgk_flgw).performClick();
        FlgwActivity flgw = HomeActivityTest.open(menu, FlgwActivity.class);
        pagesOnFromPageOneAfterARefresh(frag(flgw, "yddts/fggw/xswj"), "yddts/fggw/xswj");
    }

    @Test
    public void firstPageThatIsNotNewsShowsErrorViewAndReloadRetries() {
        // Declared outside the try so the reload loop can use them after the normal site is back.
        View mndt, qxdt, xswj;
        try {
            // Every request answers NOT_NEWS while all three lists make their first load, so each
            // ends in the error view.
            Site.serve(NOT_NEWS);
            HomeActivity home = HomeActivityTest.home();
            mndt = frag(home, "xwzx/mndt/");
            qxdt = frag(home, "xwzx/qxdt/");
            home.findViewById(R.id.home_zwgk_list).performClick();
            ZwgkListActivity menu = HomeActivityTest.open(home, ZwgkListActivity.class);
            menu.findViewById(R.id.zwgk_flgw).performClick();
            xswj = frag(HomeActivityTest.open(menu, FlgwActivity.class), "yddts/fggw/xswj");
            Site.until(() -> mndt.findViewById(R.id.reload_btn) != null && qxdt.findViewById(R.id.reload_btn) != null
                    && xswj.findViewById(R.id.reload_btn) != null);
        } finally {
            Site.up();
        }
        for (View frag : new View[] {mndt, qxdt, xswj}) {
            frag.findViewById(R.id.reload_btn).performClick();
            Site.until(() -> frag.findViewById(R.id.news_list) != null);
        }
    }

    @Test
    public void unreachableOrUnknownColumnShowsErrorViewAndReloadRetries() throws Exception {
        // Site.up is given a new empty temporary directory, so the column's first load finds no
        // page and shows the error view.
        Site.up(Files.createTempDirectory("nosite"));
        View frag;
        try {
            frag = frag(HomeActivityTest.home(), "xwzx/qxdt/");
            Site.until(() -> frag.findViewById(R.id.reload_btn) != null);
        } finally {
            Site.up();
        }
        frag.findViewById(R.id.reload_btn).performClick();
        // The button is gone straight after the click, with no waiting.
        assertNull(frag.findViewById(R.id.reload_btn));
        assertEquals(GetNewsListData.getNewsListData(SITE + "xwzx/qxdt/").getNewsList().get(0).getTitle(),
                title(list(frag), 0));
        // a column the site does not know: an empty page, so the error view too
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsListFrag.newInstance("nosuch/")).commitNow();
        Site.until(() -> frag(a, "nosuch/").findViewById(R.id.reload_btn) != null);
    }

    @Test
    public void pictureColumnShowsTheItemImage() {
        Site.up();
        HomeActivity home = HomeActivityTest.home();
        ((ViewPager) home.findViewById(R.id.content_pager)).setCurrentItem(4); // 图片新闻
        ListView list = list(frag(home, "xwzx/tpxw/"));
        Site.until(() -> list.getChildCount() > 0);
        ImageView img = (ImageView) list.getChildAt(0).findViewById(R.id.news_list_img);
        // blank_img is 16 px wide, the stand-in's picture 48 px
        Site.until(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 48);
    }

    @Test
    public void rowOpensTheArticle() {
        Site.up();
        HomeActivity home = HomeActivityTest.home();
        ListView list = list(frag(home, "xwzx/qxdt/"));
        Site.until(() -> list.getChildCount() > 0);
        // Opens NewsTextDetail with the item's title as an extra; the activity built from that
        // intent must show its title, date and source and load its URL in the WebView.
        list.getChildAt(0).performClick();
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsTextDetail.class.getName(), it.getComponent().getClassName());
        NewsDetailModel item = GetNewsListData.getNewsListData(SITE + "xwzx/qxdt/").getNewsList().get(0);
        assertEquals(item.getTitle(), it.getStringExtra("title"));
        NewsTextDetail a = Robolectric.buildActivity(NewsTextDetail.class, it).setup().get();
        assertEquals(item.getTitle(), ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(item.getDate(), ((TextView) a.findViewById(R.id.date)).getText().toString());
        assertEquals(item.getSource(), ((TextView) a.findViewById(R.id.source)).getText().toString());
        assertEquals(item.getUrl(), shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
