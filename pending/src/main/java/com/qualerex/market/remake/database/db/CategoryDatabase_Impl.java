package com.qualerex.market.remake.database.db;

import dao.CategoryDao;

import ui.motion.DaoImpl;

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

import m0.b_2;
import m0.j_2;
import m0.p;

import p0.a_2;

public final class CategoryDatabase_Impl extends CategoryDatabase {

    /**
     * Volatile, so the unlocked null check in categoryDao never sees a half-built instance.
     */
    public volatile DaoImpl dao;

    @Override
    public final j_2 c() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty, so no views or shadow tables are tracked; only "categories" is
        // observed.
        return new j_2(this, hashMap, hashMap2, "categories");
    }

    @Override
    public final a_2 d(b_2 configuration) {
        // The two hashes identify the expected schema; if the stored hash does not match, opening
        // fails.
        p openHelper = new p(configuration, new OpenCallback(this, 0), "65ee06a9492f9faadff7cac40d087723", "426db572e07dbb29d9be14a15f431219");
        Context context = configuration.a;
        String name = configuration.b;
        return new q0.h_2(context, name, openHelper);
    }

    @Override
    public final List e(LinkedHashMap linkedHashMap) {
        // No automatic migrations are declared, whatever specs arrive.
        return new ArrayList();
    }

    @Override
    public final Set g() {
        return new HashSet();
    }

    @Override
    public final Map h() {
        // The DAO needs no type converters, so its list is empty.
        HashMap hashMap = new HashMap();
        hashMap.put(CategoryDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final CategoryDao categoryDao() {
        DaoImpl instance;
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new DaoImpl(this);
            }
            instance = this.dao;
        }
        return instance;
    }
}
