package pl.bralelix.ethm_viewer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: runs the device stand-in (standin.DeviceStandIn) in a process of its own, listening
 * on a free TCP port, and keeps what it prints.
 */
public class DeviceProcess implements Closeable {

    private final Process process;
    private final int port;
    private final Writer console;
    private final List<String> lines = new ArrayList<>();

    private DeviceProcess(int port, String... args) throws IOException {
        this.port = port;
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "standin.DeviceStandIn", "tcp=" + port));
        command.addAll(Arrays.asList(args));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream());
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (lines) {
                        lines.add(line);
                    }
                }
            } catch (IOException ex) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        waitFor("ready");
    }

    /**
     * Starts the stand-in with these arguments (e.g. "config=bad") and waits until it is ready.
     */
    public static DeviceProcess start(String... args) throws IOException {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        return new DeviceProcess(port, args);
    }

    public int getPort() {
        return port;
    }

    /**
     * A line for the stand-in's console, e.g. "inputs 05".
     */
    public void send(String line) throws IOException {
        console.write(line + "\n");
        console.flush();
    }

    /**
     * Waits until the stand-in has printed a line containing text.
     */
    public void waitFor(String text) {
        Gui.waitFor(text, () -> {
            synchronized (lines) {
                return lines.stream().anyMatch(l -> l.contains(text));
            }
        });
    }

    @Override
    public void close() {
        process.destroy();
    }
}
