/*
 * Holds the settings of one monitoring station, such as the on flag, identifiers, IP and port,
 * message format, key, phone number, event and input/output bit values, SIA prefix and SIA IP
 * options. The constructor fills in fixed defaults. A custom readObject reads serialized fields by
 * name, so data written with fewer fields still loads, and it passes any old code field to
 * VersionControl. getIdentifier builds the identifier from identSys and, for SIA with a prefix,
 * the prefix. The nested CrossTable maps event type codes onto the nineteen INDEX_ slots and tells
 * whether a type is a restore.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import pl.bralelix.ethm_viewer.MemoryMap.oldVersion.VersionControl;

/**
 * Reprezentuje parametry stacji monitorowania.
 * 
 * <br/> Zawiera m.in.:
 * <li>docelowy adres ip komunikatów,</li>
 * <li>format komunikatów</li>
 * <li>typy zdarzeń</li>
 * 
 * 
 * @see Monitoring
 */
public class Station implements Serializable {

    private static final long serialVersionUID = 11L;

    // maski parametrów
    public static final int MASK_ENABLED = 0x01;
    public static final int MASK_PREFIX_ENABLED = 0x08;

    // parametry które pojmowane są jako osobne
    public static final int VALUE_ADEMCO_EX = 0;
    public static final int VALUE_CID = 1;
    /**
     * Only this format value makes getIdentifier add the prefix.
     */
    public static final int VALUE_SIA = 2;

    // tablica zdarzeń
    public static final int INDEX_RESTART = 0;
    /**
     * The INDEX_ values number the event slots from 0 to 18 without gaps; CrossTable.getType maps
     * event types onto them.
     */
    public static final int INDEX_AC = 1;
    public static final int INDEX_ACCU = 2;
    public static final int INDEX_CONNECT_S1 = 3;
    public static final int INDEX_CONNECT_S2 = 4;
    public static final int INDEX_TEST = 5;
    public static final int INDEX_OVERLOAD = 6;
    public static final int INDEX_INPUT_1 = 7;
    public static final int INDEX_INPUT_2 = 8;
    public static final int INDEX_INPUT_3 = 9;
    public static final int INDEX_INPUT_4 = 10;
    public static final int INDEX_INPUT_5 = 11;
    public static final int INDEX_INPUT_6 = 12;
    public static final int INDEX_INPUT_7 = 13;
    public static final int INDEX_INPUT_8 = 14;
    public static final int INDEX_OUTPUT_1 = 15;
    public static final int INDEX_OUTPUT_2 = 16;
    public static final int INDEX_OUTPUT_3 = 17;
    public static final int INDEX_OUTPUT_4 = 18;
    
    /**
     * Derived from the last index, so it is 19 only while INDEX_OUTPUT_4 is the highest slot. A
     * slot added after it needs this line changed.
     */
    public static final int COUNT_EVENT = INDEX_OUTPUT_4+1;

    private boolean enabled;
    private int id;
    private int inputsEnabled;
    private int outputsEnabled;
    private int events;
    private int format;
    private int identSys;
    private String identEthm;
    private int port;
    private String ip;
    private String encryptKey;
    private String telNumber;

    private boolean kissOff;
    private int monitoringEvents;  // zdarzenia aktywacji 
    
    private String prefix;
    private boolean prefixEnabled;
    
    /**
     * The constructor does not set this; getSiaIp creates it on first use.
     */
    private SiaIp siaIp;

    /**
     * Because this field is transient, serialization does not write it and readObject leaves it
     * null. The owner must call setMonitoring after loading a station.
     */
    private transient Monitoring monitoring;

    /**
     * Sets identSys to 0 and identEthm to six spaces, the exact pair isEmpty tests, so a new
     * station reports itself empty. outputsEnabled keeps the default 0, and siaIp stays null until
     * getSiaIp runs.
     */
    public Station(int id, Monitoring monitoring) {
        this.monitoring = monitoring;
        this.id = id;

        setEnabled(false);
        setInputsEnabled(0);
        setEvents(0);
        setFormat(VALUE_ADEMCO_EX);
        setIdentSys(0);
        setIdentEthm("      ");
        setPort(1); // TODO - czy 1 oznacza port dokladnie
        setIp("");
        setEncryptKey("");
        setTelNumber("");
        setKissOff(false);
        setMonitoringEvents(0);

        // The prefix "00" appears in getIdentifier only when format is VALUE_SIA and prefixEnabled
        // is true.
        setPrefix("00");
        prefixEnabled = false;
    }

