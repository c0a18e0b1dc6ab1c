package unnamed;

/** Fires a tagged callback after a delay; what firing does is up to the subclass. */
public abstract class Scheduler {
    public abstract void fire(String tag, long delayMillis);

    public static void fire(Scheduler owner, String tag, long delayMillis) {
        owner.fire(tag, delayMillis);
    }
}
