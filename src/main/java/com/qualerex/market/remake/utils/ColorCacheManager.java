/*
 * Stores color ints by string key in a Room database, with an LRU of at most 50 entries in front
 * for reads. The static block builds the database once and allows main-thread queries, so every
 * method runs its query synchronously on the caller's thread. getColor reads the LRU first, then
 * the DAO, and caches database hits. setColor writes to both stores, and removeColor clears both.
 * clearCache empties only the memory side.
 */
package com.qualerex.market.remake.utils;

import dao.ColorDao;
import dao.ColorInsertAdapter;
import dao.DeleteColorStatement;

import android.content.Context;
import android.graphics.Color;
import android.util.LruCache;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qualerex.market.remake.MarketAppKt;
import com.qualerex.market.remake.database.db.ColorDatabase;
import com.qualerex.market.remake.model.data.ColorEntity;

import support.VersionSpec;

import dao.ColorDao_Impl;

public final class ColorCacheManager {
    private static final ColorDao colorDao;

    public static final ColorCacheManager INSTANCE = new ColorCacheManager();
    private static final int MAX_CACHE_SIZE = 50;
    private static final LruCache<String, Integer> memoryCache;

    static {
        // sizeOf returns 1, so the limit counts entries: the 51st put evicts the least recently
        // used key.
        memoryCache = new LruCache<String, Integer>(MAX_CACHE_SIZE) {
            @Override
            protected int sizeOf(String str, Integer num) {
                return 1;
            }
        };

        VersionSpec v = ColorDatabase.versionSpec;
        Context context = MarketAppKt.getRequestContext();
        ColorDatabase colorDatabase = ColorDatabase.INSTANCE;
        if (colorDatabase == null) {
            synchronized (v) {
                // INSTANCE is read again inside the lock, so two threads that both saw null still
                // build only one database.
                ColorDatabase colorDatabase2 = ColorDatabase.INSTANCE;
                if (colorDatabase2 == null) {
                    Context applicationContext = context.getApplicationContext();
                    RoomDatabase.Builder<ColorDatabase> builder = Room.databaseBuilder(applicationContext, ColorDatabase.class, "color_database");
                    // Without this, Room would throw IllegalStateException for the synchronous DAO
                    // calls below when they run on the main thread.
                    builder.allowMainThreadQueries();
                    colorDatabase2 = builder.build();
                    ColorDatabase.INSTANCE = colorDatabase2;
                }
                colorDatabase = colorDatabase2;
            }
        }
        colorDao = colorDatabase.colorDao();
    }

    private ColorCacheManager() {
    }

    public final void clearCache() {
        memoryCache.evictAll();
    }

    public final int getColor(String str) {
        LruCache<String, Integer> lruCache = memoryCache;
        Integer num = lruCache.get(str);
        if (num != null) {
            return num.intValue();
        }
        ColorEntity colorEntity = colorDao.getByKey(str);
        if (colorEntity != null) {
            lruCache.put(str, Integer.valueOf(colorEntity.getColor()));
            return colorEntity.getColor();
        }
        // The fallback is not cached, so each later call for an absent key queries the database
        // again.
        return Color.GRAY;
    }

    public final void removeColor(String str) {
        // The memory entry goes first, even when the database holds no row for the key. The delete
        // runs only when a row was found, inside its own transaction, and the statement is
        // released in finally so the DAO can reuse it.
        memoryCache.remove(str);
        ColorDao colorDao2 = colorDao;
        ColorEntity colorEntity = colorDao2.getByKey(str);
        if (colorEntity != null) {
            RoomDatabase database = ((ColorDao_Impl) colorDao2).db;
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                DeleteColorStatement statement = ((ColorDao_Impl) colorDao2).deleteStatement;
                SupportSQLiteStatement stmt = statement.acquire();
                try {
                    stmt.bindString(1, colorEntity.getKey());
                    stmt.executeUpdateDelete();
                } finally {
                    statement.release(stmt);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    public final void setColor(String str, int i) {
        // The memory cache is updated before the insert, so if the insert throws, the cache still
        // holds the new value.
        memoryCache.put(str, Integer.valueOf(i));

        ColorDao colorDao2 = colorDao;

        ColorEntity colorEntity = new ColorEntity(str, i);
        // The insert runs in its own transaction, and the DAO's shared statement is released in
        // finally.
        RoomDatabase database = ((ColorDao_Impl) colorDao2).db;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ColorInsertAdapter adapter = ((ColorDao_Impl) colorDao2).insertAdapter;
            SupportSQLiteStatement stmt = adapter.acquire();
            try {
                adapter.bind(stmt, colorEntity);
                stmt.executeInsert();
            } finally {
                adapter.release(stmt);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
