package com.zalnelia.android.library.base.event;

import android.support.annotation.NonNull;

/**
 * An {@link Event} with a name and a timestamp.
 */
public class BasicEvent implements Event {

    /**
     * Two events with the same name and timestamp cannot be told apart once stored, since EventDao
     * deletes by both.
     */
    @NonNull
    private final String mName;
    private final long mTimestamp;

    /**
     * @param name      the name of the event.
     * @param timestamp the time of the event, in milliseconds.
     */
    public BasicEvent(@NonNull String name, long timestamp) {
        mName = name;
        mTimestamp = timestamp;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
