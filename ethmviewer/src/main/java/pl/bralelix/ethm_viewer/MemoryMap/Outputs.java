package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.IntegerUnit;
import pl.bralelix.ethm_viewer.Task;

/**
 * Reprezentuje strukturę sterowań wyjść ETHM.
 * 
 * Zawiera {@link Output} dla każdego wyjścia.
 * 
 * 
 * @see Output
 */
public class Outputs extends DataModel implements SerializableEthm, Serializable {

    private static final long serialVersionUID = 10L;

    /**
     * The block is 18 bytes from 63 (81 - 63): 4 event kinds, 8 control bytes, 4 time values, 1
     * unit byte and 1 delay byte. readObject and writeObject both use that order.
     */
    public static final int ADDRESS_START = 63;
    public static final int ADDRESS_STOP = 81;

    private Output[] outputs;
    private int delayNoAc;

    public Outputs() {
        outputs = new Output[4];
        for (int i = 0; i < outputs.length; i++) {
            outputs[i] = new Output(i);
        }
    }

    /**
     * The field order here must mirror writeObject byte for byte. Past the end,
     * ByteArrayInputStream.read() returns -1, so a short block leaves -1 in the later fields.
     */
    public void readObject(int address, ByteArrayInputStream in) throws IOException {
        // odczyt rodzaju zdarzenia
        
        for (int i = 0; i < 4; i++) {
            outputs[i].setKindEvent(in.read());
        }

        // odczyt sterowan
        byte[] control = new byte[8];
        // If fewer than 8 bytes remain, the unread slots stay 0.
        in.read(control);

        for (int i = 0; i < 4; i++) {
            // Control byte j holds output i's enabled flag in bit i and its type flag in bit i +
            // 4. For example, output 2 uses masks 4 and 64, so byte 0x44 gives value 3.
            int pow = (int) Math.pow(2, i);
            int maskEnabled = pow;
            int maskType = pow << 4;

            for (int j = 0; j < 8; j++) {
                // Masked to 0..255 so that a byte with the top bit set is not sign-extended.
                Binary bControl = new Binary(control[j] & 0xFF);

                // TODO - nie wydaje sie byc to ladny kod 
                // TODO - jesli sa definicje jakis staly to chyba lepiej z nich korzystac
                int value = 0;
                if (bControl.is(maskEnabled)) {
                    value++;
                }
                if (bControl.is(maskType)) {
                    value += 2;
                }

                outputs[i].setControl(j, value);
            }
        }

        // odczyt czasu sterowan trzymac w tablicach jednowymiarowych
        // mam wrazenie ze tak bedzie atwiej potem
        int[] timeValue = new int[4];
        int[] timeUnit = new int[4];

        for (int i = 0; i < 4; i++) {
            timeValue[i] = in.read();
        }

        // One byte packs the time units of all four outputs. writeObject packs them over the same
        // (i, i + 1) ranges, so both must change together.
        Binary bTimeUnit = new Binary(in.read());
        for (int i = 0; i < 4; i++) {
            timeUnit[i] = bTimeUnit.getInt(i, i + 1);
        }
        for (int i = 0; i < 4; i++) {
            outputs[i].setTime(new IntegerUnit(timeValue[i], timeUnit[i]));
        }

        // czas zwloki dla braku zasilania
        setDelayNoAc(in.read());

        fireChangeData();
    }

    public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
        // rodzaje zdarzen
        for (int i = 0; i < 4; i++) {
            out.write(outputs[i].getKindEvent());
        }

        // sterowanie 
        byte[] control = new byte[8];
        // control starts at zero and each output sets only its own bits. After the loop, every
        // byte holds the bits of all four outputs.
        for (int i = 0; i < 4; i++) {
            int pow = (int) Math.pow(2, i);
            int maskEnabled = pow;
            int maskType = pow << 4;

            for (int j = 0; j < 8; j++) {
                Binary value = new Binary(control[j]);
                Binary bControl = new Binary(outputs[i].getControl(j));

                // TODO - nie wydaje sie byc to ladny kod 
                // TODO - jesli sa definicje jakis staly to chyba lepiej z nich korzystac
                if (bControl.is(1)) {   // 00000001
                    value.set(maskEnabled);
                }
                if (bControl.is(2)) {   // 00000010
                    value.set(maskType);
                }
                // The cast keeps only the low 8 bits.
                control[j] = (byte) value.getInt(0, 9);
            }
        }
        out.write(control);

        // czas wykonywania sterowan
        for (int i = 0; i < 4; i++) {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a time value above
            // 255 wraps, and so does the delay below.
            out.write(outputs[i].getTime().getValue());
        }

        Binary timeUnit = new Binary(0);
        for (int i = 0; i < 4; i++) {
            timeUnit.setInt(i, i + 1, outputs[i].getTime().getUnit());
        }
        out.write(timeUnit.getInt());

        // czas zwloki dla braku zasilania
        out.write(getDelayNoAc());

        fireChangeData();
    }

    public int getDelayNoAc() {
        return delayNoAc;
    }

    public void setDelayNoAc(int delayNoAc) {
        this.delayNoAc = delayNoAc;
    }

    public Output[] getOutputs() {
        return outputs;
    }

    public void setOutputs(Output[] outputs) {
        this.outputs = outputs;
    }

    public Task getTask(byte command) throws EthmException {
        int len = lengthSupported();
        return Task.getTask(command, Outputs.ADDRESS_START, len, this);
    }

    public static int lengthSupported() {
        // This gives 18 for the current addresses. It must equal the number of bytes readObject
        // consumes and writeObject produces.
        return (Outputs.ADDRESS_STOP - Outputs.ADDRESS_START);
    }
}
