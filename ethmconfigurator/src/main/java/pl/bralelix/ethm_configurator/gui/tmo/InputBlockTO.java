/*
 * Row object that shows one Input's block value as eight checkbox columns, one per input, next to
 * the input number and a label. Reading builds a Binary from getBlock and tests one power-of-two
 * mask per column. Writing sets or clears that mask and stores the result back with setBlock. The
 * mask for FIELD_IN_k is 2^(k-1), so FIELD_IN_1 uses 1, FIELD_IN_3 uses 4 and FIELD_IN_8 uses 128.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.Binary;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Input;

public class InputBlockTO implements Entity {

    /**
     * Column indexes; FIELD_IN_k sits at column k+1, and InputsBlockTMO compares that column with
     * the row index to lock each input's own column.
     */
    public final static int FIELD_NUMBER = 0;
    public final static int FIELD_DESC = 1;
    public final static int FIELD_IN_1 = 2;
    public final static int FIELD_IN_2 = 3;
    public final static int FIELD_IN_3 = 4;
    public final static int FIELD_IN_4 = 5;
    public final static int FIELD_IN_5 = 6;
    public final static int FIELD_IN_6 = 7;
    public final static int FIELD_IN_7 = 8;
    public final static int FIELD_IN_8 = 9;
    private Input input;

    /**
     * Creates a new Input with the given number rather than wrapping an existing one.
     */
    public InputBlockTO(int number) {
        setInput(new Input(number));
    }

    public InputBlockTO(Input input) {
        setInput(input);
    }

    @Override
    public Object[] getTableObject() {
        Binary b = new Binary(input.getBlock());
        // Values follow the column order of the constants above: a long number, a String label,
        // then eight Booleans.
        Object[] o = {
            (long) input.getNumber(),
            String.format("%s %d", Language.bundle.getString("Wejscie"), input.getNumber() + 1),
            b.is(1),
            b.is(2),
            b.is(4),
            b.is(8),
            b.is(16),
            b.is(32),
            b.is(64),
            b.is(128),};
        return o;
    }

    @Override
    public void updateField(int column, Object value) throws EthmException {
        try {
            // Built from the stored block, so each edit starts from the current value and touches
            // only its column's mask.
            Binary b = new Binary(input.getBlock());
            switch (column) {
                case FIELD_NUMBER: {
                    // Cell values arrive as Long for the number and Boolean for the input columns,
                    // matching the table's column classes.
                    long v = (Long) value;
                    input.setNumber((int) v);
                    break;
                }
                case FIELD_DESC: {

                    break;
                }
                case FIELD_IN_1: {
                    if ((Boolean) value) {
                        b.set(1);
                    } else {
                        b.unset(1);
                    }
                    // The block is written back after every change to an input column, which keeps
                    // Input as the only holder of the value.
                    input.setBlock(b.getInt());
                    break;
                }
                case FIELD_IN_2: {
                    if ((Boolean) value) {
                        b.set(2);
                    } else {
                        b.unset(2);
                    }
                    input.setBlock(b.getInt());
                    break;
                }
                case FIELD_IN_3: {
                    if ((Boolean) value) {
                        b.set(4);
                    } else {
                        b.unset(4);
                    }
                    input.setBlock(b.getInt());
                    break;
                }
                case FIELD_IN_4: {
                    if ((Boolean) value) {
                        b.set(8);
                    } else {
                        b.unset(8);
                    }
                    input.setBlock(b.getInt());
                    break;
                }
                case FIELD_IN_5: {
                    if ((Boolean) value) {
                        b.set(16);
                    } else {
                        b.unset(16);
                    }
                    input.setBlock(b.getInt());
                    break;
                }
                case FIELD_IN_6: {
                    if ((Boolean) value) {
                        b.set(32);
                    } else {
                        b.unset(32);
                    }
                    input.setBlock(b.getInt());
                    break;
                }
                case FIELD_IN_7: {
                    if ((Boolean) value) {
                        b.set(64);
                    } else {
                        b.unset(64);
                    }
                    input.setBlock(b.getInt());
                    break;
                }
                case FIELD_IN_8: {
                    if ((Boolean) value) {
                        b.set(128);
                    } else {
                        b.unset(128);
                    }
                    input.setBlock(b.getInt());
                    break;
                }
                default: {
                    throw new Exception(String.format(
                        "Error: updateField(column: %d value: %s)", column, value.toString()));
                }
            }
        } catch (Exception ex) {
            // Wrong value types and unknown columns end here and leave as EthmException.
            throw new EthmException(ex.getMessage(), ex);
        }
    }

    @Override
    public long getPrimaryKey() {
        // Rows are keyed by input number.
        return input.getNumber();
    }

    public Input getInput() {
        return input;
    }

    public void setInput(Input input) {
        this.input = input;
    }
}
