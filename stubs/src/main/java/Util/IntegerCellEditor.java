package Util;

import javax.swing.InputVerifier;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Stand-in for the maker's Util.IntegerCellEditor: edits an Integer cell in a text field; editing
 * stops only when the field's input verifier accepts the text.
 */
public class IntegerCellEditor extends DefaultCellEditor {

    private final JTextField field = new JTextField();

    public IntegerCellEditor() {
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        setEditor(field);
        delegate = new EditorDelegate() {
            @Override
            public Object getCellEditorValue() {
                return Integer.valueOf(field.getText().trim());
            }

            @Override
            public void setValue(Object value) {
                field.setText(value == null ? "" : value.toString());
            }

            @Override
            public boolean stopCellEditing() {
                InputVerifier verifier = field.getInputVerifier();
                return (verifier == null || verifier.verify(field)) && super.stopCellEditing();
            }
        };
        field.addActionListener(delegate);
    }

    public void setInputVerifier(InputVerifier verifier) {
        field.setInputVerifier(verifier);
    }
}
