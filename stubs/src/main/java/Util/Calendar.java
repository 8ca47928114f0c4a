package Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Stand-in for the maker's Util.Calendar: a GregorianCalendar that prints itself as
 * "yyyy-MM-dd HH:mm:ss" and reads that form back.
 */
public class Calendar extends GregorianCalendar {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time.
     */
    public Calendar() {
    }

    /**
     * month counts from 0 (January) to 11.
     */
    public Calendar(int year, int month, int day, int hour, int min, int sec) {
        super(year, month, day, hour, min, sec);
    }

    /**
     * Reads text in the form of toString(), e.g. "2026-12-17 10:05:00".
     */
    public Calendar(String text) {
        try {
            setTime(new SimpleDateFormat(PATTERN).parse(text));
        } catch (ParseException ex) {
            throw new IllegalArgumentException(text, ex);
        }
    }

    public String toString(String pattern) {
        return new SimpleDateFormat(pattern).format(getTime());
    }

    @Override
    public String toString() {
        return toString(PATTERN);
    }
}
