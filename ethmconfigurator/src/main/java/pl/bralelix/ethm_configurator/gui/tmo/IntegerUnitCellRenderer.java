/*
 * Renders an IntegerUnit cell as its number followed by its unit's label in brackets, with the
 * label looked up in a map from unit code to text.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import pl.bralelix.ethm_viewer.IntegerUnit;

public class IntegerUnitCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
	
	/** Mapowanie wartosci tegoUnit stringami */
	private HashMap<Integer, String> map = new HashMap<>();
	
	/**
	 * Constructor
	 * @param _map
	 */
	public IntegerUnitCellRenderer(HashMap<Integer, String> _map) {
		super();
		map = _map;
		setHorizontalAlignment(SwingConstants.RIGHT);
		setOpaque(true);
	}	

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		IntegerUnit iUnit = (IntegerUnit) value;
		// The table's String renderer is asked to render the same cell, and its background is
		// reused so these cells match other String cells.
		TableCellRenderer rend = table.getDefaultRenderer(String.class);
		Color c = rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).getBackground();
		setBackground(c);
		// For example, value 5 with unit 1 shows as "5 [label of 1]", and a unit missing from the
		// map shows "null" in the brackets.
		setText(iUnit.getValue()+" ["+map.get(iUnit.getUnit())+"]");
		return this;
	}
	
}
