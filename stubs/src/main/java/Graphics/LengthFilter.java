package Graphics;

import java.util.function.Predicate;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Part of the stand-in Swing helpers: lets an edit through only when the resulting text is at
 * most maxLen characters long and the check accepts it.
 */
public class LengthFilter extends DocumentFilter {

    private int maxLen = Integer.MAX_VALUE;
    private final Predicate<String> check;

    public LengthFilter(Predicate<String> check) {
        this.check = check;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
        replace(fb, offset, 0, text, attrs);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        String old = fb.getDocument().getText(0, fb.getDocument().getLength());
        String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
        if (result.length() <= maxLen && check.test(result)) {
            super.replace(fb, offset, length, text, attrs);
        }
    }
}
