package pl.bralelix.ethm_viewer.gui;

import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Factory;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.gui.LogEvents.PanelLogEvents;

/**
 * Budowanie zawartości <code>JTabbedPane</code>.
 * Odpowiada za tworzenie formularzy, które pojawią się na <code>jTabbedPane</code>.
 * 
 */
public class GuiManager {

    /**
     * Obiekt z domyślnymi zakładkami na <code>jTabbedPane</code>
     */
    protected static GuiManager defaultBuilder;

    /**
     * Panel główny.
     */
    private PanelMain panelMain;
    
    /**
     * Panel z listą zdarzeń.
     */
    private PanelLogEvents panelLogEvents;

    /**
     * Tryb serwisowy
     */
    private boolean serviceMode = true;

    /**
     * Created lazily from the current device's status. setDevice, setProgress, setConnect,
     * getComboBoxCom and setServiceMode use panelMain without a check, so they throw
     * NullPointerException if this has not been called first.
     */
    public JPanel getPanelMain() {
        if (panelMain == null) {
            panelMain = new PanelMain(Device.getDevice().getStatus());
            Language.addComponentLanguageSupported(panelMain);
            
            if (!Factory.isApplet()) {
            }//end if
        }//end if

        return panelMain;
    }//end of getPanelMain
    
    /**
     * Ustawia nowe urządzenie.
     */
    public void setDevice(Device aDevice) {
        // Only the main panel gets the new device; the event log panel keeps the list it was
        // created with.
        panelMain.setModel(aDevice.getStatus());
    }//end of setDevice

    /**
     * Pobiera panel z listą zdarzeń.
     */
    public JPanel getPanelLogEvents() {
        // Same lazy creation; setStateDebugLogEvent needs this to have run first.
        if (panelLogEvents == null) {
            panelLogEvents = new PanelLogEvents(Device.getDevice().getEventsList());
            Language.addComponentLanguageSupported(panelLogEvents);
        }//end if
        return panelLogEvents;
    }//end of getPanelLogEvents

    /* -------------------------------------------------------------------------
     * PUBLICZNE METODY
     */
    /**
     * Pobiera domyślny obiekt zawierający wszystkie zakładki.
     */
    public static GuiManager getDefault() {
        if (defaultBuilder == null) {
            // Lazy and unsynchronized; subclasses may also assign defaultBuilder directly.
            defaultBuilder = new GuiManager();
        }//end if

        return defaultBuilder;
    }//end of getDefault

    public void checkAllForms() throws EthmException {

    }//end of checkAllForms

    public void updateAllModels() throws EthmException {

    }//end of updateAllModels

    public void refreshAll() {

    }//end of refreshAll

    /**
     * Ustawia tytuły na zakładkach.
     */
    public void setTitles(JTabbedPane jTabbedPane) {
        // Assumes the event log is tab 0, as added by initComponents(JTabbedPane). Calling this
        // before that tab exists throws IndexOutOfBoundsException.
        jTabbedPane.setTitleAt(0, Language.bundle.getString("Pamiec_zdarzen"));
    }//end of setTitles

    /**
     * Inicjalizuje komponenty podstawowymi komponentami.
     */
    public void initComponents(JTabbedPane jTabbedPane) {
        ResourceBundle bundle = Language.bundle;

        jTabbedPane.addTab(bundle.getString("Pamiec_zdarzen"), getPanelLogEvents());
    }//end of initComponents

    public void initComponents(JToolBar jToolBarDebug) {

    }//end of initComponents

    /**
     * Ustawia procent postępu.
     */
    public void setProgress(int progress) {
        panelMain.setProgress(progress);
    }//end of setProgress

    /**
     * Ustawia informację o połączeniu.
     * @param state stan połączenia
     */
    public void setConnect(int state) {
        panelMain.setConnect(state);
    }//end of setConnect

    public JComboBox getComboBoxCom() {
        return panelMain.getComboBoxCom();
    }//end of getComboBoxCom

    /**
     * Zwraca true tylko, gdy tryb serwisowy uruchomiony.
     */
    public boolean isServiceMode() {
        return serviceMode;
    }//end of isServiceMode

    /**
     * Ustawia tryb serwisowy.
     */
    public void setServiceMode(boolean aServiceMode) {
        // Acts only on a change. The initial value is true, so a first setServiceMode(true) never
        // calls updateGUI.
        if (serviceMode != aServiceMode) {
            serviceMode = aServiceMode;
            
            panelMain.updateGUI(serviceMode);
        }//end if
    }//end of setServiceMode

    public void setStateDebugLogEvent(String text) {
        panelLogEvents.setLogDebug(text);
    }//end of setStateDebugLogEvent
}//end of GuiManager
