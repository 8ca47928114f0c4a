package Util;

import javax.swing.JFormattedTextField;

/**
 * Stand-in for the maker's Util.FormatterCellEditor: edits a text cell in a masked field (see
 * MaskFormatter); the value is the field's text without trailing blanks.
 */
public class FormatterCellEditor extends DefaultCellEditor {

    protected JFormattedTextField formattedEditor = new JFormattedTextField();

    public FormatterCellEditor(String mask, char placeholder) {
        MaskFormatter.create(mask, placeholder).install(formattedEditor);
        setEditor(formattedEditor);
        delegate = new EditorDelegate() {
            @Override
            public Object getCellEditorValue() {
                return formattedEditor.getText().stripTrailing();
            }

            @Override
            public void setValue(Object value) {
                formattedEditor.setText(value == null ? "" : value.toString());
            }
        };
        formattedEditor.addActionListener(delegate);
    }
}
