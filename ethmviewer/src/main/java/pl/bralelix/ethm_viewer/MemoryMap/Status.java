/*
 * Models the status of an Ethernet alarm module by decoding two binary replies, a version frame
 * and a periodic status frame, into fields that the GUI reads. parseVersion fills the name,
 * version, build and MAC strings and also switches the static Device.ADDRESS_CRC value. readObject
 * fills the seven state bytes, IP and clock, and can throw once to signal a configuration memory
 * error. The getters turn the state bytes into output flags, zone codes, failure text and icons,
 * and stateChanged mirrors an Outputs model into manualOutput. Listeners are notified through
 * fireChangeData after each successful decode.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Html.HtmlTable;
import Html.Tag;

import Util.Binary;
import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.Task;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * Odwzorowanie modułu Ethernet - statusy
 */
public final class Status extends DataModel implements ChangeDataModelListener {

    private static final String iconOutputEnabled = "/Icon/output_enabled.png";
    private static final String iconOutputDisabled = "/Icon/output_disabled.png";
    private static final String iconTelOk = "/Icon/telOk.png";
    private static final String iconTelBusy = "/Icon/telBusy.png";
    private static final String iconTelErr = "/Icon/telErr.png";
    private static final String iconInputOk = "/Icon/input_ok.png";
    private static final String iconInputViolation = "/Icon/input_violation.png";
    private static final String iconInputBlocked = "/Icon/input_blocked.png";

    /**
     * Indexes into state[], in the order readObject reads the status bytes; index 6 has no name
     * and is only printed by toString.
     */
    public static final int STATE_INPUT_BLOCK = 0;
    public static final int STATE_INPUT_STATE = 1;
    public static final int STATE_OUTPUT_STATE = 2;
    public static final int STATE_FAILURES_A = 3;
    public static final int STATE_FAILURES_B = 4;
    public static final int STATE_TEL = 5;

    private static final int S6_ETHERNET_CABLE = 0;

    /**
     * Zone codes returned by getInputState and accepted by getInputIcon: 0 ok, 1 violated, 3
     * blocked; S1_ZONE_STATE and S2_ZONE_VIOLATION share the value 1.
     */
    private static final int S1_ZONE_BLOCK = 3;
    private static final int S1_ZONE_STATE = 1;
    private static final int S2_ZONE_OK = 0;
    private static final int S2_ZONE_VIOLATION = 1;

    private static final int S3_OUT_DISABLED = 0;
    private static final int S3_OUT_ENABLED = 1;

    /**
     * Bit masks tested against the first failure byte; getFailures emits their messages in this
     * order.
     */
    private static final int S4_FAILURE_AC = 0x01;
    private static final int S4_FAILURE_LOW_ACCU = 0x02;
    private static final int S4_FAILURE_OVERLOAD = 0x04;
    private static final int S4_FAILURE_STATION_1 = 0x08;
    private static final int S4_FAILURE_STATION_2 = 0x10;
    private static final int S4_FAILURE_CABLE = 0x20;
    private static final int S4_FAILURE_NO_ACCU = 0x40;
    private static final int S4_FAILURE_EMAIL = 0x80;

    private static final int S5_FAILURE_NTP = 0x01;
    private static final int S5_FAILURE_FULL_MEM = 0x02;
    private static final int S5_FAILURE_CONFIG_MEM = 0x04;

    /**
     * Values of the telephone state byte, grouped by getTelIcon into ok, busy and error icons.
     */
    private static final int S6_TEL_NOTHING = 0;
    private static final int S6_TEL_DIALING = 1;
    private static final int S6_TEL_MARZRUTA = 2;
    private static final int S6_TEL_BUSY = 3;
    private static final int S6_TEL_UNAVAILABLE = 4;
    private static final int S6_TEL_W1_DTMF = 5;
    private static final int S6_TEL_W2_DTMF = 6;
    private static final int S6_TEL_W3_DTMF = 7;
    private static final int S6_TEL_W4_DTMF = 8;
    private static final int S6_TEL_ERROR = 255;

    /**
     * Raw status bytes, overwritten as a whole on each readObject call.
     */
    private int[] state = new int[7];
    private String stringIp = "000.000.000.000";
    private String stringMac = "00.00.00.00.00.00";
    private String stringVersion = "                                  ";
    private Device.Version version = Device.Version.v2_00;
    private int[] ip = new int[4];
    private int[] mac = new int[6];
    private Calendar data = new Calendar();
    /**
     * One flag per output, rewritten by stateChanged; true when that output's kind event is 0.
     */
    private boolean[] manualOutput = new boolean[4];
    private boolean dirtyFailure = false;
    /**
     * Set when the configuration memory error has been reported, so readObject throws it only once
     * until a caller clears the flag.
     */
    private boolean questionDefaultConfig = false;

