/*
 * Presents mail notification settings for monitored events as a Swing table. refresh turns each
 * editable event index into a MonitoringMailTO row keyed 0, 1, 2 in list order, and getModel
 * pushes edited cells back into those rows before returning the MonitoringMail. The four Boolean
 * columns are headed by mail addresses read from the model, so setLanguage rebuilds both the names
 * and the rows. stateChanged re-reads the model each time the listener fires.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.FormatterCellEditor;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.EventsMonitoring;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

@SuppressWarnings("serial")
public class MonitoringMailTMO extends ObjectTMO implements ChangeDataModelListener {
    
    /**
     * Null until the constructor's first getColumnNames call, which stores a placeholder
     * MonitoringMail(null) here so headers can be read; setModel then passes that placeholder to
     * install as the previous model.
     */
    private MonitoringMail mail;
    
    public MonitoringMailTMO(MonitoringMail mail) {
        setColumnNames(getColumnNames());
        setColumnEditable(getColumnEditable());
        setColumnNames(getColumnNames());
        setColumnClasses(getColumnClasses());
        setModel(mail);
    }
    
    public MonitoringMail getModel() throws EthmException {
        update();
        return mail;
    }
    
    public void setModel(MonitoringMail mail) {
        mail.install(this, this.mail);
        this.mail = mail;
        refresh();
    }
    
    @Override
    public void refresh() {
        ArrayList<EventsMonitoring.Internal> arrayIndex = EventsMonitoring.Internal.getAllEditable(false);
        // Keys are assigned by position, so a second refresh over the same list reuses keys 0..n-1
        // and ObjectTMO.add overwrites those rows instead of appending. update also relies on row
        // i having key i.
        int primaryKey = 0;
        for (EventsMonitoring.Internal i : arrayIndex) {
            MonitoringMailTO mappedEvent = new MonitoringMailTO(primaryKey, i.getKind(), mail.getMonitoring().getEventsMonitoring(i.getIndex()));
            add(mappedEvent);
            primaryKey++;
        }
    }
    
    @Override
    public void setCellEditors(final JTable tabela) {//tylko edytor
        // Builds a mask of 32 '*' characters, which goes to FormatterCellEditor with a space for
        // the TEXT column; only the editor is set here.
        String mask = new String();
        for (int i = 0; i < 32; i++)
            mask += "*";
        XTableColumnModel columnModel = (XTableColumnModel) tabela.getColumnModel();
        columnModel.getColumn(MonitoringMailTO.TEXT, false).setCellEditor(new FormatterCellEditor(mask, ' '));
    }
    
    @Override
    public void setCellRenderers(final JTable tabela) {
    }
    
    @Override
    public void setLanguage(final JTable tabela) {//ustawienie jezykowe
        updateColumnNames(getColumnNames(), tabela);
        refresh();//wymuszenie zmiany jezyka w tabeli
    }
    
    @Override
    public boolean[] getColumnEditable() {
        boolean editable[] = {false, false, true, true, true, true, true};//mozna edytowac tylko wybrane kolumny
        return editable;
    }
    
    /**
     * Columns 3 to 6 are headed by address slots 0 to 3 of the given mail, matching sending flags
     * 0 to 3 in MonitoringMailTO.
     */
    public String[] getColumnNames(MonitoringMail mail) {//tlumaczenie kolumn
        String[] columnNames = {
                Language.bundle.getString("Numer"),
                Language.bundle.getString("Zdarzenie"),
                Language.bundle.getString("Tresc"),
                mail.getAddressMail(0),
                mail.getAddressMail(1),
                mail.getAddressMail(2),
                mail.getAddressMail(3)
        };
        return columnNames;
    }
    
    @Override
    public String[] getColumnNames() {
        if (mail == null)
            mail = new MonitoringMail(null);
        return getColumnNames(mail);
    }
    
    @Override
    public Class[] getColumnClasses() {
        // Column 0 must be Long because ObjectTMO.getPrimaryKey casts that cell to Long.
        Class[] columnClasses = {
                Long.class,//kolumna dla pool jest Long
                String.class,//kolumna dla pool jest String
                String.class,
                Boolean.class,
                Boolean.class,
                Boolean.class,
                Boolean.class
        };
        return columnClasses;
    }
    
    public void stateChanged(ChangeEvent e) {
        refresh();
    }
    
}
