package cn.evvito.solly.nmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.Site;
import cn.evvito.solly.nmg.communicate.GetNewsListData;
import cn.evvito.solly.nmg.fragment.NewsListFrag;
import cn.evvito.solly.nmg.model.NewsDetailModel;
import cn.evvito.solly.nmg.model.NewsListModel;
import cn.evvito.solly.nmg.net.HttpGet;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/** XxfbFrag's first tab (要闻), a NewsListFrag, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h360dp") // page 1 overfills the list, so page 2 waits for the bottom
public class NewsListFragTest {
	private static final String COLUMN = "fabu_5987/xwdt_5989/nmg_5991/";
	/** What a network's sign-in page might answer in the site's place. */
	static final String NOT_NEWS = "<html><body>请先登录</body></html>";

	static HomeActivity xxfb() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_xxfb).performClick();
		return home;
	}

	static View frag(HomeActivity home) {
		View[] view = new View[1];
		Site.until(() -> {
			for (Fragment f : HomeActivityTest.fragments(home.getSupportFragmentManager())) {
				if (f instanceof NewsListFrag && COLUMN.equals(f.getArguments().getString("columnUrl"))) {
					view[0] = f.getView();
				}
			}
			return view[0] != null;
		});
		return view[0];
	}

	static ListView list(View frag) {
		Site.until(() -> frag.findViewById(R.id.news_list) != null);
		return (ListView) frag.findViewById(R.id.news_list);
	}

	static String title(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString();
	}

	static NewsListModel site(HomeActivity home, String page) {
		return GetNewsListData.getNewsListData(home.getString(R.string.site_url) + COLUMN + page);
	}

	/** Pulls the list down from its top and waits for the refresh to end. */
	static void pullToRefresh(View frag, ListView list) {
		list.setSelection(0);
		Site.until(() -> !list.canScrollVertically(-1));
		PullToRefreshLayout ptr = (PullToRefreshLayout) frag.findViewById(R.id.ptr_layout);
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 150, 0));
		assertTrue(ptr.isRefreshing());
		Site.until(() -> !ptr.isRefreshing());
	}

	@Test
	public void pageOneThenPageTwoAtTheBottomAndPullRefreshesToPageOne() {
		Site.up();
		HomeActivity home = xxfb();
		View frag = frag(home);
		ListView list = list(frag);
		NewsListModel p1 = site(home, ""), p2 = site(home, "index_2.html");
		int n1 = p1.getNewsList().size() - 1, n2 = p2.getNewsList().size() - 1;
		assertEquals(n1, list.getCount());
		assertEquals(p1.getNewsList().get(0).getTitle(), title(list, 0));
		list.setSelection(n1 - 1);
		Site.until(() -> list.getCount() == n1 + n2);
		assertEquals(p2.getNewsList().get(0).getTitle(), title(list, n1));
		// the end of the last page: the site has no page 3, and nothing changes by itself
		int[] changes = {0};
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

	/**
	 * The front page's 要闻 list: the banner, then every item of each page, page 2 once; a refresh
	 * that brings no news keeps the list, one that does goes back to page 1.
	 */
	@Test
	public void frontPageShowsEveryItemAndPagesOnFromPageOneAfterARefresh() {
		Site.up();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View page = HomeActivityTest.frontPage(home);
		ListView list = list(page);
		NewsListModel p1 = site(home, ""), p2 = site(home, "index_2.html");
		int n1 = p1.getNewsList().size() - 1, n2 = p2.getNewsList().size() - 1;
		Site.until(() -> list.getCount() == 1 + n1);
		assertEquals(p1.getNewsList().get(n1 - 1).getTitle(), title(list, n1));
		atTheBottomPageTwoComesOnce(list, n1, 1 + n1 + n2);
		// a refresh answered by a page that is not news, or by a page with no news, keeps the list
		String empty = HttpGet.httpGet(home.getString(R.string.site_url) + "nosuch/");
		try {
			Site.serve(NOT_NEWS);
			pullToRefresh(page, list);
			assertEquals(1 + n1 + n2, list.getCount());
			Site.serve(empty);
			pullToRefresh(page, list);
			assertEquals(1 + n1 + n2, list.getCount());
		} finally {
			Site.up();
		}
		pullToRefresh(page, list);
		assertEquals(1 + n1, list.getCount());
		list.setSelection(n1);
		Site.until(() -> list.getCount() == 1 + n1 + n2);
		assertEquals(p2.getNewsList().get(0).getTitle(), title(list, 1 + n1));
	}

	/** Selects the last row and lays the list out twice more while the next page is on its way. */
	static void atTheBottomPageTwoComesOnce(ListView list, int last, int total) {
		for (int i = 0; i < 3; i++) {
			list.setSelection(last);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Site.until(() -> list.getCount() == total);
		long end = System.currentTimeMillis() + 1000;
		Site.until(() -> System.currentTimeMillis() > end);
		assertEquals(total, list.getCount());
	}

	/** The front page and its next tab when the site answers with a page that is not news: the error view, and reload retries. */
	@Test
	public void frontPageShowsErrorViewWhenTheAnswerIsNotNews() {
		HomeActivity home;
		View[] next = new View[1];
		try {
			Site.serve(NOT_NEWS);
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			Site.until(() -> {
				for (Fragment f : HomeActivityTest.fragments(home.getSupportFragmentManager())) {
					if (f instanceof NewsListFrag && f.getView() != null) {
						next[0] = f.getView();
					}
				}
				return next[0] != null && next[0].findViewById(R.id.reload_btn) != null
						&& HomeActivityTest.szyw(home).getView().findViewById(R.id.reload_btn) != null;
			});
		} finally {
			Site.up();
		}
		HomeActivityTest.szyw(home).getView().findViewById(R.id.reload_btn).performClick();
		HomeActivityTest.frontPage(home);
		next[0].findViewById(R.id.reload_btn).performClick();
		list(next[0]);
	}

	@Test
	public void unreachableSiteShowsErrorViewAndReloadRetries() throws Exception {
		Site.up(Files.createTempDirectory("nosite"));
		HomeActivity home;
		View frag;
		try {
			home = xxfb();
			frag = frag(home);
			Site.until(() -> frag.findViewById(R.id.reload_btn) != null);
		} finally {
			Site.up();
		}
		frag.findViewById(R.id.reload_btn).performClick();
		assertNull(frag.findViewById(R.id.reload_btn));
		assertEquals(site(home, "").getNewsList().get(0).getTitle(), title(list(frag), 0));
	}

	@Test
	public void rowOpensTheArticle() {
		Site.up();
		HomeActivity home = xxfb();
		ListView list = list(frag(home));
		Site.until(() -> list.getChildCount() > 0);
		list.getChildAt(0).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsTextDetail.class.getName(), it.getComponent().getClassName());
		NewsDetailModel item = site(home, "").getNewsList().get(0);
		NewsTextDetail a = Robolectric.buildActivity(NewsTextDetail.class, it).setup().get();
		assertEquals(item.getTitle(), ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals(item.getDate(), ((TextView) a.findViewById(R.id.date)).getText().toString());
		assertEquals(item.getSource(), ((TextView) a.findViewById(R.id.source)).getText().toString());
		assertEquals(item.getUrl(), shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
