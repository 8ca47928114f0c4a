package Util;

import Lang.Lang_2;

/**
 * Stand-in for the maker's Util.DecimalVerifier: accepts up to maxLen digits, each from
 * minDigit to maxDigit; an empty text passes.
 */
public class DecimalVerifier extends FieldVerifier {

    private final int minDigit;
    private final int maxDigit;
    private final int maxLen;

    public DecimalVerifier(int minDigit, int maxDigit, int maxLen, int mode) {
        super(mode);
        this.minDigit = minDigit;
        this.maxDigit = maxDigit;
        this.maxLen = maxLen;
    }

    @Override
    String check(String text) {
        boolean ok = text.length() <= maxLen;
        for (char c : text.toCharArray()) {
            int d = Character.digit(c, 10);
            ok &= d >= minDigit && d <= maxDigit;
        }
        return ok ? null : Lang_2.text("range", minDigit, maxDigit);
    }
}
