package Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Common part of the stand-in verifiers: checks a text field's text and shows the outcome. The
 * mode bits choose how a wrong value is shown: MARK colours the field, BEEP sounds the bell; the
 * message always goes to the tool tip of the root component (the field itself unless setRoot
 * names another).
 */
abstract class FieldVerifier extends InputVerifier {

    static final int MARK = 2;
    static final int BEEP = 4;
    private static final Color WRONG = new Color(255, 200, 200);

    private final int mode;
    private Component root;

    FieldVerifier(int mode) {
        this.mode = mode;
    }

    /**
     * The component that shows the message, e.g. the table a cell editor works in.
     */
    public void setRoot(Component root) {
        this.root = root;
    }

    /**
     * Null when text is valid, otherwise the message to show.
     */
    abstract String check(String text);

    @Override
    public boolean verify(JComponent input) {
        String text = input instanceof JTextComponent ? ((JTextComponent) input).getText() : "";
        String message = check(text);
        if ((mode & MARK) != 0) {
            input.setBackground(message == null ? UIManager.getColor("TextField.background") : WRONG);
        }
        if (message != null && (mode & BEEP) != 0) {
            Toolkit.getDefaultToolkit().beep();
        }
        ((JComponent) (root instanceof JComponent ? root : input)).setToolTipText(message);
        return message == null;
    }
}
