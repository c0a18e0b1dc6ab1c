package unnamed;

import android.content.Context;

/** The backend the account's settings come from: its base URL and the server's time zone offset (hours). */
public final class HostConfig {
    public final String baseUrl;
    public final int timezoneOffset;

    public HostConfig(String baseUrl, int timezoneOffset) {
        this.baseUrl = baseUrl;
        this.timezoneOffset = timezoneOffset;
    }

    public static final class Resolver {
        private Resolver() {
        }

        /** The login host, over plain HTTP when the server's numbering plan asks for it (a host with a scheme keeps its own). */
        public static HostConfig resolve(Context context, boolean useHttp, int timezoneOffset) {
            String host = BackupServerUtils.getServer(context);
            return new HostConfig(host.contains("://") ? host : (useHttp ? "http://" : "https://") + host, timezoneOffset);
        }
    }
}
