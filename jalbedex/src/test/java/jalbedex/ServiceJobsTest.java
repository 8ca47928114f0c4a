/*
 * Drives the configurator's window after a single service-login start and checks the results on
 * the shared Device.getDevice() object. Every test in the class uses that one session, so what one
 * test writes (the NTP address, output states, the clock) is still there in the next. Tests change
 * fields and press key bindings on the Gui thread through Gui.run, then wait on conditions with
 * Gui.waitFor instead of asserting at once. stop() closes the device connection after the last
 * test.
 */
package jalbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.Gui;
import pl.bralelix.ethm_viewer.MemoryMap.Event;
import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.UserProperties;
import pl.bralelix.ethm_viewer.gui.GuiManager;
import pl.bralelix.ethm_viewer.gui.LeverSwitch;

/**
 * The configurator's jobs over TCP, logged in with the service login.
 */
public class ServiceJobsTest {

    @BeforeClass
    public static void start() throws IOException {
        // The service login; every test below relies on this session being open.
        Configurator.start("admin", "admin", "");
    }

    @AfterClass
    public static void stop() {
        Configurator.device.close();
    }

    /**
     * Reads the event list afresh on each call, so a Gui.waitFor poll sees events that arrive
     * later.
     */
    private static boolean hasEvent(int type) {
        return Device.getDevice().getEventsList().getList().stream().anyMatch(e -> e.getType() == type);
    }

