package unnamed;

import org.joda.convert.ToString;

public abstract class AbstractInstant implements MillisInstant {
    @Override
    public int compareTo(MillisInstant other) {
        if (this == other) {
            return 0;
        }
        // Compares by millis only, with chronology ignored. compareTo can therefore return 0 where
        // equals returns false.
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
        if (!(obj instanceof MillisInstant)) {
            return false;
        }
        MillisInstant other = (MillisInstant) obj;
        if (getMillis() != other.getMillis() || !Equality.areEqual(getChronology(), other.getChronology())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of millis together, then adds the chronology hash. Both
        // inputs match those compared in equals.
        return ((int) (getMillis() ^ (getMillis() >>> 32))) + getChronology().hashCode();
    }

    @Override
    @ToString
    public String toString() {
        return InstantFormats.defaultFormatter().print(this);
    }
}
