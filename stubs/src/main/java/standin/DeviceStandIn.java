package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device stand-in: a plain ETHM-2 module on this machine, for the configurator and the viewer to
 * talk to. It keeps the module's memory (configuration 0..2559, event ring 2560..32767), its
 * inputs, outputs and clock, and answers the module's commands over TCP on 127.0.0.1 and over a
 * serial line (one end of a pty pair, opened as a file). It sends nothing anywhere: events count
 * as delivered to the stations and by mail as soon as they are recorded.
 * <p>
 * Usage: DeviceStandIn [tcp=22222] [serial=PATH] [service=admin:admin] [user=demo:demo]
 * [inputs=HEX] [config=bad]. config=bad starts with a wrong configuration CRC. While it runs,
 * a line "inputs HEX" on standard input sets the input states, e.g. "inputs 05" violates inputs 1
 * and 3.
 */
public class DeviceStandIn {

    private static final int MEMORY = 32768;
    private static final int RING_START = 2560;
    private static final int CONFIG_CRC = 2517;
    private static final int SIA_IP = 2518;
    private static final int SIA_IP_CRC = 2559;
    private static final int SERVICE_LOGIN = 0x05B7;
    private static final int USER_LOGIN = 0x011C;
    private static final int STATION_OPTIONS = 0x51;
    /** Event types of the ring records (as Event.TYPE_*). */
    private static final int RESTART = 1;
    private static final int INPUT_1 = 13;
    private static final int END_INPUT_1 = 21;
    private static final int OUTPUT_1 = 29;
    private static final int END_OUTPUT_1 = 33;
    private static final int WAITING = 3;

    private final byte[] memory = new byte[MEMORY];
    private final String[] service;
    private final String[] user;
    private final int tcpPort;
    private int pointerEmpty = RING_START;
    private int inputs;
    private int outputs;
    private Duration clockOffset = Duration.ZERO;
    private boolean tcpBusy;

