package com.zalnelia.android.library.base.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a {@link EventStorage} based on a basic database using the package
 * {@link android.database.sqlite}.
 */
public class EventStorageImpl implements EventStorage {

    @NonNull
    private final EventDbHelper dbHelper;
    @Nullable
    private SQLiteDatabase database;

    /**
     * Default constructor.
     *
     * @param context        The required {@link Context} to create the database.
     */
    public EventStorageImpl(Context context) {
        dbHelper = new EventDbHelper(context);
    }

    /**
     * Initialize and open the database in writing mode.
     */
    private void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the database.
     */
    private void closeDatabase() {
        // This closes through the helper, so the next getWritableDatabase call reopens it.
        dbHelper.close();
    }

    @Override
    public void createEvent(@NonNull Event event) {
        // Every public operation locks on dbHelper around its open/close pair. Without the lock,
        // one thread's close could shut the connection another thread is still using.
        synchronized (dbHelper) {
            openDatabase();
            insertEvent(event);
            closeDatabase();
        }
    }

    @Override
    public void createListEvents(@NonNull List<Event> events) {
        synchronized (dbHelper) {
            // The database is opened once for the whole list. An empty list still opens and closes
            // it.
            openDatabase();
            for (Event event : events) {
                insertEvent(event);
            }
            closeDatabase();
        }
    }

    /**
     * Inserts a {@link Event} if the type is supported.
     *
     * @param event The {@link Event} to be inserted.
     */
    private void insertEvent(@NonNull Event event) {
        // Events that are not BasicEvent are skipped without error. Only BasicEvent has a table.
        if (event instanceof BasicEvent) {
            EventDao.insertBasicEvent(database, (BasicEvent) event);
        }
    }

    @Override
    @NonNull
    public List<Event> getEvents() {
        // The list is filled while the database is open, so it stays usable after the close.
        final List<Event> events = new ArrayList<>();
        synchronized (dbHelper) {
            openDatabase();
            events.addAll(EventDao.getBasicEvents(database));
            closeDatabase();
        }
        return events;
    }

    public void removeAllEvent() {
        synchronized (dbHelper) {
            openDatabase();
            // Dropping the table and then calling onCreate on the same open database empties the
            // store but keeps the schema, so later inserts and reads still find the table.
            // onCreate must follow the drop.
            database.execSQL("DROP TABLE IF EXISTS basic");
            dbHelper.onCreate(database);
            closeDatabase();
        }
    }

    public void removeEvent(@NonNull final Event event) {
        synchronized (dbHelper) {
            openDatabase();
            deleteEvent(event);
            closeDatabase();
        }
    }

    @Override
    public int getEventsNumber() {
        synchronized (dbHelper) {
            openDatabase();
            // The count is read before closing, because countEvents needs the open database.
            final int res = countEvents();
            closeDatabase();
            return res;
        }
    }

    @Override
    public void removeListEvents(@NonNull List<Event> events) {
        synchronized (dbHelper) {
            openDatabase();
            for (Event event : events) {
                deleteEvent(event);
            }
            closeDatabase();
        }
    }

    /**
     * Requests the number of registered {@link Event}.
     *
     * @return The number of registered {@link Event}.
     */
    private int countEvents() {
        return EventDao.countBasicEvents(database);
    }

    /**
     * Deletes a {@link Event} if the type is supported.
     *
     * @param event The {@link Event} to be deleted.
     */
    private void deleteEvent(@NonNull final Event event) {
        if (event instanceof BasicEvent) {
            EventDao.deleteBasicEvent(database, (BasicEvent) event);
        }
    }
}
