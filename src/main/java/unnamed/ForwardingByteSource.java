package unnamed;

import java.io.IOException;

public abstract class ForwardingByteSource implements ByteSource {

    public final ByteSource delegate;

    /**
     * Creates a new {@code ForwardingByteSource} that delegates all method calls to {@code delegate}.
     */
    public ForwardingByteSource(ByteSource delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    /**
     * {@link ByteSource} to which this instance is delegating.
     */
    public final ByteSource getDelegate() {
        return delegate;
    }

    @Override
    public long read(SourceBuffer sink, long byteCount)
            throws IOException {
        return delegate.read(sink, byteCount);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public SourceTimeout timeout() {
        return delegate.timeout();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + delegate.toString() + ")";
    }
}
