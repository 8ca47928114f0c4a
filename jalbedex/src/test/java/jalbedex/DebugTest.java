/*
 * Runs the configurator with debug mode enabled, logged in against a device process, and drives
 * its debug frame. Bytes are written to a memory range, read back into the text pane, and the
 * whole memory is dumped to a file. Configurator.start in setup also waits until the configuration
 * has been read.
 */
package jalbedex;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.bralelix.ethm_configurator.gui.FrameDebug;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.Gui;

/**
 * The configurator in debug mode: raw memory access and the event pointers.
 */
public class DebugTest {

    @BeforeClass
    public static void start() throws IOException {
        // the dump goes to the file name the debug frame gives, c:/dumpEthm2.hex
        new File("c:").mkdirs();
        Configurator.start("admin", "admin", "ethm.debug=true\n");
    }

    @AfterClass
    public static void stop() {
        Configurator.device.close();
    }

    @Test(timeout = 60000)
    public void debugFrameWritesReadsAndDumpsMemory() {
        // Waits until the main window shows this label before the debug frame is opened.
        Gui.waitForComponent(JLabel.class, l -> l.getText() != null && l.getText().contains("*** Empty:"));
        Configurator.click(Configurator.frame(), "De");
        FrameDebug debug = Gui.waitForComponent(FrameDebug.class, f -> true);
        Gui.run(() -> {
            List<JFormattedTextField> range = Gui.find(debug, JFormattedTextField.class, f -> true);
            // The range 118 to 11C is 0x11C − 0x118 = 4, matching the four bytes 01020304.
            range.get(0).setText("118");
            range.get(1).setText("11C");
            Gui.find(debug, JTextField.class, f -> !(f instanceof JFormattedTextField)).get(0).setText("01020304");
        });
        // the read is queued after the write
        Configurator.click(debug, "Zapisz");
        Configurator.click(debug, "Odczytaj");
        JTextPane text = Gui.find(debug, JTextPane.class, f -> true).get(0);
        // The read shows each byte as two hex digits followed by a space.
        Gui.waitFor("written bytes read back", () -> text.getText().equals("01 02 03 04 "));

        File dump = new File("c:/dumpEthm2.hex");
        Configurator.click(debug, "Do pliku");
        // The dump is written in the background, so the wait ends once the file is at least
        // ADDRESS_CRC + 2 bytes long.
        Gui.waitFor("dump", () -> dump.length() >= Device.ADDRESS_CRC + 2);
        assertTrue(dump.isFile());
    }
}