    @Test(timeout = 60000)
    public void serviceLoginOpensEveryTab() {
        assertEquals("ETHM-2 v2.5.3", Configurator.frame().getTitle());
        assertTrue(GuiManager.getDefault().isServiceMode());
        JTabbedPane tabs = Configurator.tabs();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab title is the failure message, so a failing assertion names the disabled tab.
            assertTrue(tabs.getTitleAt(i), tabs.isEnabledAt(i));
        }
        // Index 5 is the same tab that UserModeTest expects to be the only enabled one.
        assertEquals("Event memory", tabs.getTitleAt(5));
        assertTrue(Device.getDevice().getStatus().getStringVersion().startsWith("ETHM-2 2.01"));
        Configurator.field("admin");
    }

    @Test(timeout = 120000)
    public void writtenConfigurationIsReadBack() {
        // Configurator.field is given the text the field shows before the change.
        JTextComponent ntp = Configurator.field("pool.ntp.org");
        Gui.run(() -> ntp.setText("ntp.example.com"));
        Configurator.click(Configurator.frame(), "Use the following IP address");
        JTextComponent ip = Configurator.field("192.168.1.100");
        Gui.run(() -> ip.setText("10.0.0.5"));
        Configurator.key("writeToDevice");
        Gui.answer("Yes");
        // The write is confirmed with Yes, and the test then waits for the device's restart.
        Configurator.device.waitFor("restart");

        Gui.waitFor("write", () -> !Device.getDevice().getNet().isDynamicIp());
        Gui.run(() -> {
            ntp.setText("not written");
            ip.setText("10.9.9.9");
        });
        Configurator.key("readFromDevice");
        Gui.waitFor("read", () -> ntp.getText().equals("ntp.example.com") && ip.getText().equals("10.0.0.5"));
        assertEquals("ntp.example.com", Device.getDevice().getClock().getAddressNtp());
    }

    @Test(timeout = 60000)
    public void statusShowsInputsAndOutputsSwitchWithEvents() throws IOException {
        Status status = Device.getDevice().getStatus();
        // After this, assertions expect inputs 1 and 3 active and input 2 not, i.e. state indexes
        // 0 and 2 are 1 and index 1 is 0.
        Configurator.device.send("inputs 05");
        Gui.waitFor("inputs", () -> status.getInputState()[0] == 1 && status.getInputState()[2] == 1);
        assertEquals(0, status.getInputState()[1]);

        // the lever of output 1, pressed and let go on its ON side
        LeverSwitch lever = Gui.waitForComponent(LeverSwitch.class,
                l -> "0".equals(l.getAccessibleContext().getAccessibleName()) && !l.isBlocked());
        Gui.run(() -> {
            // x is the rightmost pixel column of the lever.
            int x = lever.getWidth() - 1;
            // Entered, pressed, released, in the order a real click produces them, with a click
            // count of 1.
            for (int id : new int[]{MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                lever.dispatchEvent(new MouseEvent(lever, id, System.currentTimeMillis(), 0, x, 5, 1, false));
            }
        });
        Gui.waitFor("output 1 on", () -> status.getOutputState()[0]);

        // the Ctrl+1 key binding switches it off
        Configurator.key("offO1b");
        Gui.waitFor("output 1 off", () -> !status.getOutputState()[0]);

        // Each input change and output switch should leave an event of its own type.
        Gui.waitFor("events", () -> hasEvent(Event.TYPE_INPUT_1) && hasEvent(Event.TYPE_INPUT_3)
                && hasEvent(Event.TYPE_OUTPUT_1) && hasEvent(Event.TYPE_END_OUTPUT_1));
        // Input 2 never changed, so no event of its type may appear.
        assertFalse(hasEvent(Event.TYPE_INPUT_2));
        assertTrue(Device.getDevice().getEventsList().getList().stream()
                .anyMatch(e -> "Output 1 on".equals(e.getInternalText())));
    }

    @Test(timeout = 60000)
    public void clockIsSetToTheTypedTime() {
        JFormattedTextField time = Gui.waitForComponent(JFormattedTextField.class,
                f -> f.getText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // the panel's clock thread puts the PC time in the field every second while it has no
        // focus, so the typed time is sent at once and sent again should that tick come between
        Status status = Device.getDevice().getStatus();
        // Only the prefix up to the minute's tens digit is compared, because the device clock
        // keeps running after it is set. Ten tries at 3000 ms each stay within the 60 s timeout.
        for (int attempt = 0; !status.getData().toString().startsWith("2030-01-02 03:0"); attempt++) {
            assertTrue(attempt < 10);
            Gui.run(() -> {
                time.setText("2030-01-02 03:04:05");
                // The first button on the frame with the text "Send".
                Gui.find(Configurator.frame(), javax.swing.AbstractButton.class, b -> "Send".equals(b.getText())).get(0).doClick();
            });
            Gui.sleep(3000);
        }
    }

    /**
     * Picks the filter for extension and the file in the dialog the key binding (Ctrl+O, Ctrl+S)
     * opened.
     */
    private static void choose(String action, String extension, File file) {
        Configurator.key(action);
        JFileChooser chooser = Gui.waitForComponent(JFileChooser.class, c -> true);
        Gui.run(() -> {
            // Every filter whose description contains the extension is set in turn, so the last
            // match stays selected.
            for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) {
                if (f.getDescription().contains(extension)) {
                    chooser.setFileFilter(f);
                }
            }
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test(timeout = 60000)
    public void configurationSavedToFilesOpensAgain() {
        // Relative to the working directory; making it the default path lets the dialog open
        // there.
        File dir = new File("files").getAbsoluteFile();
        dir.mkdirs();
        UserProperties.getDefault().setProperty(UserProperties.DEFAULT_PATH, dir.getPath());
        String ntp = Device.getDevice().getClock().getAddressNtp();
        // a name without extension gets the chosen one
        File hex = new File(dir, "saved.hex");
        choose("saveFile", "hex", new File(dir, "saved"));
        // A saved hex file is expected to be exactly 2560 bytes long.
        Gui.waitFor("hex file", () -> hex.length() == 2560);
        // a file that can't be written is reported
        choose("saveFile", "hex", new File(dir, "missing/saved"));
        Gui.waitForComponent(JOptionPane.class, p -> String.valueOf(p.getMessage()).contains("missing"));
        Gui.answer("OK");
        File ethm2 = new File(dir, "saved.ethm2");
        choose("saveFile", "ethm2", new File(dir, "saved"));
        Gui.waitFor("ethm2 file", () -> ethm2.length() > 0);

        Device before = Device.getDevice();
        JTextComponent field = Configurator.field(ntp);
        // Changes the field, so it only shows ntp again if the opened file was loaded into the
        // window.
        Gui.run(() -> field.setText("not saved"));
        choose("openFile", "ethm2", ethm2);
        Gui.waitFor("opened", () -> Device.getDevice() != before && field.getText().equals(ntp));
        assertNotSame(before.getClock(), Device.getDevice().getClock());
    }

    @Test(timeout = 60000)
    public void programSettingsAreStored() {
        Configurator.click(Configurator.frame(), "RS-232 port");
        Configurator.click(Configurator.frame(), "Apply");
        Gui.answer("OK");
        Properties stored = new Properties();
        // The file is reloaded on each poll; an IOException becomes an AssertionError.
        Gui.waitFor("settings", () -> {
            try (FileInputStream in = new FileInputStream("settings.properties")) {
                stored.load(in);
            } catch (IOException ex) {
                throw new AssertionError(ex);
            }
            return "false".equals(stored.getProperty("ethm.tcp"));
        });
        // The stored port must match the port of the device the test connected to.
        assertEquals(Integer.toString(Configurator.device.getPort()), stored.getProperty("ethm.port"));
    }
}
