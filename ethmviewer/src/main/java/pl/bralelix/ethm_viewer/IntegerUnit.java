package pl.bralelix.ethm_viewer;

import java.io.Serializable;

/**
 * A number with its unit code, e.g. 30 with unit Input.TIME_MIN for 30 minutes. Saved inside
 * Input and Output.
 */
public class IntegerUnit implements Serializable {

    private static final long serialVersionUID = 10L;

    private int value;
    private int unit;

    public IntegerUnit(int value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
