/*
 * Room database declaration for colors, exposing ColorDao, with a volatile INSTANCE slot and a
 * static VersionSpec(5, false).
 */
package com.qualerex.market.remake.database.db;

import dao.ColorDao;

import support.VersionSpec;

import androidx.room.RoomDatabase;

public abstract class ColorDatabase extends RoomDatabase {
    public static volatile ColorDatabase INSTANCE;

    public static final VersionSpec versionSpec = new VersionSpec(5, false);

    public abstract ColorDao colorDao();

}
