package Util;

import Lang.Lang_2;

/**
 * Stand-in for the maker's Util.IntegerVerifier: accepts a whole number from min to max.
 */
public class IntegerVerifier extends FieldVerifier {

    private final int min;
    private final int max;

    public IntegerVerifier(int min, int max) {
        this(min, max, MARK);
    }

    public IntegerVerifier(int min, int max, int mode) {
        super(mode);
        this.min = min;
        this.max = max;
    }

    @Override
    String check(String text) {
        try {
            int v = Integer.parseInt(text.trim());
            if (v >= min && v <= max) {
                return null;
            }
        } catch (NumberFormatException ex) {
        }
        return Lang_2.text("range", min, max);
    }
}
