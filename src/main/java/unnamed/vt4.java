package unnamed;

/** The service type of ServiceFactory. */
public class vt4 {
}
