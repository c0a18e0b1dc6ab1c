package unnamed;

/** URLs of a server's event service (ED, port 12122); a backup server's carries its id. */
public class ServerUrlBuilder {
    public static final int ED_PORT = 12122;
    public static final Builder builder = new Builder();

    public static String buildUrl(String host, String serverId) {
        return "https://" + host + ":" + ED_PORT + (serverId == null || serverId.isEmpty() ? "" : "/" + serverId);
    }

    public static final class Builder {
        public String buildUrl(String host, String serverId) {
            return ServerUrlBuilder.buildUrl(host, serverId);
        }
    }
}
