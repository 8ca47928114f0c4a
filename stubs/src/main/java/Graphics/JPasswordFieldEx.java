package Graphics;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;

/**
 * Stand-in for the maker's Graphics.JPasswordFieldEx: a password field that takes at most maxLen
 * characters.
 */
public class JPasswordFieldEx extends JPasswordField {

    private final LengthFilter filter = new LengthFilter(text -> true);

    public JPasswordFieldEx() {
        ((AbstractDocument) getDocument()).setDocumentFilter(filter);
    }

    public void setMaxLen(int maxLen) {
        filter.setMaxLen(maxLen);
    }
}
