package pl.bralelix.ethm_viewer.gui;

import javax.swing.event.ChangeListener;

/**
 * Informuje o zmianie pól.
 */
public interface ChangeDataModelListener extends ChangeListener {
	
}//end of ChangeDataModelListener
