package pl.bralelix.beans.controls;

import Graphics.LengthFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;

/**
 * Stand-in for the maker's SecretKeyField: a key entry field shown masked until showKey. It takes
 * at most the maximum length and only text every added Verifier accepts.
 */
public class SecretKeyField extends JPasswordField {

    private static final char MASK = '*';
    private final List<Verifier> verifiers = new CopyOnWriteArrayList<>();
    private final LengthFilter filter = new LengthFilter(this::accepts);

    public SecretKeyField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(filter);
        setEchoChar(MASK);
    }

    private boolean accepts(String text) {
        for (Verifier v : verifiers) {
            if (!v.verify(text)) {
                return false;
            }
        }
        return true;
    }

    public String getKey() {
        return new String(getPassword());
    }

    /**
     * Sets the key as given, bypassing the length limit and the verifiers.
     */
    public void setKey(String key) {
        ((AbstractDocument) getDocument()).setDocumentFilter(null);
        setText(key);
        ((AbstractDocument) getDocument()).setDocumentFilter(filter);
    }

    public void setMaximumLength(int length) {
        filter.setMaxLen(length);
    }

    public void addVerifier(Verifier verifier) {
        verifiers.add(verifier);
    }

    public void remove(Verifier verifier) {
        verifiers.remove(verifier);
    }

    public void showKey() {
        setEchoChar((char) 0);
    }

    public void hideKey() {
        setEchoChar(MASK);
    }

    /**
     * Decides whether a text may stand in the field.
     */
    public interface Verifier {
        Boolean verify(String text);
    }
}
