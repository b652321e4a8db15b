/*
 * Robolectric tests of EventBus2 delivery. A receiver registered without keys gets every posted
 * key, while one registered with keys gets only those. An event posted from a worker thread stays
 * queued on the main looper until the test idles it. Recorder logs each delivery as key=value and
 * keeps the thread it ran on.
 */
package com.nd.android.commons.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBus2Test {

    static class Recorder implements BusEventListener<Object> {
        final List<String> keys = new ArrayList<>();
        Thread thread;

        @Override
        public void onEvent(String key, Object obj) {
            keys.add(key + "=" + obj);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void keyedReceiverGetsOnlyItsKeys_andUnregisteredGetsNothing() {
        Recorder all = new Recorder();
        Recorder keyed = new Recorder();
        EventBus2.registerReceiver(all);
        EventBus2.registerReceiver(keyed, "a", "b");

        EventBus2.postEvent("a", 1);
        // Posted through EventBus with no payload, yet the assertion below expects the EventBus2
        // all-keys receiver to record it as c=null.
        EventBus.postEvent("c");
        // Unregistering here, before the b post, is why the all-keys receiver never sees b=x.
        EventBus2.unregisterReceiver(all);
        EventBus2.postEvent("b", "x");
        EventBus2.unregisterReceiver(keyed);

        assertEquals("[a=1, c=null]", all.keys.toString());
        assertEquals("[a=1, b=x]", keyed.keys.toString());
    }

    @Test
    public void eventPostedOffMainThread_isDeliveredOnMainThread() throws Exception {
        Recorder receiver = new Recorder();
        EventBus2.registerReceiver(receiver, "sync_done");
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus2.postEvent("sync_done", "ok");
            }
        });
        worker.start();
        worker.join();
        // Joining the worker delivers nothing: the event is still waiting on the main looper.
        assertTrue(receiver.keys.isEmpty());

        // Running the queued main-looper work delivers the event, and the thread check below then
        // proves it ran on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus2.unregisterReceiver(receiver);
        assertEquals("[sync_done=ok]", receiver.keys.toString());
        assertSame(Looper.getMainLooper().getThread(), receiver.thread);
    }
}
