/*
 * Orders ReadableInstant implementations by their millisecond instant alone, while equality and
 * hashing also take the chronology into account, and prints them in ISO date-time form.
 */
package unnamed;

import org.joda.time.ReadableInstant;
import org.joda.time.field.FieldUtils;
import org.joda.time.format.ISODateTimeFormat;

import org.joda.convert.ToString;

public abstract class AbstractInstant implements ReadableInstant {
    @Override
    public int compareTo(ReadableInstant other) {
        if (this == other) {
            return 0;
        }
        // Only the millis are compared, so two instants with different chronologies can compare as
        // 0 and still be unequal.
        long otherMillis = other.getMillis();
        long millis = getMillis();
        if (millis == otherMillis) {
            return 0;
        }
        if (millis < otherMillis) {
            return -1;
        }
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadableInstant)) {
            return false;
        }
        ReadableInstant other = (ReadableInstant) obj;
        if (getMillis() != other.getMillis() || !FieldUtils.equals(getChronology(), other.getChronology())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit millis into an int by XORing the high and low halves, then adds the
        // chronology's hash.
        return ((int) (getMillis() ^ (getMillis() >>> 32))) + getChronology().hashCode();
    }

    @Override
    @ToString
    public String toString() {
        return ISODateTimeFormat.dateTime().print(this);
    }
}