    /**
     * Reads a fixed 18-byte header (6 name, 2 version, 4 build date, 6 MAC) and treats whatever is
     * left in the stream as a free-text description.
     */
    public void parseVersion(ByteArrayInputStream in) throws IOException {
        byte[] bName = new byte[6];
        in.read(bName);
        String name = new String(bName);
        byte[] bVer = new byte[2];
        in.read(bVer);
        byte[] bDate = new byte[4];
        in.read(bDate);
	int iMac[] = new int[6];
	for (int i = 0; i < iMac.length; i++) {
	    iMac[i] = in.read();
	}
        // Each MAC byte is printed as two lowercase hex digits joined by colons, so a byte 0x0A
        // becomes "0a".
        setStringMac(String.format("%1$02x:%2$02x:%3$02x:%4$02x:%5$02x:%6$02x",
						iMac[0],
						iMac[1],
						iMac[2],
						iMac[3],
						iMac[4],
						iMac[5]));

        String desc = new String();
        if (in.available() > 0) {
            byte[] bDesc = new byte[in.available()];
            in.read(bDesc);
            desc = new String(bDesc);
        }
        // The major version prints in hex and the minor as two hex digits, so bytes 2 and 0 give
        // "2.00"; the build date bytes are printed in reverse order.
        setStringVersion(String.format("%1$s %2$X.%3$02X %8$s (build %6$02X%7$02X-%5$02X-%4$02X)", name, bVer[0], bVer[1], bDate[0], bDate[1], bDate[2], bDate[3], desc));
        // The version key is major*100+minor, e.g. bytes 2 and 0 give 200; setVersion also updates
        // the shared Device.ADDRESS_CRC.
        setVersion(Device.Version.valueOf(bVer[0] * 100 + bVer[1]));
        fireChangeData();
    }

    /**
     * Decodes one status frame: 7 state bytes, 4 IP bytes, then 6 clock bytes, and notifies
     * listeners only if every step succeeds.
     */
    public void readObject(ByteArrayInputStream in) throws IOException {
        // Failure change is judged on both failure bytes. dirtyFailure is reassigned on every
        // frame, so it reflects only the latest comparison unless a caller reads it first.
        int oldFailure = state[STATE_FAILURES_A] << 8 | state[STATE_FAILURES_B];
        for (int i = 0; i < state.length; i++) {
            state[i] = in.read();
        }
        int newFailure = state[STATE_FAILURES_A] << 8 | state[STATE_FAILURES_B];
        dirtyFailure = oldFailure != newFailure;

        for (int i = 0; i < 4; i++) {
            ip[i] = in.read();
        }
        setStringIp(String.format("%1$03d.%2$03d.%3$03d.%4$03d", ip[0], ip[1], ip[2], ip[3]));
        try {
            // Clock bytes are BCD: the hex text of the byte is parsed as decimal, so 0x25 gives
            // 25. A nibble above 9, or -1 at end of stream, makes parsing fail and is rethrown as
            // IOException "Clock".
            int day = Integer.parseInt(Integer.toHexString(in.read()));
            // The month is stored one less than the BCD value read, and the year byte is added to
            // 2000.
            int month = Integer.parseInt(Integer.toHexString(in.read())) - 1;
            int year = Integer.parseInt(Integer.toHexString(in.read())) + 2000;
            int hour = Integer.parseInt(Integer.toHexString(in.read()));
            int min = Integer.parseInt(Integer.toHexString(in.read()));
            int sec = Integer.parseInt(Integer.toHexString(in.read()));
            setData(new Calendar(year, month, day, hour, min, sec));
        } catch (Exception ex) {
            throw new IOException("Clock", ex);
        }
        // Thrown before fireChangeData, so listeners miss this frame even though state, IP and
        // clock were already updated; later frames pass until setQuestionDefaultConfig(false) is
        // called.
        if (!questionDefaultConfig && isMemoryError()) {
            System.out.println("memory map error");
            questionDefaultConfig = true;
            throw new IOException("MEMORY_CONFIG");
        }
        fireChangeData();
    }

    public boolean isQuestionDefaultConfig() {
        return questionDefaultConfig;
    }

    public void setQuestionDefaultConfig(boolean questionDefaultConfig) {
        this.questionDefaultConfig = questionDefaultConfig;
    }

    /**
     * Checks only the configuration memory bit of the second failure byte.
     */
    public boolean isMemoryError() {
        Binary failureB = new Binary(state[STATE_FAILURES_B]);
        return failureB.is(S5_FAILURE_CONFIG_MEM);
    }

