/*
 * Shifts ints to and from 16.16 fixed point; toInt floors negatives, so -1.5 becomes -2.
 */
package unnamed;

/**
 * 16.16 fixed point.
 */
public final class FixedPoint {
    public static int fromInt(int value) {
        return value << 16;
    }

    public static int toInt(int fixed) {
        return fixed >> 16;
    }
}
