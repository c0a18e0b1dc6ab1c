package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** A value that writes itself to a stream. */
public abstract class Value {
    public abstract void write(DataOutputStream stream) throws IOException;
}
