/*
 * Table model that shows each address slot of a MonitoringMail as a row of slot number and
 * address, built from AddressMailTO rows. setModel registers the model with the mail through
 * install, stores it and fills the rows, and stateChanged refills them when the mail reports a
 * change. An edit to the address column is also copied into a scratch MonitoringMail, and its
 * addresses are used to relabel the columns of the second table passed to the constructor.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.FormatterCellEditor;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

public class AddressMailTMO extends ObjectTMO implements ChangeDataModelListener {

    private MonitoringMail mail;
    /**
     * Second table, whose model must be a MonitoringMailTMO; its column headers follow the
     * addresses edited here.
     */
    private JTable tableDefMail;
    
    public AddressMailTMO(MonitoringMail mail, JTable tableDefMail) {
        super();
        this.tableDefMail = tableDefMail;
        setColumnNames(getColumnNames());
        setColumnEditable(getColumnEditable());
        setColumnNames(getColumnNames());
        setColumnClasses(getColumnClasses());
        setModel(mail);
        
    }

    @Override
    public void refresh() {
        // One row per entry of getAddressMails; the loop index becomes the slot the row reads and
        // writes.
        for (int i = 0; i < mail.getAddressMails().length; i++) {
            AddressMailTO addressTO = new AddressMailTO(i, mail);
            add(addressTO);
        }
    }

    @Override
    public void setCellEditors(JTable table) {
        // The mask is 32 '*' characters, passed with a space placeholder; only the address column
        // gets this editor.
        String mask = new String();
        for (int i=0; i < 32; i++)
        {
            mask += "*"; 
        }
        XTableColumnModel columnModel = (XTableColumnModel)table.getColumnModel();
        columnModel.getColumn(AddressMailTO.ADDRESS, false).setCellEditor(new FormatterCellEditor(mask, ' ')); 
        
    }

    @Override
    public void setCellRenderers(JTable table) {
    }

    @Override
    public void setLanguage(JTable table) {
        updateColumnNames(getColumnNames(),table);
    }

    @Override
    public boolean[] getColumnEditable() {
        boolean[] editable = {
            false,
            true,            
        };
        return editable;
    }

    @Override
    public String[] getColumnNames() {
        String[] columnNames = {Language.bundle.getString("Numer"),Language.bundle.getString("Adres_email")};
        return columnNames;
    }

    @Override
    public Class[] getColumnClasses() {
        Class[] columnClasses = {Long.class, String.class};
        return columnClasses;
    }

    @Override
    public void fireTableCellUpdated(int row, int column) {
        super.fireTableCellUpdated(row, column);
        // Only address edits relabel the other table; number column edits do not.
        if(column == AddressMailTO.ADDRESS){
            MonitoringMailTMO m;
            m = (MonitoringMailTMO) tableDefMail.getModel();
            // Collects every row's current address in row order, so the other model's
            // getColumnNames sees the full list including the cell just changed.
            MonitoringMail aMail = new MonitoringMail(null);
            for(int i=0; i < getRowCount();i++){           
                aMail.setAddressMail(i,(String)getValueAt(i,column));
            }  
            m.updateColumnNames(m.getColumnNames(aMail), tableDefMail);
        }
        
    }
    
    public MonitoringMail getMail() {
        return mail;
    }

    public void setModel(MonitoringMail mail) {
        mail.install(this, this.mail);
        this.mail = mail;
        refresh();
    }

    public void stateChanged(ChangeEvent e) {
        refresh();
    }
}
