/*
 * Builds two parallel lists in start: the row labels the fragment shows and a Runnable for each,
 * so a tapped position runs the action at the same index. The constructor flags decide which rows
 * appear. Navigation goes to the Navigator, the two setting screens are started through
 * ContextUtils, and contact options first pass a permission request. The constructor registers the
 * presenter with the fragment, which later calls start and onItemClicked.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import welsanor.com.root.R;

/**
 * Fills the settings tab and carries out its rows: the app's two settings screens, contact
 * options (after the contacts permission), chat and block list while messaging is on, diagnosis,
 * help when offered, about and sign-out; the account header when asked for.
 */
public class MainPresenter {
    private final MainFragment view;
    private final ServerSession session;
    private final boolean messagingEnabled;
    private final boolean showHeader;
    private final Class<? extends Activity> primarySetting;
    private final Class<? extends Activity> secondarySetting;
    private final boolean showHelp;
    private final ContextUtils context;
    private final MainNavigation.Navigator navigator;
    private final LoadStateCallbacks permissions;
    private final List<Runnable> actions = new ArrayList<>();

    public MainPresenter(Application application, MainFragment view, ServerSession session, boolean messagingEnabled,
                         boolean showHeader, Class<? extends Activity> primarySetting, Class<? extends Activity> secondarySetting,
                         boolean showHelp, ContextUtils context, MainNavigation.Navigator navigator, LoadStateCallbacks permissions) {
        this.view = view;
        this.session = session;
        this.messagingEnabled = messagingEnabled;
        this.showHeader = showHeader;
        this.primarySetting = primarySetting;
        this.secondarySetting = secondarySetting;
        this.showHelp = showHelp;
        this.context = context;
        this.navigator = navigator;
        this.permissions = permissions;
        // This must happen before the fragment's view is created, since onViewCreated calls
        // presenter.start.
        view.setPresenter(this);
    }

    public void start() {
        if (showHeader) {
            view.showHeader(context.getString(R.string.settings_account_header, session.accountName, session.extension,
                    session.host.baseUrl, session.host.timezoneOffset));
        }
        List<String> labels = new ArrayList<>();
        // start runs again whenever the view is recreated. Clearing keeps the actions aligned with
        // the fresh label list; otherwise positions would hit actions left over from an earlier
        // run.
        actions.clear();
        add(labels, R.string.settings_schedule, () -> context.startActivity(primarySetting));
        add(labels, R.string.settings_conferences, () -> context.startActivity(secondarySetting));
        // Contact options open only from onPermissionGranted, after the request made with code 5.
        add(labels, R.string.settings_contact_options, () -> permissions.requestPermission(5, new LoadStateCallbacks.Callback() {
            @Override
            public void onPermissionGranted() {
                navigator.onContactOptionsClicked();
            }
        }));
        // With messaging off, chat and block list are left out and the later rows shift up:
        // diagnose moves from position 5 to 3, counting from 0.
        if (messagingEnabled) {
            add(labels, R.string.button_chat, navigator::onShowChatRequested);
            add(labels, R.string.settings_block_list, navigator::onBlockListClicked);
        }
        add(labels, R.string.settings_diagnose, navigator::onDiagnoseClicked);
        if (showHelp) add(labels, R.string.settings_help, navigator::openWebUrl);
        add(labels, R.string.button_about, navigator::onAboutClicked);
        add(labels, R.string.settings_sign_out, navigator::onSignOut);
        view.showItems(labels);
    }

    /**
     * A label and its action are always added together, which keeps both lists the same length and
     * in the same order.
     */
    private void add(List<String> labels, int label, Runnable action) {
        labels.add(context.getString(label));
        actions.add(action);
    }

    public void onItemClicked(int position) {
        // The position comes from the list built from these labels, so it indexes the matching
        // action.
        actions.get(position).run();
    }
}