    public DeviceStandIn(String[] service, String[] user, int tcpPort) {
        this.service = service;
        this.user = user;
        this.tcpPort = tcpPort;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> a = new HashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            a.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        int port = Integer.parseInt(a.getOrDefault("tcp", "22222"));
        final DeviceStandIn device = new DeviceStandIn(a.getOrDefault("service", "admin:admin").split(":", 2),
                a.getOrDefault("user", "demo:demo").split(":", 2), port);
        device.restoreDefaults(3);
        if ("bad".equals(a.get("config"))) {
            device.memory[CONFIG_CRC]++;
        }
        device.inputs = Integer.parseInt(a.getOrDefault("inputs", "0"), 16);
        device.record(RESTART);
        final ServerSocket server = port > 0 ? new ServerSocket(port, 5, InetAddress.getLoopbackAddress()) : null;
        if (server != null) {
            start(() -> device.serveTcp(server));
        }
        if (a.containsKey("serial")) {
            final String path = a.get("serial");
            start(() -> device.serveSerial(path));
        }
        System.out.println("ETHM-2 stand-in ready" + (server != null ? ", tcp " + server.getLocalPort() : "")
                + (a.containsKey("serial") ? ", serial " + a.get("serial") : ""));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals("inputs")) {
                device.setInputs(Integer.parseInt(words[1], 16));
            }
        }
    }

    private interface Link {
        void run() throws IOException;
    }

    private static void start(Link link) {
        new Thread(() -> {
            try {
                link.run();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }).start();
    }

    // ---------------------------------------------------------------- links

    private void serveTcp(ServerSocket server) throws IOException {
        while (true) {
            final Socket socket = server.accept();
            Thread session = new Thread(() -> {
                try (Socket s = socket) {
                    tcpSession(s);
                } catch (IOException ex) {
                    // the client went away
                } finally {
                    log("tcp client gone");
                }
            });
            session.setDaemon(true);
            session.start();
        }
    }

    /**
     * The client's first block, "ETHM-2 JAVA", tells which login's key it uses; the answer names
     * that mode, or says Busy while another client is connected. Then every packet is a 4-byte
     * big-endian length and the AES cipher text of the packet padded to a multiple of 16.
     */
    private void tcpSession(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        byte[] hello = new byte[16];
        in.readFully(hello);
        SecretKeySpec key = null;
        String mode = null;
        for (int login : new int[]{SERVICE_LOGIN, USER_LOGIN}) {
            SecretKeySpec k = new SecretKeySpec(keyText(login).getBytes(StandardCharsets.ISO_8859_1), "AES");
            if (new String(crypt(Cipher.DECRYPT_MODE, k, hello), StandardCharsets.ISO_8859_1).startsWith("ETHM-2 JAVA")) {
                key = k;
                mode = login == SERVICE_LOGIN ? "ETHM-2 SERVICE" : "ETHM-2 USER";
                break;
            }
        }
        if (key == null) {
            log("tcp login refused");
            return;
        }
        synchronized (this) {
            if (tcpBusy) {
                mode = "Busy";
            }
            tcpBusy = true;
        }
        try {
            out.write(crypt(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(mode.getBytes(StandardCharsets.ISO_8859_1), 16)));
            log("tcp client: " + mode);
            if (mode.equals("Busy")) {
                return;
            }
            while (true) {
                int len = in.readInt();
                byte[] cipher = new byte[(len + 15) / 16 * 16];
                in.readFully(cipher);
                byte[] packet = Arrays.copyOf(crypt(Cipher.DECRYPT_MODE, key, cipher), len);
                byte[] reply = answer(packet, len - 1);
                if (reply.length < 15) {
                    reply = Arrays.copyOf(reply, 15);
                }
                reply = withCrc(reply);
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                o.write(lengthBytes(reply.length));
                o.write(crypt(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(reply, (reply.length + 15) / 16 * 16)));
                out.write(o.toByteArray());
            }
        } finally {
            if (!mode.equals("Busy")) {
                synchronized (this) {
                    tcpBusy = false;
                }
            }
        }
    }

    /**
     * Requests come as "ETHM2", a 4-byte big-endian length, then the packet and its CRC byte;
     * answers go as "ethm2", the length, the packet and its CRC byte.
     */
    private void serveSerial(String path) throws IOException {
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(path)) {
            DataInputStream data = new DataInputStream(in);
            byte[] marker = "ETHM2".getBytes(StandardCharsets.ISO_8859_1);
            while (true) {
                for (int matched = 0; matched < marker.length; ) {
                    int b = data.readUnsignedByte();
                    matched = b == marker[matched] ? matched + 1 : (b == marker[0] ? 1 : 0);
                }
                int len = data.readInt();
                byte[] packet = new byte[len];
                data.readFully(packet);
                if (len < 3 || (byte) crc(packet, len - 1) != packet[len - 1]) {
                    log("serial: CRC error");
                    continue;
                }
                byte[] reply = withCrc(answer(packet, len - 1));
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                o.write("ethm2".getBytes(StandardCharsets.ISO_8859_1));
                o.write(lengthBytes(reply.length));
                o.write(reply);
                out.write(o.toByteArray());
                out.flush();
            }
        }
    }

    // ---------------------------------------------------------------- commands

    /**
     * The answer to packet [random byte][command][data] (len bytes): [random byte][command][payload].
     */
    private synchronized byte[] answer(byte[] packet, int len) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(packet[0]);
        out.write(packet[1]);
        int command = packet[1];
        int address = len >= 5 ? ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF) : 0;
        int count = len >= 5 ? packet[4] & 0xFF : 0;
        switch (command) {
            case 0:
                out.writeBytes("ETHM-2".getBytes(StandardCharsets.ISO_8859_1));
                out.writeBytes(new byte[]{2, 1, 0x17, 0x12, 0x20, 0x26});
                out.writeBytes(new byte[]{0x00, 0x1B, (byte) 0x9C, 0x02, 0x00, 0x01});
                out.writeBytes("stand-in".getBytes(StandardCharsets.ISO_8859_1));
                break;
            case 1:
                System.arraycopy(packet, 5, memory, address, Math.min(count, Math.min(len - 5, MEMORY - address)));
                out.writeBytes(Arrays.copyOfRange(packet, 2, 5));
                break;
            case 2:
                out.writeBytes(Arrays.copyOfRange(packet, 2, 5));
                out.writeBytes(Arrays.copyOfRange(memory, address, Math.min(MEMORY, address + count)));
                break;
            case 3:
                boolean configError = (byte) crc(memory, CONFIG_CRC) != memory[CONFIG_CRC];
                out.writeBytes(new byte[]{0, (byte) inputs, (byte) outputs, 0, (byte) (configError ? 0x04 : 0), 0, 0});
                out.writeBytes(new byte[]{127, 0, 0, 1});
                LocalDateTime now = now();
                for (int v : new int[]{now.getDayOfMonth(), now.getMonthValue(), now.getYear() % 100,
                    now.getHour(), now.getMinute(), now.getSecond()}) {
                    out.write(Integer.parseInt(Integer.toString(v), 16));
                }
                break;
            case 5:
                log("restart");
                record(RESTART);
                break;
            case 6:
                restoreDefaults(packet[2]);
                out.write(packet[2]);
                break;
            case 7:
                int[] t = new int[6];
                for (int i = 0; i < 6; i++) {
                    t[i] = Integer.parseInt(Integer.toHexString(packet[2 + i] & 0xFF));
                }
                clockOffset = Duration.between(LocalDateTime.now(),
                        LocalDateTime.of(2000 + t[2], t[1], t[0], t[3], t[4], t[5]));
                log("clock set to " + now());
                break;
            case 8:
                // every event counts as sent at once: the last sent to S1, S2 and by mail is the newest
                for (int i = 0; i < 4; i++) {
                    out.write(pointerEmpty >> 8);
                    out.write(pointerEmpty);
                }
                break;
            case 9:
                int on = packet[2] & 0x0F;
                int off = (packet[2] >> 4) & 0x0F;
                setOutputs((outputs | on) & ~off);
                break;
            case 0x0A:
                String key = new String(packet, 2, len - 2, StandardCharsets.ISO_8859_1);
                out.writeBytes((key.equals(keyText(SERVICE_LOGIN)) ? "SERVICE"
                        : key.equals(keyText(USER_LOGIN)) ? "USER   " : "DENIED ")
                        .getBytes(StandardCharsets.ISO_8859_1));
                break;
            default:
                log("unknown command " + command);
        }
        return out.toByteArray();
    }

    private LocalDateTime now() {
        return LocalDateTime.now().plus(clockOffset);
    }

    /**
     * flag 1: the default configuration (with the logins this stand-in was started with);
     * flag 2: an empty (erased) event memory.
     */
    private synchronized void restoreDefaults(int flag) {
        if ((flag & 1) != 0) {
            Arrays.fill(memory, 0, RING_START, (byte) 0);
            put(0, new byte[]{(byte) 192, (byte) 168, 1, 100, (byte) 255, (byte) 255, (byte) 255, 0,
                (byte) 192, (byte) 168, 1, 1, (byte) 192, (byte) 168, 1, 1, 3});
            Arrays.fill(memory, 19, 27, (byte) 25);
            // the stations' port 1 and no telephone number
            for (int station : new int[]{0x51 + 1, 0xC5}) {
                memory[station + 9] = 1;
                Arrays.fill(memory, station + 47, station + 55, (byte) 0xFF);
            }
            for (int i = 0; i < 8; i++) {
                put(0xA5 + 4 * i, new byte[]{0x13, 0, 0, (byte) (i + 1)});
            }
            for (int i = 0; i < 4; i++) {
                put(0x5CF + 16 + 4 * i, new byte[]{0x40, 0x70, 0, (byte) (i + 1)});
            }
            put(USER_LOGIN, bytes(user[0], 12));
            put(USER_LOGIN + 12, bytes(user[1], 12));
            int javaPort = tcpPort > 0 ? tcpPort : 22222;
            put(USER_LOGIN + 24, new byte[]{0, 80, (byte) (javaPort >> 8), (byte) javaPort});
            put(SERVICE_LOGIN, bytes(service[0], 12));
            put(SERVICE_LOGIN + 12, bytes(service[1], 12));
            put(0x599, bytes("pool.ntp.org", 24));
            put(0x599 + 25, new byte[]{0x25, 0x03, 0x28, 0x10});
            put(2475 + 32, new byte[]{0, 25});
            for (int i = 0; i < 8; i++) {
                put(0x6FB + 48 * i, bytes(String.format("NBA%03d", i + 1), 16));
                put(0x6FB + 48 * i + 16, bytes(String.format("NBR%03d", i + 1), 16));
            }
            for (int i = 0; i < 4; i++) {
                put(0x6FB + 48 * (8 + i), bytes(String.format("NRC%03d", i + 1), 16));
                put(0x6FB + 48 * (8 + i) + 16, bytes(String.format("NRO%03d", i + 1), 16));
            }
            Arrays.fill(memory, SIA_IP + 6, SIA_IP + 14, (byte) ' ');
            memory[SIA_IP_CRC] = (byte) crc(Arrays.copyOfRange(memory, SIA_IP, SIA_IP_CRC), SIA_IP_CRC - SIA_IP);
            memory[CONFIG_CRC] = (byte) crc(memory, CONFIG_CRC);
        }
        if ((flag & 2) != 0) {
            // erased memory reads 0xFF; readers take a pair of 0xFF bytes as the start of the records
            Arrays.fill(memory, RING_START, MEMORY, (byte) 0xFF);
            pointerEmpty = RING_START;
        }
    }

    private void put(int address, byte[] data) {
        System.arraycopy(data, 0, memory, address, data.length);
    }

    private static byte[] bytes(String text, int len) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.ISO_8859_1), len);
    }

    // ---------------------------------------------------------------- inputs, outputs, events

    private synchronized void setInputs(int state) {
        for (int i = 0; i < 8; i++) {
            int bit = 1 << i;
            if ((state & bit) != (inputs & bit)) {
                record(((state & bit) != 0 ? INPUT_1 : END_INPUT_1) + i);
            }
        }
        inputs = state;
        log("inputs " + Integer.toHexString(inputs));
    }

    private void setOutputs(int state) {
        for (int i = 0; i < 4; i++) {
            int bit = 1 << i;
            if ((state & bit) != (outputs & bit)) {
                record(((state & bit) != 0 ? OUTPUT_1 : END_OUTPUT_1) + i);
            }
        }
        outputs = state;
        log("outputs " + Integer.toHexString(outputs));
    }

    /**
     * Writes an event record [len][7 header bytes][len] at the ring's first free byte. The header
     * holds, from its top bit: code format for S2 and S1 (the stations' formats), type, state S2,
     * year - 2000, month, day, hour, minute, second, state S1, a spare bit, mail state, six spare
     * bits. The state is waiting for an active station, else not sent; no mail is sent.
     */
    private synchronized void record(int type) {
        int options = memory[STATION_OPTIONS] & 0xFF;
        int s1 = Math.min(2, (options >> 1) & 3);
        int s2 = Math.min(2, (options >> 5) & 3);
        int stateS1 = (options & 0x01) != 0 ? WAITING : 0;
        int stateS2 = (options & 0x10) != 0 ? WAITING : 0;
        LocalDateTime t = now();
        byte[] header;
        int second = t.getSecond();
        do {
            long h = 0;
            int[][] fields = {{s2, 2}, {s1, 2}, {type, 6}, {stateS2, 2}, {t.getYear() - 2000, 7},
                {t.getMonthValue(), 4}, {t.getDayOfMonth(), 5}, {t.getHour(), 5}, {t.getMinute(), 6},
                {second, 6}, {stateS1, 2}, {0, 1}, {0, 2}, {0, 6}};
            for (int[] f : fields) {
                h = (h << f[1]) | (f[0] & ((1 << f[1]) - 1));
            }
            header = new byte[7];
            for (int i = 0; i < 7; i++) {
                header[i] = (byte) (h >> (8 * (6 - i)));
            }
            // a reader takes 0xFF 0x00 as an escaped 0xFF and 0xFF 0xFF as a batch marker
            second = (second + 1) % 60;
        } while (hasMarker(header));
        byte[] rec = new byte[9];
        rec[0] = 7;
        System.arraycopy(header, 0, rec, 1, 7);
        rec[8] = 7;
        for (byte b : rec) {
            memory[pointerEmpty] = b;
            pointerEmpty = pointerEmpty + 1 == MEMORY ? RING_START : pointerEmpty + 1;
        }
        log("event " + type);
    }

    private static boolean hasMarker(byte[] h) {
        for (int i = 0; i + 1 < h.length; i++) {
            if (h[i] == (byte) 0xFF && (h[i + 1] == 0 || h[i + 1] == (byte) 0xFF)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The key of the login stored at address: login and password, each without its zero or space
     * padding, padded with spaces to 12 characters.
     */
    private synchronized String keyText(int address) {
        return pad(Arrays.copyOfRange(memory, address, address + 12))
                + pad(Arrays.copyOfRange(memory, address + 12, address + 24));
    }

    private static String pad(byte[] field) {
        String text = new String(field, StandardCharsets.ISO_8859_1).replace('\0', ' ').stripTrailing();
        return String.format("%-12s", text);
    }

    /**
     * The module's checksum of b[0..len-1].
     */
    private static int crc(byte[] b, int len) {
        int crc = 0x07;
        for (int i = 0; i < len; i++) {
            crc = (crc + (b[i] & 0xFF)) & 0xFF;
            crc = ((crc >> 7) | (crc << 1)) & 0xFF;
        }
        return crc;
    }

    private static byte[] withCrc(byte[] packet) {
        byte[] p = Arrays.copyOf(packet, packet.length + 1);
        p[packet.length] = (byte) crc(packet, packet.length);
        return p;
    }

    private static byte[] lengthBytes(int len) {
        return new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len};
    }

    private static byte[] crypt(int mode, SecretKeySpec key, byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    private static void log(String text) {
        System.out.println(LocalDateTime.now() + " " + text);
    }
}
