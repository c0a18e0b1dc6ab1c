/*
 * Reports no class as supported through b, and throws IllegalStateException if a is called anyway.
 */
package unnamed;

public final class ThrowingTypeRegistry implements bo4 {
    @Override
    public final boolean b(Class<?> cls) {
      return false;
    }

    @Override
    public final zn4 a(Class<?> cls) {
      throw new IllegalStateException("This should never be called.");
    }
  }
