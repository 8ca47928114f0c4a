/*
 * Decodes event-log records read from the ETHM memory into Event objects, choosing one of two
 * binary layouts by the device version. Each layout turns the raw bytes into a text string of '0'
 * and '1' characters, then reads fixed-width bit fields from it one after another with parseInt
 * and parseBoolean, so the order of those calls fixes the record layout. Internal events get their
 * label, kind and per-station codes from the device's Monitoring settings. External events build
 * their codes from the record itself. A null result means an empty record.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.Code;
import pl.bralelix.MonitoringFormatApi.NormalCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;

public class BuilderEvent {

    private int skipLen = 0;
    /**
     * Size in bytes of one record in the version 1.00 layout, i.e. 144 bits.
     */
    public static final int LEN_EVENT = 18;

    /**
     * Version v1_00 uses the fixed-size layout; every other version uses the length-prefixed
     * layout.
     */
    public Event build(int address, ByteArrayInputStream in) throws IOException, EthmException {
        if (Device.getVersion() == Device.Version.v1_00) {
            return build_100(address, in);
        } else {
            return build_101(address, in);
        }
    }

    /**
     * The record is a length byte, seven header bytes, an optional code block for external events,
     * and the same length byte again at the end.
     */
    private Event build_101(int address, ByteArrayInputStream in) throws IOException, EthmException {
        Event event = null;

        int len = in.read();
        // A zero length marks an empty record; only that single byte is consumed.
        if (len == 0) {
            return null;
        }

        byte bEvent[] = new byte[7];
        in.read(bEvent);

        StringBuffer sBinar = new StringBuffer();
        for (int i = 0; i < bEvent.length; i++) {
            String bajt = Integer.toBinaryString(bEvent[i] & 0xFF);

            // Inside the header, a 0xFF followed by 0x00 adds only the 0xFF bits to the bit
            // string. The 0x00 is skipped and the next byte of the record takes its place.
            if ((bEvent[i] & 0xFF) == 0xFF && i + 1 < bEvent.length && bEvent[i + 1] == 0) {
                // For example, header bytes FF 00 A1 … become FF A1 … and one extra byte is read
                // from the stream to refill the last slot, so the header still holds seven bytes.
                System.arraycopy(bEvent, i + 2, bEvent, i + 1, bEvent.length - i - 2);
                bEvent[bEvent.length - 1] = (byte) in.read();
            }

            // Left-pads to eight digits, so a byte of 5 gives "101", which becomes "00000101".
            StringBuffer cleanBajt = new StringBuffer("00000000");
            cleanBajt.replace(8 - bajt.length(), 8, bajt);
            sBinar.append(cleanBajt);
        }

        ByteArrayInputStream buf = new ByteArrayInputStream(sBinar.toString().getBytes());

        event = new Event(address);

        // The field widths read below sum to exactly 56 bits (2+2+6+2, then 7+4+5+5+6+6, then
        // 2+1+2+6), which is the seven header bytes.
        event.setTypeS2(parseInt(buf, 2));
        event.setTypeS1(parseInt(buf, 2));
        event.setType(parseInt(buf, 6));

        event.setStateS2(parseInt(buf, 2));

        // Seven bits give years 2000 to 2127.
        int year = parseInt(buf, 7) + 2000;
        // The month is passed one lower than stored, so a stored 1 becomes 0.
        int month = parseInt(buf, 4) - 1;
        int day = parseInt(buf, 5);
        int hour = parseInt(buf, 5);
        int min = parseInt(buf, 6);
        int sec = parseInt(buf, 6);

        event.setDate(new Calendar(year, month, day, hour, min, sec));

        event.setStateS1(parseInt(buf, 2));
        // This bit, and the six bits after the mail state, are read only to keep the bit position
        // and are discarded.
        parseInt(buf, 1);
        event.setStateMail(parseInt(buf, 2));
        parseInt(buf, 6);

        // Only external events carry their own code block after the header. For other events the
        // trailing length byte follows the header directly.
        if (event.getType() != Event.TYPE_EXTERNAL) {
            Monitoring monitoring = Device.getDevice().getMonitoring();
            event.setInternalText(monitoring.getInternalLabel(event));
            event.setInternalKind(monitoring.getInternalKind(event));
            event.setCodeS1(monitoring.getDefinedCode(event, 0).clone());
            event.setCodeS2(monitoring.getDefinedCode(event, 1).clone());

            event.getCodeS1().setIdent(monitoring.getStation(0).getIdentifier());
            event.getCodeS2().setIdent(monitoring.getStation(1).getIdentifier());
        } else {
            if (event.getTypeS1() == Event.S_NORMAL || event.getTypeS2() == Event.S_NORMAL) {
                // Two bytes form the identifier as four hex digits, e.g. 0x12 and 0xAB give
                // "12AB".
                String ident = String.format("%02X%02X", in.read(), in.read());
                Code normalCode = new NormalCode(in);
                normalCode.setIdent(ident);
                // When both stations use this format they share the same code object.
                if (event.getTypeS1() == Event.S_NORMAL) {
                    event.setCodeS1(normalCode);
                }
                if (event.getTypeS2() == Event.S_NORMAL) {
                    event.setCodeS2(normalCode);
                }
                // Blocks are read in the order normal, CID, SIA, so the internal text ends up
                // describing the last block built.
                event.setInternalText(normalCode.toString());
            }

            if (event.getTypeS1() == Event.S_CID || event.getTypeS2() == Event.S_CID) {
                String ident = String.format("%02X%02X", in.read(), in.read());
                Code cidCode = new CidCode(in, CidCode.LEN_LOG_EVENTS);
                cidCode.setIdent(ident);
                if (event.getTypeS1() == Event.S_CID) {
                    event.setCodeS1(cidCode);
                }
                if (event.getTypeS2() == Event.S_CID) {
                    event.setCodeS2(cidCode);
                }
                event.setInternalText(cidCode.toString());
            }

            if (event.getTypeS1() == Event.S_SIA || event.getTypeS2() == Event.S_SIA) {
                // The SIA block is given the record length minus the seven header bytes.
                SiaBlock siaCode = new SiaBlock(in, len - 7);
                siaCode.setAddress(address);
                String ident = siaCode.getIdent();
                siaCode.setIdent(ident);
                // Stored in static state on SiaBlock, so each SIA record replaces the previously
                // remembered block.
                SiaBlock.setLastIdBlock(siaCode);

                if (event.getTypeS1() == Event.S_SIA) {
                    event.setCodeS1(siaCode);
                }
                if (event.getTypeS2() == Event.S_SIA) {
                    event.setCodeS2(siaCode);
                }
                event.setInternalText(siaCode.toString());
            }

            if (event != null) {
                skipLen = 0;
            }
        }

        // A trailing length that differs from the leading one throws EthmException.
        int lenR = in.read();
        if (len != lenR) {
            throw new EthmException("Bledna powtorzona dlugosc");
        }
        return event;
    }

    /**
     * Reads exactly LEN_EVENT bytes, 144 bits, in one fixed order. This keeps the stream aligned
     * to the next record whatever the content.
     */
    private Event build_100(int address, ByteArrayInputStream in) throws IOException, EthmException {
        Event e = new Event(address);

        ByteArrayInputStream buf;
        StringBuffer sBinar = new StringBuffer();

        for (int i = 0; i < LEN_EVENT; i++) {
            StringBuffer cleanBajt = new StringBuffer("00000000");
            String bajt = Integer.toBinaryString(in.read());
            cleanBajt.replace(8 - bajt.length(), 8, bajt);
            sBinar.append(cleanBajt);
        }

        buf = new ByteArrayInputStream(sBinar.toString().getBytes());

        boolean empty = parseBoolean(buf);
        // An empty record still has all 18 bytes consumed before null is returned.
        if (empty) {
            return null;
        }

        //zdarzenie zewnetrzne
        boolean external = this.parseBoolean(buf);

        //1 - wysylaj do 2 stacji,  0 - nie wysylaj do 2 stacji
        boolean toS2 = this.parseBoolean(buf);

        //1 - wysylaj do 1 stacji,  0 - nie wysylaj do 1 stacji
        boolean toS1 = this.parseBoolean(buf);

        boolean normalS2 = this.parseBoolean(buf);
        e.setTypeS2((normalS2) ? Event.S_NORMAL : Event.S_CID);
        boolean normalS1 = this.parseBoolean(buf);
        e.setTypeS1((normalS1) ? Event.S_NORMAL : Event.S_CID);

        int tryCount = this.parseInt(buf, 2);

        // The mail bit is inverted: 0 means send by mail.
        boolean toMail = !this.parseBoolean(buf);
        if (toMail) {
            tryCount = 10;
        }

        int zdarzenie = this.parseInt(buf, 7); //wzor $7F
        // Either the all-ones type value or the external flag marks the event as external.
        if (zdarzenie == 0x7F || external) {
            zdarzenie = Event.TYPE_EXTERNAL;
        }
        e.setType(zdarzenie);
        // This layout stores the year in eight bits, giving 2000 to 2255, unlike the seven bits of
        // the other layout.
        int year = this.parseInt(buf, 8) + 2000;
        int month = this.parseInt(buf, 4) - 1;
        int day = this.parseInt(buf, 5);
        int hour = this.parseInt(buf, 5);
        int min = this.parseInt(buf, 6);
        int sec = this.parseInt(buf, 6);
        this.parseInt(buf, 2);
        e.setDate(new Calendar(year, month, day, hour, min, sec));

        //identyfikator zdarzenia
        String sIdent = "";
        // Four nibbles become four uppercase hex digits, e.g. 1, 2, 10, 15 give "12AF".
        for (int i = 3; i >= 0; i--) {
            int identDigit = this.parseInt(buf, 4);
            sIdent += Integer.toHexString(identDigit).toUpperCase();
        }

        String textCid = new String();
        for (int i = 0; i < 9; i++) {
            int digit = this.parseInt(buf, 4); //wartosc cyfry
            // A nibble of 10 is written as "0" and other values in decimal. So nibbles 1, 10, 3
            // give "103", and values 11 to 15 would add two characters.
            if (digit == 10) {
                textCid += "0";
            } else {
                textCid += Integer.toString(digit);
            }
        }

        CidCode cidCode = new CidCode(textCid);
        cidCode.setIdent(sIdent);

        // Both eight-bit normal codes are read even for internal events, because the state fields
        // that follow depend on the bit position.
        NormalCode n1 = new NormalCode(this.parseInt(buf, 8));
        n1.setIdent(sIdent);
        NormalCode n2 = new NormalCode(this.parseInt(buf, 8));
        n2.setIdent(sIdent);
        if (e.getType() != Event.TYPE_EXTERNAL) {
            Monitoring monitoring = Device.getDevice().getMonitoring();
            e.setInternalText(monitoring.getInternalLabel(e));
            e.setInternalKind(monitoring.getInternalKind(e));
            e.setCodeS1(monitoring.getDefinedCode(e, 0).clone());
            e.setCodeS2(monitoring.getDefinedCode(e, 1).clone());

            e.getCodeS1().setIdent(monitoring.getStation(0).getIdentifier());
            e.getCodeS2().setIdent(monitoring.getStation(1).getIdentifier());
        } else {
            // When both stations are set, the station 2 code's text overwrites the station 1 text.
            if (e.getTypeS1() == Event.S_NORMAL) {
                e.setCodeS1(n1);
                e.setInternalText(n1.toString());
            } else if (e.getTypeS1() == Event.S_CID) {
                e.setCodeS1(cidCode);
                e.setInternalText(cidCode.toString());
            }

            if (e.getTypeS2() == Event.S_NORMAL) {
                e.setCodeS2(n2);
                e.setInternalText(n2.toString());
            } else if (e.getTypeS2() == Event.S_CID) {
                e.setCodeS2(cidCode);
                e.setInternalText(cidCode.toString());
            }
        }

        // Each state is an eight-bit value mapped by getStateMonitoring. It is then replaced by
        // STATE_NO_SEND for any target the flags left unselected.
        e.setStateS1(this.getStateMonitoring(this.parseInt(buf, 8)));
        e.setStateS2(this.getStateMonitoring(this.parseInt(buf, 8)));
        e.setStateMail(this.getStateMonitoring(this.parseInt(buf, 8)));

        if (!toS1) {
            e.setStateS1(Event.STATE_NO_SEND);
        }
        if (!toS2) {
            e.setStateS2(Event.STATE_NO_SEND);
        }
        if (!toMail) {
            e.setStateMail(Event.STATE_NO_SEND);
        }

        return e;
    }

    /**
     * Maps 0, 255 and 1 to waiting, monitoring and deleted; any other value returns 0.
     */
    private int getStateMonitoring(int old) {
        int n = 0;
        switch (old) {
            case 0:
                n = Event.STATE_WAITING;
                break;
            case 255:
                n = Event.STATE_MONITORING;
                break;
            case 1:
                n = Event.STATE_DELETED;
                break;
        }

        return n;
    }

    public boolean parseBoolean(ByteArrayInputStream in) throws IOException {
        // A single '1' character means true; '0' means false.
        return this.parseInt(in, 1) == 1;
    }

    /**
     * Reads len characters from the bit-string stream and parses them as base 2, e.g. "101" with
     * len 3 gives 5.
     */
    public int parseInt(ByteArrayInputStream in, int len) throws IOException {
        byte[] b = new byte[len];
        in.read(b);
        String text = new String(b);
        return Integer.parseInt(text, 2);
    }
}
