/*
 * Checks that the device configuration models survive every route they travel. A filled device is
 * turned into write tasks, and each task is fed back through ThreadConnect.parseRead into fresh
 * models, which must encode to the same bytes. Other tests save the device to a file, load a file
 * in the older configurator's format, and check field truncation, versions, the CRC block and a
 * repeated SIA chunk. Most tests share the Device.getDevice() singleton, so its models and version
 * are mutable state across tests; version 2.01 is set once before any test runs.
 */
package pl.bralelix.ethm_viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.MemoryMap.Clock;
import pl.bralelix.ethm_viewer.MemoryMap.Event;
import pl.bralelix.ethm_viewer.MemoryMap.Inputs;
import pl.bralelix.ethm_viewer.MemoryMap.Login;
import pl.bralelix.ethm_viewer.MemoryMap.MailDefinition;
import pl.bralelix.ethm_viewer.MemoryMap.Monitoring;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.MemoryMap.Net;
import pl.bralelix.ethm_viewer.MemoryMap.Output;
import pl.bralelix.ethm_viewer.MemoryMap.Outputs;
import pl.bralelix.ethm_viewer.MemoryMap.SiaIp;
import pl.bralelix.ethm_viewer.MemoryMap.Station;
import pl.bralelix.ethm_viewer.gui.GuiManager;

/**
 * The configuration blocks on the wire and in files.
 */
public class MemoryMapTest {

    @BeforeClass
    public static void version() {
        // The blocks produced depend on the module version; the CRC test below temporarily
        // switches this and then restores it.
        Device.getDevice().getStatus().setVersion(Device.Version.v2_01);
    }

    /**
     * Every model holds a value other than its default.
     */
    private static void fill(Device d) {
        // Each model gets at least one non-default value, so a field lost in either direction
        // changes the image and fails the comparison.
        d.getNet().setIp(new int[]{10, 1, 2, 3});
        d.getNet().setDynamicDns(true);
        d.getInputs().getInputs()[2].setKind(1);
        d.getInputs().getInputs()[7].setTimeRestore(1);
        d.getInputs().getInputs()[3].setSensitivity(300);
        d.getInputs().getInputs()[5].setTimeBlock(new IntegerUnit(127, 1));
        d.getInputs().getInputs()[6].setAutoReset(new IntegerUnit(100, 1));
        d.getOutputs().getOutputs()[2].setControl(6, 3);
        d.getOutputs().getOutputs()[3].setTime(new IntegerUnit(200, 1));
        // Two event flags are combined in one field, which checks that several bits survive
        // together.
        d.getOutputs().getOutputs()[0].setKindEvent(Output.EVENT_NO_AC | Output.EVENT_EMAIL);
        d.getOutputs().setDelayNoAc(9);
        Monitoring m = d.getMonitoring();
        Station s = m.getStation(1);
        s.setEnabled(true);
        s.setFormat(Station.VALUE_SIA);
        s.setPrefixEnabled(true);
        s.setPrefix("4F");
        s.setIdentSys(0x1A2);
        s.setIdentEthm("ABCDEF");
        s.setPort(4000);
        s.setIp("monitoring.example.com");
        s.setEncryptKey("key");
        s.setTelNumber("12345");
        s.setMonitoringEvents(0x0A0B05);
        s.setOutputsEnabled(5);
        // Station 0 holds the SIA IP settings while station 1 holds the rest, so two stations are
        // covered.
        SiaIp siaIp = m.getStation(0).getSiaIp();
        siaIp.setOptions(0x23);
        siaIp.setTestInterval(600);
        siaIp.setEncryptionKey(new byte[]{1, 2, 3, 4});
        m.getEventsMonitoring(9).setCidCode(new CidCode("1-137-02-003"));
        m.getEventsMonitoring(16).setSiaCode(new SiaBlock('N', "ri01/RC002"));
        m.getEventsMonitoring(16).getNormalCode(1).setCode(0x5A);
        m.getTest().setOptions(1);
        m.getTest().setDay(0x12);
        m.getTest().setMinute(0x30);
        MonitoringMail mail = m.getMonitoringMail();
        // SMTP_SSL ORed with 2 shifted left three bits, that is 16, so the field carries a flag
        // and a value above bit 3.
        mail.setOptions(MonitoringMail.SMTP_SSL | 2 << 3);
        mail.setUserName("mailer");
        mail.setAddressMail(3, "d@example.com");
        mail.setOutboxAddress("ethm@example.com");
        mail.setPortSmtp(587);
        m.getEventsMonitoring(18).getMailRestore().setText("output 4 off");
        m.getEventsMonitoring(18).getMailRestore().setEnabledSending(2, true);
        m.getEventsMonitoring(4).getMail().setEnabledSending(1, true);
        d.getLoginOptions().setFullLogin("service");
        d.getLoginOptions().setPortJava(3000);
        d.getClock().setAddressNtp("ntp.example.com");
        d.getClock().setOffsetNTP(-3);
        d.getClock().setTimeA("29-03");
    }

