/*
 * A ContentProvider that serves no data and exists for its onCreate hook, which the system calls
 * when it creates the provider. That hook configures logging, then hands the provider's Context to
 * LibManager and then to Startup. Every query, insert, update, delete and type call returns null
 * or 0. A shared Timber DebugTree is kept behind a lazy value and built only when it is first
 * read.
 */
package com.github.tallalor.androidutil.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.LibManager;
import unnamed.LogConfig;
import unnamed.Startup;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LibInit extends ContentProvider {
  public static final Companion Companion = new Companion(null);
  /**
   * With LazyThreadSafetyMode.NONE there is no locking, so two threads reading this at the same
   * time on first use could each build a tree; after the first read the same tree is returned.
   */
  public static final Lazy debugTree = LazyKt.lazy(LazyThreadSafetyMode.NONE, DebugTreeFactory.INSTANCE);

  @Override // android.content.ContentProvider
  public boolean onCreate() {
    // Logging is set up before the context check, so it happens even when the rest of the startup
    // is skipped.
    LogConfig.setup$default(false, 1, null);
    Context context = getContext();
    // Without a Context, neither LibManager nor Startup is started.
    if (context == null) {
      return false;
    }
    LibManager libManager = LibManager.INSTANCE;
    // LibManager gets the context before Startup starts with the same context.
    libManager.init(context);
    Startup.Companion.start(context);
    return false;
  }

  @Override // android.content.ContentProvider
  public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
    return null;
  }

  @Override // android.content.ContentProvider
  public String getType(Uri uri) {
    return null;
  }

  @Override // android.content.ContentProvider
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override // android.content.ContentProvider
  public int delete(Uri uri, String str, String[] strArr) {
    return 0;
  }

  @Override // android.content.ContentProvider
  public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
    return 0;
  }

  public static final class Companion {
    /**
     * Holds one reflective reference for the debugTree property, typed as Timber.DebugTree.
     */
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "debugTree",
        "getDebugTree()Ltimber/log/Timber$DebugTree;"))};

    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
