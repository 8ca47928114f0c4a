package Util;

import javax.swing.JComboBox;

/**
 * Stand-in for the maker's Util.ObjectComboBox: a combo box item holding a number, the label it
 * shows and, optionally, an object.
 */
public class ObjectComboBox<T> {

    private final int value;
    private final String text;
    private final T object;

    public ObjectComboBox(int value, String text) {
        this(value, text, null);
    }

    public ObjectComboBox(int value, String text, T object) {
        this.value = value;
        this.text = text;
        this.object = object;
    }

    public int getValue() {
        return value;
    }

    public T getObject() {
        return object;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Index of the first item showing text, or -1.
     */
    public static int getIndexText(JComboBox combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first ObjectComboBox item holding value, or -1.
     */
    public static int getIndexValue(JComboBox combo, int value) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item instanceof ObjectComboBox && ((ObjectComboBox) item).getValue() == value) {
                return i;
            }
        }
        return -1;
    }
}
