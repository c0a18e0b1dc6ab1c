package unnamed;

/** The session a transport Controller serves (TransportFactory's argument). */
public class Session {
}
