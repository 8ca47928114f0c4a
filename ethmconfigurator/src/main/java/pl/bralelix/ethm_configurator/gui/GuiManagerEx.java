/*
 * Extends the viewer's GUI manager with the configurator's settings panels. Each panel is built
 * lazily from the current device model on first request and registered for language updates.
 * initComponents places the panels in tabs and adds a debug toolbar button. setDevice rebinds six
 * of the panels to a new device's models, and checkAllForms, updateAllModels and refreshAll call
 * the superclass and then those six panels in a fixed order. Those four methods dereference the
 * panel fields directly, so initComponents(JTabbedPane) must run before them, or they throw
 * NullPointerException.
 */
package pl.bralelix.ethm_configurator.gui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.gui.GuiManager;

public class GuiManagerEx extends GuiManager {
    private PanelNet panelNet;
    private PanelClock panelClock;
    private PanelDefault panelDefault;
    private PanelLogin panelLogin;
    private PanelMail panelMail;
    private PanelMonitoring panelMonitoring;
    private PanelInOut panelInOut;
    private PanelProgramSettings panelProgramSettings;
    
    /**
     * Creates a GuiManagerEx in the superclass's shared field on the first call. The cast requires
     * that field to hold this subclass, which is the case when this method is the first to fill
     * it.
     */
    public static GuiManagerEx getDefault(){
        if(defaultBuilder == null){
            defaultBuilder = new GuiManagerEx();
        }
        return (GuiManagerEx) defaultBuilder;
    }

    /**
     * Calls the superclass first, then passes the new device's models to each panel. panelDefault
     * and panelProgramSettings are not given a device here.
     */
    @Override
    public void setDevice(Device aDevice){
        super.setDevice(aDevice);
        panelNet.setModel(aDevice.getNet());
        panelClock.setModel(aDevice.getClock());
        panelLogin.setModel(aDevice.getLoginOptions(), aDevice.getStatus().getVersion());
        panelMail.setModel(aDevice.getMonitoring().getMonitoringMail());
        panelMonitoring.setModel(aDevice.getMonitoring(), aDevice.getNet());
        panelInOut.setModel(aDevice.getInputs(), aDevice.getOutputs());
    }

    /**
     * @return panel default
     */
    public JPanel getPanelDefault(){
        // Each getter below builds its panel once and registers it with Language so that it
        // follows later language changes. Every later call returns the same object.
        if(panelDefault == null){
            panelDefault = new PanelDefault();
            Language.addComponentLanguageSupported(panelDefault);
        }
        return panelDefault;
    }
    /**
     * @return panel NET
     */
    public JPanel getPanelNet(){
        if(panelNet == null){
            // The panel is built from Device.getDevice() at its first request; a later device
            // reaches it only through setDevice.
            panelNet = new PanelNet(Device.getDevice().getNet());
            Language.addComponentLanguageSupported(panelNet);
        }
        return panelNet;
    }

    /**
     * @return panel Clock
     */
    public JPanel getPanelClock(){
        if(panelClock == null){
            panelClock = new PanelClock(Device.getDevice().getClock());
            Language.addComponentLanguageSupported(panelClock);
        }
        return panelClock;
    }

    public JPanel getPanelLogin(){
        if(panelLogin == null){
            // The login panel also takes the version from the device status.
            panelLogin = new PanelLogin(Device.getDevice().getLoginOptions(), Device.getDevice().getStatus().getVersion());
            Language.addComponentLanguageSupported(panelLogin);
        }
        return panelLogin;
    }

    /**
     * @return PanelMail
     */
    public PanelMail getPanelMail(){
        if (panelMail == null) {
            panelMail = new PanelMail(Device.getDevice().getMonitoring().getMonitoringMail());
            Language.addComponentLanguageSupported(panelMail);
        }
        return panelMail;
    }

    /**
     * @return PanelMonitoring
     */
    public PanelMonitoring getPanelMonitoring(){
        if (panelMonitoring == null) {
            panelMonitoring = new PanelMonitoring(Device.getDevice().getMonitoring(), Device.getDevice().getNet());
            Language.addComponentLanguageSupported(panelMonitoring);
        }
        return panelMonitoring;
    }

    /**
     *
     * @return panel ustawień programu
     */
    public PanelProgramSettings getPanelProgramSettings(){
        if(panelProgramSettings == null){
            panelProgramSettings = new PanelProgramSettings();
            Language.addComponentLanguageSupported(panelProgramSettings);
        }
        return panelProgramSettings;
    }

    /**
     *		 Wejscia Wyjscia
     */
    public PanelInOut getPanelInOut(){
        if(panelInOut == null){
            panelInOut = new PanelInOut(Device.getDevice().getInputs(), Device.getDevice().getOutputs());
            Language.addComponentLanguageSupported(panelInOut);
        }
        return panelInOut;
    }

    /**
     * Czy panele zostały zamknięte w sposób prawidłowy
     * @throws EthmException
     * 
     */
    @Override
    public void checkAllForms() throws EthmException {
        // The superclass checks run first. The panels are then asked to stop editing in a fixed
        // order, and the first one that refuses throws an EthmException naming it, so the panels
        // after it are not asked.
        super.checkAllForms();
        if(!panelNet.stopEditing()) throw new EthmException("stop editing - Net");
        if(!panelLogin.stopEditing()) throw new EthmException("stop editing - Login");
        if(!panelClock.stopEditing()) throw new EthmException("stop editing - Clock");
        if(!panelMail.stopEditing()) throw new EthmException("stop editing - Mail");
        if(!panelMonitoring.stopEditing()) throw new EthmException("stop editing - Monitoring");
        if(!panelInOut.stopEditing())  throw new EthmException("stop editing - InOut");
    }

