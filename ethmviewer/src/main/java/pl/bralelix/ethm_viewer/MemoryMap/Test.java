/*
 * Moves the four bytes of the test transmission setting between these fields and a byte stream.
 * writeObject emits options, day, hour and minute, and readObject takes them back in that same
 * order, so both methods must change together.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Test transmission settings, Monitoring block 5: four bytes at 0x118, options (0 at a time of
 * day, 1 after a time), then day, hour and minute, each BCD coded.
 */
public class Test implements SerializableEthm, Serializable {

    private static final long serialVersionUID = 10L;

    private int options;
    private int day;
    private int hour;
    private int minute;

    @Override
    public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
        // Only the low eight bits are written, so 0x112 is stored as 0x12.
        out.write(options);
        out.write(day);
        out.write(hour);
        out.write(minute);
    }

    @Override
    public void readObject(int address, ByteArrayInputStream in) throws IOException {
        // Each read gives 0 to 255, or -1 once the stream is exhausted, so a short buffer leaves
        // -1 in the remaining fields.
        options = in.read();
        day = in.read();
        hour = in.read();
        minute = in.read();
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
