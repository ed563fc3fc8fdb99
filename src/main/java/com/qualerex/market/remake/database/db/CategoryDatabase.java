/*
 * Room database holding categories through CategoryDao, shared as one lazily built instance stored
 * in a file named category_database.
 */
package com.qualerex.market.remake.database.db;

import dao.CategoryDao;

import support.VersionSpec;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class CategoryDatabase extends RoomDatabase {
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully built
     * database.
     */
    public static volatile CategoryDatabase INSTANCE;

    /**
     * Besides its VersionSpec role, this object is the monitor that getInstance synchronizes on,
     * so every caller contends on one shared lock.
     */
    public static final VersionSpec versionSpec = new VersionSpec(4, false);

    public abstract CategoryDao categoryDao();

    /**
     * The one database instance, built on first use under the companion's lock.
     */
    public static CategoryDatabase getInstance(Context context) {
        CategoryDatabase categoryDatabase = INSTANCE;
        if (categoryDatabase == null) {
            synchronized (versionSpec) {
                // Re-read under the lock because another thread may have built the database
                // between the first check and entering the monitor; building twice would open two
                // Room instances on one file.
                categoryDatabase = INSTANCE;
                if (categoryDatabase == null) {
                    // The application context keeps the singleton from holding a shorter-lived
                    // context such as an activity.
                    categoryDatabase = Room.databaseBuilder(context.getApplicationContext(), CategoryDatabase.class, "category_database").build();
                    INSTANCE = categoryDatabase;
                }
            }
        }
        return categoryDatabase;
    }
}
