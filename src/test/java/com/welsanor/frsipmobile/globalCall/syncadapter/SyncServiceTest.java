/*
 * Exercises the contacts sync account end to end under Robolectric, against a BackendSession whose
 * server holds one phonebook entry for user 1001. Opening MainActivity must leave exactly one
 * account of the app's account type, named after the signed-in user, with automatic sync and one
 * periodic sync for the contacts authority. The sync helper plays the system's part: it resolves
 * the app's sync adapter service from the manifest, checks the adapter's declared account type and
 * authority, binds it as the system uid and waits for the SyncResult. The tests then check that
 * result and the contacts stored through ContactRepository.
 */
package com.welsanor.frsipmobile.globalCall.syncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import unnamed.BackendSession;
import unnamed.ContactRepository;
import welsanor.com.root.R;

/** The main screen adds the contacts sync account; the system's sync of it, through SyncService, downloads the phonebook. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void mainScreenAddsTheSyncAccountWhoseSyncDownloadsThePhonebook() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            // One entry is stored under its id in the user's phonebook store; a sync must turn it
            // into exactly one local contact.
            backend.server.store("phonebook", "1001").put("7", new JSONObject().put("id", "7").put("firstname", "Alice")
                    .put("lastname", "Smith").put("phone_number", "5551234"));
            Application app = RuntimeEnvironment.getApplication();
            // The contact permissions are granted before MainActivity starts; grantAsADevice
            // grants only those the manifest requests.
            grantAsADevice(app, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            // The account checks below rely on this setup having added the account.
            Robolectric.buildActivity(MainActivity.class).setup();

            Account[] accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
            assertEquals(1, accounts.length);
            assertEquals("1001", accounts[0].name);
            assertTrue(ContentResolver.getSyncAutomatically(accounts[0], ContactsContract.AUTHORITY));
            // Exactly one periodic sync must be registered for the contacts authority, not zero
            // and not duplicates.
            assertEquals(1, ContentResolver.getPeriodicSyncs(accounts[0], ContactsContract.AUTHORITY).size());

            SyncResult result = sync(app, accounts[0]);
            // result.toString() is the failure message, so a failed run shows the result's
            // counters.
            assertFalse(result.toString(), result.hasError());
            List<String> names = ContactRepository.instance.getAllNow(app).stream().map(c -> c.getDisplayName(app))
                    .collect(Collectors.toList());
            // The single entry must appear as one display name, first name then last name, in list
            // form.
            assertEquals("[Alice Smith]", names.toString());
        }
    }

    @Test
    public void aSyncTheBackendFailsReportsAnIoErrorAndKeepsTheContacts() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            backend.server.store("phonebook", "1001").put("7", new JSONObject().put("id", "7").put("firstname", "Alice")
                    .put("lastname", "Smith").put("phone_number", "5551234"));
            Application app = RuntimeEnvironment.getApplication();
            // The account is only constructed, not added through AccountManager; sync hands it
            // straight to startSync.
            Account account = new Account("1001", app.getString(R.string.account_type));
            // A first sync succeeds and stores the entry, so the count of one at the end shows
            // that the failed sync removed nothing.
            assertFalse(sync(app, account).hasError());
            // After the server is stopped, the next sync's backend calls fail.
            backend.server.stop();
            SyncResult failed = sync(app, account);
            // Both parts must hold: a soft error, and exactly one counted IO exception.
            assertTrue(failed.toString(), failed.hasSoftError() && failed.stats.numIoExceptions == 1); // the system retries it later
            assertEquals(1, ContactRepository.instance.getAllNow(app).size());
        }
    }

    /** As the system's sync manager does it: the app's sync adapter for the account's type and the contacts authority, bound and started. */
    private static SyncResult sync(Application app, Account account) throws Exception {
        // The action is the sync adapter action and the package is limited to this app, so only
        // the app's own adapter service can resolve.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        // GET_META_DATA is needed so that serviceInfo carries the meta-data that loadXmlMetaData
        // reads.
        ResolveInfo found = app.getPackageManager().resolveService(bind, PackageManager.GET_META_DATA);
        XmlResourceParser xml = found.serviceInfo.loadXmlMetaData(app.getPackageManager(), "android.content.SyncAdapter");
        while (xml.next() != XmlResourceParser.START_TAG) ;
        // Indexes 0 and 1 follow the order of this array: account type first, then authority.
        TypedArray declared = app.getResources().obtainAttributes(xml, new int[]{android.R.attr.accountType, android.R.attr.contentAuthority});
        assertEquals(account.type, declared.getString(0));
        assertEquals(ContactsContract.AUTHORITY, declared.getString(1));
        // The service class is the one the manifest names, loaded by reflection, so the test binds
        // whatever class the manifest declares.
        Service service = Robolectric.buildService(Class.forName(found.serviceInfo.name).asSubclass(Service.class), bind).create().get();
        // DeviceContacts is registered under the contacts authority before the sync starts, so a
        // provider exists for that authority when the sync acquires it.
        Robolectric.buildContentProvider(DeviceContacts.class).create(ContactsContract.AUTHORITY);
        // Filled by the callback, which may run on another thread; the wait below reads it.
        AtomicReference<SyncResult> finished = new AtomicReference<>();
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the adapter takes syncs from the system only
        // Wrapping the service's binder with ISyncAdapter.Stub.asInterface makes the same
        // startSync call that the system makes, with this ISyncContext as the callback and empty
        // extras.
        ISyncAdapter.Stub.asInterface(service.onBind(bind)).startSync(new ISyncContext.Stub() {
            // Heartbeats are ignored; only the finish matters here.
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                // Stores the result, which ends the wait in sync.
                finished.set(result);
            }
        }, ContactsContract.AUTHORITY, account, new Bundle());
        // Waits until onFinished has stored a result, then returns it.
        BackendSession.await(() -> finished.get() != null);
        return finished.get();
    }

    @Test
    public void theSyncAccountOfAnotherUserIsReplacedByTheSignedInOne() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Application app = RuntimeEnvironment.getApplication();
            String type = app.getString(R.string.account_type);
            // An account of another user, added directly with no password and no extras, is
            // already on the device before the main screen opens.
            AccountManager.get(app).addAccountExplicitly(new Account("1002", type), null, null);
            grantAsADevice(app, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            Robolectric.buildActivity(MainActivity.class).setup();
            Account[] accounts = AccountManager.get(app).getAccountsByType(type);
            // After the main screen runs, only the signed-in user's account is left, so the older
            // account was removed rather than kept beside the new one.
            assertEquals(1, accounts.length);
            assertEquals("1001", accounts[0].name);
            assertTrue(ContentResolver.getSyncAutomatically(accounts[0], ContactsContract.AUTHORITY));
        }
    }

    /** A device grants a runtime permission only when the manifest declares it. */
    private static void grantAsADevice(Application app, String... permissions) throws Exception {
        // requestedPermissions is filled only because GET_PERMISSIONS is passed.
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A permission missing from the manifest is skipped without error, so it stays denied.
        for (String permission : permissions) if (declared.contains(permission)) shadowOf(app).grantPermissions(permission);
    }

    /** The device's contacts provider, which Robolectric lacks: the sync acquires it for the adapter. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Returning true marks the provider as created. Every other method returns null or zero,
         * so the sync can acquire the authority, but any read or write through it does nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
