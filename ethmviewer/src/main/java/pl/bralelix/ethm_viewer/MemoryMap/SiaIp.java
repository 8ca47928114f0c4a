/*
 * Keeps SIA IP reporting settings: six on/off options, a test interval and a byte-array key.
 * setOptions unpacks one options integer into the boolean fields through the bit masks, and
 * getOptions packs them back the same way, so the two form a pair. clear resets the options and
 * the key, and the constructor relies on it for its starting state.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;

import java.io.Serializable;

public final class SiaIp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each option owns one distinct bit, from 0x01 to 0x20, so all six flags fit in the low six
     * bits of the options value.
     */
    private static final int ENABLED = 0x01;
    private static final int UDP = 0x02;
    private static final int APPEND_MAC = 0x04;
    private static final int ENCRYPTED = 0x08;
    private static final int APPEND_TIMESTAMP = 0x10;
    private static final int TIME_UNIT_MINUTE = 0x20;
    
    private boolean enabled;
    private boolean udp;
    private boolean appendMac;
    private boolean encrypted;
    private boolean appendTimestamp;
    private boolean testUnitMinute;

    private int testInterval;
    private byte[] encryptionKey;

    public SiaIp() {
        clear();
    }

    
    /**
     * Every flag is overwritten, so a bit missing from options turns that flag off; for example
     * 0x05 sets enabled and appendMac and clears the other four.
     */
    public void setOptions(int options) {
        Binary b = new Binary(options);

        enabled = b.is(ENABLED);
        udp = b.is(UDP);
        appendMac = b.is(APPEND_MAC);
        encrypted = b.is(ENCRYPTED);
        appendTimestamp = b.is(APPEND_TIMESTAMP);
        testUnitMinute = b.is(TIME_UNIT_MINUTE);
    }


    /**
     * Leaves testInterval unchanged. The key becomes a new four-byte array with each byte holding
     * 32.
     */
    public void clear() {
        enabled = false;
        udp = false;
        appendMac = false;
        encrypted = false;
        appendTimestamp = false;
        testUnitMinute = false;

        encryptionKey = new byte[]{32, 32, 32, 32};
    }

    
    /**
     * Starts from zero and sets only the six known masks, so any other bits passed to setOptions
     * are not returned.
     */
    public int getOptions() {
        Binary b = new Binary(0);

        if(enabled) {
            b.set(ENABLED);
        }
        if(udp) {
            b.set(UDP);
        }
        if(appendMac) {
            b.set(APPEND_MAC);
        }
        if(encrypted) {
            b.set(ENCRYPTED);
        }
        if(appendTimestamp) {
            b.set(APPEND_TIMESTAMP);
        }
        if(testUnitMinute) {
            b.set(TIME_UNIT_MINUTE);
        }

        return b.getInt();
    }

    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUdp() {
        return udp;
    }

    public void setUdp(boolean udp) {
        this.udp = udp;
    }

    public boolean isAppendMac() {
        return appendMac;
    }

    public void setAppendMac(boolean appendMac) {
        this.appendMac = appendMac;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isAppendTimestamp() {
        return appendTimestamp;
    }

    public void setAppendTimestamp(boolean appendTimestamp) {
        this.appendTimestamp = appendTimestamp;
    }

    public boolean isTestUnitMinute() {
        return testUnitMinute;
    }

    public void setTestUnitMinute(boolean testUnitMinute) {
        this.testUnitMinute = testUnitMinute;
    }

    public int getTestInterval() {
        return testInterval;
    }

    public void setTestInterval(int testInterval) {
        this.testInterval = testInterval;
    }

    /**
     * Returns the stored array itself, not a copy, so writes through it change this object;
     * setEncryptionKey likewise keeps the caller's array.
     */
    public byte[] getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(byte[] encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
