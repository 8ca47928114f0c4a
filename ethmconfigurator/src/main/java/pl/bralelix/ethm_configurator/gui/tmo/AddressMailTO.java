/*
 * Row object for one address slot of a MonitoringMail: column NUMBER shows the slot index as a
 * long, and column ADDRESS reads and writes the address at that index.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;

public class AddressMailTO implements Entity {

    public final static int NUMBER = 0;
    public final static int ADDRESS = 1;
    /**
     * Slot index, used both as the row's primary key and as the position in the mail.
     */
    private int index;
    private MonitoringMail mail;

    public AddressMailTO(int index, MonitoringMail mail) {
        setIndex(index);
        setMail(mail);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MonitoringMail getMail() {
        return mail;
    }

    public void setMail(MonitoringMail mail) {
        this.mail = mail;
    }

    @Override
    public Object[] getTableObject() {
        Object[] o = {
            (long) index,
            mail.getAddressMail(index),
        };
        return o;
    }

    @Override
    public void updateField(int column, Object value) throws EthmException {
        try {
            switch (column) {
                case NUMBER: {
                    // The number arrives as a Long; changing it makes this row read and write
                    // another slot.
                    long v = (Long) value;
                    setIndex((int) v);
                    break;
                }
                case ADDRESS: {
                    mail.setAddressMail(index,(String)value);
                    break;
                }
                default: {
                    throw new Exception(String.format(
                        "Error: updateField(column: %d value: %s)", column, value.toString()));
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a value of the wrong type or an unknown column, is rethrown as
            // EthmException with the same message.
            throw new EthmException(ex.getMessage(), ex);
        }
    }

    @Override
    public long getPrimaryKey() {
        return getIndex();
    }
}
