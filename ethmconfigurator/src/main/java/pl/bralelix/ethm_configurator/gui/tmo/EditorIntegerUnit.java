/*
 * Composite editor for an IntegerUnit, with a right-aligned text field for the number and a combo
 * box on the east side for the unit. setValue shows a value, verify checks the text with the
 * field's InputVerifier, and update writes the text and the selected unit back into the same
 * IntegerUnit object, so verify should run before update.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.ObjectComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import pl.bralelix.ethm_viewer.IntegerUnit;

@SuppressWarnings("serial")
class EditorIntegerUnit extends JPanel {

    private JTextField jTextField = new javax.swing.JTextField();
    private JComboBox jComboBox = new javax.swing.JComboBox();
    private IntegerUnit value;

    public EditorIntegerUnit() {
        super();
        jTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setLayout(new BorderLayout(0, 0));
        this.jComboBox.setPreferredSize(new Dimension(60, 20));
        this.add(this.jTextField, BorderLayout.CENTER);
        this.add(this.jComboBox, BorderLayout.EAST);
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // A Tab press moves focus between the two parts and consumes the event; every other key
        // stroke returns false without calling super.
        if (ks.getKeyCode() == KeyEvent.VK_TAB && pressed == true) {
            if (jTextField.isFocusOwner()) {
                jComboBox.grabFocus();
            } else {
                jTextField.grabFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public void requestFocus() {
        // Focuses the number and selects all of its text, so typing replaces the old value.
        this.jTextField.grabFocus();
        jTextField.setSelectionStart(0);
        jTextField.setSelectionEnd(jTextField.getText().length());

    }

    public void update() {
        // Throws NumberFormatException if the text is not an integer; combo items must be
        // ObjectComboBox instances.
        value.setValue(Integer.parseInt(getJTextField().getText()));
        ObjectComboBox ob = (ObjectComboBox) jComboBox.getSelectedItem();
        value.setUnit(ob.getValue());
    }

    public boolean verify() {
        // Requires an InputVerifier to be installed on the text field.
        return getJTextField().getInputVerifier().verify(getJTextField());
    }

    public IntegerUnit getValue() {
        return value;
    }

    public void setValue(IntegerUnit value) {
        this.value = value;
        getJTextField().setText(Integer.toString(value.getValue()));
        // Selects the combo entry whose value equals the unit, found by
        // ObjectComboBox.getIndexValue.
        getJComboBox().setSelectedIndex(ObjectComboBox.getIndexValue(getJComboBox(), value.getUnit()));
    }

    public synchronized void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public JTextField getJTextField() {
        return jTextField;
    }

    public void setJTextField(JTextField jTextField) {
        // Only the reference changes; the field the constructor added to the panel stays in the
        // layout.
        this.jTextField = jTextField;
    }

    public JComboBox getJComboBox() {
        return jComboBox;
    }

    public void setJComboBox(JComboBox jComboBox) {
        this.jComboBox = jComboBox;
    }

}
