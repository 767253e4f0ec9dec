package standin.newssite;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewsSiteServerTest {
	private static final int PORT = 18767;
	private static final String BASE = "http://127.0.0.1:" + PORT + "/a/";

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static NewsSiteServer server;

	@BeforeClass
	public static void up() throws IOException {
		StringBuilder items = new StringBuilder();
		for (int i = 1; i <= 7; i++) {
			items.append(i > 1 ? "," : "").append("[\"t").append(i).append("\",\"2024-06-0").append(i).append("\",\"s\"]");
		}
		String json = "{\"update\":{\"versionCode\":2,\"versionName\":\"1.1\",\"url\":\"dl/a.apk\"},"
				+ "\"banners\":{\"c/\":[[\"b\",\"c/sub/\",\"img/p.png\"]]},"
				+ "\"columns\":{\"c/\":[" + items + "],\"d\":[[\"标题\",\"2024-01-02\",\"来源\",{\"text\":\"正文\"}]],"
				+ "\"tsxx/\":[[\"n6\",\"d\",\"s\",{\"docid\":6}],[\"n9\",\"d\",\"s\",{\"docid\":9}],[\"n7\",\"d\",\"s\",{\"docid\":7}]]}}";
		Files.write(dir.getRoot().toPath().resolve("a.json"), json.getBytes(UTF_8));
		server = NewsSiteServer.start(PORT, dir.getRoot().toPath());
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	private static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	private static JsonObject page(String path) throws IOException {
		return JsonParser.parseString(get(BASE + path)).getAsJsonObject();
	}

	/** The values of one key across a list, "{}" standing for the trailing empty item. */
	private static List<String> values(JsonObject page, String list, String key) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : page.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			out.add(o.size() == 0 ? "{}" : o.get(key).getAsString());
		}
		return out;
	}

	@Test
	public void pagesHoldFiveItemsEndWithAnEmptyItemAndOnlyPageOneHasBanners() throws IOException {
		JsonObject p1 = page("c/");
		assertEquals(List.of("t1", "t2", "t3", "t4", "t5", "{}"), values(p1, "newsList", "title"));
		assertEquals(List.of(BASE + "c/sub/", "{}"), values(p1, "bannerList", "newsid"));
		assertEquals(List.of(BASE + "img/p.png", "{}"), values(p1, "bannerList", "image"));
		JsonObject p2 = page("c/index_2.html");
		assertEquals(List.of("t6", "t7", "{}"), values(p2, "newsList", "title"));
		assertEquals(List.of("{}"), values(p2, "bannerList", "title"));
		// Some callers append index_N.html to a column path that has no trailing slash.
		assertEquals(p2, page("cindex_2.html"));
		assertEquals(List.of("{}"), values(page("c/index_3.html"), "newsList", "title"));
	}

	@Test
	public void unknownColumnGivesListsWithOnlyTheEmptyItem() throws IOException {
		assertEquals("{\"newsList\":[{}],\"bannerList\":[{}]}", get(BASE + "nope/"));
	}

	@Test
	public void tsxxListsNewestDocidFirst() throws IOException {
		assertEquals(List.of("9", "7", "6", "{}"), values(page("tsxx/"), "newsList", "newsid"));
	}

	@Test
	public void itemUrlServesItsArticle() throws IOException {
		JsonArray news = page("d/").getAsJsonArray("newsList");
		String html = get(news.get(0).getAsJsonObject().get("url").getAsString());
		assertTrue(html, html.contains("<h1>标题</h1>") && html.contains("2024-01-02 来源") && html.contains("<p>正文</p>"));
	}

	@Test
	public void updateGivesVersionAndAbsoluteDownloadUrl() throws IOException {
		JsonObject u = page("update/");
		assertEquals(2, u.get("versionCode").getAsInt());
		assertEquals(BASE + "dl/a.apk", u.get("url").getAsString());
	}
}
