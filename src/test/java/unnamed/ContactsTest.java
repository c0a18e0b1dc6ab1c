package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welsanor.frsipmobile.globalCall.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import welsanor.com.root.R;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Test
    public void contactsTabListsPhonebook() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (BackendSession backend = new BackendSession(context)) {
            backend.server.store("phonebook", "1001").put("7", new JSONObject().put("id", "7").put("firstname", "Alice").put("lastname", "Smith").put("phone_number", "5551234"));
            backend.server.store("phonebook", "1001").put("8", new JSONObject().put("id", "8").put("firstname", "Bob").put("lastname", "Jones").put("phone_number", "5559876"));
            try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity main = c.get();
                main.findViewById(R.id.menu_contacts_layout).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // pull to refresh downloads the phonebook
                SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
                BackendSession.await(() -> texts(main).contains("Bob Jones"));
                assertTrue(texts(main).contains("Alice Smith"));

                ((EditText) main.findViewById(R.id.editTextSearch)).setText("ali");
                BackendSession.await(() -> !texts(main).contains("Bob Jones"));
                assertTrue(texts(main).toString(), texts(main).contains("Alice Smith"));
            }
        }
    }

    /** The texts of the shown views of the contact list. */
    static List<String> texts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        collect(main.findViewById(R.id.recyclerView), texts);
        return texts;
    }

    static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
