package unnamed;

/**
 * Asks for one of the app's permissions (by its code, see {@link LoaderFragment#permissionsFor})
 * and reports back. A caller implements the callbacks it cares about.
 */
public interface LoadStateCallbacks {
    void requestPermission(int code, Callback callback);

    interface Callback {
        /** The permission is held (requestPermission). */
        default void onPermissionGranted() {}

        default void onPermissionDenied() {}

        /** After requestPermission: held; after startLoading: loaded without the permission. */
        default void onLoaded() {}

        default void onFailed() {}

        /** After startLoading: the permission is held, so everything can be loaded. */
        default void onLoadedAll() {}

        /** After addCallback: the permission dialog was shown / has gone. */
        default void onShown() {}

        default void onDismissed() {}

        default void onSuccess() {}

        default void onFailure() {}
    }
}
