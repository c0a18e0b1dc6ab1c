/*
 * Holds a non-null reflective Field and prints as that field's toString.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldWrapper {
  public final Field field;

  public FieldWrapper(Field f) {
    // Dereferencing f makes a null argument throw NullPointerException at construction.
    f.getClass();
    field = f;
  }

  @Override
  public String toString() {
    return field.toString();
  }
}
