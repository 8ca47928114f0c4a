/*
 * Shows each output's eight input control settings and its operating time as table rows, one
 * OutputControlTO per Output, keyed by output number. Combo-box editors for the inputs, plus an
 * integer-with-unit editor and renderer for the time column, are installed per JTable. setLanguage
 * rebuilds the shared option arrays first, then reinstalls editors, renderers and rows so that all
 * of them use the new labels. getModel copies edited cells back into the Outputs before returning
 * it, and stateChanged refreshes the rows from the model.
 */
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
import pl.bralelix.ethm_viewer.MemoryMap.Output;
import pl.bralelix.ethm_viewer.MemoryMap.Outputs;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

@SuppressWarnings("serial")
public class OutputControlTMO extends ObjectTMO implements ChangeDataModelListener  {
	
	private Outputs outputs;
	
	public OutputControlTMO( Outputs outputs ) {
		setColumnNames( getColumnNames() );
		setColumnEditable( getColumnEditable() );
		setColumnNames( getColumnNames() );
		setColumnClasses( getColumnClasses() );
		setModel( outputs );
	}
	
	@Override
	public void refresh() {
		// Rows are keyed by output number, so a repeated refresh updates existing rows in place
		// through ObjectTMO.add.
		Output[] outputs = this.outputs.getOutputs();
		for ( int i = 0; i < outputs.length; i++ ) {
			OutputControlTO outputTO = new OutputControlTO( outputs[i] );
			add( outputTO ); 
		}
	}
	
	@Override
	public void setCellEditors( final JTable table ) {//tylko edytor
		// Each of the eight input columns gets its own editor, but all of them share one option
		// array. Its entries are the same instances that findControlObjectComboBox puts into the
		// cells.
		ObjectComboBox[] control = OutputControlTO.getControlObjectComboBox();
		XTableColumnModel columnModel = (XTableColumnModel) table.getColumnModel();
		columnModel.getColumn( OutputControlTO.FIELD_IN_1, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		columnModel.getColumn( OutputControlTO.FIELD_IN_2, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		columnModel.getColumn( OutputControlTO.FIELD_IN_3, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		columnModel.getColumn( OutputControlTO.FIELD_IN_4, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		columnModel.getColumn( OutputControlTO.FIELD_IN_5, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		columnModel.getColumn( OutputControlTO.FIELD_IN_6, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		columnModel.getColumn( OutputControlTO.FIELD_IN_7, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		columnModel.getColumn( OutputControlTO.FIELD_IN_8, false ).setCellEditor( new ComboBoxCellEditor( control ) );
		
		// The verifier is built with 0, 255 and 2 and bound to the table. It is then passed to the
		// time column's IntegerUnitCellEditor together with the time unit options.
		IntegerVerifier iv = new IntegerVerifier( 0, 255, 2 );
		iv.setRoot( table );//asocjuj ze soba
		IntegerCellEditor ice = new IntegerCellEditor();
		ice.setInputVerifier( iv );
		IntegerUnitCellEditor iue =
			new IntegerUnitCellEditor( iv, OutputControlTO.getTimeUnitObjectComboBox() );
		columnModel.getColumn( OutputControlTO.FIELD_TIME, false ).setCellEditor( iue ); 
	}
	
	@Override
	public void setCellRenderers( final JTable table ) {
		XTableColumnModel columnModel = (XTableColumnModel) table.getColumnModel();
		// Keys 0 and 1 are the same unit values used by the time unit combo options in
		// OutputControlTO.
		HashMap<Integer,String> m = new HashMap<Integer,String>();
		m.put( 0, Output.getStringTimeUnit( 0 ) );
		m.put( 1, Output.getStringTimeUnit( 1 ) );
		columnModel.getColumn( OutputControlTO.FIELD_TIME, false ).
			setCellRenderer( new IntegerUnitCellRenderer( m ) ); 
	}
	
	@Override
	public void setLanguage( final JTable table ) {//ustawienie jezykowe
		updateColumnNames( getColumnNames(), table );
		// Must run before setCellEditors and refresh. The editors capture the option arrays and
		// the rows look up option instances, so both would otherwise keep the old labels.
		OutputControlTO.setLanguage();
		setCellEditors( table );
		setCellRenderers( table );
		refresh();//wymuszenie zmiany jezyka w tabeli
	}
	
	@Override
	public boolean[] getColumnEditable() {
		// The number and description columns are locked; the eight inputs and the time column are
		// editable. There is one entry per column in getColumnNames.
		boolean editable[] = { 
			false, 
			false, 
			true, 
			true, 
			true, 
			true, 
			true, 
			true, 
			true, 
			true, 
			true 
		};  //mozna edytowac tylko wybrane kolumny
		return editable;
	}

	@Override
	public String[] getColumnNames() {//tlumaczenie kolumn
		// Column 1 has an empty header; it holds the output's description text.
		String[] columnNames = { 
			Language.bundle.getString("Numer"),
			"",
			Language.bundle.getString("Wejscie_1"),
			Language.bundle.getString("Wejscie_2"),
			Language.bundle.getString("Wejscie_3"),
			Language.bundle.getString("Wejscie_4"),
			Language.bundle.getString("Wejscie_5"),
			Language.bundle.getString("Wejscie_6"),
			Language.bundle.getString("Wejscie_7"),
			Language.bundle.getString("Wejscie_8"),
			Language.bundle.getString("Czas_dzialania"),
		};
		return columnNames;
	}

	@Override
	public Class[] getColumnClasses() {
		Class[] columnClasses = { 
			Long.class,//kolumna dla pool jest Long
			String.class,//kolumna dla pool jest String
			ObjectComboBox.class,
			ObjectComboBox.class,
			ObjectComboBox.class,
			ObjectComboBox.class,
			ObjectComboBox.class,
			ObjectComboBox.class,
			ObjectComboBox.class,
			ObjectComboBox.class,
			IntegerUnit.class
		};
		return columnClasses;
	}

	public Outputs getModel() throws EthmException { //przypisz dane do map
		// update finds entities by row index, so this relies on row i holding the output whose
		// number is i.
		update();
		return outputs;
	}

	public void setModel( Outputs outputs ) {//zdarzenie zmiany modelu
		outputs.install( this, this.outputs  );//rejestracja do nowego modelu, wyrejestrowanie ze starego modelu
		this.outputs = outputs;
		refresh();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		refresh();
	}

}
