package Util;

import javax.swing.JComboBox;

/**
 * Stand-in for the maker's Util.ComboBoxCellEditor: edits a cell by choosing one of the given
 * items; the value is the chosen item.
 */
public class ComboBoxCellEditor extends DefaultCellEditor {

    public ComboBoxCellEditor(ObjectComboBox[] items) {
        final JComboBox<ObjectComboBox> combo = new JComboBox<>(items);
        setEditor(combo);
        delegate = new EditorDelegate() {
            @Override
            public Object getCellEditorValue() {
                return combo.getSelectedItem();
            }

            @Override
            public void setValue(Object value) {
                combo.setSelectedItem(value);
            }
        };
        combo.addActionListener(delegate);
    }
}
