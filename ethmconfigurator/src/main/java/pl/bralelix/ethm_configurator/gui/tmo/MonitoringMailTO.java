/*
 * One table row for a monitored event's mail setup. The column constants fix cell positions,
 * getTableObject reads the text and four sending flags from the chosen MailDefinition, and
 * updateField writes an edited cell back into it, wrapping any failure in EthmException.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.MemoryMap.EventsMonitoring;
import pl.bralelix.ethm_viewer.MemoryMap.MailDefinition;

public class MonitoringMailTO implements Entity {

    public static final int INDEX = 0;
    public static final int EVENT = 1;
    public static final int TEXT = 2;
    public static final int MAIL_1 = 3;
    public static final int MAIL_2 = 4;
    public static final int MAIL_3 = 5;
    public static final int MAIL_4 = 6;

    /**
     * Row key returned by getPrimaryKey; MonitoringMailTMO assigns it by position, starting at 0.
     */
    private int index;
    /**
     * Passed to getLabel for the event column, and compared with EventsMonitoring.CODE to pick the
     * event mail or the restore mail.
     */
    private int kind;
    private EventsMonitoring code;

    public MonitoringMailTO(int index, int kind, EventsMonitoring code) {
        setIndex(index);
        this.kind = kind;
        this.code = code;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // CODE uses the event mail, any other kind the restore mail
    private MailDefinition getMailDefinition() {
        if (kind == EventsMonitoring.CODE) return code.getMail(); else return code.getMailRestore();
    }

    @Override
    public Object[] getTableObject() {
        MailDefinition mail = getMailDefinition();
        // Element order must match the column constants. index is widened to long so the cell
        // boxes to Long, which is what ObjectTMO.getPrimaryKey expects.
        Object[] o = {
                ((long) index),//dla JTable potrzebne jest long
                code.getLabel(kind),
                mail.getText(),
                mail.getEnabledSending()[0],
                mail.getEnabledSending()[1],
                mail.getEnabledSending()[2],
                mail.getEnabledSending()[3]
        };
        return o;
    }

    @Override
    public void updateField(int column, Object value) throws EthmException {
        MailDefinition mail = getMailDefinition();
        try {
            // INDEX and EVENT are locked in the table, so their values are ignored. A value of the
            // wrong type fails the cast, and a null value reaching the default case fails on
            // toString; both happen inside the try and are rethrown as EthmException.
            switch (column) {
                case INDEX: //index po edycji nie powinien sie zmieniac
                case EVENT://oraz zdarzenie nie powinno sie zmieniac
                    break;
                case TEXT:
                    mail.setText((String) value);
                    break;
                case MAIL_1:
                    mail.setEnabledSending(0, (Boolean) value);
                    break;
                case MAIL_2:
                    mail.setEnabledSending(1, (Boolean) value);
                    break;
                case MAIL_3:
                    mail.setEnabledSending(2, (Boolean) value);
                    break;
                case MAIL_4:
                    mail.setEnabledSending(3, (Boolean) value);
                    break;
                default:
                    throw new Exception(String.format("Error: updateField(column: %d value: %s)", column, value.toString()));
            }
        } catch (Exception ex) {
            throw new EthmException(ex.getMessage(), ex);
        }

    }

    @Override
    public long getPrimaryKey() {
        return getIndex();
    }

}
