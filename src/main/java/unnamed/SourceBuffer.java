package unnamed;

/** The buffer a ByteSource reads into. */
public class SourceBuffer {
}
