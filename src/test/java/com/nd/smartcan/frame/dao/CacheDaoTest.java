/*
 * Exercises CacheDao through NoteDao against DataLayerStandIn, which stores posted maps per
 * resource and counts the requests made to each one; the tests use these counts to tell server
 * hits from cache hits. Both the list and the detail define expire after two seconds, so the list
 * test sleeps 2.1 s to force a refetch. Server data is reset before each test, while the server
 * starts once for the class. The offline test clears the active network through Robolectric's
 * ConnectivityManager shadow, sending a POST to the pending queue.
 */
package com.nd.smartcan.frame.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.DataLayerStandIn;
import standin.StandInServer;

/**
 * Cached list and detail through CacheDao: server data first, then the local cache until it expires; POSTs wait in
 * the pending queue while offline.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {

    /**
     * The URL returned by DataLayerStandIn.start; getResourceUri appends "notes" to it.
     */
    private static String base;

    /**
     * The public fields carry the same names as the keys put into the server maps, "id" and
     * "title".
     */
    public static class Note {
        public String id;
        public String title;
    }

    /** Notes DAO as an app writes one: list pages by $offset/$limit, cache fresh for two seconds. */
    static class NoteDao extends CacheDao<Note> {
        /**
         * Used for lists and posts; the detail test passes an id instead.
         */
        NoteDao() {
        }

        NoteDao(String id) {
            super(id);
        }

        @Override
        protected String getResourceUri() {
            return base + "notes";
        }

        @Override
        protected DataSourceDefine getDefaultListDefine() {
            // ${__start} and ${__count} fill the $offset and $limit query parameters.
            // withExpire(2) sets the two seconds the list test waits out.
            return newListDefine().withApi(getResourceUri() + "?$offset=${__start}&$limit=${__count}")
                    .withKeyField("id").withExpire(2);
        }

        @Override
        protected DataSourceDefine getDefaultDetailDefine() {
            // Uses the same key field and two-second expiry as the list.
            return newDetailDefine().withKeyField("id").withExpire(2);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        base = DataLayerStandIn.start();
    }

    @Before
    public void clearServer() {
        DataLayerStandIn.reset();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Sets only the title; the detail test adds "id" itself.
     */
    private static Map<String, Object> note(String title) {
        Map<String, Object> m = new HashMap<>();
        m.put("title", title);
        return m;
    }

    private static List<String> titles(List<Note> notes) {
        List<String> t = new ArrayList<>();
        for (Note n : notes) {
            t.add(n.title);
        }
        return t;
    }

    @Test
    public void listComesFromServerThenFromCacheUntilItExpires() throws Exception {
        DataLayerStandIn.put("notes", note("a"));
        DataLayerStandIn.put("notes", note("b"));
        NoteDao dao = new NoteDao();

        assertEquals(Arrays.asList("a", "b"), titles(dao.list(null, true)));
        assertEquals(1, DataLayerStandIn.requests("notes"));

        DataLayerStandIn.put("notes", note("c"));
        // "c" is already on the server, but within the two seconds the cached list is returned and
        // no new request is made.
        assertEquals(Arrays.asList("a", "b"), titles(dao.list(null, true)));
        assertEquals(1, DataLayerStandIn.requests("notes"));
        // Counting over the list cache gives 2, because "c" has not been fetched yet.
        assertEquals(2, dao.searchCountForListCache("title <> ''"));

        // 2100 ms passes the two-second expiry, so the next list call goes to the server.
        Thread.sleep(2100);
        assertEquals(Arrays.asList("a", "b", "c"), titles(dao.list(null, true)));
        assertEquals(2, DataLayerStandIn.requests("notes"));
        assertEquals("c", dao.searhListCache("title = 'c'", 0, 10).get(0).title);
    }

    @Test
    public void detailComesFromServerThenFromCache() throws Exception {
        Map<String, Object> d = note("detail");
        d.put("id", "d1");
        DataLayerStandIn.put("notes", d);
        NoteDao dao = new NoteDao("d1");

        final List<String> seen = new ArrayList<>();
        // Two identical get calls: the server answers the first and the cache the second. One
        // request in total and the order "server:detail", "cache:detail" confirm it.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            dao.get(new IDataRetrieveListener<Note>() {
                public void onServerDataRetrieve(Note data) {
                    seen.add("server:" + data.title);
                }

                public void onCacheDataRetrieve(Note data, boolean isExpire) {
                    seen.add("cache:" + data.title);
                }

                public void onException(Exception e) {
                    seen.add("error:" + e.getMessage());
                }

                public void done() {
                    done.countDown();
                }

                // Returning null leaves the callback thread to CacheDao; the latch waits either
                // way.
                public Handler getCallBackLooperHandler() {
                    return null;
                }
            }, null, true);
            // Fails if done() is not called within ten seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        assertEquals(Arrays.asList("server:detail", "cache:detail"), seen);
        assertEquals(1, DataLayerStandIn.requests("notes"));
        assertEquals("detail", dao.getDetailCache("d1").title);
    }

    @Test
    public void postWaitsInPendingQueueWhileOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        NoteDao dao = new NoteDao();
        Note a = new Note();
        a.title = "offline";
        shadowOf(cm).setActiveNetworkInfo(null);

        // False means the note was not sent; it waits in the queue under key "k1".
        assertFalse(dao.postWithPendingQueue(a, null, "k1"));
        assertEquals(1, dao.getPendingRequestCount());
        assertEquals("offline", dao.listPendingRequest(0, 10).get(0).title);
        // Nothing reached the server while offline.
        assertEquals(0, DataLayerStandIn.requests("notes"));

        shadowOf(cm).setActiveNetworkInfo(online);
        Note b = new Note();
        b.title = "online";
        // Now online, the post succeeds. An empty queue and two requests together expect the
        // queued "offline" note to have been sent as well.
        assertTrue(dao.postWithPendingQueue(b, null, "k2"));
        assertEquals(0, dao.getPendingRequestCount());
        assertEquals(2, DataLayerStandIn.requests("notes"));
    }
}
