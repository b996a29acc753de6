/*
 * Static helpers that map BasicEvent objects to rows of the basic table and back. Each helper
 * takes an open SQLiteDatabase from the caller, which keeps ownership of it. Rows are written with
 * name and timestamp only, so the database assigns the id, and reads order by that id, which gives
 * insertion order. Deletion matches on name and timestamp, so every row sharing both values is
 * removed at once.
 */
package com.zalnelia.android.library.base.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the {@link BasicEvent}s of the table {@code basic}.
 */
final class EventDao {

    private static final String TABLE_BASIC = "basic";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_TIMESTAMP = "timestamp";

    private EventDao() {
        // Nothing
    }

    static void insertBasicEvent(@NonNull SQLiteDatabase db, @NonNull BasicEvent event) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, event.getName());
        values.put(COLUMN_TIMESTAMP, event.getTimestamp());
        db.insert(TABLE_BASIC, null, values);
    }

    @NonNull
    static List<BasicEvent> getBasicEvents(@NonNull SQLiteDatabase db) {
        final List<BasicEvent> events = new ArrayList<>();
        // Ordering by id returns rows in the order they were inserted. The projection puts name at
        // index 0 and timestamp at index 1, which the getString(0) and getLong(1) reads below rely
        // on.
        final Cursor cursor = db.query(TABLE_BASIC, new String[]{COLUMN_NAME, COLUMN_TIMESTAMP},
                null, null, null, null, COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                events.add(new BasicEvent(cursor.getString(0), cursor.getLong(1)));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    static int countBasicEvents(@NonNull SQLiteDatabase db) {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_BASIC);
    }

    static void deleteBasicEvent(@NonNull SQLiteDatabase db, @NonNull BasicEvent event) {
        db.delete(TABLE_BASIC, COLUMN_NAME + " = ? AND " + COLUMN_TIMESTAMP + " = ?",
                new String[]{event.getName(), String.valueOf(event.getTimestamp())});
    }
}
