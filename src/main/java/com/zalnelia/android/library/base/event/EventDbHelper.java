/*
 * Opens a database file under a fixed name at version 1. When the file is first created, it makes
 * the basic table whose id, name and timestamp columns EventDao reads and writes. onUpgrade does
 * nothing, so raising the version leaves the schema unchanged.
 */
package com.zalnelia.android.library.base.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the database of the {@link EventStorageImpl}.
 */
public class EventDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "events.db";
    private static final int DATABASE_VERSION = 1;

    public EventDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE basic (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT NOT NULL, timestamp INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists.
    }
}
