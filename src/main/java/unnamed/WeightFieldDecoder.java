package unnamed;

import com.google.zxing.common.BitSource;

/** Decoder of a weight field: subclasses adjust the weight and write its code. */
public abstract class WeightFieldDecoder {
    public final BitSource source;

    public WeightFieldDecoder(BitSource source) {
        this.source = source;
    }

    public abstract int adjustWeight(int weight);

    public abstract void appendWeightCode(StringBuilder sb, int weight);
}
