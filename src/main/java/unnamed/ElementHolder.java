package unnamed;

/**
 * Holds a single element.
 */
public final class ElementHolder {

    public final Element wrapped;

    /**
     * Stores the reference as given, with no null check.
     */
    public ElementHolder(Element wrapped) {
        this.wrapped = wrapped;
    }
}
