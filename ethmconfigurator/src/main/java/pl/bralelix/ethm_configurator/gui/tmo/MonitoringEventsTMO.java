/*
 * Swing table models that show one station's monitoring events in one of three reporting formats,
 * chosen by Factory.create from the station's format constant. Each subclass fixes its columns,
 * and its refresh turns the event list from EventsMonitoring.Internal into row entities from
 * MonitoringEventsTO, keyed 0, 1, 2 in list order. Edits pass through fireTableCellUpdated, which
 * writes the cell value back into the row's entity and so into the station's EventsMonitoring. The
 * CID and SIA models add a button column whose editors open a dialog and store its result in the
 * code column. They also copy code changes into a mirror table whose model has the same class.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.DefaultCellEditor;
import Util.FormatterCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_configurator.gui.EditorContactId.EditorContactID;
import pl.bralelix.ethm_configurator.gui.EditorSia.AsciiEditor;
import pl.bralelix.ethm_configurator.gui.EditorSia.EditorPanel;
import pl.bralelix.ethm_configurator.gui.EditorSia.EditorSia;
import pl.bralelix.ethm_configurator.gui.EditorSia.EventEditor;
import pl.bralelix.ethm_configurator.gui.GuiManagerEx;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.EventsMonitoring;
import pl.bralelix.ethm_viewer.MemoryMap.Station;

public abstract class MonitoringEventsTMO extends ObjectTMO {

    /**
     * Source of the monitoring data. refresh reads it each time it builds rows.
     */
    protected Station station;
    /**
     * Second table that may show the same events; null turns mirroring off. Only the CID and SIA
     * models read it.
     */
    protected JTable mutexTable;

    /**
     * station and mutexTable are assigned before the column getters and refresh run, so overrides
     * of those methods can read them. Subclass fields would still be unset at that point, because
     * all of this runs inside the base constructor.
     */
    public MonitoringEventsTMO(Station station, JTable mutexTable) {
        this.station = station;
        this.mutexTable = mutexTable;
        setColumnNames(getColumnNames());
        setColumnEditable(getColumnEditable());
        setColumnClasses(getColumnClasses());
        refresh();
    }

    /**
     * Only the reference is replaced. Rows already built keep their old EventsMonitoring until
     * refresh runs again.
     */
    public void setStation(Station station) {
        this.station = station;
    }

    /**
     * Builds the row entities from station. It runs from the constructor and again after a
     * language change.
     */
    @Override
    public abstract void refresh();

    /**
     * Default leaves widths alone. The CID and SIA models pin the width of their button column.
     */
    public void setCellWidth(JTable table) {}


    @Override
	public void setLanguage(JTable table){
    	// Column titles are reloaded only when the given table shows this model. Rows are rebuilt
    	// in every case.
    	if(table.getModel() == this){
    		updateColumnNames(getColumnNames(), table);
    	}
    	refresh();
	}

    /**
     * Informacja nt. zmiany wskazanej komorki, stosowana przez Table Model
     * Utrwala nowa wartosc w encji.
     * Umozliwia obsluge zmian poza polami edytowalnymi.
     */
    @Override public void fireTableCellUpdated(int row, int column) {
        super.fireTableCellUpdated(row, column);
        // The row index is mapped to its primary key to find the entity. The value now returned by
        // getValueAt is what updateField writes into the station data.
        Entity entity = map.get(getPrimaryKey(row));
        try {
            entity.updateField(column, getValueAt(row, column));
        } catch (EthmException ex) {
            // A rejected value is only printed, so no exception reaches the caller.
            ex.printStackTrace();
        }
        // A full data-changed event follows the single-cell one, so listeners refresh every row
        // after each edit.
        fireTableDataChanged();
    }

    /** Klasa tabeli danych dla monitorowania w formacie NORMAL.
     * Wiersze sa tworzone w postaci NormalTO.
     * Obeisuje wylacznie komorke z kodem zdarzenia.
     */
    public static class NormalTMO extends MonitoringEventsTMO {

        public NormalTMO(Station station, JTable mutexTable) {
            super(station, mutexTable);
        }

        @Override
        public boolean[] getColumnEditable() {
            // Only the code column (FIELD_CODE) is editable. Number and event name are read only.
            boolean[] editable = {false, false, true};
            return editable;
        }

        @Override
        public String[] getColumnNames() {
            String[] columnNames = {Language.bundle.getString("Numer"), Language.bundle.getString("Zdarzenie"), Language.bundle.getString("Kod_Normalny")};
            return columnNames;
        }

        @Override
        public Class[] getColumnClasses() {
            Class[] columnClasses = {Long.class, String.class, String.class};
            return columnClasses;
        }

        @Override
        public void refresh() {
            // Only the events from getAllEditable(false) become rows. Primary keys run 0, 1, 2 in
            // list order.
            ArrayList<EventsMonitoring.Internal> arrayIndex = EventsMonitoring.Internal.getAllEditable(false);
            int primaryKey = 0;
            for (EventsMonitoring.Internal internal : arrayIndex) {
                // The station id goes into each row because normal codes are looked up per
                // station.
                add(new MonitoringEventsTO.NormalTO(primaryKey, station.getId(), internal.getKind(),
                        internal.isEditable(), station.getMonitoring().getEventsMonitoring(internal.getIndex())));
                primaryKey++;
            }
        }

        @Override
        public void setCellEditors(JTable table) {
            // Code cells are edited through a formatter with pattern "HH" and placeholder '0'. No
            // custom renderer is set, so the table's defaults paint every column.
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_CODE).setCellEditor(new FormatterCellEditor("HH", '0'));
        }

        @Override public void setCellRenderers(JTable table) {}

    }


    /** Klasa tabeli danych dla monitorowania w formacie CONTACT-ID.
     * Wiersze sa tworzone w postaci ContactIdTO.
     * Obeisuje komorki z kodem zdarzenia i przyciskiem edytora.
     */
    static class ContactIdTMO extends MonitoringEventsTMO {

        public ContactIdTMO(Station station, JTable mutexTable) {
            super(station, mutexTable);
        }

        @Override
        public boolean[] getColumnEditable() {
            // Code and editor columns are flagged editable here, but isCellEditable narrows both
            // to rows whose entity is editable.
            boolean[] editable = {false, false, true, true};
            return editable;
        }

        @Override
        public String[] getColumnNames() {
            // The fourth column has the fixed title "..." and holds the button that opens the CID
            // dialog.
            String[] columnNames = {Language.bundle.getString("Numer"), Language.bundle.getString("Zdarzenie"), Language.bundle.getString("Kod_CID"), "..."};
            return columnNames;
        }

        @Override
        public Class[] getColumnClasses() {
            // The code column holds CidCode objects, which CidCodeEditor and CidCodeRenderer cast
            // to. The button column is typed as Object.
            Class[] columnClasses = {Long.class, String.class, CidCode.class, Object.class};
            return columnClasses;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // For the code and editor columns, the row's own flag decides over the column flag.
            // For example, a row built with editable false rejects both cells even though
            // getColumnEditable marks them true.
            boolean e = super.isCellEditable(rowIndex, columnIndex);
            if (columnIndex == MonitoringEventsTO.FIELD_CODE) {
                MonitoringEventsTO m = (MonitoringEventsTO)getEntity(getPrimaryKey(rowIndex));
                return m.isEditable();
            } else if (columnIndex == MonitoringEventsTO.FIELD_EDITOR) {
                MonitoringEventsTO m = (MonitoringEventsTO)getEntity(getPrimaryKey(rowIndex));
                return m.isEditable();
            }
            return e;
        }

        /**
         * W przypadku wspoldzielenia tego samego obiektu przez dwie tabele
         * wymuszana jest zgodnosc danych pomiedzy nimi.
         */
        @Override
        public void fireTableCellUpdated(int row, int column) {
            super.fireTableCellUpdated(row, column);
            // Only code-column edits are mirrored, and only into a model of exactly this class, so
            // a CID model never writes into a normal or SIA model. The same row and column indices
            // are used on both models, which relies on both listing the events in the same order.
            if (column == MonitoringEventsTO.FIELD_CODE && mutexTable != null) {
                if (mutexTable.getModel().getClass().getName().equals(this.getClass().getName())) {
                    Object o = getValueAt(row, column);
                    TableModel model = mutexTable.getModel();
                    // This is a reference comparison. The copy is skipped when the other model
                    // already returns this very object, but an equal yet distinct object is still
                    // copied.
                    if (o != model.getValueAt(row, column)) {
                        model.setValueAt(o, row, column);
                    }
                }
            }
        }

        @Override
        public void refresh() {
            // Every event from getAll(false) becomes a row. Each row keeps its Internal's editable
            // flag, which isCellEditable and the renderers read.
            ArrayList<EventsMonitoring.Internal> arrayIndex = EventsMonitoring.Internal.getAll(false);
            int primaryKey = 0;
            for (EventsMonitoring.Internal internal : arrayIndex) {
                add(new MonitoringEventsTO.ContactIdTO(primaryKey, internal.getKind(),
                        internal.isEditable(), station.getMonitoring().getEventsMonitoring(internal.getIndex())));
                primaryKey++;
            }
        }

        @Override
        public void setCellEditors(JTable table) {
            // Code cells use CidCodeEditor with the mask "1-###-##-###" and '0' as placeholder.
            // The button column opens the dialog instead of editing inline.
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_CODE).setCellEditor(new CidCodeEditor("1-###-##-###", '0'));
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_EDITOR).setCellEditor(new CidButtonEditor());
        }

        @Override public void setCellRenderers(JTable table) {
            // Both renderers are inner classes, so they look up rows through this model even when
            // the table's model changes.
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_CODE).setCellRenderer(new CidCodeRenderer(SwingConstants.LEFT));
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_EDITOR).setCellRenderer(new ButtonRenderer());
        }

        @Override
        public void setCellWidth(JTable table) {
            // Setting minimum, maximum and preferred width all to 30 keeps the button column from
            // resizing.
            TableColumn c = table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_EDITOR);
            c.setMinWidth(30);
            c.setMaxWidth(30);
            c.setPreferredWidth(30);
        }

    }


    /** Klasa tabeli danych dla monitorowania w formacie SIA.
     * Wiersze sa tworzone w postaci SiaTO.
     * Obeisuje komorki z kodem zdarzenia i przyciskiem edytora.
     */
    static class SiaTMO extends MonitoringEventsTMO {

        public SiaTMO(Station station, JTable mutexTable) {
            super(station, mutexTable);
        }

        @Override
        public boolean[] getColumnEditable() {
            boolean[] editable = {false, false, true, true};
            return editable;
        }

        @Override
        public String[] getColumnNames() {
            String[] columnNames = {Language.bundle.getString("Numer"), Language.bundle.getString("Zdarzenie"), Language.bundle.getString("Kod_SIA"), "..."};
            return columnNames;
        }

        @Override
        public Class[] getColumnClasses() {
            Class[] columnClasses = {Long.class, String.class, SiaBlock.class, Object.class};
            return columnClasses;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            boolean e = super.isCellEditable(rowIndex, columnIndex);
            if (columnIndex == MonitoringEventsTO.FIELD_CODE) {
                MonitoringEventsTO m = (MonitoringEventsTO)getEntity(getPrimaryKey(rowIndex));
                return m.isEditable();
            } else if (columnIndex == MonitoringEventsTO.FIELD_EDITOR) {
                MonitoringEventsTO m = (MonitoringEventsTO)getEntity(getPrimaryKey(rowIndex));
                return m.isEditable();
            }
            return e;
        }

        /**
         * W przypadku wspoldzielenia tego samego obiektu przez dwie tabele
         * wymuszana jest zgodnosc danych pomiedzy nimi.
         */
        @Override
        public void fireTableCellUpdated(int row, int column) {
            super.fireTableCellUpdated(row, column);
            // Same mirroring rule as the CID model: only code-column edits, only into a model of
            // this exact class, at the same row and column.
            if (column == MonitoringEventsTO.FIELD_CODE && mutexTable != null) {
                if(mutexTable.getModel().getClass().getName().equals(this.getClass().getName())) {
                    Object o = getValueAt(row, column);
                    TableModel model = mutexTable.getModel();
                    if(o != model.getValueAt(row, column)){
                        model.setValueAt(o, row, column);
                    }
                }
            }
        }

        @Override
        public void refresh() {
            // Every entry of getAll(true) whose index is 7 or more is forced editable before any
            // row is built, so its SiaTO starts editable. The flag is set on the Internal objects
            // returned by getAll themselves.
            ArrayList<EventsMonitoring.Internal> arrayIndex = EventsMonitoring.Internal.getAll(true);
            for (EventsMonitoring.Internal i : arrayIndex) {
                if (i.getIndex() >= 7)
                    i.setEditable(true);
            }
            int primaryKey = 0;
            for (EventsMonitoring.Internal internal : arrayIndex) {
                add(new MonitoringEventsTO.SiaTO(primaryKey, internal.getKind(),
                        internal.isEditable(), station.getMonitoring().getEventsMonitoring(internal.getIndex())));
                primaryKey++;
            }
        }

        @Override
        public void setCellEditors(JTable table) {
            // Only the button column gets a custom editor. The code column keeps the table's
            // default editor for its column class.
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_EDITOR).setCellEditor(new SiaButtonEditor());
        }

        @Override public void setCellRenderers(JTable table) {
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_CODE).setCellRenderer(new SiaRenderer(SwingConstants.LEFT));
            table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_EDITOR).setCellRenderer(new ButtonRenderer());
        }

        @Override
        public void setCellWidth(JTable table) {
            TableColumn c = table.getColumnModel().getColumn(MonitoringEventsTO.FIELD_EDITOR);
            c.setMinWidth(30);
            c.setMaxWidth(30);
            c.setPreferredWidth(30);
        }
    }


    /** Klasa edytora tekstowego komorek w kolumnie dla CONTACT-ID.
     * Zawiera prowadzony przez delegata wlasny setter i getter.
     */
    class CidCodeEditor extends FormatterCellEditor {

        public CidCodeEditor(String format, char placeHolder) {
            super(format, placeHolder);
            // This delegate replaces the one from FormatterCellEditor. The value read back is a
            // new CidCode built from the field text with every dash removed, so "1-234-56-789"
            // becomes "123456789". A null value shows as an empty field.
            delegate = new EditorDelegate() {
                public Object getCellEditorValue() {
                    String code = formattedEditor.getText();
                    return new CidCode(code.replace("-", ""));
                }
                @Override
                public void setValue(Object value) {
                    formattedEditor.setText((value != null) ? value.toString() : "");
                }
            };
        }

        /**
         * Metoda z klasy DefaultCellEditor.
         * OSTROZNIE!
         * Uwaga na tableChanged() z AbstractTableModel, ktore resetuje modele kolumn.
         * Korzystamy z getColumnByModelIndex(), nie getColumn().
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // value must be a CidCode and the table's column model an XTableColumnModel, otherwise
            // the casts fail. The code column's view index is found from its model index, and text
            // is loaded only when the edited cell sits in that column.
            CidCode cid = (CidCode)value;
            XTableColumnModel model = (XTableColumnModel)table.getColumnModel();
            Object ident = model.getColumnByModelIndex(MonitoringEventsTO.FIELD_CODE).getIdentifier();
            int colIndex = model.getColumnIndex(ident, true);
            if (column == colIndex) {
                delegate.setValue(cid.toString());
                formattedEditor.setText(cid.toString());
            }
            // The caret is shown and put at the start, so typing begins at the first mask
            // position.
            formattedEditor.getCaret().setVisible(true);
            formattedEditor.setCaretPosition(0);
            return formattedEditor;
        }
    }


    /** Klasa renderera komorek w kolumnie dla CONTACT-ID.
     */
    class CidCodeRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
        public CidCodeRenderer(int align) {
            setHorizontalAlignment(align);
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // super performs the default setup. The background is then taken from the table's
            // default String renderer for the same cell, so selection colours match the other
            // columns.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            CidCode cid = (CidCode)value;
            TableCellRenderer rend = table.getDefaultRenderer(String.class);
            Color c = rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).getBackground();
            setBackground(c);
            // The view row is converted to a model row before the key lookup, so a sorted table
            // still finds the right entity. A cell is enabled only for an editable row in an
            // enabled table.
            MonitoringEventsTO m = (MonitoringEventsTO)getEntity(getPrimaryKey(table.convertRowIndexToModel(row)));
            setEnabled(m.isEditable() && table.isEnabled());
            // getCode receives a pattern with four numbered slots followed by the code's own text.
            setText(cid.getCode("{0}-{1}-{2}-{3} " + cid.getText()));
            return this;
        }
    }


    /** Klasa renderera komorek w kolumnie dla SIA.
     */
    class SiaRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
        public SiaRenderer(int align) {
            setHorizontalAlignment(align);
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // If the default setup throws NullPointerException, the cell shows only the block's
            // primitive string and skips the colour and enabled handling.
            try {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            } catch (NullPointerException ex) {
                setText(((SiaBlock)value).getPrimitiveString());
                return this;
            }
            SiaBlock sia = (SiaBlock)value;
            // A null value after a successful default setup leaves the cell as super configured
            // it.
            if (sia == null) return this;
            TableCellRenderer rend = table.getDefaultRenderer(String.class);
            Color c = rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).getBackground();
            setBackground(c);
            MonitoringEventsTO m = (MonitoringEventsTO)getEntity(getPrimaryKey(table.convertRowIndexToModel(row)));
            setEnabled(m.isEditable() && table.isEnabled());
            // A primitive string of exactly "A" is shown as "-", and any other is shown unchanged.
            if (sia.getPrimitiveString().equals("A")) {
                setText("-");
            } else {
                setText(sia.getPrimitiveString());
            }
            return this;
        }
    }


    /** Klasa zwyklego przycisku dla CONTACT-ID i SIA.
     */
    class ButtonRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
        public ButtonRenderer() {}

        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            TableCellRenderer rend = table.getDefaultRenderer(String.class);
            Color c = rend.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).getBackground();
            MonitoringEventsTO m = (MonitoringEventsTO)getEntity(getPrimaryKey(table.convertRowIndexToModel(row)));
            // A new JButton is made for each painted cell, coloured like the cell's String
            // rendering and enabled only for editable rows in an enabled table. This renderer
            // itself is set up by super but never returned.
            JButton button = new JButton();
            button.setBackground(c);
            button.setEnabled(m.isEditable() && table.isEnabled());
            button.setText("...");
            return button;
        }
    }


    /** Klasa przycisku obslugujacego dialog edytora dla CONTACT-ID.
     */
    class CidButtonEditor extends DefaultCellEditor {

        private JButton button = new JButton();

        public CidButtonEditor() {
            setEditor(button);
            button.setFocusPainted(false);
            button.setText("...");
            // The editor value is only the button's enabled state. The code itself reaches the
            // model through openCidEditor.
            delegate = new EditorDelegate() {
                public Object getCellEditorValue() {
                    return button.isEnabled();
                }
                @Override
                public void setValue(Object value) {
                    button.setText("...");
                }
            };
        }

        /**
         * row is a model row index. The dialog gets the default code list and the row's main CID
         * code from getCidCode, whatever the row's kind. Its return code is read as soon as the
         * constructor returns, and a non-null result goes to the code column through the enclosing
         * model's setValueAt, while null leaves the row unchanged.
         */
        public void openCidEditor(int row) {
            long pk = getPrimaryKey(row);
            MonitoringEventsTO m = (MonitoringEventsTO)getEntity(pk);
            // The dialog is owned by the window that holds the monitoring panel from GuiManagerEx.
            Window winOwner = SwingUtilities.getWindowAncestor(GuiManagerEx.getDefault().getPanelMonitoring());
            EditorContactID e = new EditorContactID(winOwner, CidCode.getDefaultCodes(), m.getEventsMonitoring().getCidCode());
            if (e.getReturnCode() != null)
                MonitoringEventsTMO.this.setValueAt(e.getReturnCode(), row, MonitoringEventsTO.FIELD_CODE);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The dialog opens as soon as editing starts. Returning null gives JTable no editor
            // component, so no inline editor appears.
            openCidEditor(table.convertRowIndexToModel(row));
            return null;
        }
    }

    /** Klasa przycisku obslugujacego dialog edytora dla SIA.
     */
    class SiaButtonEditor extends DefaultCellEditor {

        private JButton button = new JButton();

        public SiaButtonEditor() {
            setEditor(button);
            button.setFocusPainted(false);
            button.setText("...");
            delegate = new EditorDelegate() {
                public Object getCellEditorValue() {
                    return button.isEnabled();
                }
                @Override
                public void setValue(Object value) {
                    button.setText("...");
                }
            };
        }

        /**
         * row is a model row index. The panel chosen for the row's kind goes into an EditorSia
         * dialog owned by the monitoring panel's window, and a non-null return code is written to
         * the code column through the enclosing model.
         */
        public void openSiaEditor(int row) {
            long pk = getPrimaryKey(row);
            MonitoringEventsTO m = (MonitoringEventsTO)getEntity(pk);
            Window winOwner = SwingUtilities.getWindowAncestor(GuiManagerEx.getDefault().getPanelMonitoring());
            EditorPanel editorPanel;
            // CODE edits the event code and RESTORE the restore code, both with the event editor.
            // Any other kind edits the comment as ASCII. This matches SiaTO.getCode().
            if (m.getKind() == EventsMonitoring.CODE) {
                SiaBlock siaBlock = m.getEventsMonitoring().getSiaCode();
                editorPanel = new EventEditor(SiaBlock.getLanguage().values(), siaBlock);
            } else if (m.getKind() == EventsMonitoring.RESTORE) {
                SiaBlock siaBlock = m.getEventsMonitoring().getSiaCodeRestore();
                editorPanel = new EventEditor(SiaBlock.getLanguage().values(), siaBlock);
            } else {
                SiaBlock siaBlock = m.getEventsMonitoring().getSiaComment();
                editorPanel = new AsciiEditor(siaBlock);
            }
            EditorSia e = new EditorSia(winOwner, editorPanel);
            if (e.getReturnCode() != null)
                MonitoringEventsTMO.this.setValueAt(e.getReturnCode(), row, MonitoringEventsTO.FIELD_CODE);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // As with the CID button, the view row is converted before the dialog opens, and no
            // editor component is returned.
            openSiaEditor(table.convertRowIndexToModel(row));
            return null;
        }
    }

    public static class Factory {
        private Factory(){}
        /**
         * ADEMCO_EX gives the normal model, CID the Contact ID model and SIA the SIA model. Any
         * other format returns null, so callers must check the result.
         */
        public static MonitoringEventsTMO create(int format, Station s, JTable mutexTable) {
            switch (format) {
                case Station.VALUE_ADEMCO_EX:
                    return new NormalTMO(s, mutexTable);
                case Station.VALUE_CID:
                    return new ContactIdTMO(s, mutexTable);
                case Station.VALUE_SIA:
                    return new SiaTMO(s, mutexTable);
                default:
                    return null;
            }
        }
    }
}
