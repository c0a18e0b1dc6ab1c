package unnamed;

/** Names the preferences file that VoicemailNotifier keeps its notification channel id in. */
public final class ConnectivityHelper {
    private ConnectivityHelper() {
    }
}
