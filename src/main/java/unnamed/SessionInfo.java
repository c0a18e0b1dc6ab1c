package unnamed;

/** The protobuf-lite message that SessionBuilder builds; it has no fields. */
public final class SessionInfo extends LiteMessage<SessionInfo, SessionBuilder> {
    private static final SessionInfo DEFAULT_INSTANCE = new SessionInfo();

    static {
        LiteMessage.registerDefaultInstance(SessionInfo.class, DEFAULT_INSTANCE);
    }

    public static SessionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0: return (byte) 1;
            case 2: return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case 3: return new SessionInfo();
            case 4: return new SessionBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            default: return null;
        }
    }
}
