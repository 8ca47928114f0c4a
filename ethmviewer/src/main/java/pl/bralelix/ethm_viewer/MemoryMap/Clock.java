/*
 * Holds the ETHM clock settings: NTP server name, an offset and NTP on/off flag packed into one
 * byte, two day-month values, and a signed NTP offset. readObject and writeObject convert them to
 * and from the memory block between ADDRESS_START and ADDRESS_STOP in the same field order, and
 * readObject notifies listeners afterwards. The static getTask builds a command that sets the
 * device clock from a Calendar, each field sent as two decimal digits packed into one byte.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;
import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Task;

public class Clock extends DataModel implements SerializableEthm, Serializable {

    private static final long serialVersionUID = 10L;
    /**
     * Adres startowy zegara pamieci ETHM-1.
     */
    public static final int ADDRESS_START = 0x599;
    /**
     * Adres koncowy zegara pamieci ETHM-1.
     */
    public static final int ADDRESS_STOP = 0x5B7;
    /**
     * Flag bit in the offset byte; SIGNE_TIMEZONE below marks a negative offsetNTP.
     */
    private static final int NTP_ON = 0x08;//wlaczona synchronizacja z ntp
    private static final int SIGNE_TIMEZONE = 0x80; //+|- dla timeZone
    private int offset;
    private boolean enabledNtp;
    private String timeA;
    private String timeB;
    private String addressNtp;
    private int offsetNTP;

    public Clock() {
        super();
        setTimeA("01-01");
        setTimeB("01-01");
    }

    @Override
    public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
        // The server name goes into a fixed 24-byte field padded with zero bytes; a name longer
        // than 24 bytes makes the copy throw.
        byte[] bAddress = new byte[24];
        System.arraycopy(addressNtp.getBytes(), 0, bAddress, 0, addressNtp.length());
        out.write(bAddress);

        Binary time = new Binary(0);
        // The offset and the NTP flag share a single byte.
        time.setInt(0, 4, offset);
        if (enabledNtp) {
            time.set(NTP_ON);
        } else {
            time.unset(NTP_ON);
        }
        out.write(time.getInt(0, 8));

        byte[] bTime = new byte[2];
        // Each "DD-MM" pair is parsed as hex, so the text "12" is written as the byte 0x12.
        // readObject's %02X reverses this.
        bTime[0] = (byte) Integer.parseInt(timeA.substring(0, 2), 16); //day
        bTime[1] = (byte) Integer.parseInt(timeA.substring(3, 5), 16); //month
        out.write(bTime);

        bTime[0] = (byte) Integer.parseInt(timeB.substring(0, 2), 16); //day
        bTime[1] = (byte) Integer.parseInt(timeB.substring(3, 5), 16); //month
        out.write(bTime);

        time = new Binary(0);
        // Written as a magnitude plus sign flag, so -3 is stored as 3 with SIGNE_TIMEZONE set.
        time.setInt(0, 7, Math.abs(offsetNTP));
        if (offsetNTP < 0) {
            time.set(SIGNE_TIMEZONE);
        } else {
            time.unset(SIGNE_TIMEZONE);
        }

        out.write(time.getInt(0, 8));
    }

    @Override
    public void readObject(int address, ByteArrayInputStream in) throws IOException {
        // Fields are read in the same order and sizes that writeObject writes them.
        byte[] bAddress = new byte[24];
        in.read(bAddress);
        setAddressNtp(Device.makeAsciiString(bAddress));

        Binary time = new Binary(in.read());
        setOffset(time.getInt(0, 3));
        setEnabledNtp(time.is(NTP_ON));

        byte[] bTime = new byte[2];
        in.read(bTime);
        // Prints each byte as two hex digits, so a byte 0x12 gives "12".
        setTimeA(String.format("%1$02X-%2$02X", bTime[0], bTime[1]));
        in.read(bTime);
        setTimeB(String.format("%1$02X-%2$02X", bTime[0], bTime[1]));

        int x = in.read();
        time = new Binary(x);
        offsetNTP = time.getInt(0, 7);
        // The sign flag turns the seven-bit magnitude negative.
        if (time.is(SIGNE_TIMEZONE)) {
            offsetNTP *= -1;
        }

        // Listeners are notified only after every field has been set.
        fireChangeData();
    }

    public Task getTask(byte command) throws EthmException {
        // The task covers the whole clock block, starting at ADDRESS_START.
        int len = lengthSupported();

        return Task.getTask(command, ADDRESS_START, len, this);
    }

    public static Task getTask(Calendar date) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(6);
        // Each two-digit decimal field is parsed as hex, so the hour "23" is sent as the byte
        // 0x23.
        String t = date.toString("dd-MM-yy HH:mm:ss");
        Task task = null;
        out.write(Integer.parseInt(t.substring(0, 2), 16)); //day
        out.write(Integer.parseInt(t.substring(3, 5), 16)); //month
        out.write(Integer.parseInt(t.substring(6, 8), 16)); //year
        out.write(Integer.parseInt(t.substring(9, 11), 16)); //hour
        out.write(Integer.parseInt(t.substring(12, 14), 16)); //min
        out.write(Integer.parseInt(t.substring(15, 17), 16)); //sec
        try {
            task = Task.getTask(Device.CLOCK, out.toByteArray(), false);
        } catch (EthmException ex) {
            ex.printStackTrace();
        }
        return task;
    }

    static public int lengthSupported() {
        // Gives 0x1E, i.e. 30 bytes, the same count writeObject writes (24+1+2+2+1).
        return ADDRESS_STOP - ADDRESS_START;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getTimeA() {
        return timeA;
    }

    public void setTimeA(String timeA) {
        this.timeA = timeA;
    }

    public String getTimeB() {
        return timeB;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public String getAddressNtp() {
        return addressNtp;
    }

    public void setAddressNtp(String addressNtp) {
        this.addressNtp = addressNtp;
    }

    public int getOffsetNTP() {
        return offsetNTP;
    }

    public void setOffsetNTP(int offsetNTP) {
        this.offsetNTP = offsetNTP;
    }

    public boolean isEnabledNtp() {
        return enabledNtp;
    }

    public void setEnabledNtp(boolean enabledNtp) {
        this.enabledNtp = enabledNtp;
    }
}
