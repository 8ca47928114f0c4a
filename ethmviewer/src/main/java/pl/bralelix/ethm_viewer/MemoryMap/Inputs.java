/*
 * Maps the eight zone lines to the panel memory block from ADDRESS_START to ADDRESS_STOP.
 * readObject fills the Input objects from a stream, and writeObject emits the same layout in the
 * same order. The layout is one kind byte and one restore-time byte with a bit per line, then five
 * groups of eight per-line bytes: sensitivity, block, block counter, block time and autoreset.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.IntegerUnit;
import pl.bralelix.ethm_viewer.Task;

public class Inputs extends DataModel implements SerializableEthm, Serializable{

    private static final long serialVersionUID = 10L;
    public static final int ADDRESS_START = 17;
    public static final int ADDRESS_STOP = 59;
    private Input[] inputs = new Input[8];

    public Inputs() {
        for (int i = 0; i < inputs.length; i++) {
            inputs[i] = new Input(i);
        }
    }

    public Input[] getInputs() {
        return inputs;
    }

    public void setInputs(Input[] inputs) {
        this.inputs = inputs;
    }

    @Override
    public void readObject(int address, ByteArrayInputStream in) throws IOException {
        // Bit i of this byte is the NO/NC kind of line i; the next byte packs the restore-time
        // flags the same way.
        Binary kind = new Binary(in.read());
        for (int i = 0; i < 8; i++) {
            inputs[i].setKind(kind.getInt(i, i + 1));
        }
        Binary timeRestore = new Binary(in.read());
        for (int i = 0; i < 8; i++) {
            inputs[i].setTimeRestore(timeRestore.getInt(i, i + 1));
        }
        for (int i = 0; i < 8; i++) {
            // Sensitivity is stored in steps of 20, so a byte of 3 becomes 60.
            inputs[i].setSensitivity(in.read() * 20);
        }
        for (int i = 0; i < 8; i++) {
            inputs[i].setBlock(in.read());
        }
        for (int i = 0; i < 8; i++) {
            inputs[i].setCounterBlock(in.read());
        }
        Binary v;
        for (int i = 0; i < 8; i++) {
            // The low seven bits hold the value and the top bit the unit, so a byte of 133 gives
            // value 5 with unit 1.
            v = new Binary(in.read());
            inputs[i].setTimeBlock(new IntegerUnit(v.getInt(0, 7), v.getInt(7, 8)));
        }
        for (int i = 0; i < 8; i++) {
            v = new Binary(in.read());
            inputs[i].setAutoReset(new IntegerUnit(v.getInt(0, 7), v.getInt(7, 8)));
        }
        // The change notification fires only after every field of all eight lines has been set.
        this.fireChangeData();
    }

    @Override
    public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
        Binary kind = new Binary(0);
        for (int i = 0; i < 8; i++) {
            kind.setInt(i, i + 1, inputs[i].getKind());
        }
        out.write(kind.getInt());
        Binary timeRestore = new Binary(0);
        for (int i = 0; i < 8; i++) {
            timeRestore.setInt(i, i + 1, inputs[i].getTimeRestore());
        }
        out.write(timeRestore.getInt());
        for (int i = 0; i < 8; i++) {
            // Integer division reverses the ×20 scaling, so values that are not a multiple of 20
            // round down: 70 is written as 3.
            out.write(inputs[i].getSensitivity() / 20);
        }
        for (int i = 0; i < 8; i++) {
            out.write(inputs[i].getBlock());
        }
        for (int i = 0; i < 8; i++) {
            out.write(inputs[i].getCounterBlock());
        }
        for (int i = 0; i < 8; i++) {
            IntegerUnit timeBlock = inputs[i].getTimeBlock();
            // The value must stay within 0–127 so it does not overlap the unit bit; unit 1 with
            // value 5 writes 128|5 = 133.
            out.write((timeBlock.getUnit() << 7) | (timeBlock.getValue()));
        }
        for (int i = 0; i < 8; i++) {
            IntegerUnit autoreset = inputs[i].getAutoReset();
            out.write((autoreset.getUnit() << 7) | (autoreset.getValue()));
        }
    }

    public Task getTask(byte command) throws EthmException {
        int len = lengthSupported();
        return Task.getTask(command, ADDRESS_START, len, this);
    }

    /**
     * 59 − 17 = 42, which equals the 2 + 5 × 8 bytes read and written above.
     */
    public static int lengthSupported() {
        return (ADDRESS_STOP - ADDRESS_START);
    }
}
