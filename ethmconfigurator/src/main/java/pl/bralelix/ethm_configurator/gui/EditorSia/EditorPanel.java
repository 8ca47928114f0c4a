package pl.bralelix.ethm_configurator.gui.EditorSia;

import javax.swing.JPanel;

import pl.bralelix.MonitoringFormatApi.SiaBlock;

/**
 * Abstract JPanel that should be implemented to modify SIA events.
 *
 */
public abstract class EditorPanel extends JPanel{
    protected SiaBlock defaultCode;

    /**
     * Implementations report every result by firing EditorSia.PROP_RESULT with an
     * EditorSia.ResultMessage as the new value.
     */
    public EditorPanel(SiaBlock defaultCode){
        this.defaultCode = defaultCode;
    }
    /**
     * This method should refresh the state of EditorPanel,
     * read all values and send PropertyChangeEvent. 
     */
    public abstract void updateResult();

    /**
     * This method should modify the language of the EditorPanel
     */
    public abstract void setLanguage();

}
