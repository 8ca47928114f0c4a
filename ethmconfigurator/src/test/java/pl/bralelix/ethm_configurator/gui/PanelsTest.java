/*
 * Drives the configurator's GUI the way a user would: it types into fields, clicks buttons and
 * edits table cells, finding each by type or text. It then runs the form check and the model
 * update and asserts what landed in the models reached from Device.getDevice(). One main window is
 * opened for the whole class, and every test reaches its panels through the shared GuiManagerEx.
 * The window and the device model therefore carry over from one test to the next. Every test fails
 * after 60 seconds.
 */
package pl.bralelix.ethm_configurator.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import Graphics.JPasswordFieldEx;
import Graphics.JTextFieldVerifier;
import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_configurator.BridgeEx;
import pl.bralelix.ethm_configurator.gui.EditorContactId.EditorContactID;
import pl.bralelix.ethm_configurator.gui.EditorSia.EditorSia;
import pl.bralelix.ethm_configurator.gui.tmo.AddressMailTMO;
import pl.bralelix.ethm_configurator.gui.tmo.InputsBlockTMO;
import pl.bralelix.ethm_configurator.gui.tmo.InputsTMO;
import pl.bralelix.ethm_configurator.gui.tmo.MonitoringMailTMO;
import pl.bralelix.ethm_configurator.gui.tmo.OutputControlTMO;
import pl.bralelix.ethm_configurator.gui.tmo.OutputsTMO;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.Gui;
import pl.bralelix.ethm_viewer.MemoryMap.Input;
import pl.bralelix.ethm_viewer.MemoryMap.Monitoring;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.MemoryMap.Output;
import pl.bralelix.ethm_viewer.MemoryMap.Station;
import pl.bralelix.ethm_viewer.TcpLayer;

/**
 * The configurator's tabs, edited as a user does, reach the models through GuiManagerEx.
 */
public class PanelsTest {

    /**
     * Set inside openWindow and read by every test; each panel under test is taken from this
     * manager.
     */
    private static GuiManagerEx gui;

    @BeforeClass
    public static void openWindow() throws IOException {
        // Written to the working directory before the frame is built: TCP off and the en_GB
        // language. The tests look buttons up by English labels such as SSL, Every and Apply.
        try (FileWriter settings = new FileWriter("settings.properties")) {
            settings.write("ethm.tcp=false\nethm.lang=en_GB\n");
        }
        Gui.run(() -> {
            gui = GuiManagerEx.getDefault();
            BridgeEx.getDefault();
            new FrameMain(new TcpLayer()).setVisible(true);
        });
    }

    /**
     * Tables on a panel are told apart by the class of their model, not by position; the first
     * match is used.
     */
    private static JTable table(java.awt.Component panel, Class<?> model) {
        return Gui.find(panel, JTable.class, t -> model.isInstance(t.getModel())).get(0);
    }

    /**
     * Types text into a cell's editor and ends the edit as Enter does; false when refused.
     */
    private static boolean edit(JTable table, int row, int modelColumn, String text) {
        // Runs through Gui.onEdt and returns what stopCellEditing reports. A value the editor
        // rejects gives false and leaves the editor open, for the caller to cancel.
        return Gui.onEdt(() -> {
            // The column is given in model terms and converted here, since the view may order
            // columns differently.
            table.editCellAt(row, table.convertColumnIndexToView(modelColumn));
            // The text goes into the first JTextField found inside the editor component.
            Gui.find(table.getEditorComponent(), JTextField.class, f -> true).get(0).setText(text);
            return table.getCellEditor().stopCellEditing();
        });
    }

    private static void click(java.awt.Component panel, String text) {
        // Presses the first button under panel whose text matches exactly.
        Gui.run(() -> Gui.find(panel, AbstractButton.class, b -> text.equals(b.getText())).get(0).doClick());
    }