    /**
     * This is the serialization hook called in place of default field reading. readFields gives
     * access by name, so a field absent from the stream but declared here takes the default passed
     * to get. These defaults differ from the constructor's: identEthm and prefix become empty
     * strings and port becomes 0.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField f = in.readFields();
        enabled = f.get("enabled", false);
        id = f.get("id", 0);
        inputsEnabled = f.get("inputsEnabled", 0);
        outputsEnabled = f.get("outputsEnabled", 0);
        events = f.get("events", 0);
        format = f.get("format", 0);
        identSys = f.get("identSys", 0);
        identEthm = (String) f.get("identEthm", new String(""));
        port = f.get("port", 0);
        ip = (String) f.get("ip", new String(""));
        encryptKey = (String) f.get("encryptKey", new String(""));
        telNumber = (String) f.get("telNumber", new String(""));
        kissOff = f.get("kissOff", false);
        monitoringEvents = f.get("monitoringEvents", 0);

        prefix = (String) f.get("prefix", new String(""));
        prefixEnabled = f.get("prefixEnabled", false);
        // A stream without siaIp leaves the field null; getSiaIp then supplies a cleared instance.
        siaIp = (SiaIp) f.get("siaIp", null);

        // For a name that neither the stream nor this class declares, GetField.get throws
        // IllegalArgumentException. Catching it lets streams without code load, while a stream
        // that carries code hands its value to VersionControl.
        try {
            // pole code występuje tylko w danych ze starszych wersji
            VersionControl.getDefault().add("code", f.get("code", null));
        } catch (IllegalArgumentException ex) {
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setMonitoring(Monitoring monitoring) {
        this.monitoring = monitoring;
    }

    public Monitoring getMonitoring() {
        return monitoring;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getInputsEnabled() {
        return inputsEnabled;
    }

    public void setInputsEnabled(int inputsEnabled) {
        this.inputsEnabled = inputsEnabled;
    }

    public int getEvents() {
        return events;
    }

    public void setEvents(int events) {
        this.events = events;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getIdentSys() {
        return identSys;
    }

    public void setIdentSys(int identSys) {
        this.identSys = identSys;
    }

    public String getIdentEthm() {
        return identEthm;
    }

    public void setIdentEthm(String identEthm) {
        this.identEthm = identEthm;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public boolean isEmpty() {
        // True only when identSys is 0 and identEthm is exactly six spaces, the values the
        // constructor sets.
        return getIdentSys() == 0 && getIdentEthm().equals("      ");
    }

    public boolean isKissOff() {
        return kissOff;
    }

    public void setKissOff(boolean kissOff) {
        this.kissOff = kissOff;
    }

    public int getOutputsEnabled() {
        return outputsEnabled;
    }

    public void setOutputsEnabled(int outputsEnabled) {
        this.outputsEnabled = outputsEnabled;
    }

    public int getMonitoringEvents() {
        return monitoringEvents;
    }

    public void setMonitoringEvents(int monitoringEvents) {
        this.monitoringEvents = monitoringEvents;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isPrefixEnabled() {
        return prefixEnabled;
    }

    public void setPrefixEnabled(boolean prefixEnabled) {
        this.prefixEnabled = prefixEnabled;
    }

    public String getIdentifier() {
        // %04X gives uppercase hex padded to four digits: identSys 255 gives "00FF" and 0x1A2B
        // gives "1A2B". Values above 0xFFFF use more digits, and a negative int prints as eight
        // digits.
        String identifier = String.format("%04X", identSys);

        // For example, format VALUE_SIA, prefixEnabled true, prefix "00" and identSys 255 give
        // "0000FF". With any other format the prefix is left out even when it is enabled.
        if (format == VALUE_SIA && prefixEnabled) {
            identifier = prefix + identifier;
        }

        return identifier;
    }

    /**
     * Created lazily, so a station loaded from a file without SIA IP settings still gets a cleared
     * SiaIp instead of null.
     */
    public SiaIp getSiaIp() {
        if(siaIp == null) {
            siaIp = new SiaIp();
        }
        
        return siaIp;
    }


    /**
     * Passing null makes the next getSiaIp call create a fresh, cleared instance.
     */
    public void setSiaIp(SiaIp siaIp) {
        this.siaIp = siaIp;
    }

    /**
     * Mapowanie między typami wyjść sterowalnego przez zdarzenie, a typem rozumianym
     * przez ETHM.
     * 
     */
    
    public static class CrossTable {

