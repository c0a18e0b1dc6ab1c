package unnamed;

/** The app's part of its root service (RootService.createServiceComponent()); the first commit names no member of it. */
public interface ServiceComponent {
}
