package cn.evvito.solly.nmg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.newssite.NewsSiteServer;

/** Runs the news-site stand-in for the tests, and waits for the app's background fetches. */
public final class Site {
	private static NewsSiteServer server;
	private static Path data;
	private static HttpServer fixed;

	/** Starts the stand-in once per JVM on the sample data, or on the folder -Dsite.data names. */
	public static void up() {
		up(Paths.get(System.getProperty("site.data", "../stubs/site")));
	}

	/** (Re)starts the stand-in on the given data folder. */
	public static synchronized void up(Path dataDir) {
		if (server != null && dataDir.equals(data)) {
			return;
		}
		try {
			stop();
			server = NewsSiteServer.start(18765, dataDir);
			data = dataDir;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** In the stand-in's place, a server that answers every request with 200 and this body. */
	public static synchronized void serve(String body) {
		try {
			stop();
			fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18765), 0);
			fixed.createContext("/", ex -> {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
				ex.close();
			});
			fixed.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void stop() {
		if (server != null) {
			server.stop();
			server = null;
			data = null;
		}
		if (fixed != null) {
			fixed.stop(0);
			fixed = null;
		}
	}

	/** Runs the main looper until cond holds; fails after 10 s. */
	public static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
