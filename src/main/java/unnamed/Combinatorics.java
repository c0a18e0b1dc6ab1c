/*
 * Computes binomial coefficients and uses them in countPartitions, which walks a list of part
 * sizes from left to right. For each position and each smaller value that position could have
 * held, it adds the number of ways to split the remaining total among the later positions, less
 * the cases where a part exceeds doublesSum.
 */
package unnamed;

public final class Combinatorics {

    /**
     * Keeps the smaller of k and n - k as k, then multiplies n, n-1, ... and divides by 1, 2, ...
     * in step, so every division is exact: binomial(5, 2) gives 5, then 20 / 2 = 10; k = 0 returns
     * 1.
     */
    public final static int binomial(int n, int k) {
        int k1 = n - k;
        if (k1 <= k) {
            int tmp = k1;
            k1 = k;
            k = tmp;
        }
        int numerator = 1, denominator = 1;
        for (int i = n; i > k1; i--) {
            numerator *= i;
            if (denominator <= k) {
                numerator /= denominator;
                denominator += 1;
            }
        }
        while (denominator <= k) {
            numerator /= denominator;
            denominator += 1;
        }
        return numerator;
    }

    public final static int countPartitions(int[] doublesList, int doublesSum, boolean isFirstTwo) {
        int doublesCount = doublesList.length;
        int countSum = 0;
        for (int element : doublesList) {
            countSum += element;
        }

        int finalCount = 0;
        int elementsBits = 0;
        for (int i = 0; i < doublesCount - 1; i++) {
            int bit = 1 << i;
            // the bit of the current element stays set only during its first inner iteration
            elementsBits |= bit;
            int value = 1;
            while (value < doublesList[i]) {
                int remaining = countSum - value;
                int elementsLeft = doublesCount - i;
                int k = elementsLeft - 2;
                // Number of ways to write remaining as an ordered sum of elementsLeft - 1 positive
                // parts.
                int count = binomial(remaining - 1, k);
                // An element of 1 or less never enters the loop, so its bit is never cleared and
                // this branch stays off for all later elements.
                if (isFirstTwo && elementsBits == 0) {
                    int others = elementsLeft - 1;
                    if (remaining - others >= others) {
                        count -= binomial(remaining - elementsLeft, k);
                    }
                }
                if (elementsLeft - 1 > 1) {
                    int excess = 0;
                    for (int j = remaining - k; j > doublesSum; j--) {
                        excess += binomial(remaining - j - 1, elementsLeft - 3);
                    }
                    count -= excess * (doublesCount - 1 - i);
                } else if (remaining > doublesSum) {
                    count--;
                }
                finalCount += count;
                value++;
                elementsBits &= ~bit;
            }
            // When doublesList[i] is at least 1, value now equals it, so countSum becomes the
            // total of the later elements.
            countSum -= value;
        }

        return finalCount;
    }
}
