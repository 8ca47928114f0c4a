/*
 * Holds one event record decoded by BuilderEvent, which creates it with its address and then fills
 * the station formats, type, date, codes and delivery states through the setters. The type picks
 * the path: type 0 means an external event whose text comes from its codes, and any other type is
 * an internal event whose label, kind and codes come from the device's monitoring configuration.
 * The three delivery states are checked against STATE_NO_SEND by the isShouldMonitoring methods.
 * setLanguage can be called later to refresh the codes and recompute the internal text from the
 * same configuration.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Calendar;

import pl.bralelix.MonitoringFormatApi.Code;
import pl.bralelix.ethm_viewer.Device;

/**
 * One decoded record of the event memory. The address is its position there and serves as its
 * identity.
 */
public class Event {

    /**
     * Format of the code sent to a station.
     */
    public static final int S_NORMAL = 0;
    /**
     * S_SIA is produced only by the length-prefixed record layout; the fixed 18-byte layout picks
     * S_NORMAL when its bit is 1 and S_CID otherwise.
     */
    public static final int S_CID = 1;
    public static final int S_SIA = 2;

    /**
     * Zdarzenia zewnętrzne.
     */
    public static final int TYPE_EXTERNAL = 0;
    /**
     * Internal event numbers. The length-prefixed layout reads the type from 6 bits. The fixed
     * layout reads 7 bits and turns 0x7F into TYPE_EXTERNAL, so values up to 36 are listed here.
     */
    public static final int TYPE_RESTART = 1;
    public static final int TYPE_TEST = 2;
    public static final int TYPE_AC = 3;
    public static final int TYPE_ACCU = 4;
    public static final int TYPE_OVER = 5;
    public static final int TYPE_CONNECT_S1 = 6;
    public static final int TYPE_CONNECT_S2 = 7;
    public static final int TYPE_END_AC = 8;
    public static final int TYPE_END_ACCU = 9;
    public static final int TYPE_END_OVER = 10;
    public static final int TYPE_END_REPORT_1 = 11;
    public static final int TYPE_END_REPORT_2 = 12;
    public static final int TYPE_INPUT_1 = 13;
    public static final int TYPE_INPUT_2 = 14;
    public static final int TYPE_INPUT_3 = 15;
    public static final int TYPE_INPUT_4 = 16;
    public static final int TYPE_INPUT_5 = 17;
    public static final int TYPE_INPUT_6 = 18;
    public static final int TYPE_INPUT_7 = 19;
    public static final int TYPE_INPUT_8 = 20;
    public static final int TYPE_END_INPUT_1 = 21;
    public static final int TYPE_END_INPUT_2 = 22;
    public static final int TYPE_END_INPUT_3 = 23;
    public static final int TYPE_END_INPUT_4 = 24;
    public static final int TYPE_END_INPUT_5 = 25;
    public static final int TYPE_END_INPUT_6 = 26;
    public static final int TYPE_END_INPUT_7 = 27;
    public static final int TYPE_END_INPUT_8 = 28;
    public static final int TYPE_OUTPUT_1 = 29;
    public static final int TYPE_OUTPUT_2 = 30;
    public static final int TYPE_OUTPUT_3 = 31;
    public static final int TYPE_OUTPUT_4 = 32;
    public static final int TYPE_END_OUTPUT_1 = 33;
    public static final int TYPE_END_OUTPUT_2 = 34;
    public static final int TYPE_END_OUTPUT_3 = 35;
    public static final int TYPE_END_OUTPUT_4 = 36;
    /**
     * Zdarzenie nie do wysylki.
     */
    public static final int STATE_NO_SEND = 0;
    /**
     * Raw state bytes map onto these in BuilderEvent: 0 becomes STATE_WAITING, 255 becomes
     * STATE_MONITORING, 1 becomes STATE_DELETED, and any other byte becomes 0, STATE_NO_SEND.
     */
    public static final int STATE_DELETED = 1;
    public static final int STATE_MONITORING = 2;
    public static final int STATE_WAITING = 3;
    /**
     * Each holds one of the S_* format constants for station 1 or station 2.
     */
    private int typeS1;
    private int typeS2;
    private int stateS1;
    private int stateS2;
    private int stateMail;
    private Calendar date;
    /**
     * For external events this is the text of the last code parsed; setLanguage replaces it.
     */
    private String internalText;
    /**
     * Set only for internal events, from the monitoring configuration; external events keep the
     * default 0.
     */
    private int internalKind;
    /**
     * Both fields can hold the same object when both stations use the same external format, so a
     * change through one shows through the other.
     */
    private Code codeS1;
    private Code codeS2;
    private int type;
    private int address;
    private int len;

