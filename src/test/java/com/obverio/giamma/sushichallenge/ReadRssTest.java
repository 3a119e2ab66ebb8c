/*
 * Serves a chosen body at the address in news_site from a local HTTP server, then launches
 * MainActivity, which starts ReadRss. It waits on AsyncTask's serial executor until the fetch has
 * run, idles the main looper to deliver the result, and returns the marquee text. Each test starts
 * its own server, and tearDown stops it.
 */
package com.obverio.giamma.sushichallenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** MainActivity's news ticker, with the feed served at news_site on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ReadRssTest {

    private HttpServer server;

    private String marqueeWhileServing(final byte[] body) throws Exception {
        // news_site must name an explicit port: getPort returns -1 without one, and the socket
        // address would reject it.
        URL site = new URL(RuntimeEnvironment.getApplication().getString(R.string.news_site));
        server = HttpServer.create(new InetSocketAddress("localhost", site.getPort()), 0);
        // Every request under the feed's path gets status 200 with the whole body, and its length
        // is declared up front.
        server.createContext(site.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Wait for the tasks queued before this one, ReadRss among them, then deliver its result.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        // The serial executor runs tasks one at a time in order. Once this empty task finishes,
        // every task queued before it, ReadRss included, has finished too.
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        // A fetch that never ends fails the test after 20 seconds with a timeout.
        queued.get(20, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper and runs only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.marque_scrolling_text)).getText().toString();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void showsTheFeedTitlesInTheMarquee() throws Exception {
        assertEquals("New all-you-can-eat record set in Milan  -  Salmon prices fall for the third month"
                        + "  -  How to hold chopsticks like a chef",
                marqueeWhileServing(Files.readAllBytes(Paths.get("stubs/news/feed.xml"))));
    }

    @Test
    public void leavesTheMarqueeWhenTheAnswerIsNoFeed() throws Exception {
        assertEquals("", marqueeWhileServing("<html><body>Not found</body>".getBytes("UTF-8")));
    }
}
