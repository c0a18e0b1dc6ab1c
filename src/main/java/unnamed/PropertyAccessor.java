package unnamed;

/**
 * A utility class that allows getting and setting a property on an object.
 *
 * @param <T> The type that the property is set on.
 */
public abstract class PropertyAccessor<T> {

    public final String name;

    public PropertyAccessor(String name) {
        this.name = name;
    }

    public abstract float getValue(final T object);

    public abstract void setValue(final T object, final float value);
}
