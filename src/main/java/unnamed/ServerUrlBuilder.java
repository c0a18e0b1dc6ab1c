package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * URLs of a server's event service (ED, port 12122); a backup server's is at its host. An instance
 * is the app's event dispatcher (below).
 */
public class ServerUrlBuilder {
    public static final int ED_PORT = 12122;
    public static final Builder builder = new Builder();

    /** A backup server's id is its host. A host given as a URL ("http://127.0.0.1:8080", the login host) serves ED itself. */
    public static String buildUrl(String host, String serverId) {
        String server = serverId == null || serverId.isEmpty() ? host : serverId;
        return server.contains("://") ? server : "https://" + server + ":" + ED_PORT;
    }

    public static final class Builder {
        public String buildUrl(String host, String serverId) {
            return ServerUrlBuilder.buildUrl(host, serverId);
        }
    }

    // ---- the event dispatcher: the app's connection to the event service (ED) of its server.
    // It asks the service for new commands (GET <ED URL>/events?after=<last id>, the private
    // headers it follows as "headers") every few seconds while the server is available, and hands
    // the commands of each answer ({"events":[{"id":..,"<name>":"<payload>"}]}) to its listener.
    public static final long POLL_MILLIS = 5000;
    Context context;
    volatile String url;
    List<String> privateHeaders;
    CommandListener commandListener;
    volatile boolean available = true;
    volatile Thread poller;

    public ServerUrlBuilder() {
    }

    public ServerUrlBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The preference holding the id of the last event received, by account. */
    public static String getPreferenceKey(Context context) {
        return "com.welsanor.key.event.dispatcher.last.event." + AccountKeys.getUsername(context);
    }

    public void setup(String host, List<String> privateHeaders) {
        this.url = buildUrl(host, null);
        this.privateHeaders = privateHeaders;
        Thread thread = new Thread(this::poll, "EventDispatcher");
        poller = thread;
        thread.setDaemon(true);
        thread.start();
    }

    public void setCommandListener(CommandListener listener) { commandListener = listener; }

    public void setAvailable(boolean available) { this.available = available; }

    /** Follows the service at another URL (a backup server's, see buildUrl), asking it at once. */
    public synchronized void setHost(String url) {
        this.url = url;
        notifyAll();
    }

    /** Waits before the next request; a new host ends the wait. */
    synchronized void pause(long millis) throws InterruptedException {
        wait(millis);
    }

    public void stop() {
        Thread thread = poller;
        poller = null;
        if (thread != null) thread.interrupt();
    }

    void poll() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        while (poller == Thread.currentThread()) {
            try {
                if (available) {
                    String key = getPreferenceKey(context);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + "/events?after="
                            + Uri.encode(prefs.getString(key, "")) + "&headers=" + Uri.encode(TextUtils.join(",", privateHeaders))).openConnection();
                    connection.setRequestProperty("User-Agent", ApiRequestQueue.getUserAgent(context));
                    connection.setRequestProperty("X-frSIP-App-Token", ApiRequestQueue.getInstance(context).getAppToken());
                    String body;
                    try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                        body = scanner.hasNext() ? scanner.next() : "{}";
                    } finally {
                        connection.disconnect();
                    }
                    JSONArray events = new JSONObject(body).optJSONArray("events");
                    List<Map<String, String>> commands = new ArrayList<>();
                    for (int i = 0; events != null && i < events.length(); i++) {
                        JSONObject event = events.getJSONObject(i);
                        Map<String, String> command = new HashMap<>();
                        for (Iterator<String> names = event.keys(); names.hasNext(); ) {
                            String name = names.next();
                            if (!name.equals("id")) command.put(name, event.optString(name));
                        }
                        if (event.has("id")) prefs.edit().putString(key, event.optString("id")).apply();
                        if (!command.isEmpty()) commands.add(command);
                    }
                    if (!commands.isEmpty() && commandListener != null) commandListener.onCommandReceived(this, commands);
                }
                pause(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                Logger.warn("EventDispatcher: %s", e.getMessage());
                try {
                    pause(POLL_MILLIS * 3);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }
}
