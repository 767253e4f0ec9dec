// Stand-in for the government news site that both apps read (the real site can't be reached
// here): a small loopback HTTP server that computes every answer from the request and the data
// folder it is given. The folder holds one <app>.json per app and the images under img/:
//   {"update": {...}, "banners": {"<column path>": [[title, link, image?], ...]},
//    "columns": {"<column path>": [[title, date, source, {"img", "text", "url", "docid"}?], ...]}}
// Items get the docid given in their extras or the next one from 1001 on; links and images in the
// data may be relative to the app's base, http://<Host header>/<app>/.
package standin.newssite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsSiteServer {

	static final int PAGE_SIZE = 5;
	private static final Pattern PAGE = Pattern.compile("(.*?)index_(\\d+)\\.html");
	private static final Pattern ARTICLE = Pattern.compile("article/(\\d+)\\.html");

	static class Item {
		String title, date, source, img, text, url;
		int docid;
	}

	/** One app's data: column path (no trailing slash) → items, banners; docid → item. */
	static class Site {
		JsonObject update;
		Map<String, List<Item>> columns = new HashMap<>();
		Map<String, JsonArray> banners = new HashMap<>();
		Map<Integer, Item> docs = new HashMap<>();
	}

	private final Path dataDir;
	private final Map<String, Site> sites = new HashMap<>();
	private HttpServer server;
	private ExecutorService pool;

	private NewsSiteServer(Path dataDir) throws IOException {
		this.dataDir = dataDir;
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
			for (Path f : files) {
				try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
					String app = f.getFileName().toString().replaceFirst("\\.json$", "");
					sites.put(app, load(JsonParser.parseReader(r).getAsJsonObject()));
				}
			}
		}
	}

	private static Site load(JsonObject root) {
		Site s = new Site();
		s.update = root.getAsJsonObject("update");
		int next = 1000;
		if (root.has("columns")) {
			for (Map.Entry<String, JsonElement> c : root.getAsJsonObject("columns").entrySet()) {
				List<Item> items = new ArrayList<>();
				for (JsonElement e : c.getValue().getAsJsonArray()) {
					JsonArray a = e.getAsJsonArray();
					JsonObject x = a.size() > 3 ? a.get(3).getAsJsonObject() : new JsonObject();
					Item it = new Item();
					it.title = a.get(0).getAsString();
					it.date = a.get(1).getAsString();
					it.source = a.get(2).getAsString();
					it.img = str(x, "img");
					it.text = str(x, "text");
					it.url = str(x, "url");
					it.docid = x.has("docid") ? x.get("docid").getAsInt() : ++next;
					items.add(it);
					s.docs.put(it.docid, it);
				}
				String path = trim(c.getKey());
				if (path.equals("tsxx")) {
					items.sort((a, b) -> Integer.compare(b.docid, a.docid));
				}
				s.columns.put(path, items);
			}
		}
		if (root.has("banners")) {
			for (Map.Entry<String, JsonElement> b : root.getAsJsonObject("banners").entrySet()) {
				s.banners.put(trim(b.getKey()), b.getValue().getAsJsonArray());
			}
		}
		return s;
	}

	public static NewsSiteServer start(int port, Path dataDir) throws IOException {
		NewsSiteServer s = new NewsSiteServer(dataDir);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.pool = Executors.newCachedThreadPool();
		s.server.setExecutor(s.pool);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Args: [dataDir] [port], by default stubs/site and 18765. */
	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/site");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18765;
		start(port, dir);
		System.out.println("News site stand-in on http://127.0.0.1:" + port + "/<app>/, data "
				+ dir.toAbsolutePath().normalize());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String[] parts = ex.getRequestURI().getPath().substring(1).split("/", 2);
			Site site = sites.get(parts[0]);
			String rest = parts.length > 1 ? parts[1] : "";
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort())
					+ "/" + parts[0] + "/";
			Matcher article = ARTICLE.matcher(rest);
			if (site == null) {
				send(ex, 404, "text/plain", "no such site");
			} else if (rest.startsWith("img/")) {
				Path file = dataDir.resolve("img").resolve(Paths.get(rest).getFileName());
				if (Files.isRegularFile(file)) {
					send(ex, 200, "image/png", Files.readAllBytes(file));
				} else {
					send(ex, 404, "text/plain", "no such image");
				}
			} else if (article.matches()) {
				Item it = site.docs.get(Integer.parseInt(article.group(1)));
				if (it == null) {
					send(ex, 404, "text/plain", "no such article");
				} else {
					send(ex, 200, "text/html", articlePage(it));
				}
			} else if (trim(rest).equals("update") && site.update != null) {
				JsonObject u = site.update.deepCopy();
				u.addProperty("url", abs(base, str(u, "url")));
				send(ex, 200, "application/json", u.toString());
			} else {
				Matcher m = PAGE.matcher(rest);
				boolean paged = m.matches();
				String column = trim(paged ? m.group(1) : rest);
				int n = paged ? Integer.parseInt(m.group(2)) : 1;
				List<Item> items = site.columns.getOrDefault(column, Collections.emptyList());
				if (n > 1 && (n - 1) * PAGE_SIZE >= items.size()) {
					// as on the static site: a page past the column's last one is a file that doesn't exist
					send(ex, 404, "text/plain", "no such page");
				} else {
					send(ex, 200, "application/json", page(site, base, column, n));
				}
			}
		} finally {
			ex.close();
		}
	}

	/** Page n of a column: up to PAGE_SIZE items, banners on page 1, each list ending with {}. */
	static String page(Site site, String base, String column, int n) {
		List<Item> items = site.columns.getOrDefault(column, Collections.emptyList());
		JsonArray news = new JsonArray();
		for (int i = (n - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), n * PAGE_SIZE); i++) {
			Item it = items.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("title", it.title);
			o.addProperty("date", it.date);
			o.addProperty("source", it.source);
			o.addProperty("url", abs(base, it.url != null ? it.url : "article/" + it.docid + ".html"));
			if (it.img != null) {
				o.addProperty("img", abs(base, it.img));
			}
			o.addProperty("newsid", String.valueOf(it.docid));
			news.add(o);
		}
		news.add(new JsonObject());
		JsonArray banners = new JsonArray();
		if (n == 1 && site.banners.containsKey(column)) {
			for (JsonElement e : site.banners.get(column)) {
				JsonArray b = e.getAsJsonArray();
				JsonObject o = new JsonObject();
				o.addProperty("title", b.get(0).getAsString());
				o.addProperty("newsid", abs(base, b.get(1).getAsString()));
				if (b.size() > 2) {
					o.addProperty("image", abs(base, b.get(2).getAsString()));
				}
				banners.add(o);
			}
		}
		banners.add(new JsonObject());
		JsonObject out = new JsonObject();
		out.add("newsList", news);
		out.add("bannerList", banners);
		return out.toString();
	}

	static String articlePage(Item it) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
				.append(esc(it.title)).append("</title></head>\n<body><h1>").append(esc(it.title))
				.append("</h1>\n<p class=\"info\">").append(esc(it.date)).append(" ").append(esc(it.source))
				.append("</p>\n<div class=\"text\">");
		if (it.text != null) {
			for (String para : it.text.split("\n")) {
				sb.append("<p>").append(esc(para)).append("</p>");
			}
		}
		return sb.append("</div></body></html>\n").toString();
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static String trim(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	private static String abs(String base, String link) {
		return link == null || link.startsWith("http://") || link.startsWith("https://") ? link : base + link;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
