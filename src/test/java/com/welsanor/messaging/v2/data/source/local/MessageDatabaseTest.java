/*
 * Checks that an account's schema-version-1 message database survives opening by the app. After
 * signing in as 1001, it writes a file at the app's database path for the profile. The tables come
 * from MessageDatabase_Impl.CREATE, minus the MultiUserConversation table and three later columns.
 * One user, one conversation and one message are added, and the version is set to 1.
 * MessageListActivity is then opened for peer 1002, and the test passes only once the old message
 * shows in its list.
 */
package com.welsanor.messaging.v2.data.source.local;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.messaging.v2.conversation.list.ConversationListFragmentTestSupport;
import com.welsanor.messaging.v2.message.list.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountKeys;
import unnamed.BackendSession;
import unnamed.ChatFixture;
import unnamed.ProsodyServer;
import welsanor.com.root.R;

/** The app, updated, opens the account's message database of schema version 1 with its conversations kept. */
@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {

    @Test
    public void versionOneDatabaseOpensWithItsMessages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatFixture.signIn(context, "1001", "pin1", ProsodyServer.DOMAIN);
        // The name must match the one the app opens for this profile, or the app would make a new
        // empty database and the message would never show.
        File file = context.getDatabasePath(AccountKeys.getProfileId(context) + "_message_database");
        file.getParentFile().mkdirs();
        // try-with-resources closes the file before the app opens it.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            for (String create : MessageDatabase_Impl.CREATE) {
                if (create.contains("`MultiUserConversation`")) continue; // version 2 added it and the three columns
                // Each replace removes a column only if its text matches the statement exactly; if
                // it does not match, the column stays.
                old.execSQL(create.replace(", `externalIdentifier` TEXT NOT NULL DEFAULT ''", "")
                        .replace(", `isSms` INTEGER NOT NULL DEFAULT 0", "")
                        .replace(", `isExternalPartyGroupChat` INTEGER NOT NULL DEFAULT 0", ""));
            }
            // Positional values depend on the stripped tables' column order: five columns for
            // User, three for Conversation and nine for Message.
            old.execSQL("INSERT INTO `User` VALUES (1, '1002', '', 'Bob', 'Stone')");
            old.execSQL("INSERT INTO `Conversation` VALUES (1, 1, 0)");
            // The timestamp is bound as a parameter, one minute (60,000 ms) before now.
            old.execSQL("INSERT INTO `Message` VALUES ('old-1', 1, ?, 'see you at nine', 0, '', 1, 1, 1)",
                    new Object[]{System.currentTimeMillis() - 60_000});
            // Sets SQLite's user_version, which is what marks the file as version 1.
            old.setVersion(1);
        }

        // other_id names the peer whose conversation the screen opens.
        Intent intent = new Intent(context, MessageListActivity.class).putExtra("other_id", "1002");
        try (ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class, intent).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.rv_messages);
            List<String> texts = new ArrayList<>();
            // The list's texts are reread on each pass until the migrated message is among them.
            BackendSession.await(() -> {
                texts.clear();
                ConversationListFragmentTestSupport.texts(list, texts);
                return texts.contains("see you at nine");
            });
        }
    }
}
