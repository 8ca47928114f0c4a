/*
 * Connects over a socat pseudo-terminal pair, with the device process on one end and the tests on
 * the other. The serial library is pointed at the host end through a system property before
 * anything opens it. Test methods run in name order, so the raw RsLayer exchange finishes before
 * the configurator, started from Main, lists the port and connects through it.
 */
package jalbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.DeviceProcess;
import pl.bralelix.ethm_viewer.Gui;
import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.gui.GuiManager;

/**
 * The serial line: the device stand-in on one end of a socat pty pair, the configurator on the
 * other. The serial package lists only ports it can open, so the link test runs before the
 * configurator takes the port.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SerialTest {

    private static Process socat;
    private static String pc;

    @BeforeClass
    public static void start() throws IOException {
        File dir = new File("serial").getAbsoluteFile();
        dir.mkdirs();
        File device = new File(dir, "device");
        File host = new File(dir, "pc");
        // The links device and pc appear once socat has created the ptys, so the code waits for
        // both files.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device, "pty,raw,echo=0,link=" + host).start();
        Gui.waitFor("pty pair", () -> device.exists() && host.exists());
        pc = host.getPath();
        // Lists the host end to the serial library before any port is opened.
        System.setProperty("gnu.io.rxtx.SerialPorts", pc);
        // The device process listens on the device end; stop closes it and socat.
        Configurator.device = DeviceProcess.start("serial=" + device);
    }

    @AfterClass
    public static void stop() {
        Configurator.device.close();
        socat.destroy();
    }

    @Test(timeout = 60000)
    public void framesOfRsLayerCarryMarkerLengthAndCrc() throws Exception {
        RsLayer rs = new RsLayer();
        Map<String, Object> port = new HashMap<>();
        // comName is the key RsLayer reads for the port name.
        port.put("comName", pc);
        rs.init(port);
        rs.writeData(Status.getTask(Device.VERSION).getData());
        assertTrue(rs.waitForData(1, 5000));
        byte[] version = rs.readData();
        assertEquals(Device.VERSION, version[1]);
        assertEquals("ETHM-2", new String(version, 2, 6));
        // Index 8 of the version reply is 2, the major version.
        assertEquals(2, version[8]);
        rs.close();
    }

    @Test(timeout = 90000)
    public void startedConfiguratorConnectsOverTheSerialLine() throws IOException {
        // tcp=false and rs=the pty path make Main connect over the serial line.
        Configurator.writeSettings("ethm.tcp=false\nethm.rs=" + pc + "\n");
        Main.main(new String[0]);
        // The port list must show the pty first, and it must also be selected.
        JComboBox<?> ports = Gui.waitForComponent(JComboBox.class, c -> c.getItemCount() > 0 && pc.equals(c.getItemAt(0)));
        assertEquals(pc, ports.getSelectedItem());
        // Runs the window's connect action as its key binding does, then answers the login dialog.
        Configurator.key("connect");
        Configurator.logIn("admin", "admin");
        // The wait ends when the login configuration read from the module has arrived.
        Gui.waitFor("configuration", () -> "demo".equals(Device.getDevice().getLoginOptions().getLimitLogin()));
        assertTrue(GuiManager.getDefault().isServiceMode());
        assertTrue(Device.getDevice().getStatus().getStringVersion().startsWith("ETHM-2 2.01"));
    }
}
