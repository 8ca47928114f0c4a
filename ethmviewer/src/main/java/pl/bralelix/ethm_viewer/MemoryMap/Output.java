/*
 * Holds the settings of one output: a bit set of events that drive it, eight small control codes
 * and a time value with its unit. It also turns control codes and time units into labels from
 * Language.bundle. Outputs, shown alongside, creates four of these and fills them from a packed
 * byte layout.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import java.io.Serializable;

import pl.bralelix.ethm_viewer.IntegerUnit;
import pl.bralelix.ethm_viewer.Language;

/**
 * Reprezentuje sterowanie wyjścia ETHM.
 * 
 * 
 * @see Outputs
 */
public class Output implements Serializable {

    private static final long serialVersionUID = 10L;

    // rodzaje
    public static final int EVENT_NO_AC = 1;
    /**
     * The EVENT_ constants are distinct powers of two, so kindEvent can hold several of them OR-ed
     * together; for example EVENT_LOW_ACC | EVENT_NO_CABLE gives 34.
     */
    public static final int EVENT_LOW_ACC = 2;
    public static final int EVENT_OVERLOAD = 4;
    public static final int EVENT_PROBLEM_S1 = 8;
    public static final int EVENT_PROBLEM_S2 = 16;
    public static final int EVENT_NO_CABLE = 32;
    public static final int EVENT_NO_ACC = 64;
    public static final int EVENT_EMAIL = 128;
    
    public static final int CONTROL_OUT_ON= 2;
    public static final int CONTROL_OUT_ENABLED= 1;;
    public static final int CONTROL_OUT_DISABLED = 0;;
    
    // jednostki czasu
    public static final int UNIT_SEC = 0;
    public static final int UNIT_MIN = 1;

    private int number;
    private int kindEvent;
    /**
     * There is one code per slot. Outputs unpacks bit 0 of each code as the enabled flag and bit 1
     * as the type flag, so the codes it produces are 0 to 3.
     */
    private int[] control;
    private IntegerUnit time;

    public Output(int number) {
        setNumber(number);
        setKindEvent(0);
        setControl(new int[8]);
        setTime(new IntegerUnit(0, 0));
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getKindEvent() {
        return kindEvent;
    }

    public void setKindEvent(int kindEvent) {
        this.kindEvent = kindEvent;
    }

    public int[] getControl() {
        return control;
    }

    public void setControl(int[] control) {
        this.control = control;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException; with the array made by the
     * constructor the valid range is 0 to 7.
     */
    public int getControl(int index) {
        return this.control[index];
    }

    public void setControl(int index, int control) {
        this.control[index] = control;
    }

    public IntegerUnit getTime() {
        return time;
    }

    public void setTime(IntegerUnit time) {
        this.time = time;
    }

    public String getStringTimeUnit() {
        return getStringTimeUnit(time.getUnit());
    }

    /**
     * Any unit other than UNIT_SEC gets the minutes label, not only UNIT_MIN.
     */
    static public String getStringTimeUnit(int timeUnit) {
        if (timeUnit == UNIT_SEC) {
            return Language.bundle.getString("Sekundy");
        } else {
            return Language.bundle.getString("Minuty");
        }
    }
    
    public String getStringControl(int index) {
        return getStringControl_(getControl(index));
    }
    
    /**
     * Only code 3, with both flags set, maps to Zalacz, and only code 1 maps to Wylacz; 0, 2 and
     * any other value fall back to Brak.
     */
    static public String getStringControl_(int control) {
        String name;
        if (control == 3) {
            name = Language.bundle.getString("Zalacz");
        } else if (control == 1) {
            name = Language.bundle.getString("Wylacz");
        } else {
            name = Language.bundle.getString("Brak");
        }
        return name;
    }
}
