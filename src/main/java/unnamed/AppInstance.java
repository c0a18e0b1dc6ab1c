package unnamed;

/** The app's messaging session, for code outside the messaging screens. */
public final class AppInstance {
    private AppInstance() {
    }

    public static AppServices getServices() {
        return AppServices.getInstance();
    }
}
