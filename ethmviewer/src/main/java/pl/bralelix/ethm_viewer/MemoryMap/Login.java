/*
 * Holds a device's limited and full login/password pairs plus its HTTP and Java ports, and
 * converts them to and from two fixed-size memory blocks. getTask builds one Task per block,
 * passing the command, the block's start address, the byte length from lengthSupported and this
 * object. writeObject and readObject then encode or decode whichever block the address selects.
 * The first block carries the limited login, limited password and both ports (28 bytes); the
 * second carries the full login and password (24 bytes). fireChangeData is called after every
 * read.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Task;

/**
 * Obiekt przechowujący informacje o loginie i haśle dostępu
 * 
 * 
 */
public class Login extends DataModel implements SerializableEthm, Serializable {
	
	private static final long serialVersionUID = 10L;
	
	/**
	 * Adres logu dostępu (login, hasło, porty)
	 */
	public static final int ADDRESS_START = 0x011C;
	
	/**
	 * Adres końcowy logu dostępu (login, hasło, porty)
	 */
	public static final int ADDRESS_STOP = 0x0138;
	
	/**
	 * Adres początku drugiego bloku logu dostępu
	 */
	public static final int ADDRESS_START_2 = 0x05B7;
	
	/**
	 * Adres końcowy drugiego bloku logu dostępu
	 */
	public static final int ADDRESS_STOP_2 = 0x05CF;
	
	/**
	 * Credentials stored in the first block, at ADDRESS_START.
	 */
	private String limitLogin;
	private String limitPassword;
	
	/**
	 * Credentials stored in the second block, at ADDRESS_START_2.
	 */
	private String fullLogin;
	private String fullPassword;
	
	private int portJava;
	private int portHttp;

	/**
	 * Konstruktor. Przypisuje zmiennym wartości domyślne
	 */
	public Login() {
		
		// Empty strings rather than null let writeObject call getBytes on a fresh object without a
		// NullPointerException.
		setLimitLogin("");
		setLimitPassword("");
		
		setFullLogin("");
		setFullPassword("");
		
		setPortHttp(80);
		setPortJava(3232);
		
	}
	
	public String getLimitLogin() {
		return limitLogin;
	}
	public void setLimitLogin(String limitLogin) {
		this.limitLogin = limitLogin;
	}
	public String getLimitPassword() {
		return limitPassword;
	}
	public void setLimitPassword(String limitPassword) {
		this.limitPassword = limitPassword;
	}
	public int getPortJava() {
		return portJava;
	}
	public void setPortJava(int portJava) {
		this.portJava = portJava;
	}
	public int getPortHttp() {
		return portHttp;
	}
	public void setPortHttp(int portHttp) {
		this.portHttp = portHttp;
	}

	@Override
	public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
		
		if (address == ADDRESS_START) {
		
			// Each string takes a fixed 12-byte field, longer strings cut to 12 characters; bytes
			// past the string stay zero from the array allocation.
			byte[] b = new byte[12];
			System.arraycopy(getLimitLogin().getBytes(), 0, b, 0, Math.min(getLimitLogin().length(), b.length));
			out.write(b);
			
			b = new byte[12];
			System.arraycopy(getLimitPassword().getBytes(), 0, b, 0, Math.min(getLimitPassword().length(), b.length));
			out.write(b);
			
			// Ports are written big-endian in two bytes. write(int) keeps only the low 8 bits, so
			// 3232 (0x0CA0) becomes 0x0C then 0xA0, and values above 65535 lose their upper bits.
			out.write(getPortHttp() >> 8);
			out.write(getPortHttp());
			
			out.write(getPortJava() >> 8);
			out.write(getPortJava());
		}
		else if (address == ADDRESS_START_2) {
		
			// The second block has no ports, so it is 12 + 12 = 24 bytes.
			byte[] b = new byte[12];
			System.arraycopy(getFullLogin().getBytes(), 0, b, 0, Math.min(getFullLogin().length(), b.length));
			out.write(b);
			
			b = new byte[12];
			System.arraycopy(getFullPassword().getBytes(), 0, b, 0, Math.min(getFullPassword().length(), b.length));
			out.write(b);
			
		}
		
	}

	@Override
	public void readObject(int address, ByteArrayInputStream in) throws IOException {
		
		if (address == ADDRESS_START) {
		
			byte[] bString = new byte[12];
			in.read(bString);
			// Only the limited login passes the platform default charset; the other strings use
			// the single-argument form of Device.makeString.
			setLimitLogin(Device.makeString(bString, Charset.defaultCharset()));

			bString = new byte[12];
			in.read(bString);
			setLimitPassword(Device.makeString(bString));
			
			// Java evaluates the left operand first, so the first byte read is the high byte,
			// mirroring writeObject.
			setPortHttp((in.read() << 8) + in.read());
			setPortJava((in.read() << 8) + in.read());
		}
		else if (address == ADDRESS_START_2) {
			
			byte[] bString = new byte[12];
			in.read(bString);
			setFullLogin(Device.makeString(bString));

			bString = new byte[12];
			in.read(bString);
			setFullPassword(Device.makeString(bString));
			
		}

		// This runs even when the address matches neither block and nothing was read.
		fireChangeData();		
		
	}

	public ArrayList<Task> getTask(byte command) throws EthmException {

		ArrayList<Task> array = new ArrayList<Task>();
		
		// The first task gets length 28 and the second gets 24; both tasks reference this object
		// for encoding and decoding.
		array.add(Task.getTask(command, ADDRESS_START, lengthSupported(ADDRESS_START), this));		
		array.add(Task.getTask(command, ADDRESS_START_2, lengthSupported(ADDRESS_START_2), this));
		
		return array;
		
	}
	
	public static int lengthSupported(int address) {

		switch (address) {
		
			case ADDRESS_START:
				// 0x0138 - 0x011C = 28, which matches the 12 + 12 + 2 + 2 bytes handled in
				// writeObject and readObject.
				return ADDRESS_STOP - ADDRESS_START;

			case ADDRESS_START_2:
				return ADDRESS_STOP_2 - ADDRESS_START_2;
				
		}
		
		// Any address other than the two block starts gives length 0.
		return 0;
		
	}	
	
	public String getFullLogin() {
		return fullLogin;
	}

	public void setFullLogin(String fullLogin) {
		this.fullLogin = fullLogin;
	}

	public String getFullPassword() {
		return fullPassword;
	}

	public void setFullPassword(String fullPassword) {
		this.fullPassword = fullPassword;
	}
	
}
