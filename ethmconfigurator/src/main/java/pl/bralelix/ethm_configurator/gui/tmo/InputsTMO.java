package pl.bralelix.ethm_configurator.gui.tmo;

import Util.ComboBoxCellEditor;
import Util.IntegerCellEditor;
import Util.IntegerVerifier;
import Util.ObjectComboBox;

import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.IntegerUnit;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Input;
import pl.bralelix.ethm_viewer.MemoryMap.Inputs;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * Inputs Table Model Object
 */
public class InputsTMO extends ObjectTMO implements ChangeDataModelListener {

	/** Model */
	private Inputs inputs;

	/**
	 * Column metadata is set before setModel, because setModel ends in refresh(), which adds the
	 * first rows.
	 */
	public InputsTMO(Inputs inputs) {
		// create table columns
		setColumnNames(getColumnNames());
		setColumnEditable(getColumnEditable());
		setColumnNames(getColumnNames());
		setColumnClasses(getColumnClasses());
		setModel(inputs);
	}

	@Override
	public void setLanguage(JTable table) {
		// InputTO.setLanguage runs before the editors and renderers are rebuilt, so the combo
		// items they take from InputTO are read in the new language.
		updateColumnNames(getColumnNames(), table);
		InputTO.setLanguage();
		setCellEditors(table);
		setCellRenderers(table);
		refresh();
	}

	@Override
	public boolean[] getColumnEditable() {
		// Flag i belongs to column i; the number column (0) and the unnamed column (1) stay
		// read-only.
		boolean[] columnEditable = {false, false, true, true, true, true, true, true, true};
		return columnEditable;
	}

	@Override
	public String[] getColumnNames() {
		String columnNames[] = {
				Language.bundle.getString("Numer")
				,""
				,Language.bundle.getString("Typ")
				,Language.bundle.getString("Czas_powrotu")
				,Language.bundle.getString("Czulosc")
				,Language.bundle.getString("Blokowanie_po")
				,Language.bundle.getString("Czas_blokady")
				,Language.bundle.getString("Autoreset")
				};
		return columnNames;
	}

	@Override
	public Class[] getColumnClasses() {
		Class[] columnClasses = {
				Long.class
				,String.class
				,ObjectComboBox.class
				,ObjectComboBox.class
				,Integer.class
				,Integer.class
				,IntegerUnit.class
				,IntegerUnit.class
		};
		return columnClasses;
	}

	@Override
	public void setCellRenderers(JTable table) {
		// Columns are addressed by their index in getColumnNames: 6 is the lock time, 7 is
		// autoreset.
		XTableColumnModel columnModel = (XTableColumnModel) table.getColumnModel();

		// timing (timeUnit) renderer
		HashMap<Integer, String> m = new HashMap<>();
		// Keys are the unit codes returned by IntegerUnit.getUnit; only codes 0 and 1 get a label
		// here.
		m.put(0, Input.getStringTimeUnit(0));
		m.put(1, Input.getStringTimeUnit(1));
		columnModel.getColumn(InputTO.FIELD_TIME_BLOCK, false).setCellRenderer(new IntegerUnitCellRenderer(m));

		// autoreset (AUTORESET_UNIT) renderer
		m = new HashMap<>();
		m.put(0, Input.getStringAutoresetUnit(0));
		m.put(1, Input.getStringAutoresetUnit(1));
		columnModel.getColumn(InputTO.FIELD_AUTORESET, false).setCellRenderer(new IntegerUnitCellRenderer(m));
	}

	@Override
	public void setCellEditors(JTable table) {
		// create ObjectComboBox, ComboBoxCellEditor and assign them to the column
		// type (static)
		ObjectComboBox[] type = InputTO.getTypeObjectComboBox();
		XTableColumnModel columnModel = (XTableColumnModel) table.getColumnModel();
		columnModel.getColumn(InputTO.FIELD_TYP, false).setCellEditor(new ComboBoxCellEditor(type));

		// create ObjectComboBox, ComboBoxCellEditor and assign them to the column
		// timeRestore (static)
		ObjectComboBox[] timeRestore = InputTO.getTimeRestoreObjectComboBox();
		columnModel.getColumn(InputTO.FIELD_TIME_RESTORE, false).setCellEditor(new ComboBoxCellEditor(timeRestore));

		// sensitivity (IntegerCellEditor)
		IntegerVerifier iv = new IntegerVerifier(20,5100,2);
		// Sensitivity (column 4) is limited to 20..5100. Each column gets its own verifier and
		// editor instance.
		iv.setRoot(table);
		IntegerCellEditor ice = new IntegerCellEditor();
		ice.setInputVerifier(iv);
		columnModel.getColumn(InputTO.FIELD_SENSITIVITY, false).setCellEditor(ice);

		// lockingAfter (IntegerCellEditor)
		iv = new IntegerVerifier(0,255,2);
		iv.setRoot(table);
		ice = new IntegerCellEditor();
		ice.setInputVerifier(iv);
		columnModel.getColumn(InputTO.FIELD_COUNTER_BLOCK, false).setCellEditor(ice);

		// timeLocking (IntegerUnitCellEditor)
		iv = new IntegerVerifier(0,127,2);
		// The lock-time number is limited to 0..127; its unit is picked separately in the editor's
		// combo box.
		iv.setRoot(table);
		IntegerUnitCellEditor iue =  new IntegerUnitCellEditor(iv, InputTO.getTimeUnitObjectComboBox());
		columnModel.getColumn(InputTO.FIELD_TIME_BLOCK, false).setCellEditor(iue);

		// autoreset (IntegerUnitCellEditor), range from 0 to 127: Inputs keeps the value in 7 bits
		// beside the unit bit
		iv = new IntegerVerifier(0,127,2);
		iv.setRoot(table);
		iue =  new IntegerUnitCellEditor(iv, InputTO.getAutoresetUnitObjectComboBox());
		columnModel.getColumn(InputTO.FIELD_AUTORESET, false).setCellEditor(iue);
	}

	@Override
	public void refresh() {
		Input[] input = inputs.getInputs();
		// Exactly eight rows are built, so getInputs must return at least eight entries or this
		// throws ArrayIndexOutOfBoundsException.
		for(int i=0; i<8; i++) {
			InputTO inputTO = new InputTO(input[i]);
			add(inputTO);
		}
	}

	/**
	 * Update Model in all TradeObject's from data in TableModel
	 * @return Model
	 * @throws EthmException
	 */
	public Inputs getModel() throws EthmException {
		// update() writes the table edits back into the model before it is returned; an
		// EthmException from it reaches the caller.
		update();
		return inputs;
	}

	/**
	 * Set Model
	 * @param _inputs
	 */
	public void setModel(Inputs _inputs) {
		// create a bean model to the objects lists
		_inputs.install(this, inputs);

		// assign model
		inputs = _inputs;

		// get inputs data from the model to the table
		refresh();
	}

	//! Listener interesuje sie zmiana w buforze danych
	public void stateChanged(ChangeEvent e) {
		// refresh the data
		refresh();
	}

}
