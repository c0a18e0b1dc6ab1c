package unnamed;

/** Receives a result. */
public interface ResultCallback<T> {
    void onResult(T result);
}
