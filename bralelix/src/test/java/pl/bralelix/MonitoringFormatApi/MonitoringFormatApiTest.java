/*
 * Checks the two monitoring code types against fixed expected values. A Contact ID code is parsed
 * from its dashed text, written to a stream and read back, turned into its restore code, and read
 * from a five-byte event record. A SIA block is split into modifier, event and number, and update
 * replaces its fields wholesale.
 */
package pl.bralelix.MonitoringFormatApi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The monitoring codes as the module stores them and as the code tables name them.
 */
public class MonitoringFormatApiTest {

    @Test
    public void contactIdCodeTravelsInFourBytesAndNamesItsEventAndRestore() throws Exception {
        CidCode cid = new CidCode("1-130-02-015");
        assertEquals(Code.ALARM, cid.getKind());
        assertEquals("Burglary", cid.getText());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cid.writeObject(out);
        assertEquals(4, out.size());
        CidCode read = new CidCode(new ByteArrayInputStream(out.toByteArray()), CidCode.LEN_CONFIG);
        assertEquals("1-130-02-015 Burglary", read.toString());
        // From a code with qualifier 1, the restore code is expected to have qualifier 3 and kind
        // RESTORE.
        CidCode restore = CidCode.getRestoreCode(read);
        assertEquals(3, restore.getQ());
        assertEquals(Code.RESTORE, restore.getKind());
        // an event record carries the qualifier in its fifth byte
        CidCode event = new CidCode(new ByteArrayInputStream(new byte[]{0x03, 0x40, 0x70, 0x00, 0x04}),
                CidCode.LEN_LOG_EVENTS);
        // The five-byte record is read with LEN_LOG_EVENTS and is expected to name the remote-arm
        // event.
        assertEquals(Code.ARM, event.getKind());
        assertEquals("3-407-00-004 Remote arm", event.toString());
    }

    @Test
    public void siaBlockSplitsModifierEventAndNumber() {
        // In "ri01/BA001" the part before the slash is the modifier, ri with number 01, and the
        // part after it is the event, BA with number 001.
        SiaBlock sia = new SiaBlock('N', "ri01/BA001");
        assertEquals("ri", sia.getModyfier().getCode());
        assertEquals("01", sia.getModyfier().getNumber());
        assertEquals("BA", sia.getEvent().getCode());
        assertEquals("001", sia.getEvent().getDataNumber());
        assertEquals(Code.ALARM, sia.getKind());
        assertEquals("Burglary alarm (zone) Area: 01 Zone: 001 ", sia.getText());
        // An 'A' block holding plain text has kind INFO.
        assertEquals(Code.INFO, new SiaBlock('A', "DOOR").getKind());
    }

    @Test
    public void siaBlockUpdateKeepsNothingOfThePreviousCode() {
        SiaBlock sia = new SiaBlock('N', "ri01/BA001^DOOR^");
        sia.update(new SiaBlock('N', "BR002"));
        assertEquals(null, sia.getModyfier());
        assertEquals("", sia.getComment());
        sia.update(new SiaBlock('O', "123"));
        assertEquals("", sia.getEvent().getCode());
    }
}
