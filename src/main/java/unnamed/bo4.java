package unnamed;

/** Tells whether it knows a type (b) and gives that type's zn4 (a). */
public interface bo4 {
    boolean b(Class<?> cls);

    zn4 a(Class<?> cls);
}
