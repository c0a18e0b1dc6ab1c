/*
 * Drives outgoing calls under Robolectric. A test taps the dialer's keypad or a contact's call
 * row, answers the mobile-data dialog and picks audio in the call-type popup, then finds the
 * outgoing-call service intent and runs CallService on it, because Robolectric only records
 * started services. The first test then checks SIP registration, the stored password, the remote
 * user and state of the call, and that only one call screen was started; the second checks that
 * the call still goes out after MainActivity is destroyed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.welsanor.call.LinphoneManager;
import com.welsanor.call.service.FrsipCallService;
import com.welsanor.contacts.refactor.view.ContactViewActivity;
import com.welsanor.frsipmobile.globalCall.activities.CallScreenActivity;
import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.frsipmobile.globalCall.call.CallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.RegistrationState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import welsanor.com.root.R;

/**
 * Dialing 1002 from the dialer tab: CallMaker registers the signed-in account with LinphoneManager,
 * CallService places the call and one call screen is opened for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerCallTest {

    @Test
    public void dialingFromDialerTabPlacesCallAndShowsCallScreen() throws Exception {
        BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2");
        try {
            // signInOnScreen gives the intent that MainActivity is built with for account 1001.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, backend.signInOnScreen("1001", "pin1")).setup().get();
            activity.findViewById(R.id.menu_dialer_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dial(activity, "1002");

            // CallService has run by now, so registration and the call are read straight from
            // LinphoneManager's core.
            assertEquals(RegistrationState.Ok, LinphoneManager.getManager().getRegistrationState());
            // findAuthInfo looks the account up by username alone, with the realm and domain left
            // null.
            assertEquals("the login answer's SIP password", "pin1", LinphoneManager.getCore().findAuthInfo(null, "1001", null).getPassword());
            Call call = LinphoneManager.getCore().getCalls()[0];
            assertEquals("1002", call.getRemoteAddress().getUsername());
            // The call must have reached StreamsRunning, with media flowing, and not merely be
            // outgoing.
            assertEquals(Call.State.StreamsRunning, call.getState());
            // The first started activity must be the call screen; the loop then drains every
            // remaining started activity and fails on any other with the same component.
            Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CallScreenActivity.class.getName(), screen.getComponent().getClassName());
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                assertTrue("a second call screen", next.getComponent() == null || !screen.getComponent().equals(next.getComponent()));
            }
            // Building the call screen from that intent checks that it can be set up.
            Robolectric.buildActivity(CallScreenActivity.class, screen).setup();
        } finally {
            backend.close();
        }
    }

    /** The main screen (and with it the SIP core) is gone while a contact's screen stays: its call button still places the call. */
    @Test
    public void contactScreenDialsAfterMainScreenIsClosed() throws Exception {
        try (BackendSession backend = BackendSession.start("1001:pin1", "1002:pin2")) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, backend.signInOnScreen("1001", "pin1")).setup();
            // The contact is built from JSON with Gson, with phone number 1002;
            // ContactViewActivity.start only records its intent, which is read below.
            ContactViewActivity.start(main.get(), new Gson().fromJson("{\"id\":\"7\",\"firstname\":\"Bob\",\"phone_number\":\"1002\"}", Contact.class));
            Intent contact = shadowOf(main.get()).getNextStartedActivity();
            // The main screen is destroyed before the contact screen is built, so the call must go
            // out without it.
            main.pause().stop().destroy();
            Robolectric.buildActivity(ContactViewActivity.class, contact).setup().get().findViewById(R.id.layoutCall).performClick();
            placeAfterPrompts();
            assertEquals("1002", LinphoneManager.getCore().getCalls()[0].getRemoteAddress().getUsername());
        }
    }

    /** Types number on the shown keypad, calls (audio, on mobile data) and runs the call service that places the call. */
    public static void dial(MainActivity activity, String number) {
        // The keypad is reached through DialerFragment's instance, so the dialer tab must already
        // be shown.
        ViewGroup dialer = (ViewGroup) DialerFragment.getInstance().getView();
        // Each digit is a button labelled with that digit; click searches the whole keypad for it.
        for (char c : number.toCharArray()) click(dialer, String.valueOf(c));
        click(dialer, activity.getString(R.string.call));
        placeAfterPrompts();
    }

    /** Past the mobile-data prompt and the call-type choice (audio), the call service places the call; its intent. */
    public static Intent placeAfterPrompts() {
        shadowOf(Looper.getMainLooper()).idle();
        // on mobile data the app asks before a VoIP call; then the call type (audio first)
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu types = ShadowPopupMenu.getLatestPopupMenu();
        // ShadowPopupMenu exposes the popup's listener, so item 0, audio, is chosen by calling
        // that listener directly.
        shadowOf(types).getOnMenuItemClickListener().onMenuItemClick(types.getMenu().getItem(0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent service;
        // Started services without the FrsipCallService.OUTGOING_CALL action are drained and
        // skipped; if none has it, service ends null and the assertion fails.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !FrsipCallService.OUTGOING_CALL.equals(service.getAction()));
        assertNotNull("call service not started", service);
        // The recorded intent is handed to a CallService built here, with flags 0 and start id 1,
        // which places the call.
        Robolectric.buildService(CallService.class, service).create().startCommand(0, 1);
        return service;
    }

    /**
     * Depth-first search for the first Button whose text equals text; returning performClick's
     * result stops the search at that button, and false means no button matched.
     */
    private static boolean click(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
