/*
 * Maps the device's e-mail monitoring settings onto ten fixed memory blocks and converts them to
 * and from raw bytes. Block 1 holds the options byte, account strings and four recipient
 * addresses; blocks 2 to 9 carry per-event mail texts and send-flag bytes, which live in the
 * shared Monitoring object and are reached through the ordered index lists from getArraySort;
 * block 10 holds the outbox address and SMTP port. readObject and writeObject dispatch on a
 * block's start address, which getTask pairs with the block length from lengthSupported. Java
 * serialization stores only the account fields, so monitoring has to be set again after
 * deserializing.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.MemoryMap.oldVersion.VersionControl;
import pl.bralelix.ethm_viewer.Task;

public final class MonitoringMail extends DataModel implements SerializableEthm, Serializable {

	private static final long serialVersionUID = 0xb;
	public static final int SMTP_REQUIRE = 1;
	public static final int SMTP_STARTTLS = 2;
	public static final int SMTP_SSL = 4;
	/**
	 * 0x38 is binary 111000, i.e. bits 3 to 5 of options.
	 */
	public static final int CHARSET = 0x38;
	/**
	 * Each STOP equals its START plus lengthSupported, e.g. 312 + 209 = 521 for block 1; blocks 1
	 * to 7 are contiguous, while block 8 starts at 1520 and block 10 at 2475, leaving gaps this
	 * class never reads or writes.
	 */
	public static final int BLOCK1_ADDRESS_START = 312;
	public static final int BLOCK1_ADDRESS_STOP = 521;
	public static final int BLOCK2_ADDRESS_START = 521;
	public static final int BLOCK2_ADDRESS_STOP = 649;
	public static final int BLOCK3_ADDRESS_START = 649;
	public static final int BLOCK3_ADDRESS_STOP = 777;
	public static final int BLOCK4_ADDRESS_START = 777;
	public static final int BLOCK4_ADDRESS_STOP = 905;
	public static final int BLOCK5_ADDRESS_START = 905;
	public static final int BLOCK5_ADDRESS_STOP = 1041;
	public static final int BLOCK6_ADDRESS_START = 1041;
	public static final int BLOCK6_ADDRESS_STOP = 1233;
	public static final int BLOCK7_ADDRESS_START = 1233;
	public static final int BLOCK7_ADDRESS_STOP = 1433;
	public static final int BLOCK8_ADDRESS_START = 1520;
	public static final int BLOCK8_ADDRESS_STOP = 1712;
	public static final int BLOCK9_ADDRESS_START = 1712;
	public static final int BLOCK9_ADDRESS_STOP = 1780;
	public static final int BLOCK10_ADDRESS_START = 2475;
	public static final int BLOCK10_ADDRESS_STOP = 2509;
	private int options;
	private String userName;
	private String password;
	private String addressSmtp;
	/**
	 * Block 1 reads and writes exactly four entries, so the array needs at least four slots.
	 */
	private String[] addressMails;
	/**
	 * Transient, so it is null after deserialization until setMonitoring is called; every block
	 * from 2 to 9 goes through it.
	 */
	private transient Monitoring monitoring;

	public MonitoringMail(Monitoring monitoring) {
		this.monitoring = monitoring;
		setOptions(0);
		setUserName("");
		setPassword("");
		setAddressSmtp("");
		// The four placeholders fill the four 32-byte address slots of block 1.
		setAddressMails(new String[] { "mail 1", "mail 2", "mail 3", "mail 4" });
		setOutboxAddress("");
		portSmtp = 25;
	}

	/**
	 * Fields are read one by one so that streams from older class versions still load. Absent
	 * fields take the defaults given here, e.g. portSmtp 25 and outboxAddress "".
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		ObjectInputStream.GetField f = in.readFields();
		options = f.get("options", 0);
		// Drops the cached charset so getCharset derives it again from the restored options.
		charset = null;
		userName = (String) f.get("userName", new String());
		password = (String) f.get("password", new String());
		addressSmtp = (String) f.get("addressSmtp", new String());
		// Defaults to null, not an empty array, when the stream has no addressMails field.
		addressMails = (String[]) f.get("addressMails", null);
		outboxAddress = (String) f.get("outboxAddress", new String());
		portSmtp = f.get("portSmtp", 25);
		// older serialized versions may still carry mail definitions
		try {
			// GetField.get throws IllegalArgumentException when definition is not a serializable
			// field of this class, and the empty catch treats that as nothing to migrate;
			// definitions that are found go to VersionControl under the key mail.
			MailDefinition[] def = (MailDefinition[]) f.get(
					"definition", null);
			if (def != null) {
				VersionControl.getDefault().add("mail", def);
			}
		} catch (IllegalArgumentException ex) {

		}
	}

	@Override
	public void writeObject(int address, ByteArrayOutputStream out)
			throws IOException {
		// Block 1, 209 bytes: options as one byte (write keeps the low 8 bits), then zero-padded
		// slots of 32 for the user name, 24 for the password, 24 for the SMTP address and 32 for
		// each of four recipients: 1 + 32 + 24 + 24 + 128 = 209.
		if (address == BLOCK1_ADDRESS_START) {
			out.write(options);
			byte[] b = new byte[32];
			System.arraycopy(userName.getBytes(), 0, b, 0, userName.length());
			out.write(b);
			b = new byte[24];
			System.arraycopy(password.getBytes(), 0, b, 0, password.length());
			out.write(b);
			b = new byte[24];
			System.arraycopy(addressSmtp.getBytes(), 0, b, 0,
					addressSmtp.length());
			out.write(b);
			for (int i = 0; i < 4; i++) {
				b = new byte[32];
				System.arraycopy(addressMails[i].getBytes(), 0, b, 0,
						addressMails[i].length());
				out.write(b);
			}
		} else if (address == BLOCK2_ADDRESS_START) {
			// Four 32-byte texts for events 7 and 8, each in both kinds: 128 bytes.
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
		} else if (address == BLOCK3_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
		} else if (address == BLOCK4_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
		} else if (address == BLOCK5_ADDRESS_START) {
			// Four texts (128 bytes), then two 4-byte flag groups over events 7 to 14, one group
			// per kind: 128 + 4 + 4 = 136, so the flags for the events of blocks 2 to 5 are all
			// stored here.
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
			writeSendFlag(it.next(), out);
			writeSendFlag(it.next(), out);
		} else if (address == BLOCK6_ADDRESS_START) {
			// Six texts for events 0, 5, 1 and 2: 6 × 32 = 192 bytes.
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
		} else if (address == BLOCK7_ADDRESS_START) {
			// Six texts plus two flag groups over events 0, 5, 1, 2, 6, 3 and 4: 192 + 8 = 200,
			// holding the flags for the events of blocks 6 and 7.
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
			writeSendFlag(it.next(), out);
			writeSendFlag(it.next(), out);
		} else if (address == BLOCK8_ADDRESS_START) {
			// Six texts for events 15 to 17: 192 bytes.
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
		} else if (address == BLOCK9_ADDRESS_START) {
			// Two texts and a single flag group: 64 + 4 = 68; the one flag list mixes both kinds.
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			writeText(it.next(), out);
			writeSendFlag(it.next(), out);
		} else if (address == BLOCK10_ADDRESS_START) {
			// 32-byte zero-padded outbox address, then the port high byte first, e.g. 25 gives
			// 0x00 0x19: 34 bytes.
			byte[] b = new byte[32];
			System.arraycopy(outboxAddress.getBytes(), 0, b, 0,
					outboxAddress.length());
			out.write(b);
			out.write(portSmtp >> 8);
			out.write(portSmtp);
		}
	}

	/**
	 * Returns the lists in the order the block methods consume them: first the texts, in the order
	 * of their 32-byte slots, then any flag lists, where an entry's position is its bit number in
	 * each flag byte. Addresses without lists, including blocks 1 and 10, yield an empty iterator,
	 * on which next throws NoSuchElementException.
	 */
	private Iterator<ArrayList<Internal>> getArraySort(int address) {
		final ArrayList<ArrayList<Internal>> array = new ArrayList();
		if (address == BLOCK2_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(7, 1));
			sortArray.add(new Internal(7, 2));
			sortArray.add(new Internal(8, 1));
			sortArray.add(new Internal(8, 2));
			array.add(sortArray);
		} else if (address == BLOCK3_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(9, 1));
			sortArray.add(new Internal(9, 2));
			sortArray.add(new Internal(10, 1));
			sortArray.add(new Internal(10, 2));
			array.add(sortArray);
		} else if (address == BLOCK4_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(11, 1));
			sortArray.add(new Internal(11, 2));
			sortArray.add(new Internal(12, 1));
			sortArray.add(new Internal(12, 2));
			array.add(sortArray);
		} else if (address == BLOCK5_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(13, 1));
			sortArray.add(new Internal(13, 2));
			sortArray.add(new Internal(14, 1));
			sortArray.add(new Internal(14, 2));
			array.add(sortArray);
			sortArray = new ArrayList();
			sortArray.add(new Internal(7, 1));
			sortArray.add(new Internal(8, 1));
			sortArray.add(new Internal(9, 1));
			sortArray.add(new Internal(10, 1));
			sortArray.add(new Internal(11, 1));
			sortArray.add(new Internal(12, 1));
			sortArray.add(new Internal(13, 1));
			sortArray.add(new Internal(14, 1));
			array.add(sortArray);
			sortArray = new ArrayList();
			sortArray.add(new Internal(7, 2));
			sortArray.add(new Internal(8, 2));
			sortArray.add(new Internal(9, 2));
			sortArray.add(new Internal(10, 2));
			sortArray.add(new Internal(11, 2));
			sortArray.add(new Internal(12, 2));
			sortArray.add(new Internal(13, 2));
			sortArray.add(new Internal(14, 2));
			array.add(sortArray);
		} else if (address == BLOCK6_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(0, 1));
			sortArray.add(new Internal(5, 1));
			sortArray.add(new Internal(1, 1));
			sortArray.add(new Internal(1, 2));
			sortArray.add(new Internal(2, 1));
			sortArray.add(new Internal(2, 2));
			array.add(sortArray);
		} else if (address == BLOCK7_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(6, 1));
			sortArray.add(new Internal(6, 2));
			sortArray.add(new Internal(3, 1));
			sortArray.add(new Internal(3, 2));
			sortArray.add(new Internal(4, 1));
			sortArray.add(new Internal(4, 2));
			array.add(sortArray);
			// Seven entries, so bits 0 to 6 of each flag byte are used.
			sortArray = new ArrayList();
			sortArray.add(new Internal(0, 1));
			sortArray.add(new Internal(5, 1));
			sortArray.add(new Internal(1, 1));
			sortArray.add(new Internal(2, 1));
			sortArray.add(new Internal(6, 1));
			sortArray.add(new Internal(3, 1));
			sortArray.add(new Internal(4, 1));
			array.add(sortArray);
			sortArray = new ArrayList();
			sortArray.add(new Internal(0, 1));
			sortArray.add(new Internal(5, 1));
			sortArray.add(new Internal(1, 2));
			sortArray.add(new Internal(2, 2));
			sortArray.add(new Internal(6, 2));
			sortArray.add(new Internal(3, 2));
			sortArray.add(new Internal(4, 2));
			array.add(sortArray);
		} else if (address == BLOCK8_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(15, 1));
			sortArray.add(new Internal(15, 2));
			sortArray.add(new Internal(16, 1));
			sortArray.add(new Internal(16, 2));
			sortArray.add(new Internal(17, 1));
			sortArray.add(new Internal(17, 2));
			array.add(sortArray);
		} else if (address == BLOCK9_ADDRESS_START) {
			ArrayList<Internal> sortArray = new ArrayList();
			sortArray.add(new Internal(18, 1));
			sortArray.add(new Internal(18, 2));
			array.add(sortArray);
			// One list of both kinds: kind 2 entries take bits 0 to 3 and kind 1 entries bits 4 to
			// 7.
			sortArray = new ArrayList();
			sortArray.add(new Internal(15, 2));
			sortArray.add(new Internal(16, 2));
			sortArray.add(new Internal(17, 2));
			sortArray.add(new Internal(18, 2));
			sortArray.add(new Internal(15, 1));
			sortArray.add(new Internal(16, 1));
			sortArray.add(new Internal(17, 1));
			sortArray.add(new Internal(18, 1));
			array.add(sortArray);
		}
		return array.iterator();
	}

	@Override
	public void readObject(int address, ByteArrayInputStream in)
			throws IOException {
		// Same 209-byte layout as writeObject; recipients are written into the existing
		// addressMails array, so it must already have four slots.
		if (address == BLOCK1_ADDRESS_START) {
			setOptions(in.read());
			byte[] bUserName = new byte[32];
			in.read(bUserName);
			setUserName(Device.makeString(bUserName));

			byte[] bPassword = new byte[24];
			in.read(bPassword);
			setPassword(Device.makeString(bPassword));

			byte[] bAddressSmtp = new byte[24];
			in.read(bAddressSmtp);
			setAddressSmtp(Device.makeString(bAddressSmtp));
			for (int i = 0; i < 4; i++) {
				byte[] bAddress = new byte[32];
				in.read(bAddress);
				addressMails[i] = Device.makeString(bAddress);
			}
		} else if (address == BLOCK2_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
		} else if (address == BLOCK3_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
		} else if (address == BLOCK4_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
		} else if (address == BLOCK5_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
			readSendFlag(it.next(), in);
			readSendFlag(it.next(), in);
		} else if (address == BLOCK6_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
		} else if (address == BLOCK7_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
			readSendFlag(it.next(), in);
			readSendFlag(it.next(), in);
		} else if (address == BLOCK8_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
		} else if (address == BLOCK9_ADDRESS_START) {
			Iterator<ArrayList<Internal>> it = getArraySort(address);
			readText(it.next(), in);
			readSendFlag(it.next(), in);
		} else if (address == BLOCK10_ADDRESS_START) {
			byte[] bOutboxMail = new byte[32];
			in.read(bOutboxMail);
			setOutboxAddress(Device.makeString(bOutboxMail));
			// The left operand is evaluated first, so the first byte is the high byte: 0x01 then
			// 0xBB gives 443.
			portSmtp = (in.read() << 8) + in.read();
		}
		// Called after every address, including one that matches no block.
		fireChangeData();
	}

	/**
	 * Pairs an event index in Monitoring with a kind: a kind equal to EventsMonitoring.CODE
	 * selects the event's getMail() object, any other kind its getMailRestore() object.
	 */
	class Internal {

		private final int index;
		private final int kind;

		public Internal(int index, int kind) {
			this.index = index;
			this.kind = kind;
		}
	}

	/**
	 * Consumes 32 bytes per entry, decodes them with the charset taken from options and stores
	 * each text on the selected mail object in list order.
	 */
	private void readText(ArrayList<Internal> sortArray, ByteArrayInputStream in)
			throws IOException {
		for (Internal internal : sortArray) {
			byte[] bText = new byte[32];
			in.read(bText);
			String text = Device.makeString(bText, getCharset());
			if (internal.kind == EventsMonitoring.CODE) {
				monitoring.getEventsMonitoring(internal.index).getMail()
						.setText(text);
			} else {
				monitoring.getEventsMonitoring(internal.index)
						.getMailRestore().setText(text);
			}
		}
	}

	/**
	 * Reads four bytes, one per sending index i from 0 to 3, and hands every listed mail object
	 * the whole byte plus its list position as the bit index; setEnabledSending picks out its bit.
	 */
	private void readSendFlag(ArrayList<Internal> sortArray, ByteArrayInputStream in)
			throws IOException {
		for (int i = 0; i < 4; i++) {
			int bitIndex = 0;
			int flag = in.read();
			for (Internal internal : sortArray) {
				if (internal.kind == EventsMonitoring.CODE) {
					monitoring.getEventsMonitoring(internal.index).getMail()
							.setEnabledSending(i, flag, bitIndex);
				} else {
					monitoring.getEventsMonitoring(internal.index)
							.getMailRestore().setEnabledSending(i, flag, bitIndex);
				}
				bitIndex++;
			}
		}
	}

	/**
	 * Encodes each text with getCharset into a zero-filled 32-byte slot, so shorter texts are
	 * padded with zero bytes.
	 */
	private void writeText(ArrayList<Internal> sortArray,
			ByteArrayOutputStream out) throws IOException {
		for (Internal internal : sortArray) {
			byte[] bText = new byte[32];
			String t;
			if (internal.kind == EventsMonitoring.CODE) {
				t = monitoring.getEventsMonitoring(internal.index).getMail()
						.getText();
			} else {
				t = monitoring.getEventsMonitoring(internal.index)
						.getMailRestore().getText();
			}
			System.arraycopy(t.getBytes(getCharset()), 0, bText, 0, t.length());
			out.write(bText);
		}
	}

	private void writeSendFlag(ArrayList<Internal> sortArray,
			ByteArrayOutputStream out) throws IOException {
		// One byte per index i from 0 to 3, so a flag group is always four bytes.
		for (int i = 0; i < 4; i++) {
			Binary bFalg = new Binary(0);
			int bitIndex = 0;
			for (Internal internal : sortArray) {
				boolean b;
				if (internal.kind == EventsMonitoring.CODE) {
					b = monitoring.getEventsMonitoring(internal.index).getMail()
							.isEnabledSending(i);
				} else {
					b = monitoring.getEventsMonitoring(internal.index)
							.getMailRestore().isEnabledSending(i);
				}
				// Weight of the entry's position, e.g. the fourth entry (bitIndex 3) gives 8.
				int mask = (int) Math.pow(2, bitIndex);
				if (b) {
					bFalg.set(mask);
				}
				bitIndex++;
			}
			// ByteArrayOutputStream.write keeps only the low 8 bits of the int.
			out.write(bFalg.getInt());
		}
	}

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
		// Options carry the charset selection, so the cached Charset is dropped whenever they
		// change.
		charset = null;
	}
	// charset

	private transient Charset charset;
	/**
	 * Set only when getCharset recomputes; 0 before that, also after deserialization, since
	 * readObject does not restore it.
	 */
	private int charsetValue;

	/**
	 * Builds, once and then cached, the name Cp125 followed by the field Binary extracts from
	 * options, e.g. 0 gives Cp1250. If Charset.forName rejects the name, a message is printed and
	 * the platform default is cached instead.
	 */
	public Charset getCharset() {
		if (charset == null) {
			Binary bOptions = new Binary(options);
			charsetValue = bOptions.getInt(3, 6);
			String charsetName = String.format("Cp125%d", charsetValue);
			try {
				charset = Charset.forName(charsetName);
			} catch (Exception ex) {
				System.out.println("Nie udalo sie odnalesc charsetu o nazwie "
						+ charsetName);
				charset = Charset.defaultCharset();
			}
		}
		return charset;
	}

	public int getCharsetValue() {
		return charsetValue;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAddressSmtp() {
		return addressSmtp;
	}

	public void setAddressSmtp(String addressSmtp) {
		this.addressSmtp = addressSmtp;
	}

	public String[] getAddressMails() {
		return addressMails;
	}

	public void setAddressMails(String[] addressMails) {
		this.addressMails = addressMails;
	}

	public String getAddressMail(int index) {
		return addressMails[index];
	}

	/**
	 * Writes into the existing array; only indexes 0 to 3 reach block 1.
	 */
	public void setAddressMail(int index, String address) {
		addressMails[index] = address;
	}

	// Wersja 1.01. Nick skrzynki
	private String outboxAddress;

	public String getOutboxAddress() {
		return outboxAddress;
	}

	public void setOutboxAddress(String outboxAddress) {
		this.outboxAddress = outboxAddress;
	}
	// Wersja 1.01. Port SMTP
	private int portSmtp;

	public int getPortSmtp() {
		return portSmtp;
	}

	public void setPortSmtp(int portSmtp) {
		this.portSmtp = portSmtp;
	}

	/**
	 * One Task per block in ascending address order, each with its exact length; block 10 is added
	 * only when Device reports v1_01 or higher, though its length is computed either way.
	 */
	public ArrayList<Task> getTask(byte command) throws EthmException {
		ArrayList<Task> array = new ArrayList<Task>();

		int len1 = lengthSupported(BLOCK1_ADDRESS_START);
		int len2 = lengthSupported(BLOCK2_ADDRESS_START);
		int len3 = lengthSupported(BLOCK3_ADDRESS_START);
		int len4 = lengthSupported(BLOCK4_ADDRESS_START);
		int len5 = lengthSupported(BLOCK5_ADDRESS_START);
		int len6 = lengthSupported(BLOCK6_ADDRESS_START);
		int len7 = lengthSupported(BLOCK7_ADDRESS_START);
		int len8 = lengthSupported(BLOCK8_ADDRESS_START);
		int len9 = lengthSupported(BLOCK9_ADDRESS_START);
		int len10 = lengthSupported(BLOCK10_ADDRESS_START);

		array.add(Task.getTask(command, BLOCK1_ADDRESS_START, len1, this));
		array.add(Task.getTask(command, BLOCK2_ADDRESS_START, len2, this));
		array.add(Task.getTask(command, BLOCK3_ADDRESS_START, len3, this));
		array.add(Task.getTask(command, BLOCK4_ADDRESS_START, len4, this));
		array.add(Task.getTask(command, BLOCK5_ADDRESS_START, len5, this));
		array.add(Task.getTask(command, BLOCK6_ADDRESS_START, len6, this));
		array.add(Task.getTask(command, BLOCK7_ADDRESS_START, len7, this));
		array.add(Task.getTask(command, BLOCK8_ADDRESS_START, len8, this));
		array.add(Task.getTask(command, BLOCK9_ADDRESS_START, len9, this));
		if (Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)) {
			array.add(Task.getTask(command, BLOCK10_ADDRESS_START, len10, this));
		}

		return array;
	}

	/**
	 * Byte length keyed by start address; any other value returns 0, including block 7's stop
	 * 1433, which starts no block.
	 */
	public static int lengthSupported(int blockStart) {
		switch (blockStart) {
		case BLOCK1_ADDRESS_START:
			return 209;
		case BLOCK2_ADDRESS_START:
			return 128;
		case BLOCK3_ADDRESS_START:
			return 128;
		case BLOCK4_ADDRESS_START:
			return 128;
		case BLOCK5_ADDRESS_START:
			return 136;
		case BLOCK6_ADDRESS_START:
			return 192;
		case BLOCK7_ADDRESS_START:
			return 200;
		case BLOCK8_ADDRESS_START:
			return 192;
		case BLOCK9_ADDRESS_START:
			return 68;
		case BLOCK10_ADDRESS_START:
			return 34;
		default:
			return 0;
		}
	}

	/**
	 * Accepts only an exact start and length pair, e.g. (521, 128) but not (521, 64) or (520,
	 * 128).
	 */
	public boolean isSupported(int address, int len) {
		return (address == BLOCK1_ADDRESS_START && len == lengthSupported(BLOCK1_ADDRESS_START))
				|| (address == BLOCK2_ADDRESS_START && len == lengthSupported(BLOCK2_ADDRESS_START))
				|| (address == BLOCK3_ADDRESS_START && len == lengthSupported(BLOCK3_ADDRESS_START))
				|| (address == BLOCK4_ADDRESS_START && len == lengthSupported(BLOCK4_ADDRESS_START))
				|| (address == BLOCK5_ADDRESS_START && len == lengthSupported(BLOCK5_ADDRESS_START))
				|| (address == BLOCK6_ADDRESS_START && len == lengthSupported(BLOCK6_ADDRESS_START))
				|| (address == BLOCK7_ADDRESS_START && len == lengthSupported(BLOCK7_ADDRESS_START))
				|| (address == BLOCK8_ADDRESS_START && len == lengthSupported(BLOCK8_ADDRESS_START))
				|| (address == BLOCK9_ADDRESS_START && len == lengthSupported(BLOCK9_ADDRESS_START))
				|| (address == BLOCK10_ADDRESS_START && len == lengthSupported(BLOCK10_ADDRESS_START));
	}

	/**
	 * Must be called after deserialization before any block from 2 to 9 is read or written.
	 */
	public void setMonitoring(Monitoring monitoring) {
		this.monitoring = monitoring;
	}

	public Monitoring getMonitoring() {
		return monitoring;
	}
}
