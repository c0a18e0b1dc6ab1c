package com.welsanor.messaging.v2.create.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;
import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ContactRepository;
import unnamed.ConversationDetails;
import unnamed.DefaultLoginSetup;
import unnamed.MessageRepository;
import unnamed.ParticipantDetails;
import unnamed.ProsodyServer;
import unnamed.User;
import unnamed.XmppConnection;
import welsanor.com.root.R;

/** The chat tab's "new chat": two phonebook contacts picked, a name and a picture given make a group on the backend (the picture its avatar) and in prosody (three participants, once each), and its conversation opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateConversationActivityTest {

    @Test
    public void pickedContactsAndNameCreateGroup() throws Exception {
        try (ProsodyServer prosody = new ProsodyServer().register("1001", "pin1").start();
             BackendSession backend = BackendSession.signIn("1001", "pin1")) {
            Context context = RuntimeEnvironment.getApplication();
            // the backend names 127.0.0.1 (port 5222) as the XMPP address; this prosody may listen elsewhere
            new DefaultLoginSetup().setUp(context, "1001", "pin1", prosody.address());
            // Alice stored under her phonebook names, as the chat search leaves a user who wrote before
            ChatFixture.offMain(() -> MessageRepository.getInstance(context).getLocal().getMessageDatabase().getUserDao()
                    .insert(new User(0, "1002", "", "Alice", "Smith", "")));
            try (ActivityController<MainActivity> main = openMain(backend)) {
                Intent intent = BackendSession.awaitStarted(main.get());
                try (ActivityController<CreateConversationActivity> create =
                             Robolectric.buildActivity(CreateConversationActivity.class, intent).setup()) {
                    CreateConversationActivity activity = create.get();
                    // the chat connection comes up while the screen is open, as after a start or a reconnect
                    ChatFixture.startMessaging(context);
                    RecyclerView contacts = activity.findViewById(R.id.rvContacts);
                    tap(contacts, "Alice Smith");
                    tap(contacts, "Bob Jones");
                    ((EditText) activity.findViewById(R.id.groupName)).setText("Lunch");
                    pickPicture(activity);
                    shadowOf(activity).clickMenuItem(R.id.action_save);

                    BackendSession.await(() -> !backend.server.received("/api/im/groups").isEmpty());
                    BackendServer.Received post = backend.server.received("/api/im/groups").get(0);
                    assertEquals("Lunch", post.params.get("name"));
                    assertEquals("[\"1002\",\"1003\",\"1001\"]", post.params.get("member"));
                    Intent[] opened = {null};
                    BackendSession.await(() -> {
                        opened[0] = shadowOf(activity).getNextStartedActivity(); // past the permission request
                        return opened[0] != null && opened[0].getComponent() != null;
                    });
                    assertEquals(MessageListActivity.class.getName(), opened[0].getComponent().getClassName());
                    ConversationDetails group = (ConversationDetails) opened[0].getSerializableExtra("conversation_detail");
                    assertEquals("Lunch", group.getGroup().getName());
                    // the room's echo of the invite is stored (a system message) and the join notice to the account's own JID handled:
                    // a group of three lists three participants, and the account has no conversation with itself
                    BackendSession.await(() -> ChatFixture.count(context, "SELECT COUNT(*) FROM Message") > 0);
                    for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) BackendSession.await(() -> true);
                    List<ParticipantDetails> members = MessageRepository.getInstance(context).getParticipantsByGroupBlocking(group.getGroup().getUid());
                    assertEquals(3, members.size());
                    // a member's one-to-one name stays her name (the group gives it whole, with no last name)
                    assertEquals("Alice Smith", members.stream().filter(m -> m.getUser().getUserId().equals("1002"))
                            .findFirst().get().getUser().getDisplayName(context));
                    assertEquals(0, ChatFixture.count(context, "SELECT COUNT(*) FROM Conversation C JOIN User U ON U.uid = C.targetUserUid WHERE U.userId = '1001'"));
                    // the group's picture is uploaded as its avatar and read back from where avatars are served
                    String avatar = "/api/im/avatars/" + group.getGroup().getId();
                    BackendSession.await(() -> backend.server.received(avatar).stream().anyMatch(r -> r.method.equals("GET")));
                    assertTrue(backend.server.avatars.get(group.getGroup().getId()).length > 0);
                }
            } finally {
                XmppConnection.getInstance(context).disconnect(XmppConnection.ConnectionState.Disconnected);
            }
        }
    }

    /** Create with one contact picked opens a one-to-one chat; with two, a group needs a name first. */
    @Test
    public void oneContactOpensChatAndGroupNeedsName() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> main = openMain(backend);
             ActivityController<CreateConversationActivity> create =
                     Robolectric.buildActivity(CreateConversationActivity.class, BackendSession.awaitStarted(main.get())).setup()) {
            CreateConversationActivity activity = create.get();
            RecyclerView contacts = activity.findViewById(R.id.rvContacts);
            tap(contacts, "Alice Smith");
            tap(contacts, "Bob Jones");
            shadowOf(activity).clickMenuItem(R.id.action_save);
            BackendSession.await(() -> true);
            assertEquals(activity.getString(R.string.please_enter_group_name), ShadowToast.getTextOfLatestToast());
            tap(contacts, "Bob Jones"); // picked again: left out
            shadowOf(activity).clickMenuItem(R.id.action_save);
            Intent[] opened = {null};
            BackendSession.await(() -> {
                opened[0] = shadowOf(activity).getNextStartedActivity(); // past the permission request
                return opened[0] != null && opened[0].getComponent() != null;
            });
            assertEquals(MessageListActivity.class.getName(), opened[0].getComponent().getClassName());
            ConversationDetails chat = (ConversationDetails) opened[0].getSerializableExtra("conversation_detail");
            assertEquals("1002", chat.getUser().getUserId());
            assertTrue(backend.server.received("/api/im/groups").isEmpty());
        }
    }

    /** A picture picked from the gallery while the screen was made anew (as when the system ends it meanwhile) shows as the group's avatar. */
    @Test
    public void picturePickedAfterScreenRecreatedShows() throws Exception {
        try (BackendSession backend = BackendSession.signIn("1001", "pin1");
             ActivityController<MainActivity> main = openMain(backend);
             ActivityController<CreateConversationActivity> create =
                     Robolectric.buildActivity(CreateConversationActivity.class, BackendSession.awaitStarted(main.get())).setup()) {
            create.recreate();
            CreateConversationActivity activity = create.get();
            File picture = new File(activity.getCacheDir(), "lunch.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            activity.onActivityResult(291, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            BackendSession.await(() -> ((ImageView) activity.findViewById(R.id.groupAvatarImageView)).getDrawable() instanceof BitmapDrawable);
        }
    }

    /** Two phonebook contacts (Alice Smith 1002, Bob Jones 1003) synced; the main screen's chat tab, its "new chat" tapped. */
    private static ActivityController<MainActivity> openMain(BackendSession backend) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend.server.store("phonebook", "1001").put("7", new JSONObject().put("id", "7").put("firstname", "Alice")
                .put("lastname", "Smith").put("im_user", "1002"));
        backend.server.store("phonebook", "1001").put("8", new JSONObject().put("id", "8").put("firstname", "Bob")
                .put("lastname", "Jones").put("im_user", "1003"));
        boolean[] synced = {false};
        ContactRepository.instance.sync(context, contacts -> { synced[0] = true; return null; });
        BackendSession.await(() -> synced[0]);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.menu_chat_layout).performClick();
        BackendSession.await(() -> shadowOf(main.get()).clickMenuItem(R.id.new_chat));
        return main;
    }

    /** The group picture: the avatar tapped, a picture picked from the gallery. */
    private static void pickPicture(CreateConversationActivity activity) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        File picture = new File(activity.getCacheDir(), "lunch.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.groupAvatarLayout).performClick();
        BackendSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        BackendSession.await(() -> ((ImageView) activity.findViewById(R.id.groupAvatarImageView)).getDrawable() instanceof BitmapDrawable);
    }

    /** Taps the contact row showing name, once the list shows it. */
    private static void tap(RecyclerView list, String name) throws Exception {
        BackendSession.await(() -> row(list, name) != null);
        row(list, name).performClick();
        BackendSession.await(() -> true);
    }

    private static View row(RecyclerView list, String name) {
        ConversationListFragmentTestSupport.texts(list, new java.util.ArrayList<>());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tvContactName);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
