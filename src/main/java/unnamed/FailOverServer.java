package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The server a failover check chose: its index in the monitored list, its URL and port. */
public final class FailOverServer {
    private final int index;
    private final String url;
    private final int port;
    private final boolean available;

    public FailOverServer(int index, String url, int port, boolean available) {
        this.index = index;
        this.url = url;
        this.port = port;
        this.available = available;
    }

    /** Each bit of mask (1, 2, 4, 8) leaves one value, in order, at its default (0, null, 0, false). */
    public FailOverServer(int index, String url, int port, boolean available, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : index, (mask & 2) != 0 ? null : url, (mask & 4) != 0 ? 0 : port, (mask & 8) == 0 && available);
    }

    public int getIndex() { return index; }

    public String getUrl() { return url; }

    public int getPort() { return port; }

    public boolean isAvailable() { return available; }

    @Override
    public String toString() {
        return "FailOverServer(index=" + index + ", url=" + url + ", port=" + port + ", available=" + available + ")";
    }
}
