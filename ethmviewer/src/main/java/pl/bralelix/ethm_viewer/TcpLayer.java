/*
 * Provides the communicator layer over a TCP connection. init opens a socket to the ethm.ip and
 * ethm.port settings. writeData pads each outgoing frame and appends a checksum byte, and readData
 * drops the last byte of each incoming frame. The read, write and wait methods use the tcp object
 * that init creates, so init must run first.
 */
package pl.bralelix.ethm_viewer;

import Util.TCP;

import java.io.IOException;
import java.util.Map;

/**
 * tcp
 */
public class TcpLayer implements CommunicatorLayer {

    private TCP tcp;

    @Override
    public void init(Map<String, Object> params) throws EthmException {
        try {
            UserProperties up = UserProperties.getDefault();
            // A non-null initComboBox entry skips setup entirely and leaves tcp as it was.
            if (params.get("initComboBox") == null) {
                tcp = new TCP();
                tcp.setEnigma(up.getKey(), 192, true);
                tcp.setEncode(true);
                tcp.setPrintLog(Boolean.parseBoolean(UserProperties.getDefault().getProperty("ethm.tcp.logger", "false")));
                String ip = up.getProperty("ethm.ip");
                int port = up.getIntegerProperty("ethm.port");
                tcp.createSocket(ip, port, 5000, 5000);
                tcp.setHeader(true);
                tcp.setEndianHeader(TCP.BIG_ENDIAN);
            }
        } catch (Exception e) {
            throw new EthmException(e.getMessage(), e);
        }
    }

    @Override

    public byte[] readData(int len) throws IOException {
        return tcp.recData(len);
    }

    @Override
    public byte[] readData() throws IOException {
        byte[] data = tcp.recData();
        // The last byte of the received frame is dropped; an empty frame would make the length -1
        // and throw NegativeArraySizeException.
        byte[] d = new byte[data.length - 1];
        System.arraycopy(data, 0, d, 0, d.length);
        return d;
    }

    @Override
    public boolean writeData(byte[] data) throws IOException {
        int rest = 0;
        // Frames shorter than 15 bytes are zero-padded to 15, then one byte is added for the
        // checksum: 10 data bytes give a 16-byte frame, 20 give 21. Device.CRC runs while the last
        // slot is still zero.
        if (data.length < 15) {
            rest = 15 - data.length;
        }
        byte[] d = new byte[data.length + rest + 1];
        System.arraycopy(data, 0, d, 0, data.length);
        byte crc = (byte) Device.CRC(d, 0, d.length - 1);
        d[d.length - 1] = crc;
        return tcp.sendData(d);
    }

    @Override
    public boolean waitForData(int len, int millisecond) throws IOException, InterruptedException {
        boolean data = false;
        // Polls every 10 ms, so 5000 ms means at most 500 checks; a zero or negative timeout
        // returns false without checking.
        for (int i = 0; i < millisecond; i += 10) {
            if (tcp.availableToRead() >= len) {
                data = true;
                break;
            }
            Thread.sleep(10);
        }
        return data;

    }

    @Override
    public void close() {
        if (tcp != null) {
            tcp.closeSocket();
        }
    }

    /**
     * czeka na naglowek synchronizacji "ethm2"
     *
     * @throws IOException
     */
    private void synchronize() throws IOException {
        byte[] synch = new byte[]{'e', 't', 'h', 'm', '2'};
        // Up to 256 attempts; each attempt reads bytes until one fails to match the next expected
        // character of ethm2, consuming that byte, so for x followed by ethm2 the second attempt
        // succeeds.
        for (int i = 0; i < 256; i++) {
            for (int correct = 0; correct < synch.length; correct++) {
                byte[] z = tcp.recData(1);
                if (z[0] != synch[correct]) {
                    break;
                } else if (correct == synch.length - 1) {
                    return;
                }

            }
        }
        throw new IOException("invalide header");
    }

    /**
     * @return the tcp
     */
    public TCP getTcp() {
        return tcp;
    }

    /**
     * @param tcp the tcp to set
     */
    public void setTcp(TCP tcp) {
        this.tcp = tcp;
    }

    @Override
    public int getMaxError() {
        return 20;
    }
}
