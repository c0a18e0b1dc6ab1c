/*
 * Runs the block list end to end against a local Prosody XMPP server and a signed-in backend
 * session. It configures login for 1001 with that server's address, starts messaging, and blocks
 * 1002 through BlockListManager. It then drives MainActivity's settings tab to the block-list row
 * and checks that BlockListActivity opens and lists 1002. Tapping that row and confirming the
 * dialog must empty the list and clear the blocked status. find locates the settings ListView in
 * the window's view tree, and the finally block disconnects XMPP whatever the outcome.
 */
package com.welsanor.blockage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackendSession;
import unnamed.BlockListManager;
import unnamed.BlockStatusHelper;
import unnamed.ChatFixture;
import unnamed.DefaultLoginSetup;
import unnamed.ProsodyServer;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** Settings tab, "Block list": the contacts blocked on the server are listed, and a tap, confirmed, unblocks one there. */
@RunWith(RobolectricTestRunner.class)
public class BlockListActivityTest {

    /**
     * Depth-first search that returns the first ListView met, the given view included. A view that
     * is not a ViewGroup fails the loop's instanceof test at once, and null means no ListView lies
     * anywhere beneath.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void blockedContactListedAndUnblocked() throws Exception {
        // Try-with-resources closes the backend session first and the Prosody server last, the
        // reverse of their opening.
        try (ProsodyServer server = new ProsodyServer().register("1001", "pin1").register("1002", "pin2").start();
             BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            // the backend names 127.0.0.1 (port 5222) as the XMPP address; this prosody may listen elsewhere
            new DefaultLoginSetup().setUp(context, "1001", "pin1", server.address());
            ChatFixture.startMessaging(context);
            try {
                // The block is sent for the full JID on the server's domain, while the status
                // check below takes the bare number "1002". Waiting for it means the screens below
                // start from a state where 1002 is already known as blocked.
                BlockListManager.HOLDER.getInstance(context).block("1002@" + ProsodyServer.DOMAIN);
                BackendSession.await(() -> BlockStatusHelper.isBlocked(context, "1002"));

                Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                main.findViewById(R.id.menu_settings_layout).performClick();
                // Idling the main looper runs the pending fragment work from the tab click, so the
                // settings list exists before it is searched.
                shadowOf(Looper.getMainLooper()).idle();
                String label = main.getString(R.string.settings_block_list);
                ListView items = find(main.getWindow().getDecorView());
                int row = -1;
                // Scans every row and keeps the last one whose item equals the label. row stays -1
                // when nothing matches, which the assertion turns into a readable failure.
                for (int i = 0; i < items.getCount(); i++) if (label.equals(items.getItemAtPosition(i))) row = i;
                assertTrue("no block list in the settings tab", row >= 0);
                items.performItemClick(null, row, row);
                Activity blockList = BackendSession.open(main);
                assertEquals(BlockListActivity.class, blockList.getClass());

                RecyclerView list = blockList.findViewById(R.id.rv_block_list);
                List<String> texts = new ArrayList<>();
                // The list is cleared on each poll, so text gathered by an earlier attempt cannot
                // satisfy the contains check.
                BackendSession.await(() -> {
                    texts.clear();
                    ConversationListFragmentTestSupport.texts(list, texts);
                    return texts.contains("1002");
                });
                // Clicks the first row, which is expected to be 1002 as the only blocked contact.
                // That is why an item count of 0 below means the unblock went through.
                list.getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                BackendSession.await(() -> list.getAdapter().getItemCount() == 0);
                assertFalse(BlockStatusHelper.isBlocked(context, "1002"));
            } finally {
                // Runs even when an assertion fails, so the XMPP connection obtained through
                // getInstance is left disconnected for later tests.
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }
}
