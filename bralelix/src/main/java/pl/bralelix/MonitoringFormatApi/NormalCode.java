/*
 * A one-byte code that reads and writes as a single stream byte and prints as two hex digits. It
 * has no lookup table, so its text is its hex form and its kind is always NONE_TYPE.
 */
package pl.bralelix.MonitoringFormatApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NormalCode extends Code {

    private static final long serialVersionUID = 10L;

    private int code;

    public NormalCode(ByteArrayInputStream in) throws IOException {
        readObject(in);
    }

    @Override
    public void setLanguage() {
    }

    /**
     * ByteArrayOutputStream.write keeps only the low 8 bits, so 0x1FF goes out as 0xFF.
     */
    public void writeObject(ByteArrayOutputStream out) throws IOException {
        out.write(getCode());
    }

    /**
     * At end of stream, read returns -1, which is stored and prints as FFFFFFFF.
     */
    public void readObject(ByteArrayInputStream in) throws IOException {
        setCode(in.read());
    }
    
    public NormalCode(int code) {
        setCode(code);
    }

    public NormalCode(String code) {
        // Parses base 16: "1F" gives 31, which toString prints back as "1F".
        setCode(Integer.parseInt(code, 16));
    }

    public void update(NormalCode c) {
        this.code = c.code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getText() {
        return toString();
    }

    @Override
    public int getKind() {
        return Code.NONE_TYPE;
    }

    @Override
    public String toString() {
        return String.format("%1$02X", getCode());
    }
}
