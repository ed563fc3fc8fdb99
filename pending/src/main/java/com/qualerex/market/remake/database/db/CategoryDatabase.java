package com.qualerex.market.remake.database.db;

import dao.CategoryDao;

import support.VersionSpec;

import m0.o_2;

/**
 * Callers share one database through the volatile INSTANCE field.
 */
public abstract class CategoryDatabase extends o_2 {
    public static volatile CategoryDatabase INSTANCE;

    /**
     * Schema version is 4; the migrations needed to move between versions hang on this number.
     */
    public static final VersionSpec versionSpec = new VersionSpec(4, false);

    public abstract CategoryDao categoryDao();
}
