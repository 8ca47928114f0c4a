/*
 * Table model that lists every Input of an Inputs object as an InputBlockTO row with a number, a
 * label and eight checkbox columns. setModel registers this model with the Inputs through install,
 * stores it and builds the rows, and both stateChanged and setLanguage rebuild them. Editing is
 * allowed on the eight checkbox columns, except the one for the row's own input.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Input;
import pl.bralelix.ethm_viewer.MemoryMap.Inputs;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

public class InputsBlockTMO extends ObjectTMO implements ChangeDataModelListener {

    private Inputs inputs;

    public InputsBlockTMO(Inputs inputs) {
        super();
        setColumnNames(getColumnNames());
        setColumnEditable(getColumnEditable());
        setColumnNames(getColumnNames());
        setColumnClasses(getColumnClasses());
        setModel(inputs);
    }

    @Override
    public void refresh() {
        // One row per Input, in array order; each row wraps the Input object itself, so edits go
        // straight into it.
        Input[] input = inputs.getInputs();
        for (int i = 0; i < input.length; i++) {
            InputBlockTO inputBlockTO = new InputBlockTO(input[i]);
            add(inputBlockTO);
        }
    }

    @Override
    public void setCellEditors(JTable table) {
    }

    @Override
    public void setCellRenderers(JTable table) {
    }

    @Override
    public void setLanguage(JTable table) {
        updateColumnNames(getColumnNames(), table);
        refresh();
    }

    @Override
    public boolean[] getColumnEditable() {
        // Same length and order as the names and classes below: number and label are read-only,
        // and the eight input columns are editable.
        boolean[] editable = {
            false,
            false,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true
        };
        return editable;
    }

    @Override
    public String[] getColumnNames() {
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
            Language.bundle.getString("Wejscie_8")
        };
        return columnNames;
    }

    @Override
    public Class[] getColumnClasses() {
        Class[] columnClasses = {
            Long.class,
            String.class,
            Boolean.class,
            Boolean.class,
            Boolean.class,
            Boolean.class,
            Boolean.class,
            Boolean.class,
            Boolean.class,
            Boolean.class
        };
        return columnClasses;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean editable = super.isCellEditable(rowIndex, columnIndex);
        // Row r's own input sits at column r+2, so row 0 cannot edit column 2 (FIELD_IN_1) and row
        // 7 cannot edit column 9.
        if (editable && rowIndex + 2 == columnIndex) {
            editable = false;
        }
        return editable;
    }

    public Inputs getModel() throws EthmException {
        // Runs the inherited update first, which may throw EthmException, before handing out the
        // Inputs.
        update();
        return inputs;
    }

    public void setModel(Inputs inputs) {
        // Passes the previous Inputs, which is null on the first call from the constructor, along
        // with this listener.
        inputs.install(this, this.inputs);
        this.inputs = inputs;
        refresh();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        refresh();
    }
}
