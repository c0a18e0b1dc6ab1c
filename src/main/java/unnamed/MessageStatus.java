package unnamed;

/** Delivery state of a message, as stored in Message.state. Higher is further along. */
public enum MessageStatus {
    Failed(-1), Idle(0), Sent(1), ReceivedByRemote(2), ReadByRemote(4);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
