/*
 * Reads a 10000-byte packet through Comm from one end of a socat pseudo-terminal pair while
 * another thread writes it into the other end. This checks that a packet larger than the line
 * buffer arrives whole.
 */
package jalbedex;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

import pl.bralelix.ethm_viewer.Gui;

/**
 * The serial port's reads, on a socat pty pair whose far end the test writes to.
 */
public class CommTest {

    @Test(timeout = 60000)
    public void packetLargerThanTheLineBufferIsReadAsItArrives() throws Exception {
        File dir = new File("line").getAbsoluteFile();
        dir.mkdirs();
        File end = new File(dir, "end");
        File start = new File(dir, "start");
        // socat links the two pseudo-terminals to the files end and start; the links appear some
        // time after start, hence the wait below.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + end, "pty,raw,echo=0,link=" + start).start();
        try {
            Gui.waitFor("pty pair", () -> end.exists() && start.exists());
            // The serial library gets the pty path through this property, set before Comm opens
            // the port.
            System.setProperty("gnu.io.rxtx.SerialPorts", start.getPath());
            Comm comm = new Comm(start.getPath());
            comm.openPort(115200, 8, 1, 0);
            byte[] packet = new byte[10000];
            for (int i = 0; i < packet.length; i++) {
                // The byte cast wraps every 256 values, 0 to 255 and again, so misplaced chunks
                // change the content.
                packet[i] = (byte) i;
            }
            // Written from a separate thread, because the write can block until the reader drains
            // the pty.
            new Thread(() -> {
                try (FileOutputStream out = new FileOutputStream(end)) {
                    out.write(packet);
                } catch (IOException ex) {
                    throw new AssertionError(ex);
                }
            }).start();
            assertArrayEquals(packet, comm.recData(packet.length));
            comm.close();
        } finally {
            // In finally, so socat ends even when the read fails or times out.
            socat.destroy();
        }
    }
}
