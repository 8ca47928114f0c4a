package Util;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Stand-in for the maker's Util.MaskFormatter: a javax.swing.text.MaskFormatter made in one call
 * and installed on a field as its formatter.
 */
public class MaskFormatter extends javax.swing.text.MaskFormatter {

    private MaskFormatter(String mask, char placeholder) throws ParseException {
        super(mask);
        setPlaceholderCharacter(placeholder);
        setValueContainsLiteralCharacters(true);
    }

    /**
     * Mask characters as in javax.swing.text.MaskFormatter: # digit, H hex digit, * any
     * character; others are literals.
     */
    public static MaskFormatter create(String mask, char placeholder) {
        try {
            return new MaskFormatter(mask, placeholder);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(mask, ex);
        }
    }

    /**
     * Makes this the field's formatter; the field keeps its text where it fits the mask.
     */
    @Override
    public void install(JFormattedTextField field) {
        if (field != null && field.getFormatter() != this) {
            String text = field.getText();
            field.setFormatterFactory(new DefaultFormatterFactory(this));
            field.setText(text);
        } else {
            super.install(field);
        }
    }
}
