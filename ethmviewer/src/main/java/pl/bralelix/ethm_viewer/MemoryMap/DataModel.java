package pl.bralelix.ethm_viewer.MemoryMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * Base of the device models: tells its listeners when its data changed. It is not Serializable,
 * so the listeners are not saved with a model, and a model read back from a file starts with an
 * empty list.
 */
public abstract class DataModel {

    private final List<ChangeDataModelListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Makes listener listen to this model instead of oldModel (null when it listened to none).
     */
    public void install(ChangeDataModelListener listener, DataModel oldModel) {
        if (oldModel != null) {
            oldModel.listeners.remove(listener);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sends a ChangeEvent with this model as its source to every listener.
     */
    public void fireChangeData() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeDataModelListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
