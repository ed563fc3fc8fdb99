/*
 * Bundles the shared loading components: array pool, target factory, options factory, component
 * list, registry map, memory cache, transcoder registry and log level. It wraps the application
 * context. a() hands out one default RequestOptions per instance. b() reads the request manager
 * retriever through a MemoizedSupplier.
 */
package com.bumptech.glide;

import F0.MemoizedSupplier;
import F0.MemoryCache;

import G0.ArrayPool;

import K2.TranscoderRegistry;

import P2.TargetFactory;

import U0.RequestOptions;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.r_2;

import com.bumptech.glide.manager.s_2;

import java.util.List;

import r.CompactMap;

public final class e_2 extends ContextWrapper {
    public static final a_2 k = new a_2();
    public RequestOptions j;
    public final ArrayPool a;
    public final TargetFactory c;
    public final r_2 d;
    public final List e;
    public final CompactMap f;
    public final MemoryCache g;
    public final TranscoderRegistry h;
    public final int i;
    public final MemoizedSupplier b;

    public e_2(Context context, ArrayPool arrayPool, s_2 requestManagerRetriever, TargetFactory targetFactory, r_2 optionsFactory, CompactMap registry, List components, MemoryCache memoryCache, TranscoderRegistry transcoderRegistry, int logLevel) {
        // Always wraps the application context rather than the one passed in, so holding this
        // object does not keep a shorter-lived context alive.
        super(context.getApplicationContext());
        this.a = arrayPool;
        this.c = targetFactory;
        this.d = optionsFactory;
        this.e = components;
        this.f = registry;
        this.g = memoryCache;
        this.h = transcoderRegistry;
        this.i = logLevel;
        this.b = new MemoizedSupplier(requestManagerRetriever);
    }

    /**
     * Synchronized so that concurrent first callers share one default options instance instead of
     * racing to build two; that instance is locked before it is stored.
     */
    public final synchronized RequestOptions a() {
        if (this.j == null) {
            // getClass() throws NullPointerException if the options factory is null; otherwise the
            // factory is not used here.
            this.d.getClass();
            RequestOptions options = new RequestOptions();
            options.locked = true;
            this.j = options;
        }
        return this.j;
    }

    public final h_2 b() {
        return (h_2) this.b.get();
    }
}
