package com.qualerex.market.remake.database.db;

import dao.ColorDao;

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

public final class ColorDatabase_Impl extends ColorDatabase {

    /**
     * Volatile, so the unlocked null check in colorDao never sees a half-built instance.
     */
    public volatile DaoImpl dao;

    @Override
    public final j_2 c() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Only the "colors" table is observed; no views or shadow tables are tracked.
        return new j_2(this, hashMap, hashMap2, "colors");
    }

    @Override
    public final a_2 d(b_2 configuration) {
        // The callback argument 1 selects the colors schema, where category uses 0; the hashes
        // must match that schema.
        p openHelper = new p(configuration, new OpenCallback(this, 1), "345f948e7ee81580a1a32dd91b5bd72e", "87a83240939513aa2118016ae9491dd1");
        Context context = configuration.a;
        String name = configuration.b;
        return new q0.h_2(context, name, openHelper);
    }

    @Override
    public final List e(LinkedHashMap linkedHashMap) {
        // No automatic migrations are declared.
        return new ArrayList();
    }

    @Override
    public final Set g() {
        return new HashSet();
    }

    @Override
    public final Map h() {
        // The DAO needs no type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(ColorDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final ColorDao colorDao() {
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
