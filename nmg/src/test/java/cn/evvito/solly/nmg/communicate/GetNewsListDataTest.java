/*
 * Puts a counting HTTP server in front of the site that Site serves on port 18765, and checks how
 * many requests GetNewsListData makes before it returns a model or null. Each test resets the
 * counter and sets how many leading calls fail; the handler reads both from static fields that it
 * shares with the test thread.
 */
package cn.evvito.solly.nmg.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.evvito.solly.nmg.Site;
import cn.evvito.solly.nmg.model.NewsListModel;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GetNewsListData's retries: requests go through a front server that answers the first ones with
 * a failure (503, then an empty body) and passes the rest on to the stand-in. (Robolectric's class
 * loader, as the other tests, so that they share Site's one stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
public class GetNewsListDataTest {
    private static final AtomicInteger calls = new AtomicInteger();
    /**
     * Volatile because the server's handler thread reads it while the test thread writes it.
     */
    private static volatile int failures;
    private static HttpServer front;

    @BeforeClass
    public static void up() throws Exception {
        Site.up();
        // Port 0 lets the system pick a free port, which get reads back.
        front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", ex -> {
            // Calls are numbered from 1. Call 1 gets a 503, later failing calls get 200 with no
            // body, and from call failures+1 on, the real site's page is relayed.
            int n = calls.incrementAndGet();
            byte[] body = new byte[0];
            if (n > failures) {
                try (InputStream in = new URL("http://127.0.0.1:18765" + ex.getRequestURI()).openStream()) {
                    body = in.readAllBytes();
                }
            }
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked response.
            ex.sendResponseHeaders(n == 1 ? 503 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        front.start();
    }

    @AfterClass
    public static void down() {
        front.stop(0);
    }

    private static NewsListModel get(int failing) {
        calls.set(0);
        failures = failing;
        return GetNewsListData.getNewsListData("http://127.0.0.1:" + front.getAddress().getPort() + "/nmg/fabu_5987/xwdt_5989/ms_5993/");
    }

    @Test
    public void retriesAfterAFailureAndAnEmptyBody() {
        // With two failures the sequence is 503, an empty body, then data, so exactly three calls
        // are made.
        NewsListModel model = get(2);
        assertEquals(3, calls.get());
        assertEquals(GetNewsListData.getNewsListData("http://127.0.0.1:18765/nmg/fabu_5987/xwdt_5989/ms_5993/").getNewsList().get(0)
                .getTitle(), model.getNewsList().get(0).getTitle());
    }

    @Test
    public void givesNullAfterThreeFailures() {
        // Three failing calls and no fourth: the client stops after three attempts and returns
        // null.
        assertNull(get(3));
        assertEquals(3, calls.get());
    }
}
