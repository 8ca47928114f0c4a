/*
 * Holds list rows in an ArrayList and presents them to Swing as a list model. Each edit fires an
 * added, removed or changed event so that a bound list repaints. The update flag on addElement
 * lets a caller append several elements and fire one event at the end.
 */
package pl.bralelix.ethm_viewer.gui.LogEvents;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

class DynamicListModel extends AbstractListModel {

    private ArrayList<Object> data;

    /**
     * Konstruktor klasy
     */
    DynamicListModel() {
        data = new ArrayList<Object>();
    }

    void add(int i, Object elem) {
        data.add(i, elem);
        fireIntervalAdded(this, i, i);
    }

    void addElement(Object object, boolean update) {
        data.add(object);
        if (update) {
            int index1 = data.size() - 1;
            fireIntervalAdded(this, index1, index1);
        }
    }

    void addElement(int i, Object object, boolean update) {
        data.add(i, object);
        if (update) {
            int index1 = i;
            fireIntervalAdded(this, index1, index1);
        }
    }

    void clear() {
        // The last index is read before clearing. On an empty model it is -1, and no event fires.
        int index1 = data.size() - 1;
        data.clear();
        if (index1 >= 0) {
            fireIntervalRemoved(this, 0, index1);
        }
    }

    void addElement(Object object) {
        addElement(object, true);
    }

    void removeElementAt(int index) {
        // An index outside 0..size-1 leaves the model and its listeners untouched, including the
        // -1 that findObject returns for an absent object.
        if (!(index < 0 | index > data.size() - 1)) {
            data.remove(index);
            fireIntervalRemoved(this, index, index);
        }
    }

    int findObject(Object object) {
        Object obj;
        for (int i = 0; i < data.size(); i++) {
            obj = data.get(i);
            // Matches by reference (==), not equals, so an equal but distinct object is not found.
            if (obj == object) {
                return i;
            }
        }
        return -1;
    }

    void removeElement(Object object) {
        int index = findObject(object);
        removeElementAt(index);
    }

    void setElementAt(int index, Object object) {
        data.set(index, object);
        fireContentsChanged(this, index, index);
    }

    public int getSize() {
        return (data.size());
    }

    public Object getElementAt(int i) {
        // An out-of-range index returns null rather than throwing.
        if ((i < 0) | (i > getSize() - 1)) {
            return null;
        } else {
            return data.get(i);
        }
    }
}
