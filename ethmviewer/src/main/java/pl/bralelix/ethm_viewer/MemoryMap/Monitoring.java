/*
 * Maps a device's monitoring settings to fixed blocks of its memory and back. It holds two Station
 * objects, nineteen EventsMonitoring entries (one per event index 0 to 18), a Test and a
 * MonitoringMail. getTask lists one Task per block, gated by device version, and each block is
 * then encoded by writeObject(address, out) or decoded by readObject(address, in). Both dispatch
 * on the block start address and share the private block helpers, and every decode ends with
 * fireChangeData. The inner SiaFactory gathers the SIA text block over several chunks before
 * decoding it, and Java deserialization goes through the private readObject, which rebuilds
 * transient state and back-references.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Binary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.Code;
import pl.bralelix.MonitoringFormatApi.NormalCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.oldVersion.EventCode;
import pl.bralelix.ethm_viewer.MemoryMap.oldVersion.VersionControl;
import pl.bralelix.ethm_viewer.Task;

public class Monitoring extends DataModel implements SerializableEthm, Serializable, Language.Supported {

	/**
	 * The block constants below are byte addresses in device memory, and a block's length is STOP
	 * minus START, so 0x3B to 0x3F makes block 1 four bytes long; blocks 2 to 5 sit back to back
	 * because each stop equals the next start.
	 */
	private static final long serialVersionUID = 11L;
	/** Address of block 1 start. */    
    public static final int BLOCK1_ADDRESS_START = 0x3B;
    /** Address of block 1 stop. */  
    public static final int BLOCK1_ADDRESS_STOP = 0x3F;
    /** Address of block 2 start. */    
    public static final int BLOCK2_ADDRESS_START = 0x51;
    /** Address of block 2 stop. */  
    public static final int BLOCK2_ADDRESS_STOP = 0xA5;
    /** Address of block 3 start. */   
    public static final int BLOCK3_ADDRESS_START = 0xA5;
    /** Address of block 3 stop. */  
    public static final int BLOCK3_ADDRESS_STOP = 0xC5;

    /** Address of block 4 start. */    
    public static final int BLOCK4_ADDRESS_START = 0xC5;
    /** Address of block 4 stop. */
    public static final int BLOCK4_ADDRESS_STOP = 0x118;
    /** Address of block 5 start. */    
    public static final int BLOCK5_ADDRESS_START = 0x118;
    /** Address of block 5 stop. */  
    public static final int BLOCK5_ADDRESS_STOP = 0x11C;
    
	/** Address of block 6 start. */    
    public static final int BLOCK6_ADDRESS_START = 0x5CF;
    /** Address of block 6 stop. */  
    public static final int BLOCK6_ADDRESS_STOP = 0x5F0;
    
    /** Address of block 7 start. */   
    public static final int BLOCK7_ADDRESS_START = 0x6F4;
    /** Address of block 7 stop. */  
    public static final int BLOCK7_ADDRESS_STOP = 0x6FB;
    /** Address of block 8 (SIA IP) start. */   
    public static final int BLOCK8_ADDRESS_START = 0x9D6;
    /** Address of block Empty stop. */  
    public static final int BLOCKEMPTY_ADDRESS_STOP = 0xA00;
	
    
    /**
     * Always two entries, station 0 and station 1; several encodings pack station 0 into the low
     * nibble and station 1 into the high nibble of one shared byte.
     */
    private Station station[];
    /**
     * Transient, so Java serialization skips it; defaultInit creates it, and the deserializing
     * readObject calls defaultInit first so it exists afterwards.
     */
    private transient SiaFactory siaFactory;
    private Test test;
    /**
     * Indexed by event number 0 to 18; the block helpers pass these numbers in index lists where a
     * negative entry means the restore code of that event.
     */
    private EventsMonitoring eventsMonitoring[];
    private MonitoringMail monitoringMail;
    
    public Monitoring() {
    	defaultInit();
	}
    
    /**
     * Builds a default state with two stations, nineteen event entries, a Test and a
     * MonitoringMail; the stations and the mail object receive this instance as their
     * back-reference.
     */
    private void defaultInit() {
    	siaFactory = new SiaFactory();
		station = new Station[2];
		for(int i=0;i<station.length;i++) {
			station[i] = new Station(i,this);
		}
		eventsMonitoring = new EventsMonitoring[19];
		for(int i=0;i<eventsMonitoring.length;i++) {
			eventsMonitoring[i] = new EventsMonitoring(i);
		}
		test = new Test();
		monitoringMail = new MonitoringMail(this);
    }
    
	/**
	 * Passes the language change on to each event entry, skipping null slots.
	 */
	public void setLanguage() {
		for(int i=0;i<eventsMonitoring.length;i++) {
			if(eventsMonitoring[i] != null) {
				eventsMonitoring[i].setLanguage();
			}
		}
	}
    
    /**
     * Gets all event monitoring objects.
     * @return array with all monitored event objects
     */
    public EventsMonitoring[] getEventsMonitoring() {
		return eventsMonitoring;
	}

    /**
     * Gets event monitoring object with index.
     * @return monitored event object
     */
	public EventsMonitoring getEventsMonitoring(int index) {
		// index is the event number 0 to 18; any other value throws
		// ArrayIndexOutOfBoundsException.
		return eventsMonitoring[index];
	}

	/**
	 * Java deserialization hook: defaultInit runs first so the transient siaFactory is created,
	 * then defaultReadObject replaces the serialized fields, and the stations and mail object get
	 * their back-reference to this instance set again.
	 */
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException  {
    	defaultInit();
        in.defaultReadObject();
        for(int i=0;i<station.length;i++) {
			station[i].setMonitoring(this);
		}
        monitoringMail.setMonitoring(this);
        
        // When VersionControl holds event codes stored in an older layout, they are copied in: the
        // first array supplies station 0's normal codes and the shared CID codes, and the second
        // array supplies station 1's normal codes.
        ArrayList<EventCode []> list = VersionControl.getDefault().getAll("code", EventCode [].class);
        if(list.size() > 0) {
        	for(int i=0;i<eventsMonitoring.length;i++) {
        		EventCode s1 = list.get(0)[i];
        		EventCode s2 = list.get(1)[i];
        		eventsMonitoring[i].setNormalCode(0,s1.getNormalCode());
        		eventsMonitoring[i].setNormalCodeRestore(0,s1.getNormalCodeRestore());
        		eventsMonitoring[i].setNormalCode(1,s2.getNormalCode());
        		eventsMonitoring[i].setNormalCodeRestore(1,s2.getNormalCodeRestore());
        		eventsMonitoring[i].setCidCode(s1.getCidCode());
        		eventsMonitoring[i].setCidCodeRestore(s1.getCidCodeRestore());
        	}
        }
        
        // Per-station code slots are addressed by station id, so two stations deserialized with
        // the same id are reset to ids 0 and 1.
        if(station[0].getId() == station[1].getId()) {
        	station[0].setId(0);
        	station[1].setId(1);
        }
	}
    /**
     * Encodes the block starting at address into out, in the same byte layout that readObject(int,
     * in) decodes; an address that matches no block writes nothing, and SiaFactory is asked only
     * at its start address.
     */
    public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
		
		if(address == BLOCK1_ADDRESS_START) {
			out.write(station[0].getInputsEnabled());
			out.write(station[1].getInputsEnabled());
			out.write(station[0].getEvents());
			out.write(station[1].getEvents());
		} else if (address == BLOCK2_ADDRESS_START) {
			// Block 2 opens with one options byte whose bits 0 to 3 carry station 0's settings and
			// bits 4 to 7 station 1's; within each nibble the format is shifted up by one, and the
			// enabled and prefix flags are set through Binary.
			Binary optionsS1 = new Binary(0);
			Binary optionsS2 = new Binary(0);
			
			optionsS1.set(station[0].getFormat() << 1);
			optionsS2.set(station[1].getFormat() << 1);
			if(station[0].isEnabled()) {
				optionsS1.set(1);
			}
			if(station[0].isPrefixEnabled()) {
				optionsS1.set(8);
			}
			if(station[1].isEnabled()) {
				optionsS2.set(1);
			}
			if(station[1].isPrefixEnabled()) {
				optionsS2.set(8);
			}

			Binary options = new Binary(0);
			options.setInt(0,4,optionsS1.getInt(0,4));
			options.setInt(4,8,optionsS2.getInt(0,4));
				
			// Only station 0's address data follows the options byte; station 1's data has the
			// same layout in block 4.
			out.write(options.getInt(0, 8));
			writeBlock(station[0],out);
			
		}  else if (address == BLOCK3_ADDRESS_START) {
			// Block 3 holds only the CID codes of events 7 to 14; their restore codes are not
			// stored but derived when read.
			writeBlockCid(new int[] {7,8,9,10,11,12,13,14},out);
		} else if (address == BLOCK4_ADDRESS_START) {
			writeBlock(station[1],out);
		} else if (address == BLOCK5_ADDRESS_START) {
			test.writeObject(address, out);
		} else if (address == BLOCK6_ADDRESS_START) {
			// Block 6 holds, for each station, the normal codes of events 15 to 18 followed by
			// their restore codes, then the shared CID codes of those events, then one byte of
			// output masks.
			writeBlockNormal(station[0],new int[]{15,16,17,18,-15,-16,-17,-18},out);
			writeBlockNormal(station[1],new int[]{15,16,17,18,-15,-16,-17,-18},out);
			writeBlockCid(new int[]{15,16,17,18},out);
			int hOutputs = station[1].getOutputsEnabled();
			int lOutputs = station[0].getOutputsEnabled();
			// Station 1's mask goes in the high nibble and station 0's in the low one, so masks
			// 0x3 and 0x5 give 0x53; a mask above 0xF would spill into the other nibble.
			out.write((hOutputs<<4) + lOutputs);
		} else if (address == BLOCK7_ADDRESS_START) {
			writeBlock7(station,out);
		} else if (address == SiaFactory.BLOCK_ADDRESS_START) {
			// SiaFactory writes its whole 688-byte block in this single call.
			siaFactory.writeObject(address, out);
		} else if (address == BLOCK8_ADDRESS_START) {
			writeSiaIpBlock(new SiaIp[]{station[0].getSiaIp(), station[1].getSiaIp()}, out);
		}
		
		
	}

	/**
	 * Decodes the block at address into the model, mirroring writeObject byte for byte, and then
	 * always calls fireChangeData, even when the address matched no block.
	 */
	public void readObject(int address, ByteArrayInputStream in) throws IOException {
		if(address == BLOCK1_ADDRESS_START) {
			station[0].setInputsEnabled(in.read());
			station[1].setInputsEnabled(in.read());
			station[0].setEvents(in.read());
			station[1].setEvents(in.read());
		} else if (address == BLOCK2_ADDRESS_START) {
			
			// The options byte is split into nibbles, low for station 0 and high for station 1;
			// within each nibble, getInt(1,3) extracts the format and Binary.is tests the enabled
			// and prefix flags.
			Binary options = new Binary(in.read());
			Binary optionsS1 = new Binary(options.getInt(0,4));
			Binary optionsS2 = new Binary(options.getInt(4,8));
			
			int formatS1 = optionsS1.getInt(1,3);
			station[0].setFormat(formatS1);
			int formatS2 = optionsS2.getInt(1,3);
			station[1].setFormat(formatS2);
			if(optionsS1.is(1)) {
				station[0].setEnabled(true);
			} else {
				station[0].setEnabled(false);
			}
			if(optionsS1.is(8)) {
				station[0].setPrefixEnabled(true);
			} else {
				station[0].setPrefixEnabled(false);
			}		
			if(optionsS2.is(1)) {
				station[1].setEnabled(true);
			} else {
				station[1].setEnabled(false);
			}
			if(optionsS2.is(8)) {
				station[1].setPrefixEnabled(true);
			} else {
				station[1].setPrefixEnabled(false);
			}
			
			readBlock(station[0],in);
		}  else if (address == BLOCK3_ADDRESS_START) {
			readBlockCid(new int[] {7,8,9,10,11,12,13,14},in);
		} else if (address == BLOCK4_ADDRESS_START ) {
			readBlock(station[1],in);
		} else if (address == BLOCK5_ADDRESS_START) {
			test.readObject(address, in);
		}  else if (address == BLOCK6_ADDRESS_START) {
			readBlockNormal(station[0],new int[]{15,16,17,18,-15,-16,-17,-18},in);
			readBlockNormal(station[1],new int[]{15,16,17,18,-15,-16,-17,-18},in);
			readBlockCid(new int[]{15,16,17,18},in);
			// Low nibble is station 0's output mask and high nibble station 1's, so 0x53 gives 3
			// and 5.
			Binary outputsEnabled = new Binary(in.read());
			station[0].setOutputsEnabled(outputsEnabled.getInt(0, 4));
			station[1].setOutputsEnabled(outputsEnabled.getInt(4, 8));
			
		} else if (address == BLOCK7_ADDRESS_START) {			
			readBlock7(station,in);
		}
		else if(address >= SiaFactory.BLOCK_ADDRESS_START && address < SiaFactory.BLOCK_ADDRESS_STOP) {
			// Any address inside the SIA range is routed here, because that block arrives as
			// several chunks at successive addresses.
			siaFactory.readObject(address,in);
		} else if (address == BLOCK8_ADDRESS_START) {
			readSiaIpBlock(new SiaIp[]{station[0].getSiaIp(), station[1].getSiaIp()}, in);
		}
		fireChangeData();
	}
	
	/**
	 * Reads one station's address data in the layout writeBlock produces: an 8-byte identifier, a
	 * 2-byte port, a 25-byte IP, a 12-byte key and an 8-byte phone number, followed by 28 normal
	 * codes.
	 */
	private void readBlock(Station station,ByteArrayInputStream in) throws IOException {
		byte bId[] = new byte[8];
		in.read(bId);
		makeIdent(station,bId);
		
		// The port is big-endian, so bytes 0x1F and 0x90 give 0x1F90, which is 8080.
		int port = (in.read() << 8) + in.read(); 
		station.setPort(port);
		
		byte bIp[] = new byte[25];
		in.read(bIp);
		station.setIp(Device.makeString(bIp));
		
		byte bKey[] = new byte[12];
		in.read(bKey);
		station.setEncryptKey(Device.makeString(bKey));
		
		byte bTel[] = new byte[8];
		in.read(bTel);
		// The phone number is stored as packed hex digits with F as filler, so bytes 0x12, 0x3F,
		// 0xFF... format as "123FFF..." and removing every F leaves "123".
		StringBuffer tel = new StringBuffer();
		for(int i=0;i<bTel.length;i++) {
			tel.append(String.format("%02X",bTel[i]));
		}
		station.setTelNumber(tel.toString().replace("F", ""));
		
		/* normal mode 6*/
		readBlockNormal(station,new int[]{0,-1,1,-2,2,-3,3,-4,4,5,6,-6},in);
		
		/* normal mode 8*/
		readBlockNormal(station,new int[]{7,8,9,10,11,12,13,14},in);
		readBlockNormal(station,new int[]{-7,-8,-9,-10,-11,-12,-13,-14},in);
		
		// One trailing byte after the codes is consumed and ignored.
		in.read();
	}
	 
	/**
	 * Reads one NormalCode per entry of index, in list order, into this station's slot of event
	 * abs(entry): a non-negative entry fills the code and a negative one fills the restore code.
	 * For example, {0,-1,1,-2,...} reads code 0, restore 1, code 1, restore 2, so the list order
	 * is the memory order and must match writeBlockNormal.
	 */
	private void readBlockNormal(Station station, int index[],ByteArrayInputStream in) throws IOException {
		
		for(int i=0;i<index.length;i++) {
			final int codeIndex = Math.abs(index[i]); 
			EventsMonitoring events = getEventsMonitoring(codeIndex);
			if(index[i] >=0) {
				// station.getId() selects the per-station slot, which is why the deserializing
				// readObject keeps the two ids distinct.
				events.setNormalCode(station.getId(), new NormalCode(in));
			} else {
				events.setNormalCodeRestore(station.getId(), new NormalCode(in));
			}
		}
	}
	
	/**
	 * Each entry reads one CID code of CidCode.LEN_CONFIG bytes, shared by both stations; the
	 * restore code is computed from it with CidCode.getRestoreCode instead of being read.
	 */
	private void readBlockCid(int index[],ByteArrayInputStream in) throws IOException {
		for(int i=0;i<index.length;i++) {
			CidCode cid = new CidCode(in,CidCode.LEN_CONFIG) ; 
			CidCode cidRestore = CidCode.getRestoreCode(cid);
			int _index = index[i];
			EventsMonitoring events = getEventsMonitoring(_index);
			events.setCidCode(cid);
			events.setCidCodeRestore(cidRestore);
		}
	}

	/**
	 * Block 7 interleaves the two stations' 24-bit event masks: the two high bytes, then the two
	 * middle bytes, then one byte holding station 0's lowest bits in the low nibble and station
	 * 1's in the high nibble, then one prefix byte per station.
	 */
	private void readBlock7(Station[] station, ByteArrayInputStream in) {
		int monitoringEventS1 = in.read() << 16;
		int monitoringEventS2 = in.read() << 16;
		monitoringEventS1 += in.read() << 8;
		monitoringEventS2 += in.read() << 8;
		
		int output = in.read();
		monitoringEventS1 += output & 0xF;
		monitoringEventS2 += output >> 4;
		
		station[0].setMonitoringEvents(monitoringEventS1);
		station[1].setMonitoringEvents(monitoringEventS2);
		
		// A prefix byte is kept as two uppercase hex digits, so 0x0A becomes "0A"; writeBlock7
		// parses it back with radix 16.
		station[0].setPrefix(String.format("%02X", in.read()));
		station[1].setPrefix(String.format("%02X", in.read()));
	}

	/**
	 * The SIA IP data, whose length comes from Device.ADDRESS_CRC2, is followed by a one-byte
	 * checksum; if the checksum does not match, both stations' SIA IP settings are cleared and
	 * nothing further is decoded.
	 */
	private void readSiaIpBlock(SiaIp[] station,ByteArrayInputStream in) throws IOException {
		byte data[] = new byte[Device.ADDRESS_CRC2 - BLOCK8_ADDRESS_START];
		in.read(data);
		int crc1 = in.read();
		int crc2 = Device.CRC(data);
		
		if(crc1 != crc2) {
			station[0].clear();
			station[1].clear();
			return;
		} 
		
		// Layout inside the checked data: one options byte per station, then a big-endian 16-bit
		// test interval per station, then a 4-byte encryption key per station.
		ByteArrayInputStream inBlock = new ByteArrayInputStream(data);
		station[0].setOptions(inBlock.read());
		station[1].setOptions(inBlock.read());
		station[0].setTestInterval((inBlock.read() << 8) + inBlock.read());
		station[1].setTestInterval((inBlock.read() << 8) + inBlock.read());
		
		byte encryptionKey[] = new byte[4];
		inBlock.read(encryptionKey);
		station[0].setEncryptionKey(encryptionKey);
		
		encryptionKey = new byte[4];
		inBlock.read(encryptionKey);
		station[1].setEncryptionKey(encryptionKey);
	}

