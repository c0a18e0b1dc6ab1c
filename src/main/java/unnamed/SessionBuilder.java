/*
 * Protobuf lite builder for SessionInfo messages that starts from SessionInfo's default instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SessionBuilder extends GeneratedMessageLite.Builder<
        SessionInfo, SessionBuilder> implements MessageLiteOrBuilder {

    public SessionBuilder(BuilderParams params){
        super(SessionInfo.getDefaultInstance());
    }
}
