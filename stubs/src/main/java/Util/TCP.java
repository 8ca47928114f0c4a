package Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's Util.TCP: a client socket that sends and receives packets.
 * <p>
 * With the header on, a packet goes as a 4-byte length of the plain data, then the data. With
 * encoding on, the data travels as AES cipher text of the plain data zero-padded to a multiple of
 * 16 bytes; the reader decrypts and keeps the given length. recData(len) reads len bytes without a
 * header (rounded up to 16 when encoding).
 */
public class TCP {

    public static final int LITTLE_ENDIAN = 1;
    public static final int BIG_ENDIAN = 2;
    private static final int BLOCK = 16;

    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private boolean header;
    private int endianHeader = LITTLE_ENDIAN;
    private boolean printLog;
    private boolean encode;
    private SecretKeySpec key;

    public void createSocket(String ip, int port, int connectTimeout, int readTimeout) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), connectTimeout);
        socket.setSoTimeout(readTimeout);
        socket.setTcpNoDelay(true);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The AES key is the text's bytes; with fill set, a shorter key is padded with zeros and a
     * longer one cut to bits / 8 bytes.
     */
    public void setEnigma(String text, int bits, boolean fill) {
        byte[] k = text.getBytes(StandardCharsets.ISO_8859_1);
        if (fill) {
            k = Arrays.copyOf(k, bits / 8);
        }
        key = new SecretKeySpec(k, "AES");
    }

    public void setEncode(boolean encode) {
        this.encode = encode;
    }

    public boolean sendData(byte[] data) throws IOException {
        log("SEND", data);
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        if (header) {
            packet.write(lengthBytes(data.length));
        }
        packet.write(encode ? crypt(Cipher.ENCRYPT_MODE, pad(data)) : data);
        out.write(packet.toByteArray());
        out.flush();
        return true;
    }

    /**
     * Reads a 4-byte length, then that many bytes of data.
     */
    public byte[] recData() throws IOException {
        byte[] h = new byte[4];
        in.readFully(h);
        int len = 0;
        for (int i = 0; i < 4; i++) {
            int b = h[endianHeader == BIG_ENDIAN ? i : 3 - i] & 0xFF;
            len = (len << 8) | b;
        }
        if (len < 0 || len > 65535) {
            throw new IOException("Packed length error: " + len);
        }
        return recData(len);
    }

    public byte[] recData(int len) throws IOException {
        byte[] data = new byte[encode ? padLength(len) : len];
        in.readFully(data);
        if (encode) {
            data = Arrays.copyOf(crypt(Cipher.DECRYPT_MODE, data), len);
        }
        log("REC", data);
        return data;
    }

    public int availableToRead() throws IOException {
        return in.available();
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setEndianHeader(int endianHeader) {
        this.endianHeader = endianHeader;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    private byte[] lengthBytes(int len) {
        byte[] h = new byte[4];
        for (int i = 0; i < 4; i++) {
            h[endianHeader == BIG_ENDIAN ? 3 - i : i] = (byte) (len >> (8 * i));
        }
        return h;
    }

    private static int padLength(int len) {
        return (len + BLOCK - 1) / BLOCK * BLOCK;
    }

    private static byte[] pad(byte[] data) {
        return Arrays.copyOf(data, padLength(data.length));
    }

    private byte[] crypt(int mode, byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    private void log(String what, byte[] data) {
        if (printLog) {
            StringBuilder text = new StringBuilder(what).append(':');
            for (byte b : data) {
                text.append(String.format(" 0x%02X", b));
            }
            System.out.println(text);
        }
    }
}
