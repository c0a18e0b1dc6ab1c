package com.welsanor.frsipmobile.globalCall.application;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The host's part of a process start, which Robolectric leaves out: Robolectric boots this class (its
 * "Test" + application class) in place of GlobalCallApplication, and it creates the manifest's start-up
 * providers (the WorkManager and ProcessLifecycleOwner initializers) before Application.onCreate, as a
 * device does. Each test is a new process: the state those libraries keep from the last one is dropped.
 */
public class TestGlobalCallApplication extends GlobalCallApplication {
    @Override
    public void onCreate() {
        try {
            newProcess();
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (provider.name.endsWith("Initializer")) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    private static void newProcess() throws ReflectiveOperationException {
        set(WorkManagerImpl.class, null, "sDelegatedInstance", null);
        set(WorkManagerImpl.class, null, "sDefaultInstance", null);
        set(Class.forName("androidx.lifecycle.LifecycleDispatcher"), null, "sInitialized", new java.util.concurrent.atomic.AtomicBoolean());
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, owner, "mStartedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mResumedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mPauseSent", true);
        set(ProcessLifecycleOwner.class, owner, "mStopSent", true);
        set(ProcessLifecycleOwner.class, owner, "mRegistry", new LifecycleRegistry(owner));
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
