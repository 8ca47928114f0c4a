/*
 * Runs the TCP layer against a local device process whose address and port are stored in user
 * properties once for the class. greet stores a login key, opens the link and sends the greeting
 * without a packet header, then reads the module's reply with headers on. The test checks that the
 * right key lets a version request through, and that a wrong key makes the read fail.
 */
package pl.bralelix.ethm_viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.bralelix.ethm_viewer.MemoryMap.Status;

/**
 * The TCP link: encrypted handshake and packets with the login key, refusal without it.
 */
public class TcpLayerTest {

    private static DeviceProcess device;

    @BeforeClass
    public static void startDevice() throws IOException {
        // One device process serves the whole class; stopDevice closes it after the last test.
        device = DeviceProcess.start();
        UserProperties.getDefault().setProperty(UserProperties.IP, "127.0.0.1");
        UserProperties.getDefault().setProperty(UserProperties.PORT, Integer.toString(device.getPort()));
    }

    @AfterClass
    public static void stopDevice() {
        device.close();
    }

    /**
     * The greeting as ThreadConnect sends it; returns the module's answer.
     */
    private static String greet(TcpLayer tcp, String key) throws Exception {
        // The key is stored in user properties before init opens the link.
        UserProperties.getDefault().setKey(key);
        tcp.init(new HashMap<String, Object>());
        // The greeting is sent without a packet header, then headers are turned back on for the
        // reply and every later packet.
        tcp.getTcp().setHeader(false);
        tcp.writeData("ETHM-2 JAVA".getBytes());
        tcp.getTcp().setHeader(true);
        return new String(tcp.readData(16));
    }

    @Test
    public void loginKeyOpensTheLinkAndOtherKeysDoNot() throws Exception {
        TcpLayer tcp = new TcpLayer();
        // The key is login then password, each padded with spaces to 12 characters: admin plus
        // seven blanks, twice, 24 characters.
        assertTrue(greet(tcp, "admin       admin       ").startsWith("ETHM-2 SERVICE"));
        tcp.writeData(Status.getTask(Device.VERSION).getData());
        assertTrue(tcp.waitForData(1, 5000));
        byte[] version = tcp.readData();
        // The reply repeats the command at index 1, and the module name starts at index 2.
        assertEquals(Device.VERSION, version[1]);
        assertEquals("ETHM-2", new String(version, 2, 6));
        tcp.close();

        TcpLayer stranger = new TcpLayer();
        try {
            // Same login, wrong password; the module drops the link, so reading the reply throws
            // IOException.
            greet(stranger, "admin       wrong       ");
            fail("a wrong key was answered");
        } catch (IOException ex) {
            // the module closed the link
        }
        stranger.close();
    }
}
