package com.welsanor.frsipmobile.globalCall.deep.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;

import com.welsanor.call.LinphoneManager;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.activities.SplashActivity;
import com.welsanor.frsipmobile.globalCall.call.CallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.BackendSession;

/**
 * A tel: link opens DeepLinkActivity (its intent filter), which hands the number to the main
 * screen; the main screen dials it. Nobody signed in: the link only opens the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void telLinkDialsNumberFromMainScreen() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2")) {
            backend.signInOnScreen("1001", "pin1");
            Application app = RuntimeEnvironment.getApplication();
            DeepLinkActivity link = follow(Uri.parse("tel:1002"));
            MainActivity main = (MainActivity) BackendSession.open(link);
            shadowOf(Looper.getMainLooper()).idle();
            // on mobile data the app asks before a VoIP call; then the call type (audio first)
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupMenu types = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(types).getOnMenuItemClickListener().onMenuItemClick(types.getMenu().getItem(0));
            shadowOf(Looper.getMainLooper()).idle();

            Intent service;
            do {
                service = shadowOf(app).getNextStartedService();
            } while (service != null && !CallService.class.getName().equals(service.getComponent().getClassName()));
            assertNotNull("call service not started", service);
            assertEquals("1002", service.getStringExtra(FrsipCallService.OUTGOING_CALL_NUMBER));
            Robolectric.buildService(CallService.class, service).create().startCommand(0, 1);
            Call call = LinphoneManager.getCore().getCalls()[0];
            assertEquals("1002", call.getRemoteAddress().getUsername());
        }
    }

    @Test
    public void linkWithoutSignedInAccountOpensSplash() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1")) {
            DeepLinkActivity link = follow(Uri.parse("tel:1002"));
            Intent next = shadowOf(link).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** The activity the system picks for the link, opened with it. */
    private static DeepLinkActivity follow(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity for " + uri, target);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(DeepLinkActivity.class, view.setClassName(target.activityInfo.packageName, target.activityInfo.name))
                .setup().get();
    }
}