//==========================WRITE=========================================//
	
	private void writeBlockNormal(Station station, int index[],ByteArrayOutputStream out) throws IOException {
		// Mirror of readBlockNormal: for each listed event, in list order, writes the station's
		// normal code, or its restore code when the entry is negative.
		for(int i=0;i<index.length;i++) {
			final int codeIndex = Math.abs(index[i]); 
			EventsMonitoring events = getEventsMonitoring(codeIndex);
			if(index[i] >=0) {
				events.getNormalCode(station.getId()).writeObject(out);
			} else {
				events.getNormalCodeRestore(station.getId()).writeObject(out);
			}
		}
	}


	/**
	 * Writes only the shared CID code of each listed event; restore codes are not written because
	 * readBlockCid derives them.
	 */
	private void writeBlockCid(int index[],ByteArrayOutputStream out) throws IOException {
		for(int i=0;i<index.length;i++) {
			getEventsMonitoring(index[i]).getCidCode().writeObject(out);
		}
	}
	
	/**
	 * Encodes one station's address data in the layout readBlock expects: 8, 2, 25, 12 and 8
	 * bytes, followed by the normal codes in the same index order.
	 */
	private void writeBlock(Station station,ByteArrayOutputStream out) throws IOException {
		byte bId[] = new byte[8];
		// The first two identifier bytes hold the 16-bit system ident big-endian; the next six
		// hold the ident text, or stay zero for an empty station, and a text shorter than six
		// bytes makes arraycopy throw.
		bId[0] = (byte)(station.getIdentSys() >> 8);
		bId[1] = (byte)(station.getIdentSys());
		byte bId2[] = new byte[6];
		if(station.isEmpty() == false) {
			bId2 = station.getIdentEthm().getBytes();
			System.arraycopy(bId2, 0, bId, 2, 6);
		}
		out.write(bId);
		
		int port = station.getPort(); 
		out.write(port >> 8);
		out.write(port);
		
		// The IP is copied into 25 bytes and byte 24 is forced to zero, so at most 24 characters
		// survive; a longer string makes arraycopy throw.
		byte bIp[] = new byte[25];
		byte bIp_[] = station.getIp().getBytes();
		System.arraycopy(bIp_, 0, bIp, 0, bIp_.length);
		bIp[24] = 0;
		out.write(bIp);
		
		// The key is padded with spaces to 12 bytes; the copy length is the string length, so a
		// key longer than 12 characters throws.
		byte bKey[] = new byte[12];
		Arrays.fill(bKey, (byte)' ');
		String sKey = station.getEncryptKey();
		System.arraycopy(sKey.getBytes(), 0, bKey, 0, sKey.length());
		out.write(bKey);
		
		// Digits are packed two hex digits per byte and unused bytes stay 0xFF; an odd count gets
		// an F appended, so "123" becomes 0x12, 0x3F and six 0xFF bytes. More than 16 digits
		// overruns the array, and a non-hex character makes parseInt throw.
		byte bTel[] = new byte[8];
		Arrays.fill(bTel, (byte)0xFF);
		String sTel = station.getTelNumber();
		if(sTel.length() % 2 != 0) {
			sTel += "F";
		}
		
		for(int i=0,index=0;i<sTel.length();i+=2,index++) {
			int itel = Integer.parseInt(sTel.substring(i, i+2),16);
			bTel[index] = (byte)itel;
		}
		out.write(bTel);
		
		
		/* normal mode 6*/
		writeBlockNormal(station,new int[]{0,-1,1,-2,2,-3,3,-4,4,5,6,-6},out);
		
		/* normal mode 8*/
		writeBlockNormal(station,new int[]{7,8,9,10,11,12,13,14},out);
		writeBlockNormal(station,new int[]{-7,-8,-9,-10,-11,-12,-13,-14},out);
	}
      
    
	/**
	 * Mirror of readBlock7, writing seven bytes in the same interleaved order.
	 */
	private void writeBlock7(Station[] station, ByteArrayOutputStream out) {
		int monitoringEventS1 = station[0].getMonitoringEvents();//24bit
		int monitoringEventS2 = station[1].getMonitoringEvents();
		
		out.write(monitoringEventS1 >> 16);
		out.write(monitoringEventS2 >> 16);
		out.write(monitoringEventS1 >> 8 & 0xFF);
		out.write(monitoringEventS2 >> 8 & 0xFF);
		
		// Only one nibble per station fits in this byte, so masks round-trip only when their
		// lowest byte is below 0x10. For example, masks 0x0A0B03 and 0x010207 are written as 0x0A,
		// 0x01, 0x0B, 0x02 and 0x73.
		int output = monitoringEventS1 & 0xFF;
		output += (monitoringEventS2 & 0xFF) << 4;
		out.write(output);
		// The prefix must be a hex string, or parseInt throws.
		out.write(Integer.parseInt(station[0].getPrefix(),16));
		out.write(Integer.parseInt(station[1].getPrefix(),16));
	}

	/**
	 * Builds the SIA IP block in a scratch buffer so the checksum covers exactly the bytes before
	 * it. With 4-byte keys that is 2 option bytes, two 16-bit intervals, two keys and 27 zero
	 * bytes, 41 bytes in all, plus the checksum, which makes 42 bytes, 0xA00 minus 0x9D6.
	 */
	private void writeSiaIpBlock(SiaIp[] station, ByteArrayOutputStream out) throws IOException {
		ByteArrayOutputStream outBlock = new ByteArrayOutputStream(256);
		outBlock.write(station[0].getOptions());
		outBlock.write(station[1].getOptions());
		
		int ti = station[0].getTestInterval();
		outBlock.write(ti >> 8 & 0xff);
		outBlock.write(ti & 0xff);
		
		ti = station[1].getTestInterval();
		outBlock.write(ti >> 8 & 0xff);
		outBlock.write(ti & 0xff);
		
		outBlock.write(station[0].getEncryptionKey());
		outBlock.write(station[1].getEncryptionKey());
		
		outBlock.write(new byte[27]);
		byte crc = (byte) Device.CRC(outBlock.toByteArray());
		outBlock.write(crc);
		
		out.write(outBlock.toByteArray());
	}

	/**
	 * Decodes an 8-byte identifier: bytes 0 and 1 form the big-endian system ident, and bytes 2 to
	 * 7 form the ident text with zero bytes turned into spaces. For example, {0x12, 0x34, 'A',
	 * 'B', 0, 0, 0, 0} gives ident 0x1234 and "AB" followed by four spaces.
	 */
	public void makeIdent(Station station, byte[] bId) {
		Object o[] = new Object[2];
		// Masking with 0xff stops bytes above 0x7F from being sign-extended to negative ints.
		int ident = (bId[0] & 0xff) << 8;
		ident += bId[1] & 0xff;
		station.setIdentSys(ident);
		StringBuffer  s = new StringBuffer();
		for(int i=2;i<8;i++) {
			if(bId[i] != 0)
				s.append((char)bId[i]);
			else
				s.append(" ");
		}
		station.setIdentEthm(s.toString());
	}
	
	/**
	 * Maps the event type through Station.CrossTable to an event index and returns the kind of
	 * that index's static CID code, or of its restore code when the type marks a restore.
	 */
	public int getInternalKind(Event event) {
		Station.CrossTable crossTable = new Station.CrossTable();
		int newIndex = crossTable.getType(event.getType());
		boolean restore = crossTable.isRestore(event.getType());
		if(restore) {
			return EventsMonitoring.getStaticCidCodeRestore(newIndex).getKind();
		}
		return EventsMonitoring.getStaticCidCode(newIndex).getKind();
	}
	
	/**
	 * Returns null when the cross table maps the type to -1; otherwise returns the event's label
	 * 1, or label 2 for a restore.
	 */
	public String getInternalLabel(Event event) {
		Station.CrossTable crossTable = new Station.CrossTable();
		int newIndex = crossTable.getType(event.getType());
		boolean restore = crossTable.isRestore(event.getType());
		if(newIndex == -1) {
			return null;
		}
		int z=1;
		if(restore) {
			z=2;
		}
		return getEventsMonitoring(newIndex).getLabel(z);
	}
	
	/**
	 * Picks the code that describes event for one station, where 0 means station 0 and any other
	 * value station 1. That station's type selects 0 normal, 1 CID or 2 SIA, each in restore form
	 * for a restore type; other types and unmapped events give null.
	 */
	public Code getDefinedCode(Event event,int station) {
		Station.CrossTable crossTable = new Station.CrossTable();
		boolean restore = crossTable.isRestore(event.getType());
		int newIndex = crossTable.getType(event.getType());
		if(newIndex == -1) {
			return null;
		}
		EventsMonitoring e = getEventsMonitoring(newIndex);
		final int typeS;
		if(station == 0) {
			typeS = event.getTypeS1();
		} else {
			typeS = event.getTypeS2();
		}
		if(restore) {
			switch(typeS) {
				case 0:
					return e.getNormalCodeRestore(station);
				case 1:
					return e.getCidCodeRestore();
				case 2:
					return e.getSiaCodeRestore();
			}
		} else {
			switch(typeS) {
				case 0:
					return e.getNormalCode(station);
				case 1:
					return e.getCidCode();
				case 2:
					return e.getSiaCode();
			}
		}
		return null;
	}
	
	public Station getStation(int index) {
		return station[index];
	}

	public Station[] getStation() {
		return station;
	}
	public void setStation(Station[] station) {
		this.station = station;
	}

	/**
	 * Builds the transfer tasks for command in address order: blocks 1 to 6 always, block 7 and
	 * the chunked SIA block from Device.Version.v1_01, block 8 from v2_01, and the mail tasks
	 * last; lengths come from lengthSupported, so each task passes isSupported.
	 */
	public ArrayList<Task> getTask(byte command) throws EthmException {
		ArrayList<Task> tasks = new ArrayList<Task>();
		int len1 = lengthSupported(BLOCK1_ADDRESS_START);
		int len2 = lengthSupported(BLOCK2_ADDRESS_START);
		int len3 = lengthSupported(BLOCK3_ADDRESS_START);
		int len4 = lengthSupported(BLOCK4_ADDRESS_START);
		int len5 = lengthSupported(BLOCK5_ADDRESS_START);
		int len6 = lengthSupported(BLOCK6_ADDRESS_START);
		int len7 = lengthSupported(BLOCK7_ADDRESS_START);
		int len8 = siaFactory.lengthSupported();
		int len9 = lengthSupported(BLOCK8_ADDRESS_START);
		
		tasks.add(Task.getTask(command,BLOCK1_ADDRESS_START, len1,this));
		tasks.add(Task.getTask(command,BLOCK2_ADDRESS_START, len2,this));
		tasks.add(Task.getTask(command,BLOCK3_ADDRESS_START, len3,this));
		tasks.add(Task.getTask(command,BLOCK4_ADDRESS_START, len4,this));
		tasks.add(Task.getTask(command,BLOCK5_ADDRESS_START, len5,this));
		tasks.add(Task.getTask(command,BLOCK6_ADDRESS_START, len6,this));
		if(Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)) {
			tasks.add(Task.getTask(command,BLOCK7_ADDRESS_START, len7,this));
			tasks.addAll(Task.getTasks(command,SiaFactory.BLOCK_ADDRESS_START, len8,this));
		}
		if(Device.getVersion().isEqualsOrHigher(Device.Version.v2_01)) {
			tasks.add(Task.getTask(command,BLOCK8_ADDRESS_START, len9,this));
		}
		
		tasks.addAll(monitoringMail.getTask(command));
		return tasks;
	}
	/**
	 * Returns the length in bytes of the block starting at blockStart, or 0 for an unknown start;
	 * block 8 runs to BLOCKEMPTY_ADDRESS_STOP and so spans 42 bytes. The SIA block's length comes
	 * from SiaFactory.lengthSupported instead.
	 */
	public static int lengthSupported(int blockStart) {
		switch(blockStart) {
			case BLOCK1_ADDRESS_START: 
				return BLOCK1_ADDRESS_STOP - BLOCK1_ADDRESS_START;
			case BLOCK2_ADDRESS_START:
				return BLOCK2_ADDRESS_STOP - BLOCK2_ADDRESS_START;
			case BLOCK3_ADDRESS_START:
				return BLOCK3_ADDRESS_STOP - BLOCK3_ADDRESS_START;
			case BLOCK4_ADDRESS_START: 
				return BLOCK4_ADDRESS_STOP - BLOCK4_ADDRESS_START;
			case BLOCK5_ADDRESS_START: 
				return BLOCK5_ADDRESS_STOP - BLOCK5_ADDRESS_START;
			case BLOCK6_ADDRESS_START: 
				return BLOCK6_ADDRESS_STOP - BLOCK6_ADDRESS_START;
			case BLOCK7_ADDRESS_START:
				return BLOCK7_ADDRESS_STOP - BLOCK7_ADDRESS_START;
			case BLOCK8_ADDRESS_START:
				return BLOCKEMPTY_ADDRESS_STOP - BLOCK8_ADDRESS_START;
		}
		return 0;
	}
	/**
	 * Accepts a transfer only at a block start with exactly that block's length, and only for
	 * blocks that the device version provides; any address inside the SIA range is accepted with
	 * any length because that block arrives in chunks.
	 */
	public boolean isSupported(int address,int len) {
		boolean v1Support=false,v2Support=false;
		if(Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)) {
			v1Support = ((
					(address == BLOCK7_ADDRESS_START && len == lengthSupported(BLOCK7_ADDRESS_START))
					||
					(address >= SiaFactory.BLOCK_ADDRESS_START && address < SiaFactory.BLOCK_ADDRESS_STOP)
					));
		}
		if(Device.getVersion().isEqualsOrHigher(Device.Version.v2_01)) {
			v2Support = ((address == BLOCK8_ADDRESS_START && len == lengthSupported(BLOCK8_ADDRESS_START)));
		}
		return 	(address == BLOCK1_ADDRESS_START	&&	len == lengthSupported(BLOCK1_ADDRESS_START)) 	||
				(address == BLOCK2_ADDRESS_START	&&	len == lengthSupported(BLOCK2_ADDRESS_START))	||
				(address == BLOCK3_ADDRESS_START	&& 	len == lengthSupported(BLOCK3_ADDRESS_START))	||
				(address == BLOCK4_ADDRESS_START	&&	len == lengthSupported(BLOCK4_ADDRESS_START))	||
				(address == BLOCK5_ADDRESS_START	&&	len == lengthSupported(BLOCK5_ADDRESS_START))	||
				(address == BLOCK6_ADDRESS_START	&&	len == lengthSupported(BLOCK6_ADDRESS_START))	||
				v1Support																				||	
				v2Support;
	}
	
	public Test getTest() {
		return test;
	}

	public void setTest(Test test) {
		this.test = test;
	}

	public MonitoringMail getMonitoringMail() {
		return monitoringMail;
	}

	public void setMonitoringMail(MonitoringMail monitoringMail) {
		this.monitoringMail = monitoringMail;
	}

	/**
	 * Inner class, bound to its Monitoring, that handles the SIA block as 43 fields of 16 bytes: a
	 * code, a restore code and a comment for each of events 7 to 18, then comments only for events
	 * 0, 5, 1, 2, 6, 3 and 4. Reading and writing must keep this order.
	 */
	public class SiaFactory implements SerializableEthm {
		
		/** Address of SIA block start. */   
	    public static final int BLOCK_ADDRESS_START = 0x6FB;
	    /** Address of SIA block stop. */  
	    public static final int BLOCK_ADDRESS_STOP = 0x9AB;    
	    
	    /**
	     * Collects incoming chunks until the whole block is present, and is replaced by a new
	     * empty buffer after each decode.
	     */
	    private ByteArrayOutputStream outputStream;
	    
	    /**
	     * Field selectors for readSiaCode and writeSiaCode: 0 is the code, 1 the restore code and
	     * 2 the comment, so the ASCII calls handle comments only.
	     */
	    public static final int CODE = 0;
	    public static final int RESTORE = 1;
	    public static final int ASCII = 2;
		
		private SiaFactory() {
			outputStream = new ByteArrayOutputStream(BLOCK_ADDRESS_STOP - BLOCK_ADDRESS_START);
		}
		
		public void readObject(int address, ByteArrayInputStream in) throws IOException {
			// The SIA block arrives in several chunks, one per task from Task.getTasks. Each chunk
			// is appended here, and nothing is decoded until the buffer holds exactly 688 bytes
			// (0x9AB - 0x6FB). Chunks must arrive in address order; the first chunk starts the
			// buffer anew, so a transfer that was cut off or read again is dropped.
			if(address == BLOCK_ADDRESS_START) {
				outputStream.reset();
			}
			// For a ByteArrayInputStream, available() is the count of unread bytes, so the whole
			// chunk is taken.
			byte bIn[] = new byte[in.available()];
			in.read(bIn);
			outputStream.write(bIn);
			// decode only once the whole SIA block has been collected
			if(isSupported(outputStream.size())) {
				in = new ByteArrayInputStream(outputStream.toByteArray());
					readSiaCode(7,in);
					readSiaCode(8,in);
					readSiaCode(9,in);
					readSiaCode(10,in);
					readSiaCode(11,in);
					readSiaCode(12,in);
					readSiaCode(13,in);
					readSiaCode(14,in);
					readSiaCode(15,in);
					readSiaCode(16,in);
					readSiaCode(17,in);
					readSiaCode(18,in);
					
					readSiaCode(0,in,ASCII);
					readSiaCode(5,in,ASCII);
					readSiaCode(1,in,ASCII);
					readSiaCode(2,in,ASCII);
					readSiaCode(6,in,ASCII);
					readSiaCode(3,in,ASCII);
					readSiaCode(4,in,ASCII);
					outputStream = new ByteArrayOutputStream(BLOCK_ADDRESS_STOP - BLOCK_ADDRESS_START);
			}
		}
	
		/**
		 * Writes all 688 bytes in one pass, whatever the address, in the same field order that
		 * readObject decodes.
		 */
		public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
			writeSiaCode(7,out);
			writeSiaCode(8,out);
			writeSiaCode(9,out);
			writeSiaCode(10,out);
			writeSiaCode(11,out);
			writeSiaCode(12,out);
			writeSiaCode(13,out);
			writeSiaCode(14,out);
			writeSiaCode(15,out);
			writeSiaCode(16,out);
			writeSiaCode(17,out);
			writeSiaCode(18,out);
			
			writeSiaCode(0,out,ASCII);
			writeSiaCode(5,out,ASCII);
			writeSiaCode(1,out,ASCII);
			writeSiaCode(2,out,ASCII);
			writeSiaCode(6,out,ASCII);
			writeSiaCode(3,out,ASCII);
			writeSiaCode(4,out,ASCII);
		}
		
		/**
		 * Reads the code, restore code and comment of one event, 48 bytes in all.
		 */
		public void readSiaCode(int indexEvent, ByteArrayInputStream in) throws IOException {
			readSiaCode(indexEvent, in,0);
			readSiaCode(indexEvent, in,1);
			readSiaCode(indexEvent, in,2);
		}
		
		public void writeSiaCode(int indexEvent, ByteArrayOutputStream out) throws IOException {
			writeSiaCode(indexEvent, out,0);
			writeSiaCode(indexEvent, out,1);
			writeSiaCode(indexEvent, out,2);
		}
		
		/**
		 * Reads one 16-byte field whose text ends at the first zero byte or after 16 bytes. For
		 * code and restore, the first character is the type letter and the rest is the text, so
		 * "NBA01" gives 'N' and "BA01", and an empty field gives 'N' with empty text; comments
		 * always get type 'A'.
		 */
		public void readSiaCode(int indexEvent, ByteArrayInputStream in,int type) throws IOException {
			byte bCode[] = new byte[0x10];
			in.read(bCode);
			int i = 0;
			for(i=0;i<0x10;i++) {
				if(bCode[i] == 0) {
					break;
				}
			}
			String text = new String(bCode, 0, i);
			char charType ='N';
			switch(type) {
				case 0:
			
					if(text.length() > 0) {
						charType = text.charAt(0);
						text = text.substring(1);
					}
					getEventsMonitoring(indexEvent).setSiaCode(new SiaBlock(charType, text));
					break;
				case 1:
					
					if(text.length() > 0) {
						charType = text.charAt(0);
						text = text.substring(1);
					}
					getEventsMonitoring(indexEvent).setSiaCodeRestore(new SiaBlock(charType, text));
					break;
				case 2:
					getEventsMonitoring(indexEvent).setSiaComment(new SiaBlock('A',text));
					break;
			
			}
		}
		
		/**
		 * Writes one 16-byte field, formatting code and restore with the pattern "{0}{1}" and the
		 * comment with "{1}"; longer text is cut to 16 characters, and the remaining bytes stay
		 * zero, which readSiaCode treats as the end of the text.
		 */
		public void writeSiaCode(int indexEvent, ByteArrayOutputStream out,int type) throws IOException {
			String text = new String();
			EventsMonitoring events = getEventsMonitoring(indexEvent);
			switch(type) {
				case 0:
					text = events.getSiaCode().getPrimitiveString("{0}{1}");
					break;
				case 1:
					text = events.getSiaCodeRestore().getPrimitiveString("{0}{1}");
					break;
				case 2:
					text = events.getSiaComment().getPrimitiveString("{1}");
					break;
			}
			byte bCode[] = new byte[0x10];
			int len = text.length();
			if(len > 16) {
				len = 16;
			}
			System.arraycopy(text.getBytes(), 0, bCode, 0, len);
			out.write(bCode);
		}
		
		/**
		 * True only for the full 688-byte length; readObject uses this to decide when the
		 * collected chunks can be decoded.
		 */
		public boolean isSupported(int len) {
			return len == BLOCK_ADDRESS_STOP - BLOCK_ADDRESS_START;
		}
		
		public int lengthSupported() {
			return BLOCK_ADDRESS_STOP - BLOCK_ADDRESS_START;
		}
	
	
	
}

}