    /**
     * Both stations start in STATE_MONITORING. stateMail keeps its default of 0, which is
     * STATE_NO_SEND.
     */
    public Event(int address) {
        super();
        setAddress(address);
        // A placeholder date; BuilderEvent always replaces it with the decoded one.
        setDate(new Calendar());
        // These defaults are overwritten by the decoded states, or forced to STATE_NO_SEND when a
        // station's send flag is clear.
        setStateS1(STATE_MONITORING);
        setStateS2(STATE_MONITORING);
    }

    public void getStringKindEvent() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public int getTypeS1() {
        return typeS1;
    }

    public void setTypeS1(int typeS1) {
        this.typeS1 = typeS1;
    }

    public int getTypeS2() {
        return typeS2;
    }

    public void setTypeS2(int typeS2) {
        this.typeS2 = typeS2;
    }

    public int getStateS1() {
        return stateS1;
    }

    public void setStateS1(int stateS1) {
        this.stateS1 = stateS1;
    }

    public int getStateS2() {
        return stateS2;
    }

    public void setStateS2(int stateS2) {
        this.stateS2 = stateS2;
    }

    public int getStateMail() {
        return stateMail;
    }

    public void setStateMail(int stateMail) {
        this.stateMail = stateMail;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public Code getCodeS1() {
        return codeS1;
    }

    public void setCodeS1(Code codeS1) {
        this.codeS1 = codeS1;
    }

    public Code getCodeS2() {
        return codeS2;
    }

    public void setCodeS2(Code codeS2) {
        this.codeS2 = codeS2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A code that is not set prints as "null".
        return String.format("%s - %s - %s", getDate().toString(), getCodeS1(), getCodeS2());
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * This overloads rather than overrides equals(Object), so collections do not use it. Events
     * are equal when their addresses match. A null argument throws.
     */
    @SuppressWarnings("EqualsAndHashcode")
    public boolean equals(Event e) {
        boolean same = e.getAddress() == this.getAddress();
        return same;
    }

    /**
     * Sprawdza, czy zdarzenie ma byc wyslane.
     *
     * @param state wskaźnik stanu
     * @return true - jezeli stan jest rozny od STATE_NO_SEND.
     */
    public static boolean isShouldMonitoring(int state) {
        // STATE_DELETED, STATE_MONITORING and STATE_WAITING all return true. For example, a raw
        // byte of 1 gives STATE_DELETED, which still counts as to be sent.
        return state != STATE_NO_SEND;
    }

    public boolean isExternal() {
        return type == Event.TYPE_EXTERNAL;
    }

    public boolean isShouldMonitoringS1() {
        return Event.isShouldMonitoring(stateS1);
    }

    public boolean isShouldMonitoringS2() {
        return Event.isShouldMonitoring(stateS2);
    }

    public boolean isShouldMonitoringMail() {
        return Event.isShouldMonitoring(stateMail);
    }

    public String getInternalText() {
        return internalText;
    }

    public void setInternalText(String internalText) {
        this.internalText = internalText;
    }

    public int getInternalKind() {
        return internalKind;
    }

    public void setInternalKind(final int internalKind) {
        this.internalKind = internalKind;
    }

    /**
     * Refreshes the codes' language and recomputes the internal text. External events take the S1
     * code text, else the S2 code text, else "?". Internal events take the label from the
     * monitoring configuration.
     */
    public void setLanguage() {
        // Fetched before the branch, so the device must have a monitoring configuration even for
        // external events.
        Monitoring monitoring = Device.getDevice().getMonitoring();
        if (codeS1 != null) {
            // When both fields hold one shared code, this refresh runs on that object twice.
            codeS1.setLanguage();
        }
        if (codeS2 != null) {
            codeS2.setLanguage();
        }
        if (isExternal()) {
            // S1 is checked before S2, so an event with both codes set shows the S1 text, unlike
            // BuilderEvent, where the last code parsed wins.
            if (codeS1 != null) {
                internalText = codeS1.toString();
            } else if (codeS2 != null) {
                internalText = codeS2.toString();
            } else {
                internalText = "?";
            }
        } else {
            // Uses this event's current type and station formats, so those must already be set
            // before the label is looked up.
            internalText = monitoring.getInternalLabel(this);
        }
    }
}
