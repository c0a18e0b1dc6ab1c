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

        /** The login host, over plain HTTP when the server's numbering plan asks for it. */
        public static HostConfig resolve(Context context, boolean useHttp, int timezoneOffset) {
            return new HostConfig((useHttp ? "http://" : "https://") + BackupServerUtils.getServer(context), timezoneOffset);
        }
    }
}
