package com.welsanor.history.v2.data.source.local;

import androidx.room.c;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CallDao;
import unnamed.CallDao_Impl;
import unnamed.fd3;
import unnamed.gd3;
import unnamed.qb0;
import unnamed.tc0;
import unnamed.tv2;
import unnamed.wv2;
import unnamed.x32;
import unnamed.yc;
import unnamed.ze3;

/**
 * Single-table schema for tbName. The create statement, the expected columns in g(), and the hash
 * strings must all change together.
 */
public final class CallDatabase_Impl extends CallDatabase {
    public volatile CallDao callDao;

    @Override
    public CallDao getCallDao() {
        // Double-checked locking. The volatile read skips the lock once the DAO exists, and the
        // second check inside the lock ensures only one CallDao_Impl is created.
        CallDao dao;
        if (this.callDao != null) {
            return this.callDao;
        }
        synchronized (this) {
            if (this.callDao == null) {
                this.callDao = new CallDao_Impl(this);
            }
            dao = this.callDao;
        }
        return dao;
    }

    @Override
    public c g() {
        return new c(this, new HashMap(0), new HashMap(0),
                "tbName");
    }

    @Override
    public gd3 h(tc0 configuration) {
        wv2 openHelperCallback = new wv2(configuration, new wv2.a(1) {
            @Override
            public void c(fd3 db) {
                if (CallDatabase_Impl.this.h != null) {
                    int size = CallDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((tv2.b) CallDatabase_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(fd3 db) {
                // Stores the opened handle before x and the open callbacks run.
                CallDatabase_Impl.this.a_4 = db;
                CallDatabase_Impl.this.x(db);
                if (CallDatabase_Impl.this.h != null) {
                    int size = CallDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((tv2.b) CallDatabase_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            @Override
            public void b(fd3 db) {
                // Drops the only table. The callbacks then see an emptied schema.
                db.D("DROP TABLE IF EXISTS `tbName`");
                if (CallDatabase_Impl.this.h != null) {
                    int size = CallDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((tv2.b) CallDatabase_Impl.this.h.get(i)).b(db);
                    }
                }
            }

            @Override
            public void a(fd3 db) {
                // These columns must match g() exactly, or even a freshly created table fails the
                // check. callId is the sole primary key, so a duplicate callId conflicts.
                db.D("CREATE TABLE IF NOT EXISTS `tbName` (`callId` TEXT NOT NULL, `timeStamp` TEXT NOT NULL, `owner` TEXT NOT NULL, `callDuration` INTEGER NOT NULL, `fromUri` TEXT NOT NULL, `fromDisplayName` TEXT NOT NULL, `fromDomain` TEXT NOT NULL, `toUri` TEXT NOT NULL, `toDisplayName` TEXT NOT NULL, `toDomain` TEXT NOT NULL, `callDirection` TEXT NOT NULL, `callStatus` TEXT NOT NULL, `startDate` TEXT NOT NULL, `number` TEXT NOT NULL, `videoCall` INTEGER NOT NULL, PRIMARY KEY(`callId`))");
                db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first string passed to wv2 below. INSERT OR REPLACE
                // keeps a single row at id 42 on rerun.
                db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e45cd5bdf16d375ef4da8fdafb7e27dd')");
            }

            @Override
            public wv2.b g(fd3 db) {
                // Mirrors the create statement: 15 columns, all NOT NULL, and only callId has key
                // position 1. There are no foreign keys or indices.
                HashMap columns = new HashMap(15);
                columns.put("callId", new ze3.a("callId", "TEXT", true, 1, null, 1));
                columns.put("timeStamp", new ze3.a("timeStamp", "TEXT", true, 0, null, 1));
                columns.put("owner", new ze3.a("owner", "TEXT", true, 0, null, 1));
                columns.put("callDuration", new ze3.a("callDuration", "INTEGER", true, 0, null, 1));
                columns.put("fromUri", new ze3.a("fromUri", "TEXT", true, 0, null, 1));
                columns.put("fromDisplayName", new ze3.a("fromDisplayName", "TEXT", true, 0, null, 1));
                columns.put("fromDomain", new ze3.a("fromDomain", "TEXT", true, 0, null, 1));
                columns.put("toUri", new ze3.a("toUri", "TEXT", true, 0, null, 1));
                columns.put("toDisplayName", new ze3.a("toDisplayName", "TEXT", true, 0, null, 1));
                columns.put("toDomain", new ze3.a("toDomain", "TEXT", true, 0, null, 1));
                columns.put("callDirection", new ze3.a("callDirection", "TEXT", true, 0, null, 1));
                columns.put("callStatus", new ze3.a("callStatus", "TEXT", true, 0, null, 1));
                columns.put("startDate", new ze3.a("startDate", "TEXT", true, 0, null, 1));
                columns.put("number", new ze3.a("number", "TEXT", true, 0, null, 1));
                columns.put("videoCall", new ze3.a("videoCall", "INTEGER", true, 0, null, 1));
                ze3 expected = new ze3("tbName", columns, new HashSet(0), new HashSet(0));
                ze3 existing = ze3.a(db, "tbName");
                // Any difference in type, nullability, key or column set returns false with both
                // schemas in the text. Nothing is migrated here.
                if (expected.equals(existing)) {
                    return new wv2.b(true, null);
                }
                return new wv2.b(false, "tbName(com.welsanor.history.v2.data.source.CallLogModel).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
            }

            @Override
            public void e(fd3 db) {
            }

            @Override
            public void f(fd3 db) {
                qb0.b(db);
            }
        }, "e45cd5bdf16d375ef4da8fdafb7e27dd", "9cf0838967d9cc6e658d5d0f6caaea0a");
        return configuration.a.a(gd3.b.a(configuration.b).c(configuration.c).b(openHelperCallback).a());
    }

    @Override
    public List<x32> j(Map<Class<? extends yc>, yc> map) {
        // Returns an empty list whatever the map holds.
        return Arrays.asList(new x32[0]);
    }

    @Override
    public Set<Class<? extends yc>> p() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> q() {
        HashMap converters = new HashMap();
        // One entry, because CallDao is the only DAO this database exposes.
        converters.put(CallDao.class, CallDao_Impl.getRequiredConverters());
        return converters;
    }
}
