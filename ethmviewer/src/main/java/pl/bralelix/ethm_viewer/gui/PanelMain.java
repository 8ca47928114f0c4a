/*
 * Builds the main Swing panel for a connected device: toolbars for file open and save, device read
 * and write, and connect, a progress bar, an info strip with status, clock, input and output
 * indicators and a failure popup, and a tabbed pane that GuiManager fills. The panel listens to a
 * Status model; each change event from a Status reruns refreshInfo, which redraws the labels and
 * lever lock states. Lever switches and the Alt/Ctrl+1..4 keys report an on or off state, which
 * changeStateOutput packs into one byte and queues as a task on a short worker thread. Read, write
 * and restart requests go through the task queue of Factory.getThreadConnect(), and the connect
 * toggle starts and stops that same connection thread. The constructor's order matters: widgets
 * first, then communicator init, LED colors, disconnected state, model and key bindings.
 */
package pl.bralelix.ethm_viewer.gui;

import Graphics.BlinkLeds;
import Graphics.FileChooser;
import Graphics.Led;

import Util.Binary;
import Util.Calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Factory;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.Task;
import pl.bralelix.ethm_viewer.UserProperties;
import pl.bralelix.ethm_viewer.gui.LogEvents.PanelLogEvents;

class PanelMain extends javax.swing.JPanel
    implements ChangeDataModelListener, Language.Supported{

    /**
     * Display labels for the keyboard shortcuts, shown in tooltips by setLanguage and the connect
     * toggle. They are static, so every instance shares them. They stay null until setKeyBinding
     * assigns them, so a tooltip built before that would read "(null)".
     */
    private static String BIND_READ;
    private static String BIND_FLASH;
    private static String BIND_OPEN_FILE;
    private static String BIND_SAVE_FILE;
    private static String BIND_CONNECT;
    private static String BIND_ON_O1;
    private static String BIND_OFF_O1;
    private static String BIND_ON_O2;
    private static String BIND_OFF_O2;
    private static String BIND_ON_O3;
    private static String BIND_OFF_O3;
    private static String BIND_ON_O4;
    private static String BIND_OFF_O4;
  
    /**
     * Blinker for the connection LED; setConnect keeps it non-null only while the state is 61680,
     * and interrupts and drops it on 0 or 65535.
     */
    private BlinkLeds blinkLeds;
    /**
     * Current model; setModel passes the previous one to install and then replaces it, so this is
     * null only before the first setModel call.
     */
    private Status status;
    /**
     * Failure popup, created on the first failure change or the first hover or click on the
     * failures label. Each creation site also starts its Hider thread, once.
     */
    private AutoPopup autoPopup;

    /**
     * Creates new form PanelMain
     */
    public PanelMain(Status status) {
        // Read before the widgets exist because it only decides whether the debug toolbar is
        // shown.
        boolean debug = UserProperties.getDefault().isDebug();
        // Must run first: every widget field is null until initComponents creates it, and all
        // later steps use them.
        initComponents();
        //
        jToolBarFile.setVisible(!Factory.isApplet());
        // The port combo is hidden when TCP is enabled, since only the serial path needs a port
        // choice.
        jComboBoxCom.setVisible(!UserProperties.getDefault().isTcpEnabled());
        jToolBarConnect.setVisible(!Factory.isApplet());
        jToolBarDebug.setVisible( debug );

        //
        GuiManager gm = GuiManager.getDefault();
        // GuiManager adds its tabs and debug controls here; setLanguage later calls setTitles on
        // the same tab pane, so the tabs must exist before a language is applied.
        gm.initComponents(jTabbedPane1);
        gm.initComponents(jToolBarDebug);
        //
        if( !Factory.isApplet() ){
            // The combo travels to the communicator under the key "initComboBox". An EthmException
            // here is only printed, so the panel is still built with an empty or partial port
            // list.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("initComboBox", jComboBoxCom);
            try {
                Factory.getCommunicator().init(params);
            } catch (EthmException ex) {
                ex.printStackTrace();
            }
        }
        // Registers three colors for LED state 1, the state setConnect selects for 65535
        // (connected).
        ledConnected.setColor(1,
                new Color( 105, 194, 0 ),
                new Color(255, 254, 226),
                new Color(167, 209, 12, 60)
        );
        // disconnected
        setConnect( 0 );
        // Installs the model and fills the labels at once. refreshInfo needs the widgets from
        // initComponents, so this cannot move above that call.
        setModel(status);
        // Bindings come last so the BIND_ labels exist before any tooltip is built from them.
        setKeyBinding();
    }

    // SET KEY BINDING
    private void setKeyBinding(){
        //Save file
        Action saveFile = new AbstractAction(){
            // Ctrl+S runs the same handler as the save button, so it opens the same save dialog.
            public void actionPerformed(ActionEvent e) {
                jButtonSaveFileActionPerformed(e);
            }
        };
        
        // The label is text only; the real key is the KeyStroke string on the next line. Change
        // both together or the tooltip will show the wrong shortcut.
        PanelMain.BIND_SAVE_FILE = "Ctrl+S";
        // WHEN_IN_FOCUSED_WINDOW fires the binding whenever the panel's window has focus,
        // whichever child component holds it.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl S"), "saveFile");
        // The action map key must equal the input map value "saveFile", or the keystroke resolves
        // to nothing.
        getActionMap().put("saveFile", saveFile);

        //Open file
        Action openFile = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Ctrl+O goes through Factory.getFileToOpen exactly like the open button.
                jButtonOpenFileActionPerformed(e);
            }
        };

        PanelMain.BIND_OPEN_FILE = "Ctrl+O";
        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl O"), "openFile");
        getActionMap().put("openFile", openFile);

        // Flash
        Action writeToDevice = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Ctrl+F runs writeToDevice through the button handler, so the same validation and
                // restart question apply.
                jButtonWriteActionPerformed(e);
            }
        };
        
        PanelMain.BIND_FLASH = "Ctrl+F";
        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl F"), "writeToDevice");
        getActionMap().put("writeToDevice", writeToDevice);

        // READ
        Action readFromDevice = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Ctrl+R queues all read tasks, as the read button does.
                jButtonReadActionPerformed(e);
            }
        };
        
        PanelMain.BIND_READ = "Ctrl+R";
        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl R"), "readFromDevice");
        getActionMap().put("readFromDevice", readFromDevice);
        
        // CONNECT
        Action connect = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Flipping the toggle fires its item listener, which starts or stops the
                // connection thread, so this shortcut does the same as clicking the button.
                jToggleButtonConnect.setSelected( !jToggleButtonConnect.isSelected() );
            }
        };
        
        PanelMain.BIND_CONNECT = "Ctrl+Enter";
        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl ENTER"), "connect");
        getActionMap().put("connect", connect);

        //
        //OUTPUT
        //ON
        PanelMain.BIND_ON_O1 = "Alt+1";
        // Pressed
        Action onO1a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Key press only changes the lever icon to the on picture (1), as a preview.
                // Nothing is sent until the key is released. A disabled lever, or one blocked by
                // refreshInfo, ignores the key.
                if( leverSwitchO1.isEnabled() && !leverSwitchO1.isBlocked() ) {
                    leverSwitchO1.updateIcon(1);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt pressed 1"), "onO1a");
        getActionMap().put("onO1a", onO1a);
        // Released
        Action onO1b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO1.isEnabled() && !leverSwitchO1.isBlocked() ) {
                    // Release sets state 1 and then 0, a momentary flip. changeStateOutput sends
                    // only for 1 (on) and returns without queueing anything for 0, so the lever
                    // ends in neutral after one command.
                    leverSwitchO1.setState(1);
                    leverSwitchO1.setState(0);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt released 1"), "onO1b");
        getActionMap().put("onO1b", onO1b);

        //OFF
        PanelMain.BIND_OFF_O1 = "Ctrl+1";
        // Pressed
        Action offO1a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Ctrl press previews the off picture (2) under the same enabled and not-blocked
                // guard.
                if( leverSwitchO1.isEnabled() && !leverSwitchO1.isBlocked() ) {
                    leverSwitchO1.updateIcon(2);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl pressed 1"), "offO1a");
        getActionMap().put("offO1a", offO1a);
        // Released
        Action offO1b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO1.isEnabled() && !leverSwitchO1.isBlocked() ){
                    // State 2 (off) is the one that queues a command; the following 0 resets the
                    // lever without sending.
                    leverSwitchO1.setState( 2 );
                    leverSwitchO1.setState( 0 );
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl released 1"), "offO1b");
        getActionMap().put("offO1b", offO1b);

        //
        PanelMain.BIND_ON_O2 = "Alt+2";
        // Pressed
        Action onO2a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Output 2 repeats the output 1 pattern: Alt previews on, and the release sends
                // on.
                if( leverSwitchO2.isEnabled() && !leverSwitchO2.isBlocked() ){
                    leverSwitchO2.updateIcon(1);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt pressed 2"), "onO2a");
        getActionMap().put("onO2a", onO2a);
        // Released
        Action onO2b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO2.isEnabled() && !leverSwitchO2.isBlocked() ){
                    // Alt+2 release: on (1) is sent and the lever returns to neutral (0).
                    leverSwitchO2.setState(1);
                    leverSwitchO2.setState(0);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt released 2"), "onO2b");
        getActionMap().put("onO2b", onO2b);

        //
        PanelMain.BIND_OFF_O2 = "Ctrl+2";
        // Pressed
        Action offO2a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Ctrl+2 press previews off.
                if( leverSwitchO2.isEnabled() && !leverSwitchO2.isBlocked() ){
                    leverSwitchO2.updateIcon(2);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl pressed 2"), "offO2a");
        getActionMap().put("offO2a", offO2a);
        // Released
        Action offO2b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO2.isEnabled() && !leverSwitchO2.isBlocked() ){
                    // Ctrl+2 release: off (2) is sent, then neutral.
                    leverSwitchO2.setState(2);
                    leverSwitchO2.setState(0);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl released 2"), "offO2b");
        getActionMap().put("offO2b", offO2b);

        //
        PanelMain.BIND_ON_O3 = "Alt+3";
        // Pressed
        Action onO3a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Output 3, Alt press: on preview.
                if( leverSwitchO3.isEnabled() && !leverSwitchO3.isBlocked() ){
                    leverSwitchO3.updateIcon(1);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt pressed 3"), "onO3a");
        getActionMap().put("onO3a", onO3a);
        // Released
        Action onO3b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO3.isEnabled() && !leverSwitchO3.isBlocked() ){
                    // Alt+3 release sends on, then neutral.
                    leverSwitchO3.setState(1);
                    leverSwitchO3.setState(0);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt released 3"), "onO3b");
        getActionMap().put("onO3b", onO3b);

        //
        PanelMain.BIND_OFF_O3 = "Ctrl+3";
        // Pressed
        Action offO3a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Output 3, Ctrl press: off preview.
                if( leverSwitchO3.isEnabled() && !leverSwitchO3.isBlocked() ){
                    leverSwitchO3.updateIcon(2);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl pressed 3"), "offO3a");
        getActionMap().put("offO3a", offO3a);
        // Released
        Action offO3b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO3.isEnabled() && !leverSwitchO3.isBlocked() ){
                    // Ctrl+3 release sends off, then neutral.
                    leverSwitchO3.setState(2);
                    leverSwitchO3.setState(0);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl released 3"), "offO3b");
        getActionMap().put("offO3b", offO3b);

        //
        PanelMain.BIND_ON_O4 = "Alt+4";
        // Pressed
        Action onO4a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Output 4, Alt press: on preview.
                if( leverSwitchO4.isEnabled() && !leverSwitchO4.isBlocked() ){
                    leverSwitchO4.updateIcon(1);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt pressed 4"), "onO4a");
        getActionMap().put("onO4a", onO4a);
        // Released
        Action onO4b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO4.isEnabled() && !leverSwitchO4.isBlocked() ){
                    // Alt+4 release sends on, then neutral.
                    leverSwitchO4.setState(1);
                    leverSwitchO4.setState(0);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("alt released 4"), "onO4b");
        getActionMap().put("onO4b", onO4b);

        //
        PanelMain.BIND_OFF_O4 = "Ctrl+4";
        // Pressed
        Action offO4a = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Output 4, Ctrl press: off preview.
                if( leverSwitchO4.isEnabled() && !leverSwitchO4.isBlocked() ){
                    leverSwitchO4.updateIcon(2);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl pressed 4"), "offO4a");
        getActionMap().put("offO4a", offO4a);
        // Released
        Action offO4b = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                if( leverSwitchO4.isEnabled() && !leverSwitchO4.isBlocked() ){
                    // Ctrl+4 release sends off, then neutral.
                    leverSwitchO4.setState(2);
                    leverSwitchO4.setState(0);
                }
            }
        };

        getInputMap(WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke("ctrl released 4"), "offO4b");
        getActionMap().put("offO4b", offO4b);
        //
        setEnabled(true);
    }

    // LANGUAGE - Override
    public void setLanguage( ) {
        //
        refreshInfo();

        // PanelMain
        GuiManager.getDefault().setTitles(jTabbedPane1);
        // Titled borders cannot change their text in place here, so new borders are built with the
        // current bundle's strings.
        jPanelOutputs.setBorder(
                BorderFactory.createTitledBorder(
                        Language.bundle.getString("Wyjscia")
                )
        );  
        jPanelInputs.setBorder(
                BorderFactory.createTitledBorder(
                        Language.bundle.getString("Wejscia")
                )
        ); 

        //
        jButtonRead.setToolTipText(
                String.format(
                        "%s (%s)",
                        Language.bundle.getString("Odczyt_danych"),
                        PanelMain.BIND_READ
                )
        );
        // Each tooltip is the localized action name followed by its shortcut, for example "<text>
        // (Ctrl+O)".
        jButtonOpenFile.setToolTipText(
                String.format(
                        "%s (%s)",
                        Language.bundle.getString("Odczyt_z_pliku"),
                        PanelMain.BIND_OPEN_FILE
                )
        );
        jButtonWrite.setToolTipText(
                String.format(
                        "%s (%s)",
                        Language.bundle.getString("Zapis_danych"),
                        PanelMain.BIND_FLASH
                )
        );
        jButtonSaveFile.setToolTipText(
                String.format(
                        "%s (%s)",
                        Language.bundle.getString("Zapis_do_pliku"),
                        PanelMain.BIND_SAVE_FILE
                )
        );
        jToggleButtonConnect.setToolTipText(
                String.format(
                        "%s (%s)",
                        Language.bundle.getString("Polacz"),
                        PanelMain.BIND_CONNECT
                )
        );

        //
        String onOff = String.format(
                                          "<html><b>%s</b> (%s) <br> <b>%s</b> (%s)</html>",
                                          Language.bundle.getString("OFF"),
                                          PanelMain.BIND_OFF_O1,
                                          Language.bundle.getString("ON"),
                                          PanelMain.BIND_ON_O1
                                 );
        // HTML tooltip with two lines, off with its Ctrl key and then on with its Alt key; each
        // lever gets its own pair of labels.
        leverSwitchO1.setToolTipText(onOff);

        onOff = String.format(
                                          "<html><b>%s</b> (%s) <br> <b>%s</b> (%s)</html>",
                                          Language.bundle.getString("OFF"),
                                          PanelMain.BIND_OFF_O2,
                                          Language.bundle.getString("ON"),
                                          PanelMain.BIND_ON_O2
                             );
        leverSwitchO2.setToolTipText(onOff);

        onOff = String.format(
                "<html><b>%s</b> (%s) <br> <b>%s</b> (%s)</html>",
                Language.bundle.getString("OFF"),
                PanelMain.BIND_OFF_O3,
                Language.bundle.getString("ON"),
                PanelMain.BIND_ON_O3
        );
        leverSwitchO3.setToolTipText(onOff);

        onOff = String.format(
                "<html><b>%s</b> (%s) <br> <b>%s</b> (%s)</html>",
                Language.bundle.getString("OFF"),
                PanelMain.BIND_OFF_O4,
                Language.bundle.getString("ON"),
                PanelMain.BIND_ON_O4
        );
        leverSwitchO4.setToolTipText(onOff);
    }

    // CHANGE STATE OUTPUTS
    private void changeStateOutput(final int s, final int output ){
        // A new thread per flip, so the task queueing in run does not block the Swing event
        // thread. Flips close together may queue in any order.
        Thread t = new Thread(){
            public void run(){
                try {
                    Binary  statusH = new Binary(0),
                            statusL = new Binary(0);
                    // The output number comes from the lever's accessible name, "0" to "3", so bit
                    // is 1, 2, 4 or 8.
                    int bit = (int)Math.pow(2, output),
                        aStatus;

                    // On (1) puts the bit in the low half, off (2) in the high half. Any other
                    // state, including the neutral 0 sent after every key flip, returns before
                    // anything is queued.
                    switch( s ){
                        // On
                        case 1:
                            statusL.set( bit );
                            break;
                        // Off
                        case 2:
                            statusH.set( bit );
                            break;
                        default:
                            return;
                    }
                    // Packs off bits above on bits. With set storing the bit value, output 1 ON
                    // gives 0 + 2 = 2, and output 1 OFF gives (2 << 4) + 0 = 32.
                    aStatus =   ( statusH.getInt() << 4 ) + statusL.getInt();
                    // The output task carries the single byte. The cast keeps the bit pattern, so
                    // output 3 OFF (8 << 4 = 128) is sent as byte -128. Failures are only logged.
                    Factory.getThreadConnect().addTask( Task.getTask(Device.OUTPUT, new byte[]{(byte)aStatus }, false) );
                } catch (EthmException ex) {
                    Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        // Not joined; the thread ends after addTask returns or after the exception is logged.
        t.start();
    }

    // Updating All components on panel
    void updateGUI( boolean serviceMode ){
        // The tab left selected is index 0 unless a non-service pass finds an event log tab.
        int selectedIndex = 0;
        for( int i = 0; i < jTabbedPane1.getTabCount(); i ++ ) {
            Component c = jTabbedPane1.getComponentAt( i );
            //
            if( c instanceof PanelLogEvents ){
                // Event log tabs stay enabled in both modes. Outside service mode the loop
                // remembers their index, so the last such tab is the one selected.
                jTabbedPane1.setEnabledAt(i, true );
                //
                if( !serviceMode ){
                    selectedIndex = i;
                }
            }
            else{
                // All other tabs are usable only in service mode.
                jTabbedPane1.setEnabledAt(i, serviceMode );
            }
        }

        jTabbedPane1.setSelectedIndex( selectedIndex );
    }

    //
    public void setProgress( int tasks ){
        // tasks is the number still outstanding. The bar's maximum is raised to it when it grows
        // or resets to 0, and the value shows how many are done.
        int max = jProgressBar.getMaximum();
        // The bar starts with maximum 3. Once a run ends at 0 the maximum is 0, and calls with 1
        // or 2 tasks are ignored; 3 or more start a new run. For example, tasks 10 sets max 10 and
        // value 0, tasks 4 gives value 6, and tasks 0 sets max 0, hides the text and leaves value
        // 0.
        if( max != 0 || tasks >= 3 ){
            if( tasks > max || tasks == 0 ) {
                max = tasks;
                jProgressBar.setMaximum(max);
            }
            // The percentage text is painted only while a run is active (max not 0).
            jProgressBar.setStringPainted( max != 0 );
            jProgressBar.setValue(max - tasks);
        }
    }

    //
    public void setModel(Status status ){
        // install gets this panel as listener and the previous model, which is null on the
        // constructor's call. The field is updated afterwards so install still sees the old one.
        status.install(this, this.status);
        this.status = status;
        //
        refreshInfo();
    }

    //
    private void refreshInfo(){
        // Status
        jLabelStatus.setText(status.getStatus());
        // The clock label shows getData() through toString, replacing the placeholder set in
        // initComponents.
        jLabelClock.setText( status.getData() .toString() );
        // Failure
        if( status.isDirtyFailure() ) {
            jLabelFailures.setEnabled(status.isFailure());
            if (autoPopup == null) {
                // The popup is created lazily here as well as in the mouse handlers; whichever
                // runs first starts the single Hider thread.
                autoPopup = new AutoPopup();
                autoPopup.hider.start();
            }
            // setText shows the popup for non-empty text and hides it for an empty string.
            autoPopup.setText(status.getFailures());
        }
        // Input
        int[] inputState = status.getInputState();
        // Components 0..7 of jPanelInputs are the eight input labels in the order initComponents
        // adds them, so inputState must have at most eight entries.
        for (int i = 0; i < inputState.length; i++) {
            ((JLabel) jPanelInputs.getComponent(i)).
                    setIcon(status.getInputIcon(inputState[i]));
        }

        // Outputs
        boolean[] outputState   = status.getOutputState();
        boolean[] manualOutput  = status.getManualOutput();
        // Components 0..3 of jPanelOutputs are the state labels O1..O4, added first in
        // initComponents.
        for (int i = 0; i < outputState.length; i++) {
            ((JLabel) jPanelOutputs.getComponent(i)).
                    setIcon(status.getOutputIcon(outputState[i]));
        }
        // Components 4..7 are the lever switches in add order, so manualOutput[i] maps to lever
        // i+1. A lever without manual permission is blocked, and its keys are ignored too.
        for (int i = 0; i < manualOutput.length; i++) {
            ((LeverSwitch) jPanelOutputs.getComponent(i + 4)).setBlocked(!manualOutput[i]);
        }
        // Tel
        jLabelTel.setIcon(status.getTelIcon());

    }

    // STANDARD METHODS
    public JComboBox getComboBoxCom() {
        // Exposes the port combo to callers outside the panel.
        return jComboBoxCom;
    }

    // State - Communication
    public void setConnect( int state ){
        // Toggle button
        if( state == 0 ){
            // The toggle follows the state: only 0 deselects it. If this changes the selection,
            // jToggleButtonConnectItemStateChanged runs and may start or stop the connection
            // thread.
            jToggleButtonConnect.setSelected( false );
        }
        else{
            jToggleButtonConnect.setSelected( true );
        }

        //
        String toolTip;
        // Three state values are recognised: 0 (disconnected), 61680 (connection problems) and
        // 65535 (connected). Any other value only sets the error tooltip, and the LED and blinker
        // stay as they were.
        switch( state ){
            // disconnected
            case 0:
                toolTip =   Language.bundle.getString("Rozlaczony");
                // zatrzymanie migania Led
                if( blinkLeds != null ) {
                    // Interrupting ends the blinking thread; the field is cleared so a later
                    // problem state creates a new one.
                    blinkLeds.interrupt();
                    blinkLeds = null;
                }
                // LED state 0 is set only after the blinker is stopped, so the blinker cannot
                // overwrite it.
                ledConnected.setState( 0 );
                break;
            // connection problems
            case 61680:
                // uruchomienie migajacego Led
                if( blinkLeds == null ){
                    // Only one blinker is created; repeated problem reports keep the one already
                    // running. The schema, 250 ms delay and LED are set before start.
                    blinkLeds = new BlinkLeds();
                    ledConnected.setSchema( state, 16 );
                    blinkLeds.setDelay( 250 );
                    blinkLeds.addLed( ledConnected );
                    blinkLeds.start();
                }
                toolTip = Language.bundle.getString("Problemy_z_polaczeniem");

                break;
            // connected
            case 65535:
                toolTip = Language.bundle.getString("Polaczony");
                // zatrzymanie migania Led
                if( blinkLeds != null ) {
                    blinkLeds.interrupt();
                    blinkLeds = null;
                }
                // State 1 uses the colors registered in the constructor.
                ledConnected.setState( 1 );
                break;
            default:
                toolTip =   Language.bundle.getString("Blad");
        }

        // The tooltip is set in every case, including the error text for unknown states.
        ledConnected.setToolTipText( toolTip );
    }

    // IMPLEMENT CHANGE DATA MODEL LISTENER
    public void stateChanged(ChangeEvent e) {
        // Only events from a Status source trigger a redraw; other sources are ignored.
        if( e.getSource() instanceof Status ) {
            refreshInfo();
        }
    }

    // WRITE ...
    private boolean preWrite(){
        // Returns true only if all three steps pass, in order: check the forms, copy form values
        // into the models, then validate the models. Any EthmException stops the chain.
        boolean result = false;
        try {
            GuiManager.getDefault().checkAllForms();
            GuiManager.getDefault().updateAllModels();
            Factory.checkAllModels();
            result = true;
        } catch (EthmException ex) {
            // Exceptions whose message starts with "stop editing" are dropped without a dialog.
            // Any other is shown with its message and its first stack frame.
            if( !ex.getMessage().startsWith("stop editing") ) {
                String mess = String.format("%s\n%s",
                        ex.getMessage(),
                        ex.getStackTrace()[0]
                    );
                String head = EthmException.class.getSimpleName();
                javax.swing.JOptionPane.showMessageDialog(
                        this,
                        mess,
                        head,
                        javax.swing.JOptionPane.WARNING_MESSAGE
                );
            }
        }
        return result;
    }

    // FLASH
    private void writeToDevice() {
        // CHECK AND UPDATE
        if( !preWrite() ){
            return;
        }

        // WRITE TO DEVICE
        try {
            // All write tasks are queued before the restart question, so the data is sent whatever
            // the answer.
            Factory.getThreadConnect().addTasks(
                    Factory.getAllTasks(Device.WRITE)
            );

            Object[] options = {
                    Language.bundle.getString("Tak"),
                    Language.bundle.getString("Nie")
            };
            // Confirmation
            int n = 0;
            // In debug mode no dialog is shown and n stays 0, which equals YES_OPTION, so a
            // restart is queued without asking.
            if( !UserProperties.getDefault().isDebug() ) {
                // "Tak" is option 0, which maps to YES_OPTION. Closing the dialog returns
                // CLOSED_OPTION, so no restart is queued.
                n = JOptionPane.showOptionDialog(
                        GuiManager.getDefault().getPanelMain(),
                        Language.bundle.getString("Zalecany_restart"),
                        Language.bundle.getString("Restart_urzadzenia"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0] //default button title
                );
            }

            // Restart Device
            if( n == JOptionPane.YES_OPTION ) {
                // The restart task goes into the queue after the write tasks.
                Factory.getThreadConnect().addTask(
                        Task.getTask(Device.RESTART, false)
                );
            }
        } catch (EthmException ex) {
            // A queueing failure is shown as a warning with the message and the first stack frame.
            String mess = String.format("%s\n%s",
                    ex.getMessage(),
                    ex.getStackTrace()[0]
                );
            String head = EthmException.class.getSimpleName();
            javax.swing.JOptionPane.showMessageDialog(
                    this,
                    mess,
                    head,
                    javax.swing.JOptionPane.WARNING_MESSAGE
            );
        }
    }

    //
    private void writeToFile( File file ){
        // CHECK AND UPDATE
        if( !preWrite() ){
            // Nothing is written if validation fails, so a file never holds unchecked model data.
            return;
        }
        // FORMAT HEX - BINARY FILE
        if( file.getName().endsWith(".hex") ){
            // The suffix test is case-sensitive: "x.HEX" or a name without a suffix goes down the
            // serialized-object path below.
            ByteArrayOutputStream out = null;
            FileOutputStream      outF = null;
            try {
                // The map is serialized into memory first, so an EthmException from writeMapMemory
                // leaves the target file unopened. Errors are logged and shown as on the ethm2 path.
                out = new ByteArrayOutputStream();
                Factory.writeMapMemory(out);
                // The file is created only after the in-memory serialization succeeded, so a
                // failure leaves any existing file untouched.
                outF = new FileOutputStream(file);
                outF.write( out.toByteArray() );
            } catch (IOException | EthmException ex) {
                Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                javax.swing.JOptionPane.showMessageDialog(this,
                        String.format("%s\n%s\n%s\n", file.getAbsolutePath(),
                                Language.bundle.getString("Blad_zapisu"), ex.getMessage()),
                        Language.bundle.getString("Zapis_danych"), javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            finally {
                // The file stream is closed first; closing the byte buffer has no effect but is
                // kept symmetric.
                try {
                    if(outF != null){
                        outF.close();
                    }
                    if(out != null){
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Ends here so the hex path never falls through to the object serialization.
            return;
        }
        
        // FORMAT ethm2 
        ObjectOutputStream out = null;
        try {
            // Any other name is written with Java serialization of the whole Device object, so
            // Device and everything it references must be Serializable. The file is created before
            // writeObject, so a failure can leave a partial file.
            out = new ObjectOutputStream( new FileOutputStream( file ) );
            out.writeObject( Device.getDevice() );
        } catch (IOException ex) {
            ex.printStackTrace();
            String mess = String.format("%s\n%s\n%s\n",
                    file.getAbsolutePath(),
                    Language.bundle.getString("Blad_zapisu"),
                    ex.getMessage()
                );
            String head = Language.bundle.getString("Zapis_danych");
            javax.swing.JOptionPane.showMessageDialog(
                    this,
                    mess,
                    head,
                    javax.swing.JOptionPane.ERROR_MESSAGE
            );
        }
        finally{
            // Closing the object stream also closes the file stream it wraps.
            if(out!=null){
                try {
                    out.close();
                } catch (IOException ex) {Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    // This method is called from within the constructor to 
    // initialize the form.
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel4 = new javax.swing.JPanel();
        jPanelMenu = new javax.swing.JPanel();
        jToolBarFile = new javax.swing.JToolBar();
        jButtonOpenFile = new javax.swing.JButton();
        jButtonSaveFile = new javax.swing.JButton();
        jToolBarDevice = new javax.swing.JToolBar();
        jButtonRead = new javax.swing.JButton();
        jButtonWrite = new javax.swing.JButton();
        jToolBarDebug = new javax.swing.JToolBar();
        jToolBarConnect = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        ledConnected = new Led();
        jComboBoxCom = new javax.swing.JComboBox<String>();
        jToggleButtonConnect = new javax.swing.JToggleButton();
        jToolBarProgress = new javax.swing.JToolBar();
        jPanelStatus = new javax.swing.JPanel();
        jProgressBar = new javax.swing.JProgressBar();
        jPanelMain = new javax.swing.JPanel();
        jPanelInfo = new javax.swing.JPanel();
        jLabelStatus = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanelOutputs = new javax.swing.JPanel();
        jLabelO1 = new javax.swing.JLabel();
        jLabelO2 = new javax.swing.JLabel();
        jLabelO3 = new javax.swing.JLabel();
        jLabelO4 = new javax.swing.JLabel();
        leverSwitchO1 = new pl.bralelix.ethm_viewer.gui.LeverSwitch();
        leverSwitchO2 = new pl.bralelix.ethm_viewer.gui.LeverSwitch();
        leverSwitchO3 = new pl.bralelix.ethm_viewer.gui.LeverSwitch();
        leverSwitchO4 = new pl.bralelix.ethm_viewer.gui.LeverSwitch();
        jPanelInputs = new javax.swing.JPanel();
        jLabelI1 = new javax.swing.JLabel();
        jLabelI2 = new javax.swing.JLabel();
        jLabelI3 = new javax.swing.JLabel();
        jLabelI4 = new javax.swing.JLabel();
        jLabelI5 = new javax.swing.JLabel();
        jLabelI6 = new javax.swing.JLabel();
        jLabelI7 = new javax.swing.JLabel();
        jLabelI8 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabelClock = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabelFailures = new javax.swing.JLabel();
        jLabelTel = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();

        // The whole form sits in jPanel4 at the center of this panel; jPanelMenu holds the
        // toolbars at the top.
        setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanelMenu.setOpaque(false);
        jPanelMenu.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jToolBarFile.setEnabled(false);
        jToolBarFile.setOpaque(false);
        jToolBarFile.setPreferredSize(new java.awt.Dimension(120, 60));

        // Icons load from the classpath under /Icon, so the images must be packaged with the
        // application.
        jButtonOpenFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/odczyt_pliku.png"))); // NOI18N
        jButtonOpenFile.setFocusPainted(false);
        jButtonOpenFile.setFocusable(false);
        jButtonOpenFile.setMaximumSize(new java.awt.Dimension(50, 50));
        // The button listeners call the same handlers as the keyboard shortcuts.
        jButtonOpenFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenFileActionPerformed(evt);
            }
        });
        jToolBarFile.add(jButtonOpenFile);

        jButtonSaveFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/zapis_pliku.png"))); // NOI18N
        jButtonSaveFile.setFocusPainted(false);
        jButtonSaveFile.setFocusable(false);
        jButtonSaveFile.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonSaveFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveFileActionPerformed(evt);
            }
        });
        jToolBarFile.add(jButtonSaveFile);

        jPanelMenu.add(jToolBarFile);

        jToolBarDevice.setEnabled(false);
        // Zero minimum and maximum sizes leave the width to the preferred size inside the
        // FlowLayout menu panel.
        jToolBarDevice.setMaximumSize(new java.awt.Dimension(0, 0));
        jToolBarDevice.setMinimumSize(new java.awt.Dimension(0, 0));
        jToolBarDevice.setOpaque(false);
        jToolBarDevice.setPreferredSize(new java.awt.Dimension(120, 60));

        jButtonRead.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/odczyt.png"))); // NOI18N
        jButtonRead.setFocusPainted(false);
        jButtonRead.setFocusable(false);
        jButtonRead.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonRead.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReadActionPerformed(evt);
            }
        });
        jToolBarDevice.add(jButtonRead);

        jButtonWrite.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/zapis.png"))); // NOI18N
        jButtonWrite.setFocusPainted(false);
        jButtonWrite.setFocusable(false);
        jButtonWrite.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonWrite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonWriteActionPerformed(evt);
            }
        });
        jToolBarDevice.add(jButtonWrite);

        jPanelMenu.add(jToolBarDevice);

        jToolBarDebug.setEnabled(false);
        jToolBarDebug.setMaximumSize(new java.awt.Dimension(0, 0));
        jToolBarDebug.setMinimumSize(new java.awt.Dimension(0, 0));
        jToolBarDebug.setOpaque(false);
        jToolBarDebug.setPreferredSize(new java.awt.Dimension(70, 60));
        jPanelMenu.add(jToolBarDebug);

        jToolBarConnect.setBackground(new java.awt.Color(51, 51, 51));
        jToolBarConnect.setEnabled(false);
        jToolBarConnect.setOpaque(false);

        jLabel2.setPreferredSize(new java.awt.Dimension(1, 60));
        jToolBarConnect.add(jLabel2);

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jPanel8.setOpaque(false);

        ledConnected.setPreferredSize(new java.awt.Dimension(30, 30));
        ledConnected.setState(0);
        jPanel8.add(ledConnected);

        jComboBoxCom.setMaximumRowCount(10);
        jComboBoxCom.setPreferredSize(new java.awt.Dimension(100, 20));
        jPanel8.add(jComboBoxCom);

        jToggleButtonConnect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/disconnect_noactive.png"))); // NOI18N
        jToggleButtonConnect.setBorderPainted(false);
        jToggleButtonConnect.setContentAreaFilled(false);
        jToggleButtonConnect.setFocusPainted(false);
        jToggleButtonConnect.setFocusable(false);
        jToggleButtonConnect.setPreferredSize(new java.awt.Dimension(33, 33));
        jToggleButtonConnect.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/disconnect_active.png"))); // NOI18N
        jToggleButtonConnect.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/connect_active.png"))); // NOI18N
        jToggleButtonConnect.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/connect_noactive.png"))); // NOI18N
        // An item listener, not an action listener, so programmatic setSelected calls from
        // setConnect and the Ctrl+Enter shortcut also start or stop the thread.
        jToggleButtonConnect.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jToggleButtonConnectItemStateChanged(evt);
            }
        });
        jPanel8.add(jToggleButtonConnect);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        jPanel6.add(jPanel8, gridBagConstraints);

        jToolBarConnect.add(jPanel6);

        jPanelMenu.add(jToolBarConnect);

        jToolBarProgress.setEnabled(false);
        jToolBarProgress.setOpaque(false);
        jToolBarProgress.setPreferredSize(new java.awt.Dimension(200, 60));

        jPanelStatus.setPreferredSize(new java.awt.Dimension(160, 40));
        jPanelStatus.setLayout(new javax.swing.BoxLayout(jPanelStatus, javax.swing.BoxLayout.LINE_AXIS));

        // An initial maximum of 3 means setProgress reacts to any count until its first reset to
        // 0.
        jProgressBar.setMaximum(3);
        jPanelStatus.add(jProgressBar);

        jToolBarProgress.add(jPanelStatus);

        jPanelMenu.add(jToolBarProgress);

        jPanel4.add(jPanelMenu, java.awt.BorderLayout.NORTH);

        jPanelMain.setLayout(new java.awt.BorderLayout());

        jPanelInfo.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelInfo.setLayout(new java.awt.BorderLayout());

        jLabelStatus.setFont(new java.awt.Font("Courier New", 0, 14)); // NOI18N
        // Placeholder text that sizes the label before refreshInfo replaces it with the status
        // text.
        jLabelStatus.setText("<html>\n<table><tr><td><b>Address IP</b></td><td>000.000.000.000   </td></tr>\n<tr><td><b>MAC</b></td><td>00.00.00.00.00.00</td></tr>\n<tr><td><b>Wersja</b></td><td>__________________________________________</td></tr>\n</table>\n</html>");
        jPanelInfo.add(jLabelStatus, java.awt.BorderLayout.WEST);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        // The initial borders read the bundle directly; setLanguage later replaces them with
        // borders built from Language.bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages");
        jPanelOutputs.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Wyjscia")));
        jPanelOutputs.setLayout(new java.awt.GridBagLayout());

        jLabelO1.setFont(new java.awt.Font("Courier New", 1, 12)); // NOI18N
        jLabelO1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/output_disabled.png"))); // NOI18N
        jLabelO1.setText("1");
        jLabelO1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelO1.setIconTextGap(2);
        jLabelO1.setMaximumSize(new java.awt.Dimension(30, 20));
        jLabelO1.setMinimumSize(new java.awt.Dimension(30, 20));
        jLabelO1.setPreferredSize(new java.awt.Dimension(30, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 8);
        // Output labels must be added before the lever switches: refreshInfo reads components 0..3
        // as labels and 4..7 as switches.
        jPanelOutputs.add(jLabelO1, gridBagConstraints);

        jLabelO2.setFont(new java.awt.Font("Courier New", 1, 12)); // NOI18N
        jLabelO2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/output_disabled.png"))); // NOI18N
        jLabelO2.setText("2");
        jLabelO2.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelO2.setIconTextGap(2);
        jLabelO2.setMaximumSize(new java.awt.Dimension(30, 20));
        jLabelO2.setMinimumSize(new java.awt.Dimension(30, 20));
        jLabelO2.setPreferredSize(new java.awt.Dimension(30, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 8);
        jPanelOutputs.add(jLabelO2, gridBagConstraints);

        jLabelO3.setFont(new java.awt.Font("Courier New", 1, 12)); // NOI18N
        jLabelO3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelO3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/output_disabled.png"))); // NOI18N
        jLabelO3.setText("3");
        jLabelO3.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelO3.setIconTextGap(2);
        jLabelO3.setMaximumSize(new java.awt.Dimension(30, 20));
        jLabelO3.setMinimumSize(new java.awt.Dimension(30, 20));
        jLabelO3.setPreferredSize(new java.awt.Dimension(30, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 8);
        jPanelOutputs.add(jLabelO3, gridBagConstraints);

        jLabelO4.setFont(new java.awt.Font("Courier New", 1, 12)); // NOI18N
        jLabelO4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelO4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/output_disabled.png"))); // NOI18N
        jLabelO4.setText("4");
        jLabelO4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelO4.setIconTextGap(2);
        jLabelO4.setMaximumSize(new java.awt.Dimension(30, 20));
        jLabelO4.setMinimumSize(new java.awt.Dimension(30, 20));
        jLabelO4.setPreferredSize(new java.awt.Dimension(30, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 8);
        jPanelOutputs.add(jLabelO4, gridBagConstraints);

        leverSwitchO1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/lever_none_active.png"))); // NOI18N
        // Every lever forwards its property changes to leverSwitchPropertyChange, which filters
        // for "ChangeState".
        leverSwitchO1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                leverSwitchPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 8, 0, 8);
        jPanelOutputs.add(leverSwitchO1, gridBagConstraints);
        // The accessible name is the zero-based output number parsed in leverSwitchPropertyChange;
        // changing it changes the bit that changeStateOutput sends.
        leverSwitchO1.getAccessibleContext().setAccessibleName("0");

        leverSwitchO2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/lever_none_noactive.png"))); // NOI18N
        leverSwitchO2.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                leverSwitchPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 8, 0, 8);
        jPanelOutputs.add(leverSwitchO2, gridBagConstraints);
        // Lever 2 is output number 1 (bit 2).
        leverSwitchO2.getAccessibleContext().setAccessibleName("1");

        leverSwitchO3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/lever_none_noactive.png"))); // NOI18N
        leverSwitchO3.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                leverSwitchPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 8, 0, 8);
        jPanelOutputs.add(leverSwitchO3, gridBagConstraints);
        // Lever 3 is output number 2 (bit 4).
        leverSwitchO3.getAccessibleContext().setAccessibleName("2");

        leverSwitchO4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/lever_none_noactive.png"))); // NOI18N
        leverSwitchO4.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                leverSwitchPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 8, 0, 8);
        jPanelOutputs.add(leverSwitchO4, gridBagConstraints);
        // Lever 4 is output number 3 (bit 8).
        leverSwitchO4.getAccessibleContext().setAccessibleName("3");

        jPanel2.add(jPanelOutputs);

        jPanelInputs.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Wejscia")));
        jPanelInputs.setLayout(new java.awt.GridBagLayout());

        jLabelI1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI1.setText("1");
        jLabelI1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI1.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        // No gridx is set, so each input label goes into the next cell of the row; the add order
        // is the index order refreshInfo relies on.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        // Input label 1 becomes component 0 of jPanelInputs, and labels 2..8 follow as 1..7.
        jPanelInputs.add(jLabelI1, gridBagConstraints);

        jLabelI2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI2.setText("2");
        jLabelI2.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI2.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        jPanelInputs.add(jLabelI2, gridBagConstraints);

        jLabelI3.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI3.setText("3");
        jLabelI3.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI3.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        jPanelInputs.add(jLabelI3, gridBagConstraints);

        jLabelI4.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI4.setText("4");
        jLabelI4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI4.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        jPanelInputs.add(jLabelI4, gridBagConstraints);

        jLabelI5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI5.setText("5");
        jLabelI5.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI5.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        jPanelInputs.add(jLabelI5, gridBagConstraints);

        jLabelI6.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI6.setText("6");
        jLabelI6.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI6.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        jPanelInputs.add(jLabelI6, gridBagConstraints);

        jLabelI7.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI7.setText("7");
        jLabelI7.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI7.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        jPanelInputs.add(jLabelI7, gridBagConstraints);

        jLabelI8.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelI8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelI8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/input_ok.png"))); // NOI18N
        jLabelI8.setText("8");
        jLabelI8.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelI8.setIconTextGap(2);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 23, 7);
        jPanelInputs.add(jLabelI8, gridBagConstraints);

        jPanel2.add(jPanelInputs);

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 10));
        jPanel5.setLayout(new java.awt.BorderLayout(15, 0));

        jLabelClock.setFont(new java.awt.Font("Courier New", 1, 14)); // NOI18N
        // Placeholder text that sets the label width; refreshInfo replaces it with the model's
        // value.
        jLabelClock.setText("2007-10-10 12:00:00       ");
        jPanel5.add(jLabelClock, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.GridLayout(2, 0));

        jLabelFailures.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFailures.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/failure.png"))); // NOI18N
        // Disabled until refreshInfo sees an active failure.
        jLabelFailures.setEnabled(false);
        jLabelFailures.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Hovering or clicking the failures label shows the popup; see the handlers further down.
        jLabelFailures.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelFailuresMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabelFailuresMouseEntered(evt);
            }
        });
        jPanel3.add(jLabelFailures);

        jLabelTel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/telOk.png"))); // NOI18N
        jLabelTel.setPreferredSize(new java.awt.Dimension(30, 13));
        jPanel3.add(jLabelTel);

        jPanel5.add(jPanel3, java.awt.BorderLayout.WEST);

        jPanel2.add(jPanel5);

        jPanelInfo.add(jPanel2, java.awt.BorderLayout.EAST);

        jPanelMain.add(jPanelInfo, java.awt.BorderLayout.NORTH);
        // The tabs fill the space below the info strip.
        jPanelMain.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanelMain, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        

    //BUTTON LISTENER -------------------------------------------------------------
    // BUTTONS
    private void jButtonOpenFileActionPerformed(java.awt.event.ActionEvent evt) {                                                
        // A null file (dialog cancelled) does nothing; otherwise the device loads its data from
        // the chosen file.
        File f = Factory.getFileToOpen( this );
        if( f != null ){
            Device.getDevice().readFromFile( f );
        }
    }                                               

    private void jButtonSaveFileActionPerformed(java.awt.event.ActionEvent evt) {                                                
        // The last save directory is kept in user properties and becomes the chooser's start
        // folder.
        String path = UserProperties.getDefault().getProperty("ethm.default.path");
        FileChooser fc = new FileChooser("", path);
        // Both extensions are offered; writeToFile picks the format from the chosen name's suffix.
        fc.addFileEx("hex");
        fc.addFileEx("ethm2");

        int returnVal = fc.showSaveDialog( this );
        // Cancel or error leaves the saved directory and any file unchanged.
        if( returnVal != javax.swing.JFileChooser.APPROVE_OPTION ){
            return;
        }
        // The directory is stored before the write, so it is remembered even if writing fails.
        UserProperties.getDefault().setProperty(
                "ethm.default.path",
                fc.getSelectedFile().getParentFile().getAbsolutePath()
        );
        // Save Data to file
        writeToFile( fc.getSelectedFile() );
    }                                               

    private void jButtonReadActionPerformed(java.awt.event.ActionEvent evt) {                                            
        try {
            // Queues the whole set of read tasks. Errors are only printed.
            Factory.getThreadConnect().addTasks(
                    Factory.getAllTasks(Device.READ)
            );
        } catch (EthmException ex) {
            // Read failures are only printed; the user gets no dialog.
            ex.printStackTrace();
        }
    }                                           

    private void jButtonWriteActionPerformed(java.awt.event.ActionEvent evt) {                                             
        writeToDevice();
    }                                            

    /**
     * The port combo is enabled only while the toggle is deselected (disconnected).
     */
    private void jToggleButtonConnectItemStateChanged(java.awt.event.ItemEvent evt) {                                                      
        // COMBOBOX ENABLED ONLY WHILE DISCONNECTED
        jComboBoxCom.setEnabled(evt.getStateChange()==java.awt.event.ItemEvent.DESELECTED);

        // DISABLE THREAD
        if(Factory.getThreadConnect().isEnabled() && evt.getStateChange()==java.awt.event.ItemEvent.DESELECTED){
            jToggleButtonConnect.setToolTipText(
                    String.format(
                            "%s (%s)",
                            Language.bundle.getString("Polacz"),
                            PanelMain.BIND_CONNECT
                    )
            );

            // Stops the connection thread; the tooltip above offers connecting again.
            Factory.getThreadConnect().setEnabled(false);
        }
        // ENABLE THREAD
        else if(!Factory.getThreadConnect().isEnabled() && evt.getStateChange()==java.awt.event.ItemEvent.SELECTED){
            // Runs only when the toggle becomes selected and the thread is not already enabled, so
            // repeated events do not start it twice.
            try {
                Factory.getThreadConnect().start();
                jToggleButtonConnect.setToolTipText(
                    String.format(
                            "%s (%s)",
                            Language.bundle.getString("Rozlacz"),
                            PanelMain.BIND_CONNECT
                    )
                );
            } catch (Exception ex) {
                Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                // If start fails, the toggle is deselected again. That fires a DESELECTED event,
                // which re-enables the combo; the stop branch is skipped because the thread is not
                // enabled.
                jToggleButtonConnect.setSelected(false );
            }
        }
    }                                                     

    private void leverSwitchPropertyChange(java.beans.PropertyChangeEvent evt) {                                           
        // Only "ChangeState" events matter; the switches' other property changes are ignored.
        if( evt.getPropertyName().equals("ChangeState") ){
            LeverSwitch s   = (LeverSwitch )evt.getSource();
            // The accessible name set in initComponents, "0" to "3", gives the output number.
            int number      = Integer.parseInt( s.getAccessibleContext().getAccessibleName() );
            //
            changeStateOutput( (Integer) evt.getNewValue(), number );
        }
    }                                          

    // FAILURE
    private void jLabelFailuresMouseEntered(java.awt.event.MouseEvent evt) {                                            
        // Hovering shows the popup even when no failure text has been set yet, creating it on
        // first use.
        if(autoPopup == null ) {
            autoPopup = new AutoPopup();
            autoPopup.hider.start();
        }
        autoPopup.setVisible(true );
    }                                           

    private void jLabelFailuresMouseClicked(java.awt.event.MouseEvent evt) {                                            
        // Clicking behaves like hovering: lazy creation, then show.
        if(autoPopup == null ) {
            autoPopup = new AutoPopup();
            autoPopup.hider.start();
        }
        autoPopup.setVisible( true );
    }                                           


    // INNER CLASSES ----------------------------------------------------------------
    private class AutoPopup extends JDialog{
        /**
         * Created with the dialog but not started here; each creation site calls hider.start()
         * once right after construction.
         */
        private Hider hider = new Hider();
        /**
         * Holds the failure text set through setText.
         */
        private JLabel l;

        public AutoPopup() throws HeadlessException {
            // The owner is the window containing this panel; it is null if the panel is not yet in
            // a window.
            super( SwingUtilities.getWindowAncestor( PanelMain.this ) );
            JPanel p = new JPanel( );
            p.setFocusable(false);
            p.setLayout( new BorderLayout());
            l = new JLabel("");
            l.setFocusable( false );
            // The dialog, panel and label are not focusable, so showing the popup does not take
            // focus from the form.
            setFocusable( false );

            p.add( l, BorderLayout.CENTER);
            setUndecorated( true );
            getContentPane().add( p );
            pack();
            // getLocationOnScreen requires the failures label to be showing, so the popup can be
            // built or repositioned only after the panel is on screen.
            updateLocation();
            // A click on the popup hides it at once, which also stops the five-second timer.
            addMouseListener( new MouseAdapter(){
                public void mouseClicked( MouseEvent e ){
                    setVisible(false);
                }
            });
            p.setBorder(BorderFactory.createEtchedBorder());
        }

        public void updateLocation() {
            // Position of popup window under the failures label
            Point point = jLabelFailures.getLocationOnScreen();
            // Places the popup's top-left corner just below the failures label.
            point.y += jLabelFailures.getHeight();
            setLocation( point );
        }

        /**
         * Location is set before pack so the popup follows the label. An empty string hides the
         * popup, and any other text shows it and restarts the timer.
         */
        public void setText( String t ){
            l.setText( t );
            updateLocation();
            pack();
            setVisible( t.length() > 0);
        }

        /**
         * Every show or hide goes through here, including the hide from the Hider thread, so the
         * timer state and the focus restore are always applied.
         */
        @Override
        public void setVisible( boolean b ){
            JComponent c = null;
            // Remembers the focused component so focus can be handed back after the dialog changes
            // visibility.
            if( FocusManager.getCurrentManager().getFocusOwner() instanceof JComponent ){
               c = (JComponent)FocusManager.getCurrentManager().getFocusOwner();
            }
            super.setVisible(b);
            if( b ){
                // Showing stamps the start time for the Hider; hiding sets 0, which the Hider
                // treats as inactive.
                hider.base =  new Calendar().getTimeInMillis();
            }
            else {
                hider.base = 0;
            }
            if( c != null ) {
                // Returns focus to the component that had it before the popup appeared or
                // vanished.
                c.grabFocus();
            }
        }

        // Hides the popup 5 seconds after it was shown
        private class Hider extends Thread{
            /**
             * Volatile because setVisible writes it on the Swing thread while the Hider thread
             * reads it.
             */
            private volatile long base = 0;

            @Override
            public void run(){
                // Polls every 100 ms until interrupted. An interrupt during sleep ends the thread.
                while( true ){
                    try {
                        sleep(100);
                        if( base > 0 ){
                            long now = new Calendar().getTimeInMillis();
                            // Shown at base 1000, the popup is hidden on the first poll after now
                            // passes 6000, about 5.0 to 5.1 s later. Until the hide runs and sets
                            // base to 0, later polls may queue more hides, which do nothing extra.
                            if( (base + 5000) < now ){
                                // The hide goes through invokeLater so Swing state changes only on
                                // the event thread.
                                SwingUtilities.invokeLater( new Runnable(){
                                    public void run(){
                                        setVisible(false);
                                    }
                                });
                            }
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }

        }
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonOpenFile;
    private javax.swing.JButton jButtonRead;
    private javax.swing.JButton jButtonSaveFile;
    private javax.swing.JButton jButtonWrite;
    /**
     * Port list filled by the communicator's init through the "initComboBox" parameter.
     */
    private javax.swing.JComboBox<String> jComboBoxCom;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelClock;
    /**
     * Disabled while no failure is active; hovering or clicking it opens the failure popup.
     */
    private javax.swing.JLabel jLabelFailures;
    private javax.swing.JLabel jLabelI1;
    private javax.swing.JLabel jLabelI2;
    private javax.swing.JLabel jLabelI3;
    private javax.swing.JLabel jLabelI4;
    private javax.swing.JLabel jLabelI5;
    private javax.swing.JLabel jLabelI6;
    private javax.swing.JLabel jLabelI7;
    private javax.swing.JLabel jLabelI8;
    private javax.swing.JLabel jLabelO1;
    private javax.swing.JLabel jLabelO2;
    private javax.swing.JLabel jLabelO3;
    private javax.swing.JLabel jLabelO4;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JLabel jLabelTel;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanelInfo;
    /**
     * Its eight labels are read by index in refreshInfo.
     */
    private javax.swing.JPanel jPanelInputs;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelMenu;
    /**
     * Holds four labels and then four levers; the order matters to refreshInfo.
     */
    private javax.swing.JPanel jPanelOutputs;
    private javax.swing.JPanel jPanelStatus;
    /**
     * Driven by setProgress from the count of outstanding tasks.
     */
    private javax.swing.JProgressBar jProgressBar;
    /**
     * Tabs are supplied by GuiManager; updateGUI enables and selects them by mode.
     */
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Its selection state is the connected or disconnected switch for the connection thread.
     */
    private javax.swing.JToggleButton jToggleButtonConnect;
    private javax.swing.JToolBar jToolBarConnect;
    private javax.swing.JToolBar jToolBarDebug;
    private javax.swing.JToolBar jToolBarDevice;
    private javax.swing.JToolBar jToolBarFile;
    private javax.swing.JToolBar jToolBarProgress;
    /**
     * Connection LED, steady or blinking according to setConnect.
     */
    private Led ledConnected;
    /**
     * Output levers; key bindings and refreshInfo address them through these fields and by
     * component index.
     */
    private pl.bralelix.ethm_viewer.gui.LeverSwitch leverSwitchO1;
    private pl.bralelix.ethm_viewer.gui.LeverSwitch leverSwitchO2;
    private pl.bralelix.ethm_viewer.gui.LeverSwitch leverSwitchO3;
    private pl.bralelix.ethm_viewer.gui.LeverSwitch leverSwitchO4;
    // End of variables declaration                   
}
