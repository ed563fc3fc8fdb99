/*
 * Concrete Room database behind ColorDatabase, with the single table `colors`. Room builds it by
 * calling createOpenHelper, which wraps OpenCallback in a RoomOpenHelper that checks schema hashes
 * on open, and createInvalidationTracker, which watches `colors`. colorDao lazily creates one
 * shared ColorDao_Impl, and clearAllTables wipes the table and then compacts the file.
 */
package com.qualerex.market.remake.database.db;

import dao.ColorDao;

import dao.ColorDao_Impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import callback.OpenCallback;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ColorDatabase_Impl extends ColorDatabase {

    /**
     * Volatile so that the lock-free first read in colorDao sees a fully constructed DAO.
     */
    public volatile ColorDao_Impl dao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // No shadow tables or views exist, so only `colors` is registered for change notification.
        return new InvalidationTracker(this, hashMap, hashMap2, "colors");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The hash strings are Room's identity and legacy schema hashes; opening a database whose
        // stored hash matches neither is treated as a schema mismatch.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new OpenCallback(this, 1), "345f948e7ee81580a1a32dd91b5bd72e", "87a83240939513aa2118016ae9491dd1");
        Context context = configuration.context;
        String name = configuration.name;
        // The context and name from the configuration select the file, and Room's helper becomes
        // the SQLite callback for create, upgrade and validation.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }

    @Override
    public final List getAutoMigrations(Map linkedHashMap) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // ColorDao declares no required type converters.
        hashMap.put(ColorDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final void clearAllTables() {
        // Rejects main-thread calls because the delete and VACUUM below block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `colors`");
            super.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing the DELETE only when
            // setTransactionSuccessful was reached, otherwise rolling it back.
            super.endTransaction();
            // A full WAL checkpoint must come before VACUUM so the rewritten file includes the
            // logged changes; the returned cursor is closed immediately.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it runs only when no enclosing transaction
            // remains.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final ColorDao colorDao() {
        ColorDao_Impl instance;
        if (this.dao != null) {
            return this.dao;
        }
        // Second check under the instance lock ensures concurrent first calls all receive the same
        // ColorDao_Impl.
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new ColorDao_Impl(this);
            }
            instance = this.dao;
        }
        return instance;
    }
}
