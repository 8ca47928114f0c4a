package pl.bralelix.ethm_viewer.MemoryMap.oldVersion;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Klasa kontroli wersji map pamięci.
 *
 */
public class VersionControl {

    public static final int VERSION_CURRENT = 0;
    public static final int VERSION_1 = 1;
    /**
     * Instancja
     */
    private static VersionControl instance = new VersionControl();
    /**
     * Przechowuje obiekty
     */
    private HashMap<String, Object> storage = new HashMap<String, Object>();
    /**
     * Obecna wersja pamięci
     */
    private int version = VERSION_CURRENT;

    /* -------------------------------------------------------------------------
     * PUBLICZNE METODY
     */
    /**
     * Pobiera domyślną wersję obiektu pamięci.
     */
    public static VersionControl getDefault() {
        return instance;
    }//end of getDefault

    /**
     * Czyści całą pamięć.
     */
    public void clear() {
        // Resets the version as well as the stored objects.
        version = VERSION_CURRENT;
        storage.clear();
    }//end of clear

    /**
     * Dodaje obiekt do pamięci.
     */
    public void add(String name, Object o) {
        // Nulls are dropped: a stored null would read as a free slot and end getAll early.
        if (o == null) {
            return;
        }//end if

        add(0, name, o);
    }//end of add

    /**
     * Stores under name plus the first free index, e.g. adding twice under "x" gives keys "x0"
     * then "x1". Recursion depth equals the number of objects already stored under name.
     */
    private void add(int index, String name, Object o) {
        if (storage.get(name + index) != null) {
            add(index + 1, name, o);
        } else {
            storage.put(name + index, o);
        }//end if
    }//end of add

    /**
     * Zwraca obiekt.
     */
    public <T> T get(String name, Class<T> c) {
        // Returns only the first object added under name (key name + "0"). c only fixes T; the
        // cast is unchecked, so a type mismatch surfaces at the caller's assignment.
        return (T) storage.get(name + 0);
    }//end of get

    /**
     * Zwraca wszystkie obiekty.
     */
    public <T> ArrayList<T> getAll(String name, Class<T> c) {
        ArrayList<T> ret = new ArrayList<T>();

        int index = 0;
        // add never leaves gaps, so this returns every object under name in insertion order,
        // stopping at the first missing index.
        for (int i = 0; i < storage.size(); i++) {
            T obj = (T) storage.get(name + index);
            if (obj == null) {
                break;
            }//end if
            ret.add(obj);
            index++;
        }//end for

        return ret;
    }//end of getAll

    /**
     * Zwraca wersję aktualnie przetwarzanych map.
     */
    public int getVersion() {
        return version;
    }//end of getVersion

    /**
     * Ustawia wersję aktualnie przetwarzanych map.
     */
    public void setVersion(int version) {
        this.version = version;
    }//end of setVersion
}//end of VersionControl
