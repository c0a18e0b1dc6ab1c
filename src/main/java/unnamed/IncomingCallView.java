package unnamed;

/** The call screen while a call rings in. */
public interface IncomingCallView {
    void showIncomingCall(String name, String number, boolean video);
}
