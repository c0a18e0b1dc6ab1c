package unnamed;

/** Marks a piece of work machinery (WorkProgressUpdater). */
public interface WorkTask {
}