    /**
     * Fixed order: net, inputs, outputs, monitoring blocks, login blocks, clock. image relies on
     * this order, so two devices compare byte for byte.
     */
    private static ArrayList<Task> tasks(Device d, byte command) throws EthmException {
        ArrayList<Task> tasks = new ArrayList<Task>();
        tasks.add(d.getNet().getTask(command));
        tasks.add(d.getInputs().getTask(command));
        tasks.add(d.getOutputs().getTask(command));
        tasks.addAll(d.getMonitoring().getTask(command));
        tasks.addAll(d.getLoginOptions().getTask(command));
        tasks.add(d.getClock().getTask(command));
        return tasks;
    }

    /**
     * The data of every write task, which is the configuration as the module stores it.
     */
    private static byte[] image(Device d) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Task t : tasks(d, Device.WRITE)) {
            // The first two bytes of each task are left out. The test treats the rest, from the
            // block address at bytes 2 and 3 onward, as the block itself.
            out.write(t.getData(), 2, t.getData().length - 2);
        }
        return out.toByteArray();
    }

    @Test
    public void everyBlockWrittenReadsBackEqual() throws Exception {
        Device d = Device.getDevice();
        fill(d);
        // The write tasks and the image are taken before the models are replaced, so they hold the
        // filled values.
        ArrayList<Task> writes = tasks(d, Device.WRITE);
        byte[] written = image(d);

        // Empty models are installed so that anything in the final image can only have come from
        // parseRead.
        d.setNet(new Net());
        d.setInputs(new Inputs());
        d.setOutputs(new Outputs());
        d.setMonitoring(new Monitoring());
        d.setLoginOptions(new Login());
        d.setClock(new Clock());
        ThreadConnect thread = new ThreadConnect(null);
        for (Task t : writes) {
            // the module answers a read with the block as it was written
            byte[] data = t.getData();
            // parseRead gets the bytes from the block address onward, fills the current device's
            // matching model and returns the confirmation, which must equal what the write task
            // expects back.
            byte[] confirm = thread.parseRead(new ByteArrayInputStream(data, 2, data.length - 2));
            assertArrayEquals(t.getDataConfirm(), confirm);
        }
        // Re-encoding the parsed models gives the same bytes that were written; the three checks
        // below look at single values as well.
        assertArrayEquals(written, image(d));
        assertEquals(4000, d.getMonitoring().getStation(1).getPort());
        assertEquals("ri01/RC002", d.getMonitoring().getEventsMonitoring(16).getSiaCode().getPrimitiveCode());
        assertEquals(100, d.getInputs().getInputs()[6].getAutoReset().getValue());
    }

    @Test
    public void savedFileOpensEqual() throws Exception {
        // A separate Device, not the singleton, so this test leaves the shared state alone.
        Device d = new Device();
        fill(d);
        File file = File.createTempFile("config", ".ethm2");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(d);
        }
        // Loading the file produces a new Device object; the comparison uses encoded images, not
        // equals.
        Device read = d.getDeviceFromFile(file);
        assertNotSame(d, read);
        assertArrayEquals(image(d), image(read));
        // The SIA IP options set to 0x23 in fill are still read back as UDP after the file round
        // trip.
        assertTrue(read.getMonitoring().getStation(0).getSiaIp().isUdp());
    }

    @Test(timeout = 60000)
    public void olderFormatFileOpens() throws Exception {
        // 36 distinct mail texts, so each text's place in the loaded model shows where it was
        // mapped.
        MailDefinition[] texts = new MailDefinition[36];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = new MailDefinition("text " + i);
        }
        Device d = new Device();
        fill(d);
        File file = File.createTempFile("old", ".ethm2");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Written as an object of the older configurator's Device class, which keeps mail
            // texts in a separate MonitoringMail array.
            out.writeObject(new ethm_configurator.Device(d.getNet(), d.getLoginOptions(), d.getClock(),
                    d.getMonitoring(), d.getInputs(), d.getOutputs(),
                    new ethm_configurator.MemoryMap.MonitoringMail(texts)));
        }
        Factory.setCommunicator(new TcpLayer());
        // The main panel is built and the file read on the event thread, since reading the file
        // updates the GUI's device.
        Gui.run(() -> {
            GuiManager.getDefault().getPanelMain();
            Device.getDevice().readFromFile(file);
        });
        // The loaded configuration is seen through the singleton after readFromFile.
        Device read = Device.getDevice();
        assertNotSame(d, read);
        assertArrayEquals(d.getNet().getIp(), read.getNet().getIp());
        MonitoringMail mail = read.getMonitoring().getMonitoringMail();
        assertEquals("old user", mail.getUserName());
        // event 0 has no restore text, so event 1 takes texts 1 and 2
        assertEquals("text 1", read.getMonitoring().getEventsMonitoring(1).getMail().getText());
        assertEquals("text 2", read.getMonitoring().getEventsMonitoring(1).getMailRestore().getText());
        // The last of the 36 texts ends up as event 18's restore text.
        assertEquals("text 35", read.getMonitoring().getEventsMonitoring(18).getMailRestore().getText());
    }

    private static int address(Task t) {
        // Big-endian 16-bit block address from bytes 2 and 3; the & 0xFF masks stop sign
        // extension, so bytes 0x01 and 0x18 give 0x0118.
        return ((t.getData()[2] & 0xFF) << 8) | (t.getData()[3] & 0xFF);
    }

    @Test
    public void writesKeepFieldLengthsVersionsAndTheSiaTransfer() throws Exception {
        // logins longer than their 12-byte fields are cut
        Login login = new Login();
        login.setLimitLogin("abcdefghijklm");
        login.setLimitPassword("nopqrstuvwxyz");
        byte[] first = login.getTask(Device.WRITE).get(0).getData();
        // Starting at byte 5, 24 bytes hold two 12-byte fields. Each 13-letter value loses its
        // last letter: abcdefghijkl and nopqrstuvwxy.
        assertEquals("abcdefghijklnopqrstuvwxy", new String(first, 5, 24));
        // a new mail model writes its last block with an empty outbox address
        Task last = null;
        for (Task t : new Monitoring().getMonitoringMail().getTask(Device.WRITE)) {
            last = t;
        }
        assertEquals(MonitoringMail.BLOCK10_ADDRESS_START, address(last));
        // Byte 5, the first byte of the outbox address, is zero for the empty address.
        assertEquals(0, last.getData()[5]);
        // an unknown 2.x version is taken as 2.00, and an internal type without codes has no label
        assertEquals(Device.Version.v2_00, Device.Version.valueOf(202));
        Event unknown = new Event(0);
        unknown.setType(40);
        assertNull(new Monitoring().getInternalLabel(unknown));

        // a 1.00 module gets the configuration CRC too
        Device.getDevice().getStatus().setVersion(Device.Version.v1_00);
        try {
            // With version 1.00, the device's first write task targets the CRC address. The
            // finally block restores 2.01 so later code and tests see the class-wide version.
            assertEquals(Device.ADDRESS_CRC, address(Device.getDevice().getTask(Device.WRITE).get(0)));
        } finally {
            Device.getDevice().getStatus().setVersion(Device.Version.v2_01);
        }

        // a SIA transfer whose first chunk came twice is read again whole
        Device d = Device.getDevice();
        fill(d);
        ArrayList<Task> sia = new ArrayList<Task>();
        for (Task t : d.getMonitoring().getTask(Device.WRITE)) {
            // SIA blocks are picked out by address within the half-open range from start up to,
            // but not including, stop.
            if (address(t) >= Monitoring.SiaFactory.BLOCK_ADDRESS_START && address(t) < Monitoring.SiaFactory.BLOCK_ADDRESS_STOP) {
                sia.add(t);
            }
        }
        // The first SIA chunk is put in twice at the head, as if the module had sent it twice.
        sia.add(0, sia.get(0));
        // A fresh monitoring model, so the checked SIA code can only come from the parsed chunks.
        d.setMonitoring(new Monitoring());
        ThreadConnect thread = new ThreadConnect(null);
        for (Task t : sia) {
            thread.parseRead(new ByteArrayInputStream(t.getData(), 2, t.getData().length - 2));
        }
        assertEquals("ri01/RC002", d.getMonitoring().getEventsMonitoring(16).getSiaCode().getPrimitiveCode());
    }
}
