/*
 * Edits an IntegerUnit table cell through an EditorIntegerUnit panel holding a text field and a
 * unit combo box. The constructor fills the combo with the given units and puts the verifier on
 * the text field, and the delegate loads each cell's value into the panel.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.DefaultCellEditor;
import Util.IntegerVerifier;
import Util.ObjectComboBox;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

import pl.bralelix.ethm_viewer.IntegerUnit;

/**
 * Editor for an integer value and its unit
 */
public class IntegerUnitCellEditor extends DefaultCellEditor {

	EditorIntegerUnit integerUnitEditor = new EditorIntegerUnit();

	public IntegerUnitCellEditor(IntegerVerifier iv, ObjectComboBox[] objectsUnit) {
		super();

		setEditor(integerUnitEditor);

		JComboBox jComboBox = integerUnitEditor.getJComboBox();
		for (int i=0; i<objectsUnit.length; i++) {
			jComboBox.addItem(objectsUnit[i]);
		}

		integerUnitEditor.getJTextField().setInputVerifier(iv);

		clickCountToStart = 2;

		delegate = new EditorDelegate() {
			// The panel is updated from its fields before its value is read, so the result
			// reflects what the user typed.
			public Object getCellEditorValue() {
				// get value
				integerUnitEditor.update();
				return integerUnitEditor.getValue();
			}

			@Override
			public void setValue(Object value) {
				integerUnitEditor.setValue((IntegerUnit)value);
			}

			// Returning false without firing the stop event keeps the editor open while the typed
			// value fails verification.
			public boolean stopCellEditing() {
				// test edited
				if (integerUnitEditor.verify()) {
					fireEditingStopped();
					return true;
				}
				return false;
			}
		};
		integerUnitEditor.addActionListener(delegate);
	}

	/**
	 * @return editor
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		delegate.setValue(value);
		integerUnitEditor.getJTextField().grabFocus();
		return integerUnitEditor;
	}

}
