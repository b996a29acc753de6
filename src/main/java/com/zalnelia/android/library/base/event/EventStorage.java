/*
 * Operations of an event store: adding one or several events, reading them all, counting them and
 * removing a given list.
 */
package com.zalnelia.android.library.base.event;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Stores {@link Event}s.
 */
public interface EventStorage {

    void createEvent(@NonNull Event event);

    void createListEvents(@NonNull List<Event> events);

    @NonNull
    List<Event> getEvents();

    int getEventsNumber();

    void removeListEvents(@NonNull List<Event> events);
}
