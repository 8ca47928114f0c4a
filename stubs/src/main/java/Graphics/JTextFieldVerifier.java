package Graphics;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Stand-in for the maker's Graphics.JTextFieldVerifier: a text field that takes at most maxLen
 * characters.
 */
public class JTextFieldVerifier extends JTextField {

    private final LengthFilter filter = new LengthFilter(text -> true);

    public JTextFieldVerifier() {
        ((AbstractDocument) getDocument()).setDocumentFilter(filter);
    }

    public void setMaxLen(int maxLen) {
        filter.setMaxLen(maxLen);
    }
}