    /**
     * Returns an empty string when both failure bytes are zero; otherwise an HTML fragment with
     * one translated message per set bit, each followed by a line break, first-byte bits before
     * second-byte bits.
     */
    public String getFailures() {
        if (!isFailure()) {
            return "";
        }
        Binary failureA = new Binary(state[STATE_FAILURES_A]);
        Binary failureB = new Binary(state[STATE_FAILURES_B]);
        ArrayList<String> list = new ArrayList<String>();
        if (failureA.is(S4_FAILURE_AC)) {
            list.add(Language.bundle.getString("Brak_zasilania_ac"));
        }
        if (failureA.is(S4_FAILURE_LOW_ACCU)) {
            list.add(Language.bundle.getString("Rozladowany_akumulator"));
        }
        if (failureA.is(S4_FAILURE_OVERLOAD)) {
            list.add(Language.bundle.getString("Przeciazenie_12V"));
        }
        if (failureA.is(S4_FAILURE_STATION_1)) {
            list.add(Language.bundle.getString("Problemy_z_transmisja_S1"));
        }
        if (failureA.is(S4_FAILURE_STATION_2)) {
            list.add(Language.bundle.getString("Problemy_z_transmisja_S2"));
        }
        if (failureA.is(S4_FAILURE_CABLE)) {
            list.add(Language.bundle.getString("Brak_kabla_sieci_Ethernet"));
        }
        if (failureA.is(S4_FAILURE_NO_ACCU)) {
            list.add(Language.bundle.getString("Brak_akumulatora"));
        }
        if (failureA.is(S4_FAILURE_EMAIL)) {
            list.add(Language.bundle.getString("Blad_wyslania_email"));
        }

        if (failureB.is(S5_FAILURE_NTP)) {
            list.add(Language.bundle.getString("Awaria_serwera_NTP"));
        }
        if (failureB.is(S5_FAILURE_FULL_MEM)) {
            list.add(Language.bundle.getString("Pelna_pamiec_zdarzen"));
        }
        if (failureB.is(S5_FAILURE_CONFIG_MEM)) {
            list.add(Language.bundle.getString("Blad_pamieci_konfiguracji"));
        }
        StringBuilder text = new StringBuilder();
        text.append("<html>");
        for (int i = 0; i < list.size(); i++) {
            text.append(list.get(i));
            text.append("<br>");
        }
        text.append("</html>");
        return text.toString();
    }

    public boolean isDirtyFailure() {
        return dirtyFailure;
    }

    public void setDirtyFailure(boolean dirtyFailure) {
        this.dirtyFailure = dirtyFailure;
    }

    /**
     * True when either failure byte is non-zero, including bits that getFailures has no message
     * for.
     */
    public boolean isFailure() {
        return state[STATE_FAILURES_A] != 0 || state[STATE_FAILURES_B] != 0;
    }

    /**
     * Maps bits 0 to 3 of the output byte to four flags, using masks 1, 2, 4 and 8; a byte 0x05
     * gives outputs 0 and 2 on.
     */
    public boolean[] getOutputState() {
        boolean[] ret = new boolean[4];
        Binary oState = new Binary(state[STATE_OUTPUT_STATE]);
        for (int i = 0; i < ret.length; i++) {
            int maskOutput = (int) Math.pow(2, i);
            if (oState.is(maskOutput)) {
                ret[i] = true;
            } else {
                ret[i] = false;
            }
        }
        return ret;
    }

    public Icon getOutputIcon(boolean enabled) {
        Icon icon;
        if (enabled) {
            icon = new ImageIcon(getClass().getResource(iconOutputEnabled));
        } else {
            icon = new ImageIcon(getClass().getResource(iconOutputDisabled));
        }
        return icon;
    }

    /**
     * Builds a code for each of the eight zones with masks 1 to 128; a set block bit wins over the
     * state bit.
     */
    public int[] getInputState() {
        int[] ret = new int[8];
        Binary iBlock = new Binary(state[STATE_INPUT_BLOCK]);
        Binary iState = new Binary(state[STATE_INPUT_STATE]);
        for (int i = 0; i < ret.length; i++) {
            int maskInput = (int) Math.pow(2, i);
            if (iBlock.is(maskInput)) {
                ret[i] = S1_ZONE_BLOCK;
            } else {
                if (iState.is(maskInput)) {
                    // ret[i] is still 0 here, so the OR simply stores the code.
                    ret[i] |= S1_ZONE_STATE;
                } else {
                    ret[i] |= S2_ZONE_OK;
                }
            }
        }
        return ret;
    }

    public int getTelState() {
        return state[STATE_TEL];
    }