    /**
     * Validates all forms before copying them into the models. Any exception becomes an
     * AssertionError, so the test fails with the cause attached.
     */
    private static void updateAllModels() {
        Gui.run(() -> {
            try {
                gui.checkAllForms();
                gui.updateAllModels();
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });
    }

    @Test(timeout = 60000)
    public void mailTabEditsReachTheModel() {
        PanelMail panel = gui.getPanelMail();
        Gui.run(() -> {
            Gui.find(panel, JTextFieldVerifier.class, f -> true).get(0).setText("smtp.example.com");
            Gui.find(panel, JTextFieldVerifier.class, f -> true).get(1).setText("465");
            Gui.find(panel, JPasswordFieldEx.class, f -> true).get(0).setText("secret");
            Gui.find(panel, JTextFieldVerifier.class, f -> true).get(3).setText("ethm@example.com");
            // Combo index 2 becomes the charset field of options, expected below as 2 << 3 = 16.
            // MonitoringMail.getCharset reads those bits back as 2 and picks Cp1252, whose
            // canonical name is windows-1252.
            Gui.find(panel, JComboBox.class, f -> true).get(0).setSelectedIndex(2);
        });
        // Adds the SSL bit, 4, so the expected options are 4 | 16 = 20.
        click(panel, "SSL");
        // Row 1, column 1 of the address table is read back as getAddressMail(1).
        assertTrue(edit(table(panel, AddressMailTMO.class), 1, 1, "alarm@example.com"));
        JTable texts = table(panel, MonitoringMailTMO.class);
        // Row 0, column 2 of the text table is read back as the mail text of events monitoring
        // entry 0.
        assertTrue(edit(texts, 0, 2, "Module restarted"));
        // Set through setValueAt with no editor involved. Model column 4 is read back as the send
        // flag for address 1 of entry 0.
        Gui.run(() -> texts.setValueAt(true, 0, texts.convertColumnIndexToView(4)));
        updateAllModels();

        MonitoringMail mail = Device.getDevice().getMonitoring().getMonitoringMail();
        assertEquals("smtp.example.com", mail.getAddressSmtp());
        assertEquals(465, mail.getPortSmtp());
        assertEquals("secret", mail.getPassword());
        assertEquals("ethm@example.com", mail.getOutboxAddress());
        assertEquals(MonitoringMail.SMTP_SSL | 2 << 3, mail.getOptions());
        assertEquals("windows-1252", mail.getCharset().name());
        assertEquals("alarm@example.com", mail.getAddressMail(1));
        assertEquals("Module restarted", Device.getDevice().getMonitoring().getEventsMonitoring(0).getMail().getText());
        assertTrue(Device.getDevice().getMonitoring().getEventsMonitoring(0).getMail().isEnabledSending(1));
        // the text table is headed by the addresses
        assertEquals("alarm@example.com", Gui.onEdt(() -> texts.getColumnModel().getColumn(3).getHeaderValue()));
    }

    @Test(timeout = 60000)
    public void inputsOutputsTabEditsReachTheModel() {
        PanelInOut panel = gui.getPanelInOut();
        JTable inputs = table(panel, InputsTMO.class);
        // Row 2, column 4 is read back as input 2's sensitivity (300), and row 3, column 7 as
        // input 3's autoreset (90).
        assertTrue(edit(inputs, 2, 4, "300"));
        assertTrue(edit(inputs, 3, 7, "90"));
        // the autoreset is kept in 7 bits
        assertFalse(edit(inputs, 4, 7, "200"));
        // The refused edit leaves its editor open. Cancelling it closes the editor, and input 4's
        // autoreset stays 0 as asserted below.
        Gui.run(() -> inputs.getCellEditor().cancelCellEditing());
        JTable block = table(panel, InputsBlockTMO.class);
        // The check box in column 4 of row 0 is read back as block 4 for input 0.
        Gui.run(() -> block.setValueAt(true, 0, block.convertColumnIndexToView(4)));
        JTable outputs = table(panel, OutputsTMO.class);
        // Model column 9 on row 1 is read back as output 1's e-mail event kind.
        Gui.run(() -> outputs.setValueAt(true, 1, outputs.convertColumnIndexToView(9)));
        JTable control = table(panel, OutputControlTMO.class);
        // Choosing index 0 in the combo of row 3, column 2 is read back as control value 3 of
        // output 3.
        Gui.run(() -> {
            control.editCellAt(3, control.convertColumnIndexToView(2));
            ((JComboBox<?>) control.getEditorComponent()).setSelectedIndex(0);
        });
        // The first verifier field on the panel is read back through getDelayNoAc.
        Gui.run(() -> Gui.find(panel, JTextFieldVerifier.class, f -> true).get(0).setText("15"));
        updateAllModels();

        Input[] in = Device.getDevice().getInputs().getInputs();
        assertEquals(300, in[2].getSensitivity());
        assertEquals(90, in[3].getAutoReset().getValue());
        assertEquals(0, in[4].getAutoReset().getValue());
        assertEquals(4, in[0].getBlock());
        Output[] out = Device.getDevice().getOutputs().getOutputs();
        assertEquals(Output.EVENT_EMAIL, out[1].getKindEvent());
        assertEquals(3, out[3].getControl(0));
        assertEquals(15, Device.getDevice().getOutputs().getDelayNoAc());
    }

    @Test(timeout = 60000)
    public void stationShowsTcpOrUdpAsTheModelSays() throws Exception {
        PanelStation station = Gui.find(gui.getPanelMonitoring(), PanelStation.class, s -> true).get(0);
        JRadioButton udp = Gui.find(station, JRadioButton.class, b -> "UDP".equals(b.getText())).get(0);
        Station model = Device.getDevice().getMonitoring().getStation(0);
        // The model is changed directly, and refresh must copy it into the radio buttons. Both
        // directions are checked, so a selection left over from before cannot pass.
        model.getSiaIp().setUdp(true);
        Gui.run(station::refresh);
        assertTrue(udp.isSelected());
        model.getSiaIp().setUdp(false);
        Gui.run(station::refresh);
        assertFalse(udp.isSelected());
        // update writes the form back into the model, which must keep UDP off as shown.
        Gui.run(() -> {
            try {
                station.update();
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });
        assertFalse(model.getSiaIp().isUdp());
    }

    @Test(timeout = 60000)
    public void testTransmissionTimeIsStoredBcd() {
        PanelMonitoring panel = gui.getPanelMonitoring();
        Gui.run(() -> {
            // Only formatted fields outside SiaIpPanel are touched, so the SIA IP settings keep
            // their values.
            for (JFormattedTextField f : Gui.find(panel, JFormattedTextField.class,
                    f -> SwingUtilities.getAncestorOfClass(SiaIpPanel.class, f) == null)) {
                // A two-digit field still at "00" gets 07, and a field still at "00:00" gets
                // 12:30.
                if (f.getText().equals("00")) {
                    f.setText("07");
                } else if (f.getText().equals("00:00")) {
                    f.setText("12:30");
                }
            }
        });
        // Selecting "Every" is read back as test options 1.
        click(panel, "Every");
        updateAllModels();
        pl.bralelix.ethm_viewer.MemoryMap.Test test = Device.getDevice().getMonitoring().getTest();
        assertEquals(1, test.getOptions());
        // Decimal digits are stored one per nibble: 07 stays 0x07, 12 becomes 0x12 (18), and 30
        // becomes 0x30 (48).
        assertEquals(0x07, test.getDay());
        assertEquals(0x12, test.getHour());
        assertEquals(0x30, test.getMinute());
    }

    /**
     * Opens the editor dialog of a code table row, as a click on its "..." button does.
     */
    private static void openEditor(JTable table, int row) {
        // Queued with invokeLater and not waited on, so the test thread is free to find the editor
        // dialog with waitForComponent. Column 3 is given in model terms.
        SwingUtilities.invokeLater(() -> table.editCellAt(row, table.convertColumnIndexToView(3)));
    }

    @Test(timeout = 60000)
    public void contactIdAndSiaEditorsSetEventCodes() {
        Monitoring monitoring = Device.getDevice().getMonitoring();
        // Every station is enabled, station 0 gets Contact ID and station 1 SIA. refreshAll then
        // loads this state into the form before the tables are searched.
        for (Station s : monitoring.getStation()) {
            s.setEnabled(true);
        }
        monitoring.getStation(0).setFormat(Station.VALUE_CID);
        monitoring.getStation(1).setFormat(Station.VALUE_SIA);
        Gui.run(gui::refreshAll);
        PanelMonitoring panel = gui.getPanelMonitoring();

        // row 12 is the code of input 1
        openEditor(Gui.find(panel, JTable.class, t -> t.getModel().getColumnClass(2) == CidCode.class).get(0), 12);
        // Waits for the list inside the Contact ID editor window, which appears only after the
        // queued editCellAt has run.
        JList<?> codes = Gui.waitForComponent(JList.class,
                l -> SwingUtilities.getWindowAncestor(l) instanceof EditorContactID);
        Gui.run(() -> {
            // The loop has no break, so the last entry whose code is 137 ends up selected.
            for (int i = 0; i < codes.getModel().getSize(); i++) {
                if (((CidCode) codes.getModel().getElementAt(i)).getXYZ() == 137) {
                    codes.setSelectedIndex(i);
                }
            }
            // The second text component of the dialog takes 005, which appears as the last part of
            // the code string below.
            Gui.find(SwingUtilities.getWindowAncestor(codes), JTextComponent.class, f -> true).get(1).setText("005");
        });
        // Presses Apply, then polls the model with waitFor rather than asserting at once.
        Gui.answer("Apply");
        Gui.waitFor("Contact ID code", () -> monitoring.getEventsMonitoring(7).getCidCode().getXYZ() == 137);
        // The pattern's four slots fill as 1, 137, 00 and 005, giving 1-137-00-005. Editing row 12
        // changed events monitoring entry 7.
        assertEquals("1-137-00-005", monitoring.getEventsMonitoring(7).getCidCode().getCode("{0}-{1}-{2}-{3}"));

        // row 19 is the code of input 1
        openEditor(Gui.find(panel, JTable.class, t -> t.getModel().getColumnClass(2) == SiaBlock.class).get(0), 19);
        // More than 20 items picks out the event combo among the combos of the SIA editor.
        JComboBox<?> events = Gui.waitForComponent(JComboBox.class,
                c -> SwingUtilities.getWindowAncestor(c) instanceof EditorSia && c.getItemCount() > 20);
        Gui.run(() -> {
            // No break here either, so the last item starting with "TA " is selected.
            for (int i = 0; i < events.getItemCount(); i++) {
                if (events.getItemAt(i).toString().startsWith("TA ")) {
                    events.setSelectedIndex(i);
                }
            }
            JTextField number = Gui.find(SwingUtilities.getWindowAncestor(events), JTextField.class, f -> true).get(0);
            // setText fires no key event, so a KEY_RELEASED for 7 is dispatched by hand. The
            // expected TA007 shows that the editor took the number.
            number.setText("007");
            number.dispatchEvent(new java.awt.event.KeyEvent(number, java.awt.event.KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_7, '7'));
        });
        Gui.answer("Apply");
        Gui.waitFor("SIA code", () -> "TA007".equals(monitoring.getEventsMonitoring(7).getSiaCode().getPrimitiveCode()));
        // Applying an event code also sets the block's type to CHAR_NEW_EVENT.
        assertEquals(SiaBlock.CHAR_NEW_EVENT, monitoring.getEventsMonitoring(7).getSiaCode().getPrimitiveType());

        // a comment too long for its block, then the window closed instead of Cancel: nothing
        // is applied
        JTable sia = Gui.find(panel, JTable.class, t -> t.getModel().getColumnClass(2) == SiaBlock.class).get(0);
        // Scans rows from 0 and returns the first one whose block has type CHAR_ASCII; the loop
        // itself has no bound.
        int comment = Gui.onEdt(() -> {
            for (int row = 0; ; row++) {
                if (((SiaBlock) sia.getModel().getValueAt(row, 2)).getPrimitiveType() == SiaBlock.CHAR_ASCII) {
                    return row;
                }
            }
        });
        // The text held before the editor opens, compared once it has closed.
        String before = ((SiaBlock) sia.getModel().getValueAt(comment, 2)).getPrimitiveCode();
        openEditor(sia, comment);
        JTextField text = Gui.waitForComponent(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof EditorSia);
        Gui.run(() -> {
            text.setText("SEVENTEEN LETTERS");
            // The key release is sent before the close, so the editor has the long text when
            // WINDOW_CLOSING arrives.
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_S, 'S'));
            Window editor = SwingUtilities.getWindowAncestor(text);
            editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
        });
        // The editor counts as gone once its text field is no longer showing.
        Gui.waitFor("editor closed", () -> !text.isShowing());
        assertEquals(before, Gui.onEdt(() -> ((SiaBlock) sia.getModel().getValueAt(comment, 2)).getPrimitiveCode()));
    }

