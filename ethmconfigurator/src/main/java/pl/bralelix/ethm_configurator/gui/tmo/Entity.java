/*
 * Contract for table rows: cell values by column, writing back an edited cell, and a row key.
 */
package pl.bralelix.ethm_configurator.gui.tmo;

import pl.bralelix.ethm_viewer.EthmException;

public interface Entity {

    Object[] getTableObject();

    void updateField(int column, Object value) throws EthmException;

    long getPrimaryKey();
}
