/*
 * Row object for one Input's settings: number, localized name, type, restore time, sensitivity,
 * block counter, block time and autoreset. Type and restore time are shown as ObjectComboBox
 * entries taken from static arrays shared by every row. The find methods map a stored int to the
 * entry with the same value, and updateField maps a chosen entry back through getValue. The arrays
 * are built when the class loads and replaced by setLanguage; since getTableObject reads them on
 * each call, new labels appear on the next read.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import Util.ObjectComboBox;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.IntegerUnit;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Input;

public class InputTO implements Entity {

    /**
     * Column indexes, in the same order in which getTableObject fills its array.
     */
    public final static int FIELD_NUMBER = 0;
    public final static int FIELD_DESC = 1;
    public final static int FIELD_TYP = 2;
    public final static int FIELD_TIME_RESTORE = 3;
    public final static int FIELD_SENSITIVITY = 4;
    public final static int FIELD_COUNTER_BLOCK = 5;
    public final static int FIELD_TIME_BLOCK = 6;
    public final static int FIELD_AUTORESET = 7;
    /**
     * Shared choice lists; setLanguage fills each with two entries whose values are 0 and 1.
     */
    private static ObjectComboBox[] typeObjectComboBox;
    private static ObjectComboBox[] timeRestoreObjectComboBox;
    private static ObjectComboBox[] timeUnitObjectComboBox;
    private static ObjectComboBox[] autoresetUnitObjectComboBox;

    private Input input;

    static {
        // Runs at class load, so Input's label methods must already work when InputTO is first
        // used.
        setLanguage();
    }

    public static ObjectComboBox[] getAutoresetUnitObjectComboBox() {
        return autoresetUnitObjectComboBox;
    }

    /**
     * @param aAutoresetUnitObjectComboBox the autoResetUnitObjectComboBox to
     * set
     */
    public static void setAutoresetUnitObjectComboBox(ObjectComboBox[] aAutoresetUnitObjectComboBox) {
        autoresetUnitObjectComboBox = aAutoresetUnitObjectComboBox;
    }

    /**
     * Replaces all four arrays with fresh entries whose labels come from Input's static text
     * methods.
     */
    public static void setLanguage() {
        setTypeObjectComboBox(new ObjectComboBox[]{
                new ObjectComboBox(0, Input.getStringType(0)),
                new ObjectComboBox(1, Input.getStringType(1)),
            });
        setTimeRestoreObjectComboBox(new ObjectComboBox[]{
                new ObjectComboBox(0, Input.getStringTimeRestore(0)),
                new ObjectComboBox(1, Input.getStringTimeRestore(1))
            });
        setTimeUnitObjectComboBox(new ObjectComboBox[]{
                new ObjectComboBox(0, Input.getStringTimeUnit(0)),
                new ObjectComboBox(1, Input.getStringTimeUnit(1))
            });
        setAutoresetUnitObjectComboBox(new ObjectComboBox[]{
                new ObjectComboBox(0, Input.getStringAutoresetUnit(0)),
                new ObjectComboBox(1, Input.getStringAutoresetUnit(1))
            });
    }

    public InputTO(int number) {
        // Creates a fresh Input with the given number.
        setInput(new Input(number));
    }

    public InputTO(Input input) {
        setInput(input);
    }

    @Override
    public Object[] getTableObject() {
        Object[] o = {
            (long) input.getNumber(),
            Language.bundle.getString(String.format("Wejscie_%d", input.getNumber() + 1)),
            findTypeObjectComboBox(input.getKind()),
            findTimeRestoreObjectComboBox(input.getTimeRestore()),
            input.getSensitivity(),
            input.getCounterBlock(),
            input.getTimeBlock(),
            input.getAutoReset()
        };
        return o;
    }

    @Override
    public long getPrimaryKey() {
        return input.getNumber();
    }

    @Override
    public void updateField(int column, Object value) throws EthmException {
        try {
            switch (column) {
                case FIELD_NUMBER: {
                    // Edited values must have the type their column shows: Long for the number,
                    // ObjectComboBox for type and restore time, Integer for sensitivity and
                    // counter, and IntegerUnit for block time and autoreset.
                    long v = (Long) value;
                    input.setNumber((int) v);
                    break;
                }
                case FIELD_DESC: {

                    break;
                }
                case FIELD_TYP: {
                    ObjectComboBox kind = (ObjectComboBox) value;
                    // Stores the chosen entry's int value, not the entry itself.
                    input.setKind(kind.getValue());
                    break;
                }
                case FIELD_TIME_RESTORE: {
                    ObjectComboBox restore = (ObjectComboBox) value;
                    input.setTimeRestore(restore.getValue());
                    break;
                }
                case FIELD_SENSITIVITY: {
                    input.setSensitivity((Integer) value);
                    break;
                }
                case FIELD_COUNTER_BLOCK: {
                    input.setCounterBlock((Integer) value);
                    break;
                }
                case FIELD_TIME_BLOCK: {
                    input.setTimeBlock((IntegerUnit) value);
                    break;
                }
                case FIELD_AUTORESET: {
                    input.setAutoReset((IntegerUnit) value);
                    break;
                }
                default: {
                    throw new Exception(String.format(
                        "Error: updateField(column: %d value: %s)", column, value.toString()));
                }
            }
        } catch (Exception ex) {
            // A wrong value type or an unknown column leaves as EthmException with the same
            // message.
            throw new EthmException(ex.getMessage(), ex);
        }
    }

    public Input getInput() {
        return input;
    }

    public void setInput(Input input) {
        this.input = input;
    }

    /**
     * @return the typeObjectComboBox
     */
    public static ObjectComboBox[] getTypeObjectComboBox() {
        return typeObjectComboBox;
    }

    /**
     * @param aTypeObjectComboBox the typeObjectComboBox to set
     */
    public static void setTypeObjectComboBox(ObjectComboBox[] aTypeObjectComboBox) {
        // Replaces the array shared by every row and searched by findTypeObjectComboBox.
        typeObjectComboBox = aTypeObjectComboBox;
    }

    /**
     * @return the timeRestoreObjectComboBox
     */
    public static ObjectComboBox[] getTimeRestoreObjectComboBox() {
        return timeRestoreObjectComboBox;
    }

    /**
     * @param aTimeRestoreObjectComboBox the timeRestoreObjectComboBox to set
     */
    public static void setTimeRestoreObjectComboBox(ObjectComboBox[] aTimeRestoreObjectComboBox) {
        timeRestoreObjectComboBox = aTimeRestoreObjectComboBox;
    }

    /**
     * @return the timeUnitObjectComboBox
     */
    public static ObjectComboBox[] getTimeUnitObjectComboBox() {
        return timeUnitObjectComboBox;
    }

    /**
     * @param aTimeUnitObjectComboBox the timeUnitObjectComboBox to set
     */
    public static void setTimeUnitObjectComboBox(ObjectComboBox[] aTimeUnitObjectComboBox) {
        timeUnitObjectComboBox = aTimeUnitObjectComboBox;
    }

    /**
     * Linear search by value; returns the first match, or null when none matches.
     */
    public static ObjectComboBox findTypeObjectComboBox(int value) {
        for (int i = 0; i < typeObjectComboBox.length; i++) {
            if (typeObjectComboBox[i].getValue() == value) {
                return typeObjectComboBox[i];
            }
        }
        return null;
    }

    public static ObjectComboBox findTimeRestoreObjectComboBox(int value) {
        for (int i = 0; i < timeRestoreObjectComboBox.length; i++) {
            if (timeRestoreObjectComboBox[i].getValue() == value) {
                return timeRestoreObjectComboBox[i];
            }
        }
        return null;
    }

    /**
     * The same search over the time unit entries.
     */
    public static ObjectComboBox findTimeUnitObjectComboBox(int value) {
        for (int i = 0; i < timeUnitObjectComboBox.length; i++) {
            if (timeUnitObjectComboBox[i].getValue() == value) {
                return timeUnitObjectComboBox[i];
            }
        }
        return null;
    }
}