        /**
         * CrossTable keeps no state, so any instance gives the same answers. This method returns
         * true only for the TYPE_END_ types. Start types and unknown values both give false, so
         * false alone does not tell a known start event from an unrecognized one.
         */
        public boolean isRestore(int type) {
            boolean restore;

            // The index noted beside each case is what getType returns for that type, so the two
            // methods together give a slot and say whether the event ends or starts it.
            switch (type) {
                // typy te maja przywrócenia
                case Event.TYPE_END_AC:  // INDEX_AC ---> 1
                case Event.TYPE_END_ACCU:  // INDEX_ACCU ---> 2
                case Event.TYPE_END_OVER: // INDEX_OVERLOAD ---> 6
                case Event.TYPE_END_REPORT_1: // INDEX_CONNECT_S1 ---> 3
                case Event.TYPE_END_REPORT_2: // INDEX_CONNECT_S2 ---> 4
                case Event.TYPE_END_INPUT_1: // INDEX_INPUT_1 ---> 7
                case Event.TYPE_END_INPUT_2: // INDEX_INPUT_2 ---> 8
                case Event.TYPE_END_INPUT_3: // INDEX_INPUT_3 ---> 9
                case Event.TYPE_END_INPUT_4: // INDEX_INPUT_4 ---> 10
                case Event.TYPE_END_INPUT_5: // INDEX_INPUT_5 ---> 11
                case Event.TYPE_END_INPUT_6: // INDEX_INPUT_6 ---> 12
                case Event.TYPE_END_INPUT_7: // INDEX_INPUT_7 ---> 13
                case Event.TYPE_END_INPUT_8: // INDEX_INPUT_8 ---> 14
                case Event.TYPE_END_OUTPUT_1: // INDEX_OUTPUT_1 ---> 15
                case Event.TYPE_END_OUTPUT_2: // INDEX_OUTPUT_2 ---> 16
                case Event.TYPE_END_OUTPUT_3: // INDEX_OUTPUT_3 ---> 17
                case Event.TYPE_END_OUTPUT_4: // INDEX_OUTPUT_4 ---> 18
                    restore = true;
                    break;

                // typy te nie maja przywróceń    
                case Event.TYPE_RESTART:  // INDEX_RESTART ---> 0
                case Event.TYPE_TEST:  // INDEX_TEST ---> 5
                // TYPE_AC and TYPE_END_AC share INDEX_AC, so only this method separates the start
                // of such an event from its end.
                case Event.TYPE_AC:  // INDEX_AC ---> 1
                case Event.TYPE_ACCU:  // INDEX_ACCU ---> 2
                case Event.TYPE_OVER:  // INDEX_OVERLOAD ---> 6
                case Event.TYPE_CONNECT_S1:  // INDEX_CONNECT_S1 ---> 3
                case Event.TYPE_CONNECT_S2:  // INDEX_CONNECT_S2 ---> 4
                case Event.TYPE_INPUT_1: // INDEX_INPUT_1 ---> 7
                case Event.TYPE_INPUT_2: // INDEX_INPUT_2 ---> 8
                case Event.TYPE_INPUT_3: // INDEX_INPUT_3 ---> 9
                case Event.TYPE_INPUT_4: // INDEX_INPUT_4 ---> 10
                case Event.TYPE_INPUT_5: // INDEX_INPUT_5 ---> 11
                case Event.TYPE_INPUT_6: // INDEX_INPUT_6 ---> 12
                case Event.TYPE_INPUT_7: // INDEX_INPUT_7 ---> 13
                case Event.TYPE_INPUT_8: // INDEX_INPUT_8 ---> 14
                case Event.TYPE_OUTPUT_1: // INDEX_OUTPUT_1 ---> 15
                case Event.TYPE_OUTPUT_2: // INDEX_OUTPUT_2 ---> 16
                case Event.TYPE_OUTPUT_3: // INDEX_OUTPUT_3 ---> 17
                case Event.TYPE_OUTPUT_4: // INDEX_OUTPUT_4 ---> 18
                    restore = false;
                    break;

                default:
                    restore = false;  // na wszelki wypadek...
                    break;
            }

            return restore;
        }

