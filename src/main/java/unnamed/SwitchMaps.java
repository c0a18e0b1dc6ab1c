/*
 * Lookup tables from enum ordinals to small case numbers, used to switch over JavaType and
 * FieldCollectionType. Ordinals not listed keep the value 0.
 */
package unnamed;

import com.google.protobuf.JavaType;

public final class SwitchMaps {
  /**
   * Sized by JavaType.values(), so every ordinal is a valid index.
   */
  public static final int[] $SwitchMap$unnamed$FieldValueType = new int[JavaType.values().length];
  public static final int[] $SwitchMap$unnamed$FieldCollectionType;

  static {
    try {
      // Each assignment has its own catch, so a constant missing at runtime leaves its entry at 0
      // and does not stop the remaining entries.
      $SwitchMap$unnamed$FieldValueType[JavaType.BYTE_STRING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldValueType[JavaType.MESSAGE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldValueType[JavaType.STRING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$unnamed$FieldCollectionType = new int[FieldCollectionType.values().length];
    try {
      $SwitchMap$unnamed$FieldCollectionType[FieldCollectionType.MAP.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldCollectionType[FieldCollectionType.VECTOR.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldCollectionType[FieldCollectionType.SCALAR.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