    /**
     * Aktualizuj model
     * @throws EthmException
     * 
     */
    @Override
    public void updateAllModels() throws EthmException {
        // Superclass models are updated before the panels. An exception from any panel's update
        // ends the run and leaves the later panels unchanged.
        super.updateAllModels();
        panelNet.update();
        panelLogin.update();
        panelClock.update();
        panelMail.update();
        panelMonitoring.update();
        panelInOut.update();
    }

    /**
     * Odswież panel
     */
    @Override
    public void refreshAll(){
        // Refreshes the superclass views, then the same six panels; panelDefault and
        // panelProgramSettings are not refreshed here.
        super.refreshAll();
        panelNet.refresh();
        panelLogin.refresh();
        panelClock.refresh();
        panelMail.refresh();
        panelMonitoring.refresh();
        panelInOut.refresh();
    }

    /**
     * Ustaw tytuly w jTabbedPane
     * @param jTabbedPane
     */
    public void setTitles(JTabbedPane jTabbedPane){
        // Each index must match the order of addTab in initComponents; for example, index 3 gets
        // the Wejscia_wyjscia title, matching the fourth tab added. A pane with fewer than six
        // tabs makes setTitleAt throw IndexOutOfBoundsException.
        jTabbedPane.setTitleAt(0, Language.bundle.getString("Ogolne"));
        jTabbedPane.setTitleAt(1, Language.bundle.getString("Ustawienia_programu"));
        jTabbedPane.setTitleAt(2, Language.bundle.getString("Monitoring"));
        jTabbedPane.setTitleAt(3, Language.bundle.getString("Wejscia_wyjscia"));
        jTabbedPane.setTitleAt(4, Language.bundle.getString("eMail"));
        jTabbedPane.setTitleAt(5, Language.bundle.getString("Pamiec_zdarzen"));
    }

    /**
     * Dodaje zakładki z panelami do jTabbedPane
     */
    public void initComponents(JTabbedPane jTabbedPane){
        // Adding the tabs calls the lazy getters, so this is where the panels that setDevice and
        // the bulk methods rely on come into existence.
        ResourceBundle bundle = Language.bundle;
        {
            // The first tab is a 2×2 grid of the net, clock, login and default panels inside a
            // scroll pane. Its 932×560 preferred size lets the pane scroll when the window is
            // smaller.
            JScrollPane jScrollBasic = new JScrollPane();
            JPanel jPanelBasic = new JPanel();
            jPanelBasic.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            jPanelBasic.setMaximumSize(new Dimension(0, 0));
            jPanelBasic.setMinimumSize(new Dimension(0, 0));
            jPanelBasic.setPreferredSize(new java.awt.Dimension(932, 560));
            jPanelBasic.setLayout(new GridLayout(2, 2, 5, 5));
            jPanelBasic.add(getPanelNet());
            jPanelBasic.add(getPanelClock());
            jPanelBasic.add(getPanelLogin());
            jPanelBasic.add(getPanelDefault());
            jScrollBasic.setViewportView(jPanelBasic);
            jTabbedPane.addTab(bundle.getString("Ogolne"), jScrollBasic);
        }
        {
            JScrollPane jScrollSettings = new JScrollPane();
            jScrollSettings.setViewportView(getPanelProgramSettings());
            jTabbedPane.addTab(bundle.getString("Ustawienia_programu"), jScrollSettings);
        }                
        {
            JScrollPane jScrollMonitoring= new JScrollPane();
            jScrollMonitoring.setViewportView(getPanelMonitoring());
            jTabbedPane.addTab(bundle.getString("Monitoring"), jScrollMonitoring);
        }        
        {
            JScrollPane jScrollPaneInOut = new JScrollPane();
            jScrollPaneInOut.setViewportView(getPanelInOut());
            jTabbedPane.addTab(bundle.getString("Wejscia_wyjscia"), jScrollPaneInOut);
        }
        // The last two tabs are added without scroll panes. getPanelLogEvents is inherited from
        // GuiManager.
        jTabbedPane.addTab(bundle.getString("eMail"), getPanelMail());
        jTabbedPane.addTab(bundle.getString("Pamiec_zdarzen"), getPanelLogEvents());
    }

    /**
     * Adds a small button to the given toolbar that shows the single shared FrameDebug instance on
     * each press.
     */
    public void initComponents(JToolBar jToolBarDebug){
        JButton jButtonDebug = new JButton();

        jButtonDebug.setText("De");
        jButtonDebug.setFocusPainted(false);
        jButtonDebug.setFocusable(false);
        jButtonDebug.setMaximumSize(new Dimension(50, 50));
        jButtonDebug.setMinimumSize(new Dimension(41, 41));
        jButtonDebug.setPreferredSize(new Dimension(41, 41));
        jButtonDebug.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                FrameDebug.getFrameDebug().setVisible(true);
            }
        });

        jToolBarDebug.add(jButtonDebug);
    }
}