    /**
     * Returns null for any telephone state byte not listed, so callers must handle a missing icon.
     */
    public Icon getTelIcon() {
        Icon icon;
        switch (getTelState()) {
            case S6_TEL_NOTHING:
                icon = new ImageIcon(getClass().getResource(iconTelOk));
                break;
            case S6_TEL_DIALING:
            case S6_TEL_MARZRUTA:
            case S6_TEL_BUSY:
            case S6_TEL_W1_DTMF:
            case S6_TEL_W2_DTMF:
            case S6_TEL_W3_DTMF:
            case S6_TEL_W4_DTMF:
                icon = new ImageIcon(getClass().getResource(iconTelBusy));
                break;
            case S6_TEL_UNAVAILABLE:
            case S6_TEL_ERROR:
                icon = new ImageIcon(getClass().getResource(iconTelErr));
                break;
            default:
                icon = null;
        }
        return icon;
    }

    /**
     * The argument is a zone code from getInputState; unknown codes return null.
     */
    public Icon getInputIcon(int state) {
        Icon icon;
        switch (state) {
            case S2_ZONE_OK:
                icon = new ImageIcon(getClass().getResource(iconInputOk));
                break;
            case S2_ZONE_VIOLATION:
                icon = new ImageIcon(getClass().getResource(iconInputViolation));
                break;
            case S1_ZONE_BLOCK:
                icon = new ImageIcon(getClass().getResource(iconInputBlocked));
                break;
            default:
                icon = null;
                break;
        }
        return icon;
    }

    /**
     * Builds a three-row label/value HTML table with IP, MAC and version strings, each label cell
     * passing the extra "b" argument.
     */
    public String getStatus() {
        HtmlTable htmlTable = new HtmlTable();
        Tag cell_A = htmlTable.createCell(new String[]{Language.bundle.getString("IP"), "b"});
        Tag cell_B = htmlTable.createCell(new String[]{getStringIp()});
        htmlTable.addRow(new Tag[]{cell_A, cell_B});
        cell_A = htmlTable.createCell(new String[]{Language.bundle.getString("Mac"), "b"});
        cell_B = htmlTable.createCell(new String[]{getStringMac()});
        htmlTable.addRow(new Tag[]{cell_A, cell_B});
        cell_A = htmlTable.createCell(new String[]{Language.bundle.getString("Wersja"), "b"});
        cell_B = htmlTable.createCell(new String[]{getStringVersion()});
        htmlTable.addRow(new Tag[]{cell_A, cell_B});
        return htmlTable.toString();
    }

    @Override
    public String toString() {
        String ip_ = String.format("%1$03d.%2$03d.%3$03d.%4$03d", ip[0], ip[1], ip[2], ip[3]);
        // Dumps all seven state bytes in hex, including the unnamed one after the telephone byte.
        String state_ = String.format("0x%X 0x%X 0x%X 0x%X 0x%X 0x%X 0x%X ",
                state[STATE_INPUT_BLOCK], state[STATE_INPUT_STATE],
                state[STATE_OUTPUT_STATE], state[STATE_FAILURES_A],
                state[STATE_FAILURES_B], state[STATE_TEL],
                state[STATE_TEL + 1]);
        return String.format("<html>%s %s<br>State: %s<br>%s</html>", Language.bundle.getString("IP"), ip_, state_, getData().toString());
    }

    /**
     * Delegates to Task.getTask with the flag false.
     */
    public static Task getTask(byte command) throws EthmException {
        return Task.getTask(command, false);
    }

    public Calendar getData() {
        return data;
    }

    public void setData(Calendar data) {
        this.data = data;
    }

    public String getStringIp() {
        return stringIp;
    }

    public void setStringIp(String stringIp) {
        this.stringIp = stringIp;
    }

    public String getStringMac() {
        return stringMac;
    }

    public void setStringMac(String stringMac) {
        this.stringMac = stringMac;
    }

    public String getStringVersion() {
        return stringVersion;
    }

    public void setStringVersion(String stringVersion) {
        this.stringVersion = stringVersion;
    }

    public Device.Version getVersion() {
        return version;
    }

    /**
     * Besides storing the version, rewrites the static Device.ADDRESS_CRC, which every user of
     * Device shares: v1_00 selects one value and any other version the other.
     */
    public void setVersion(Device.Version version) {
        this.version = version;
        if (version == Device.Version.v1_00) {
            Device.ADDRESS_CRC = (1791);
        } else {
            Device.ADDRESS_CRC = (0x09D5);
        }
    }

    /**
     * Returns the internal array itself, so changes by the caller are seen here and the reverse.
     */
    public boolean[] getManualOutput() {
        return manualOutput;
    }

    public void setManualOutput(boolean[] manualOutput) {
        this.manualOutput = manualOutput;
    }

    /**
     * The event source must be an Outputs instance; each output's flag is true when its kind event
     * is 0, and manualOutput holds four entries, so the outputs list is expected to have no more
     * than four.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        Outputs outs = (Outputs) e.getSource();
        Output[] o = outs.getOutputs();
        for (int i = 0; i < o.length; i++) {
            manualOutput[i] = o[i].getKindEvent() == 0;
        }
        fireChangeData();
    }
}
