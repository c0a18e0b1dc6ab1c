/*
 * Uploads each file in the current log folder on a background thread, each file as the body of its
 * own POST, then reports the outcome to the callback on the main thread. The URL carries the
 * domain, the username and the file name as encoded query parameters. The first answer outside
 * 2xx, or any exception, ends the run as a failure, so the files after it are not sent.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Sends the app's log files (LoggingConfigurator's folder) to the backend, one POST a file. */
public class LogUploadTask extends AsyncTask<Void, Void, Boolean> {
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    final Context context;
    final String domain, username, host;
    final Callback callback;

    public LogUploadTask(Context context, String domain, String username, String host, Callback callback) {
        // The application context is kept rather than the caller's, since the task can outlive the
        // screen that started it.
        this.context = context.getApplicationContext();
        this.domain = domain;
        this.username = username;
        this.host = host;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File[] files = new File(LoggingConfigurator.getLogPath(context)).listFiles();
        // listFiles gives null when the folder does not exist or is not a directory, and that
        // counts as a failure with nothing sent.
        if (files == null) return false;
        try {
            String base = (host.contains("://") ? host : "https://" + host) + "/api/logs?domain="
                    + URLEncoder.encode(domain, "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&file=";
            for (File file : files) {
                HttpURLConnection connection = (HttpURLConnection) new URL(base + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain");
                connection.setRequestProperty("User-Agent", ApiRequestQueue.getUserAgent(context));
                int status;
                try {
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the file, which stops the copy.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    // The body stream is closed by now, and getResponseCode sends the request and
                    // waits for the status.
                    status = connection.getResponseCode();
                } finally {
                    // Disconnecting in finally releases the connection even when the copy or the
                    // status read throws.
                    connection.disconnect();
                }
                // Integer division keeps only the status class: 204/100 is 2 and passes, while 301
                // or 404 ends the upload as a failure.
                if (status / 100 != 2) return false;
            }
            return true;
        } catch (Exception e) {
            Logger.warn("Log upload failed: %s", e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (sent) callback.onSuccess();
        else callback.onFailure();
    }
}
