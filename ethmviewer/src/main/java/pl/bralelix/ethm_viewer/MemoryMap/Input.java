/*
 * Holds the settings of one zone line of the panel: its number, NO or NC kind, restore time,
 * sensitivity, block settings and two IntegerUnit durations. It also turns coded values into
 * localized labels from Language.bundle. The number constructor fills defaults, and the copy
 * constructor takes each field from another Input. The static getString helpers map a raw code to
 * a label, and the instance versions pass their own field to them. Each label helper tests one
 * value and falls back to the other label for any other number.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import java.io.Serializable;

import pl.bralelix.ethm_viewer.IntegerUnit;
import pl.bralelix.ethm_viewer.Language;

public class Input implements Serializable{

    private static final long serialVersionUID = 10L;
    /**
     * Stała oznaczająca typ linii NO
     */
    public static final int NO = 0x00;
    /**
     * Stała oznaczająca typ linii NC
     */
    public static final int NC = 0x01;
    /**
     * Stała określająca jednostkę czasu sekund
     */
    public static final int TIME_SEC = 0x00;
    /**
     * Stała określająca jednostkę czasu minuty
     */
    public static final int TIME_MIN = 0x01;
    /**
     * Stała określająca jednostkę czasu minut
     */
    public static final int TIME_UNIT_M = 0x00;
    /**
     * Stała określająca jednostkę czasu godzin
     */
    public static final int TIME_UNIT_H = 0x01;
    /**
     * Stała określająca jednostkę autorestartu sekundy
     */
    public static final int AUTORESET_UNIT_S = 0x00;
    /**
     * Stała określająca jednostkę autorestartu minuty
     */
    public static final int AUTORESET_UNIT_M = 0x01;
    /**
     * Numer linii strefowej
     */
    private int number;
    /**
     * Typ linii strefowej
     */
    private int kind;
    /**
     * Czas przywrócenia linii
     */
    private int timeRestore;
    /**
     * Czułość linii
     */
    private int sensitivity;
    /**
     * Czas blokady linii
     */
    private int block;
    /**
     * Liczba kasowań blokady linii
     */
    private int counterBlock;
    /**
     * Czas braku transmisji blokady linii
     */
    private IntegerUnit timeBlock;
    /**
     * Czas autorestartu alarmu linii
     */
    private IntegerUnit autoReset;

    /**
     * Konstruktor obiektu linii centrali
     *
     * @param number numer linii
     */
    public Input(int number) {
        // Every field is set through its setter; timeBlock and autoReset start at zero with the
        // minutes and seconds units, so getStringTimeUnit never meets a null timeBlock on a newly
        // built object.
        setNumber(number);
        setKind(NO);
        setTimeRestore(0);
        setSensitivity(0);
        setBlock(0);
        setCounterBlock(0);
        setTimeBlock(new IntegerUnit(0,
                TIME_UNIT_M));
        setAutoReset(new IntegerUnit(0,
                AUTORESET_UNIT_S));
    }

    /**
     * Plain int values are copied, but timeBlock and autoReset are assigned by reference, so the
     * new Input and the source hold the same IntegerUnit objects.
     */
    public Input(Input input) {
        this.setNumber(input.getNumber());
        this.setKind(input.getKind());
        this.setTimeRestore(input.getTimeRestore());
        this.setSensitivity(input.getSensitivity());
        this.setBlock(input.getBlock());
        this.setCounterBlock(input.getCounterBlock());
        this.setTimeBlock(input.getTimeBlock());
        this.setAutoReset(input.getAutoReset());
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getTimeRestore() {
        return timeRestore;
    }

    public void setTimeRestore(int timeRestore) {
        this.timeRestore = timeRestore;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public int getCounterBlock() {
        return counterBlock;
    }

    public void setCounterBlock(int counterBlock) {
        this.counterBlock = counterBlock;
    }

    public IntegerUnit getTimeBlock() {
        return timeBlock;
    }

    public void setTimeBlock(IntegerUnit timeBlock) {
        this.timeBlock = timeBlock;
    }

    public IntegerUnit getAutoReset() {
        return autoReset;
    }

    public void setAutoReset(IntegerUnit autoReset) {
        this.autoReset = autoReset;
    }

    public String getStringType() {
        return getStringType(getKind());
    }

    public String getStringTimeRestore() {
        return getStringTimeRestore(getTimeRestore());
    }

    /**
     * Reads the unit of timeBlock, so timeBlock must not be null when this is called.
     */
    public String getStringTimeUnit() {
        return getStringTimeUnit(timeBlock.getUnit());
    }

    /**
     * Only NO gives the NO label; every other number, NC included, gives the NC label.
     */
    public static String getStringType(int type) {
        if (type == NO) {
            return Language.bundle.getString("NO");
        }
        return Language.bundle.getString("NC");
    }

    /**
     * 0 selects the 4sec label and any other value the 4min label, so for example 1 and 5 both
     * read as 4min.
     */
    public static String getStringTimeRestore(int timeRestore) {
        if (timeRestore == 0) {
            return Language.bundle.getString("4sec");
        }
        return Language.bundle.getString("4min");
    }

    /**
     * Only TIME_UNIT_H maps to hours; TIME_UNIT_M and any unknown unit fall back to minutes.
     */
    public static String getStringTimeUnit(int timeUnit) {
        if (timeUnit == TIME_UNIT_H) {
            return Language.bundle.getString("Godziny");
        } else {
            return Language.bundle.getString("Minuty");
        }
    }

    /**
     * AUTORESET_UNIT_S maps to seconds and anything else to minutes, which covers
     * AUTORESET_UNIT_M.
     */
    public static String getStringAutoresetUnit(int unit) {
        if (unit == AUTORESET_UNIT_S) {
            return Language.bundle.getString("Sekundy");
        } else {
            return Language.bundle.getString("Minuty");
        }
    }
}
