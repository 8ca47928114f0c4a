package Util;

import Lang.Lang_2;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the maker's Util.DateVerifier: accepts a date or time written exactly in the
 * pattern, e.g. "HH:mm" takes "23:59" but not "24:00".
 */
public class DateVerifier extends FieldVerifier {

    private final String pattern;

    public DateVerifier(String pattern, int mode) {
        super(mode);
        this.pattern = pattern;
    }

    @Override
    String check(String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        boolean ok = format.parse(text, position) != null && position.getIndex() == text.length();
        return ok ? null : Lang_2.text("format", pattern);
    }
}
