/*
 * Holds the device's network settings and converts them to and from one 17-byte block at address
 * 0: four bytes each of IP, mask, gateway and DNS, then one flags byte, 4 × 4 + 1 = 17. The
 * boolean setters and getters set, clear and test single bits of that flags byte.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Task;

public class Net extends DataModel implements SerializableEthm, Serializable {

	private static final long serialVersionUID = 0xa;
	public static final int ADDRESS_START = 0;
	public static final int ADDRESS_STOP = 17;
	/**
	 * Bit values in misc; each setter changes only its own bit, e.g. setDynamicIp(true) on misc 4
	 * gives 5.
	 */
	public static final int DYNAMIC_IP = 1;
	public static final int DYNAMIC_DNS = 2;
	public static final int KISSOFF = 4;
	/**
	 * Each array needs at least four elements, since readObject fills and writeObject writes
	 * exactly four.
	 */
	private int[] ip = new int[4];
	private int[] mask = new int[4];
	private int[] gate = new int[4];
	private int[] dns = new int[4];
	private int misc;

	public void setDynamicDns(boolean b) {
		if (b) {
			misc |= Net.DYNAMIC_DNS;
		} else {
			misc &= ~Net.DYNAMIC_DNS;
		}
	}

	public void setDynamicIp(boolean b) {
		if (b) {
			misc |= Net.DYNAMIC_IP;
		} else {
			misc &= ~Net.DYNAMIC_IP;
		}
	}

	public void setKissOff(boolean b) {
		if (b) {
			misc |= Net.KISSOFF;
		} else {
			misc &= ~Net.KISSOFF;
		}
	}

	public boolean isDynamicIp() {
		return new Binary(misc).is(DYNAMIC_IP);
	}

	public boolean isDynamicDns() {
		return new Binary(misc).is(DYNAMIC_DNS);
	}

	public boolean isKissOff() {
		return new Binary(misc).is(KISSOFF);
	}

	@Override
	public void readObject(int address, ByteArrayInputStream in)
			throws IOException {
		for (int i = 0; i < 4; i++) {
			ip[i] = in.read();
		}
		for (int i = 0; i < 4; i++) {
			mask[i] = in.read();
		}
		for (int i = 0; i < 4; i++) {
			gate[i] = in.read();
		}
		for (int i = 0; i < 4; i++) {
			dns[i] = in.read();
		}
		misc = in.read();
		System.out.println(isDynamicIp());
		fireChangeData();
	}

	@Override
	public void writeObject(int address, ByteArrayOutputStream out)
			throws IOException {
		for (int i = 0; i < 4; i++) {
			out.write(ip[i]);
		}
		for (int i = 0; i < 4; i++) {
			out.write(mask[i]);
		}
		for (int i = 0; i < 4; i++) {
			out.write(gate[i]);
		}
		for (int i = 0; i < 4; i++) {
			out.write(dns[i]);
		}
		System.out.println(isDynamicIp());
		// Only the low 8 bits of misc are written.
		out.write(misc);
	}

	public int[] getIp() {
		return ip;
	}

	/**
	 * Stores the given array itself, so later changes to it appear in the next write.
	 */
	public void setIp(int[] ip) {
		this.ip = ip;
	}

	public int[] getMask() {
		return mask;
	}

	public void setMask(int[] mask) {
		this.mask = mask;
	}

	public int[] getGate() {
		return gate;
	}

	public void setGate(int[] gate) {
		this.gate = gate;
	}

	public int[] getDns() {
		return dns;
	}

	public void setDns(int[] dns) {
		this.dns = dns;
	}

	public int getMisc() {
		return misc;
	}

	public void setMisc(int misc) {
		this.misc = misc;
	}

	/**
	 * A single Task covers the whole block, from address 0 with length 17.
	 */
	public Task getTask(byte command) throws EthmException {
		int len = lengthSupported();
		return Task.getTask(command, 0, len, this);
	}
	
	public static int lengthSupported() {
		return 17;
	}
}
