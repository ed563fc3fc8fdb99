/*
 * Concrete Room database behind CategoryDatabase, with the single table `categories`. Room calls
 * createOpenHelper and createInvalidationTracker while building the database, and the open helper
 * checks the stored schema against the two hashes it is given. categoryDao creates one
 * CategoryDao_Impl per database on first use. clearAllTables deletes all rows, then checkpoints
 * the WAL and vacuums when no outer transaction is open.
 */
package com.qualerex.market.remake.database.db;

import dao.CategoryDao;

import dao.CategoryDao_Impl;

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

public final class CategoryDatabase_Impl extends CategoryDatabase {

    /**
     * Cached DAO, volatile so that the unsynchronized fast path in categoryDao never sees a
     * half-built instance.
     */
    public volatile CategoryDao_Impl dao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views, so only `categories` is
        // tracked for invalidation.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "categories");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hash strings are passed as Room's identity and legacy schema hashes; a stored
        // schema whose hash matches neither is treated as a mismatch when the database opens.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new OpenCallback(this, 0), "65ee06a9492f9faadff7cac40d087723", "426db572e07dbb29d9be14a15f431219");
        Context context = configuration.context;
        String name = configuration.name;
        // The RoomOpenHelper is installed as the SQLite callback, so Room handles creating,
        // upgrading and validating the named database file.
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
        // CategoryDao needs no type converters, so it maps to an empty list.
        hashMap.put(CategoryDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, because DELETE, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `categories`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the DELETE throws, so the transaction is always closed; without
            // setTransactionSuccessful the delete is rolled back.
            super.endTransaction();
            // A full checkpoint moves the WAL contents into the main file before VACUUM, and the
            // cursor is closed at once because only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final CategoryDao categoryDao() {
        CategoryDao_Impl instance;
        if (this.dao != null) {
            return this.dao;
        }
        // Double-checked creation: the second null test under the lock stops two threads from each
        // building a DAO.
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new CategoryDao_Impl(this);
            }
            instance = this.dao;
        }
        return instance;
    }
}
