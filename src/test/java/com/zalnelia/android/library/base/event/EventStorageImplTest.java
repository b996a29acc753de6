/*
 * Robolectric tests of EventStorageImpl, each building the store from the test application's
 * context. They check that events come back in insertion order and that the count matches. They
 * check removal both for events built again by the caller and for ones read back. They also check
 * that removeAllEvent empties the store without breaking later writes, and that events which are
 * not BasicEvents leave the count untouched through creation and removal.
 */
package com.zalnelia.android.library.base.event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventStorageImplTest {

    private final EventStorageImpl storage =
            new EventStorageImpl(RuntimeEnvironment.getApplication());

    /**
     * Casts to BasicEvent because getEvents returns the Event interface; any other kind of event
     * would fail here with a ClassCastException.
     */
    private static void assertEvent(String name, long timestamp, Event event) {
        assertEquals(name, ((BasicEvent) event).getName());
        assertEquals(timestamp, ((BasicEvent) event).getTimestamp());
    }

    @Test
    public void eventsAreStoredReadCountedAndRemoved() {
        storage.createEvent(new BasicEvent("start", 1000L));
        storage.createListEvents(Arrays.<Event>asList(
                new BasicEvent("click", 2000L), new BasicEvent("stop", 3000L)));

        final List<Event> events = storage.getEvents();
        assertEquals(3, events.size());
        assertEvent("start", 1000L, events.get(0));
        assertEvent("click", 2000L, events.get(1));
        assertEvent("stop", 3000L, events.get(2));
        assertEquals(3, storage.getEventsNumber());

        // One event made again by the caller, one read back from the store.
        storage.removeEvent(new BasicEvent("start", 1000L));
        storage.removeListEvents(Collections.singletonList(events.get(2)));
        final List<Event> left = storage.getEvents();
        assertEquals(1, left.size());
        assertEvent("click", 2000L, left.get(0));
    }

    @Test
    public void removeAllEventEmptiesTheStoreAndKeepsItUsable() {
        storage.createListEvents(Arrays.<Event>asList(
                new BasicEvent("a", 1L), new BasicEvent("b", 2L)));

        storage.removeAllEvent();
        assertEquals(0, storage.getEventsNumber());

        storage.createEvent(new BasicEvent("c", 3L));
        assertEquals(1, storage.getEventsNumber());
        assertEvent("c", 3L, storage.getEvents().get(0));
    }

    @Test
    public void eventsThatAreNotBasicEventsAreSkipped() {
        final Event other = new Event() {
        };
        storage.createEvent(other);
        // The list mixes a non-BasicEvent with a real one, so the count of 1 below shows the other
        // was skipped while the BasicEvent was still stored.
        storage.createListEvents(Arrays.asList(other, new BasicEvent("a", 1L)));
        storage.removeListEvents(Collections.singletonList(other));

        assertEquals(1, storage.getEventsNumber());
    }
}
