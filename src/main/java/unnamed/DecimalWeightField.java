/*
 * Splits decoded weights at 10000: smaller values keep their value and the code (3202), larger
 * ones lose 10000 and get (3203).
 */
package unnamed;

import com.google.zxing.common.BitSource;

public final class DecimalWeightField extends WeightFieldDecoder {
    public DecimalWeightField(BitSource source) {
        super(source);
    }

    @Override
    public int adjustWeight(int weight) {
        // For example 10250 becomes 250.
        return weight < 10000 ? weight : weight - 10000;
    }

    @Override
    public void appendWeightCode(StringBuilder sb, int weight) {
        if (weight < 10000) {
            sb.append("(3202)");
        } else {
            sb.append("(3203)");
        }
    }
}
