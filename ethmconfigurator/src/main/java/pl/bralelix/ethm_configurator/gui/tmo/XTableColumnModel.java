package pl.bralelix.ethm_configurator.gui.tmo;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A column model that can hide columns and show them again. The inherited methods see the
 * visible columns only; the methods with an onlyVisible flag can also reach the hidden ones, which
 * keep the order in which the columns were added (the model's order).
 */
public class XTableColumnModel extends DefaultTableColumnModel {

    private final ArrayList<TableColumn> allColumns = new ArrayList<TableColumn>();

    @Override
    public void addColumn(TableColumn column) {
        allColumns.add(column);
        super.addColumn(column);
    }

    /**
     * Removes a column for good. Removing the last visible one also drops the hidden ones, as the
     * table does when it rebuilds its columns from a new model.
     */
    @Override
    public void removeColumn(TableColumn column) {
        allColumns.remove(column);
        super.removeColumn(column);
        if (getColumnCount() == 0) {
            allColumns.clear();
        }
    }

    public boolean isColumnVisible(TableColumn column) {
        return tableColumns.contains(column);
    }

    /**
     * A column shown again goes back to its place among the visible ones.
     */
    public void setColumnVisible(TableColumn column, boolean visible) {
        if (!visible) {
            super.removeColumn(column);
        } else if (!isColumnVisible(column)) {
            int position = 0;
            for (TableColumn c : allColumns) {
                if (c == column) {
                    break;
                }
                if (isColumnVisible(c)) {
                    position++;
                }
            }
            super.addColumn(column);
            super.moveColumn(getColumnCount() - 1, position);
        }
    }

    public TableColumn getColumn(int index, boolean onlyVisible) {
        return onlyVisible ? getColumn(index) : allColumns.get(index);
    }

    /**
     * Index of the column with this identifier among the visible or all columns, or -1.
     */
    public int getColumnIndex(Object identifier, boolean onlyVisible) {
        ArrayList<TableColumn> columns = onlyVisible ? new ArrayList<TableColumn>(tableColumns) : allColumns;
        for (int i = 0; i < columns.size(); i++) {
            if (identifier.equals(columns.get(i).getIdentifier())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The column, visible or not, that shows this column of the table model, or null.
     */
    public TableColumn getColumnByModelIndex(int modelIndex) {
        for (TableColumn c : allColumns) {
            if (c.getModelIndex() == modelIndex) {
                return c;
            }
        }
        return null;
    }
    /**
     * Shows model in table with a column model of this kind: the model's editors and renderers are
     * set and column 0, the row key, is hidden.
     */
    public static XTableColumnModel install(JTable table, ObjectTMO model) {
        table.setModel(model);
        XTableColumnModel columnModel = new XTableColumnModel();
        table.setColumnModel(columnModel);
        table.createDefaultColumnsFromModel();
        model.setCellEditors(table);
        model.setCellRenderers(table);
        columnModel.setColumnVisible(columnModel.getColumn(0), false);
        table.getTableHeader().setReorderingAllowed(false);
        return columnModel;
    }
}
