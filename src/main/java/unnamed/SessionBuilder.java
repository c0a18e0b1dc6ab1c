package unnamed;

public final class SessionBuilder extends GeneratedBuilder<
        SessionInfo, SessionBuilder> implements LiteMessageOrBuilder {

    public SessionBuilder(BuilderParams params){
        super(SessionInfo.getDefaultInstance());
    }
}
