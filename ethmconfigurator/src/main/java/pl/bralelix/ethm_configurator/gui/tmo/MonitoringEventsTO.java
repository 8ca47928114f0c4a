/*
 * Row entities for the monitoring event tables, each holding a primary key, an event kind, an
 * editable flag and the EventsMonitoring it reads and writes. getTableObject returns cells in
 * FIELD_NUMBER, FIELD_EVENT, FIELD_CODE, FIELD_EDITOR order, and updateField writes back only the
 * code column, by calling update on the code block chosen by the row's kind. Every failure in
 * updateField, including a wrong value type or an unknown column, is rethrown as EthmException.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.NormalCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.MemoryMap.EventsMonitoring;

public abstract class MonitoringEventsTO implements Entity {

    /**
     * Column indices shared by the models and the entities. Normal tables use only the first
     * three, so FIELD_EDITOR occurs only in CID and SIA tables.
     */
    public static final int FIELD_NUMBER = 0; // index wiersza
    public static final int FIELD_EVENT = 1;
    public static final int FIELD_CODE = 2;
    public static final int FIELD_EDITOR = 3;

    /**
     * Stored as int but returned as long by getPrimaryKey.
     */
    protected int primaryKey;
    /**
     * Compared with EventsMonitoring.CODE and RESTORE to choose which code block the row shows and
     * edits.
     */
    protected int kind;
    protected EventsMonitoring eventsMonitoring;
    /**
     * Read by the CID and SIA models to allow editing and by the renderers to enable cells. In CID
     * rows it also decides whether the restore code is written.
     */
    protected boolean editable;

    public MonitoringEventsTO(int primaryKey, int kind, boolean editable, EventsMonitoring eventsMonitoring) {
        this.primaryKey = primaryKey;
        setKind(kind);
        setEditable(editable);
        this.eventsMonitoring = eventsMonitoring;
    }

    @Override
    public long getPrimaryKey() {
        return primaryKey;
    }

    public EventsMonitoring getEventsMonitoring() {
        return eventsMonitoring;
    }

    public void setEventsMonitoring(EventsMonitoring eventsMonitoring) {
        this.eventsMonitoring = eventsMonitoring;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The event-name cell comes from eventsMonitoring for this row's kind.
     */
    protected String getLabel() {
        return eventsMonitoring.getLabel(kind);
    }


    public static class NormalTO extends MonitoringEventsTO {

        /**
         * Passed to getNormalCode and getNormalCodeRestore, because normal codes are looked up per
         * station.
         */
        protected int stationId;

        public NormalTO(int primaryKey, int stationId, int kind, boolean editable, EventsMonitoring eventsMonitoring) {
            super(primaryKey, kind, editable, eventsMonitoring);
            this.stationId = stationId;
        }

        private NormalCode getCode() {
            // CODE maps to the normal code and any other kind to the restore code, both looked
            // up for this station.
            if (kind == EventsMonitoring.CODE) return eventsMonitoring.getNormalCode(stationId);
            return eventsMonitoring.getNormalCodeRestore(stationId);
        }

        @Override
        public Object[] getTableObject() {
            // The code cell is the code's string form, which matches the String column class of
            // the normal model.
            return new Object[] {getPrimaryKey(), getLabel(), getCode().toString()};
        }

        @Override
        public void updateField(int column, Object value) throws EthmException {
            try {
                switch (column) {
                    case FIELD_NUMBER:
                        break;
                    case FIELD_EVENT:
                        break;
                    case FIELD_CODE:
                        // The cell value must be a String. It is parsed into a NormalCode and
                        // passed to update on the object that getCode returns for this row's kind.
                        NormalCode code = new NormalCode((String)value);
                        getCode().update(code);
                        break;
                    case FIELD_EDITOR:
                        break;
                    default:
                        throw new Exception(String.format("Error: updateField(column: %d value: %s)", column, value.toString()));
                }
            } catch (Exception ex) {
                // Every exception from the switch, including a failed cast or parse, becomes an
                // EthmException carrying the original message and cause.
                throw new EthmException(ex.getMessage(), ex);
            }
        }
    }


    public static class ContactIdTO extends MonitoringEventsTO {

        public ContactIdTO(int primaryKey, int kind, boolean editable, EventsMonitoring eventsMonitoring) {
            super(primaryKey, kind, editable, eventsMonitoring);
        }

        public CidCode getCode() {
            if (kind == EventsMonitoring.CODE) return eventsMonitoring.getCidCode();
            return eventsMonitoring.getCidCodeRestore();
        }

        @Override
        public Object[] getTableObject() {
            // The fourth cell, in the button column, holds the editable flag. The button renderer
            // reads the entity's flag instead.
            return new Object[] {getPrimaryKey(), getLabel(), getCode(), editable};
        }

        @Override
        public void updateField(int column, Object value) throws EthmException {
            try {
                switch (column) {
                    case FIELD_NUMBER:
                        break;
                    case FIELD_EVENT:
                        break;
                    case FIELD_CODE:
                        CidCode cid = (CidCode) value;
                        // The restore code is always derived from the new code. Only CODE rows
                        // update the main code, while every editable row also overwrites the
                        // restore code. An editable row of another kind therefore changes only the
                        // restore code.
                        CidCode cidRestore = CidCode.getRestoreCode(cid);
                        if (kind == EventsMonitoring.CODE)
                            eventsMonitoring.getCidCode().update(cid);
                        if (editable)
                            eventsMonitoring.getCidCodeRestore().update(cidRestore);
                        break;
                    case FIELD_EDITOR:
                        break;
                    default:
                        throw new Exception(String.format("Error: updateField(column: %d value: %s)", column, value.toString()));
                }
            } catch (Exception ex) {
                throw new EthmException(ex.getMessage(), ex);
            }
        }
    }


    public static class SiaTO extends MonitoringEventsTO {

        public SiaTO(int primaryKey, int kind, boolean editable, EventsMonitoring eventsMonitoring) {
            super(primaryKey, kind, editable, eventsMonitoring);
        }

        private SiaBlock getCode() {
            if (kind == EventsMonitoring.CODE) return eventsMonitoring.getSiaCode();
            // RESTORE maps to the restore code. Any kind other than CODE or RESTORE maps to the
            // comment block.
            if (kind == EventsMonitoring.RESTORE) return eventsMonitoring.getSiaCodeRestore();
            return eventsMonitoring.getSiaComment();
        }

        @Override
        public Object[] getTableObject() {
            return new Object[] {getPrimaryKey(), getLabel(), getCode(), editable};
        }

        @Override
        public void updateField(int column, Object value) throws EthmException {
            try {
                switch (column) {
                    case FIELD_NUMBER:
                        break;
                    case FIELD_EVENT:
                        break;
                    case FIELD_CODE:
                        // The cast requires a SiaBlock. The block that receives it is the one
                        // getCode picks for this row's kind.
                        SiaBlock sia = (SiaBlock)value;
                        getCode().update(sia);
                        break;
                    case FIELD_EDITOR:
                        break;
                    default:
                        throw new Exception(String.format("Error: updateField(column: %d value: %s)", column, value.toString()));
                }
            } catch (Exception ex) {
                throw new EthmException(ex.getMessage(), ex);
            }
        }
    }

}