    @Test(timeout = 60000)
    public void stationControlsFollowItsFormatAndKeepTheSiaIpKeyInPlace() throws Exception {
        PanelStation station = Gui.find(gui.getPanelMonitoring(), PanelStation.class, s -> true).get(0);
        Station model = Device.getDevice().getMonitoring().getStation(0);
        // Station 0 starts inactive with SIA format, a three-byte text key and a four-byte SIA IP
        // key. refresh loads this into the panel before the click.
        model.setEnabled(false);
        model.setFormat(Station.VALUE_SIA);
        model.setEncryptKey("abc");
        model.getSiaIp().setEnabled(true);
        model.getSiaIp().setEncryptionKey(new byte[]{1, 2, 3, 4});
        Gui.run(station::refresh);
        // the station made active offers no kiss-off, which is for Contact ID alone
        click(station, "Station active");
        assertFalse(Gui.onEdt(() -> station.getCheckBoxKissOff().isEnabled()));
        // a text key shorter than 12 bytes keeps the SIA IP key at its offset
        Gui.run(() -> {
            try {
                station.update();
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });
        // After update has rewritten the station, the SIA IP key must still be the four bytes set
        // above.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, model.getSiaIp().getEncryptionKey());
        // Compared after trim, so padding around the stored text key is not counted.
        assertEquals("abc", model.getEncryptKey().trim());
    }
}