        /**
         * Maps a start type and its TYPE_END_ counterpart to the same slot. For example,
         * TYPE_INPUT_3 and TYPE_END_INPUT_3 both give INDEX_INPUT_3 (9), and TYPE_END_REPORT_1
         * shares INDEX_CONNECT_S1 (3) with TYPE_CONNECT_S1. TYPE_RESTART and TYPE_TEST have no end
         * counterpart here.
         */
        public int getType(int type) {
            int newIndex;

            switch (type) {
                case Event.TYPE_RESTART:
                    newIndex = Station.INDEX_RESTART;
                    break;
                case Event.TYPE_TEST:
                    newIndex = Station.INDEX_TEST;
                    break;
                case Event.TYPE_AC:
                    newIndex = Station.INDEX_AC;
                    break;
                case Event.TYPE_ACCU:
                    newIndex = Station.INDEX_ACCU;
                    break;
                case Event.TYPE_OVER:
                    newIndex = Station.INDEX_OVERLOAD;
                    break;
                case Event.TYPE_CONNECT_S1:
                    newIndex = Station.INDEX_CONNECT_S1;
                    break;
                case Event.TYPE_CONNECT_S2:
                    newIndex = Station.INDEX_CONNECT_S2;
                    break;

                case Event.TYPE_END_AC:
                    newIndex = Station.INDEX_AC;
                    break;
                case Event.TYPE_END_ACCU:
                    newIndex = Station.INDEX_ACCU;
                    break;
                case Event.TYPE_END_OVER:
                    newIndex = Station.INDEX_OVERLOAD;
                    break;
                case Event.TYPE_END_REPORT_1:
                    newIndex = Station.INDEX_CONNECT_S1;
                    break;
                case Event.TYPE_END_REPORT_2:
                    newIndex = Station.INDEX_CONNECT_S2;
                    break;
                case Event.TYPE_INPUT_1:
                    newIndex = Station.INDEX_INPUT_1;
                    break;
                case Event.TYPE_INPUT_2:
                    newIndex = Station.INDEX_INPUT_2;
                    break;
                case Event.TYPE_INPUT_3:
                    newIndex = Station.INDEX_INPUT_3;
                    break;
                case Event.TYPE_INPUT_4:
                    newIndex = Station.INDEX_INPUT_4;
                    break;
                case Event.TYPE_INPUT_5:
                    newIndex = Station.INDEX_INPUT_5;
                    break;
                case Event.TYPE_INPUT_6:
                    newIndex = Station.INDEX_INPUT_6;
                    break;
                case Event.TYPE_INPUT_7:
                    newIndex = Station.INDEX_INPUT_7;
                    break;
                case Event.TYPE_INPUT_8:
                    newIndex = Station.INDEX_INPUT_8;
                    break;

                case Event.TYPE_END_INPUT_1:
                    newIndex = Station.INDEX_INPUT_1;
                    break;
                case Event.TYPE_END_INPUT_2:
                    newIndex = Station.INDEX_INPUT_2;
                    break;
                case Event.TYPE_END_INPUT_3:
                    newIndex = Station.INDEX_INPUT_3;
                    break;
                case Event.TYPE_END_INPUT_4:
                    newIndex = Station.INDEX_INPUT_4;
                    break;
                case Event.TYPE_END_INPUT_5:
                    newIndex = Station.INDEX_INPUT_5;
                    break;
                case Event.TYPE_END_INPUT_6:
                    newIndex = Station.INDEX_INPUT_6;
                    break;
                case Event.TYPE_END_INPUT_7:
                    newIndex = Station.INDEX_INPUT_7;
                    break;
                case Event.TYPE_END_INPUT_8:
                    newIndex = Station.INDEX_INPUT_8;
                    break;

                case Event.TYPE_OUTPUT_1:
                    newIndex = Station.INDEX_OUTPUT_1;
                    break;
                case Event.TYPE_OUTPUT_2:
                    newIndex = Station.INDEX_OUTPUT_2;
                    break;
                case Event.TYPE_OUTPUT_3:
                    newIndex = Station.INDEX_OUTPUT_3;
                    break;
                case Event.TYPE_OUTPUT_4:
                    newIndex = Station.INDEX_OUTPUT_4;
                    break;
                case Event.TYPE_END_OUTPUT_1:
                    newIndex = Station.INDEX_OUTPUT_1;
                    break;
                case Event.TYPE_END_OUTPUT_2:
                    newIndex = Station.INDEX_OUTPUT_2;
                    break;
                case Event.TYPE_END_OUTPUT_3:
                    newIndex = Station.INDEX_OUTPUT_3;
                    break;
                case Event.TYPE_END_OUTPUT_4:
                    newIndex = Station.INDEX_OUTPUT_4;
                    break;
                default:
                    // -1 lies outside 0 to COUNT_EVENT - 1, so callers must check for it before
                    // using the result as an index into an array of event slots.
                    newIndex = -1; // na wszelki wypadek...
                    break;
            }
            return newIndex;
        }
    }
}
