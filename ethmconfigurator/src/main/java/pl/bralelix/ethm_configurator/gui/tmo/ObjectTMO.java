package pl.bralelix.ethm_configurator.gui.tmo;

import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import pl.bralelix.ethm_viewer.EthmException;

/*
 * glowna abstrakcyjna klasa do map danych modelu.
 */

@SuppressWarnings("serial")
public abstract  class ObjectTMO extends DefaultTableModel  {
	/**
	 * Must hold exactly the keys found in column 0 of the rows; add and clear change both
	 * together.
	 */
	protected HashMap<Long, Entity> map = new HashMap<Long, Entity>(); //mapowanie <WartoscKlucz, model>
	
	private boolean[] columnEditable; //false niemozliwa edycja komorki, true mozna zmieniac wartosci
	private String[] columnNames; //lokalnie ustawione nazwy kolumn
	private Class[] columnClasses;
	
	public ObjectTMO() {
	}
	
	public ObjectTMO( String[] columnNames ) {
		super(columnNames, 0 ); //0 rows
	}
	
	abstract public void  refresh() throws EthmException;
	abstract public void  setCellEditors( JTable table );
	abstract public void  setCellRenderers( JTable table );
	abstract public void  setLanguage( JTable table );
	
	public boolean[] getColumnEditable() {
		return columnEditable;
	}

	public void setColumnEditable(boolean[] columnEditable) {
		this.columnEditable = columnEditable;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
		// Keeps the current rows and only replaces the headers.
		setDataVector(getDataVector(), convertToVector(columnNames));
	}

	public Class[] getColumnClasses() {
		return columnClasses;
	}

	public void updateColumnNames( String[] columnNames, JTable table ) {
		// Starts at the number of visible columns; each hidden column met raises it by one, so the
		// walk goes on until every visible column got its header. E.g. 4 visible with column 1
		// hidden: i runs 0 to 4. The names array must be at least that long.
		int count = table.getColumnCount(); //liczba kolumn w tabeli
		
		for ( int i = 0; i < count; i++ ) {
			this.columnNames[i] = columnNames[i];
			TableColumnModel cm = table.getColumnModel();
			if( cm instanceof XTableColumnModel ) {
				XTableColumnModel xcm = (XTableColumnModel) cm;
				if( xcm.isColumnVisible( xcm.getColumn( i, false ) ) ) {
					xcm.getColumn( i, false ).setHeaderValue( columnNames[i] );
				} else
					count++;
			} else
				cm.getColumn( i ).setHeaderValue( columnNames[i] );
		}
		table.getTableHeader().repaint();//jesli to usune to poprzednia nazwa bedzie pasek naglowka
	}

	public void setColumnClasses(Class[] columnClasses) {
		this.columnClasses = columnClasses;
	}

	/**
	 * columnClasses and columnEditable must be set and cover every column before a table queries
	 * the model.
	 */
	@Override
	public Class getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnEditable[columnIndex];
	}
	
	public void add( Entity entity ) {
		long pk = entity.getPrimaryKey();    //pierwsze pole jako indeks
		// put replaces an entity with the same key; only a new key appends a row.
		Entity oldEntity = map.put( pk, entity ); //jesli oldEntity to bylo
		Object[] o = entity.getTableObject();     //pobranie calej skladowej tablicy
		if( oldEntity == null ) { //czy juz element istnial entity czy nie
			addRow(o);//dodanie calej nowej linii nie istnieje jeszcze
		}
		else {
			int rowIndex = findRowIndex( pk );//znajdz linie istniejaca w modelu
			// getTableObject must return at least getColumnCount values.
			for( int i = 0, n = getColumnCount(); i < n; i++ ) {
				setValueAt( o[i], rowIndex, i);//ustaw wybrane pola
			}
		}
	}

	///zwraca w zakresie <0,liczba_wierszy_modelu) indeks wiersza JTabli o wskazanym indeksie (pk). Jesli nie znajdzie zwraca -1
	protected int findRowIndex( long primaryKey ) {
		for( int i = 0; i < getRowCount(); i++ ) { 
			long pk = getPrimaryKey( i );//bazowaa metoda
			if( pk == primaryKey ) return i;
		}
		return -1; //wiersz nie istnieje w modelu danych
	}
	
	public long getPrimaryKey( int rowIndex ) {//uwaga to nie getValueAt tylko super.getValueAt
		return ((Long) super.getValueAt(rowIndex, 0 )).longValue();//musi byc zawsze pierwsze pole (0) w wierszu
	}
	
	public Entity getEntity( long pk ) {
		return map.get( pk );
	}
	
	public void update() throws EthmException { //przypisz dane z modelu do map ( independent model )
		int colCount = getColumnCount();
		int rowCount = getRowCount();
		for( int row = 0; row < rowCount; row++ ) {
			// The row index is used as key, so row and entity only pair up when keys run 0, 1,
			// 2... in row order, as MonitoringMailTMO.refresh produces. Every column, read-only
			// ones included, is passed to updateField.
			Entity to = getEntity( row );
			for( int col = 0; col < colCount; col++ ) {
				to.updateField( col, getValueAt( row, col ) );
			}
		}
	}
	
	public void clear() {
		// Empties the map and the rows together so they stay in step.
		map.clear();
		while( getRowCount() > 0 ) removeRow(0);
	}
	
}
