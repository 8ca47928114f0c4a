package Util;

/**
 * Stand-in for the maker's Util.Binary: an int seen as bits. Masks select bits by value (1, 2, 4,
 * ...); ranges select bits by position, from inclusive, to exclusive.
 */
public class Binary {

    private int value;

    public Binary(int value) {
        this.value = value;
    }

    /**
     * True when every bit of mask is set.
     */
    public boolean is(int mask) {
        return (value & mask) == mask;
    }

    public void set(int mask) {
        value |= mask;
    }

    public void unset(int mask) {
        value &= ~mask;
    }

    public boolean isBitNumber(int bit) {
        return is(1 << bit);
    }

    public void setBitNumber(int bit) {
        set(1 << bit);
    }

    public int getInt() {
        return value;
    }

    /**
     * Bits from..to-1 as a number, e.g. 0xB5 with (4, 8) gives 0xB.
     */
    public int getInt(int from, int to) {
        return (value >>> from) & mask(to - from);
    }

    /**
     * Replaces bits from..to-1 with the low bits of v; the other bits stay.
     */
    public void setInt(int from, int to, int v) {
        int m = mask(to - from) << from;
        value = (value & ~m) | ((v << from) & m);
    }

    private static int mask(int bits) {
        return bits >= 32 ? -1 : (1 << bits) - 1;
    }
}
