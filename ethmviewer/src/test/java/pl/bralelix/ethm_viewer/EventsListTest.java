package pl.bralelix.ethm_viewer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import pl.bralelix.ethm_viewer.MemoryMap.Event;
import pl.bralelix.ethm_viewer.MemoryMap.EventsList;

/**
 * Event records read from the module's ring and the states the send pointers give them.
 */
public class EventsListTest {

    private static final int START = EventsList.ADDRESS_START;

    /**
     * One record as the module stores it: [7][header][7]; the header's fields from its top bit:
     * code formats S2, S1 (2 bits each), type (6), state S2 (2), year - 2000 (7), month (4), day
     * (5), hour (5), minute (6), second (6), state S1 (2), spare (1), mail state (2), spare (6).
     */
    private static byte[] record(int type, int second) {
        return record(0, 1, type, 10, 30, second);
    }

    /**
     * A record with these code formats and time, and the code bytes of an external event after
     * its header.
     */
    private static byte[] record(int typeS2, int typeS1, int type, int hour, int minute, int second, int... code) {
        long h = 0;
        int[][] fields = {{typeS2, 2}, {typeS1, 2}, {type, 6}, {Event.STATE_WAITING, 2}, {26, 7}, {12, 4}, {17, 5},
            {hour, 5}, {minute, 6}, {second, 6}, {Event.STATE_WAITING, 2}, {0, 1}, {Event.STATE_WAITING, 2}, {0, 6}};
        for (int[] f : fields) {
            h = (h << f[1]) | f[0];
        }
        byte[] r = new byte[9 + code.length];
        r[0] = (byte) (7 + code.length);
        r[r.length - 1] = r[0];
        for (int i = 0; i < 7; i++) {
            r[1 + i] = (byte) (h >> (8 * (6 - i)));
        }
        for (int i = 0; i < code.length; i++) {
            r[8 + i] = (byte) code[i];
        }
        return r;
    }

    /**
     * Answers the read tasks from a ring holding these records from its start, erased after them.
     */
    private static void answer(ArrayList<Task> reads, byte[] records) throws Exception {
        answer(reads, records, 0xFF);
    }

    private static void answer(ArrayList<Task> reads, byte[] records, int erased) throws Exception {
        byte[] ring = new byte[EventsList.ADDRESS_STOP - START];
        Arrays.fill(ring, (byte) erased);
        System.arraycopy(records, 0, ring, 0, records.length);
        ThreadConnect thread = new ThreadConnect(null);
        for (Task t : reads) {
            byte[] d = t.getData();
            int address = ((d[2] & 0xFF) << 8) | (d[3] & 0xFF);
            int len = d[4] & 0xFF;
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write(d, 2, 3);
            reply.write(ring, address - START, len);
            thread.parseRead(new ByteArrayInputStream(reply.toByteArray()));
        }
    }

    @Before
    public void newList() {
        Device.getDevice().setEventsList(new EventsList());
    }

    @Test
    public void sendPointersMarkNewEventsOfEveryChannelSent() throws Exception {
        EventsList list = Device.getDevice().getEventsList();
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.write(record(Event.TYPE_RESTART, 1));
        records.write(record(Event.TYPE_OUTPUT_1, 2));
        int free = START + records.size();
        // the module reports its pointers before the new events are read
        list.setPointerLastS1(free);
        list.setPointerLastS2(free);
        list.setPointerLastM(free);
        answer(list.readNewEvents(free), records.toByteArray());
        assertEquals(2, list.getList().size());
        assertEquals(Event.TYPE_OUTPUT_1, list.getList().get(1).getType());
        assertEquals(START + 9, list.getList().get(1).getAddress());

        // the next report names the same pointers: all events up to them are sent
        list.setPointerLastS1(free);
        list.setPointerLastS2(free);
        list.setPointerLastM(free);
        for (Event e : list.getList()) {
            assertEquals(Event.STATE_MONITORING, e.getStateS1());
            assertEquals(Event.STATE_MONITORING, e.getStateS2());
            assertEquals(Event.STATE_MONITORING, e.getStateMail());
        }
    }

    @Test
    public void stuffedHeadersSingleCodesAndAZeroedRingAreRead() throws Exception {
        EventsList list = Device.getDevice().getEventsList();
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // hour 11, minute 63 and second 32 give the header bytes FF 00; the module stores a 00
        // after such an FF, and counts it in the record's length
        byte[] plain = record(0, 1, Event.TYPE_RESTART, 11, 63, 32);
        assertEquals((byte) 0xFF, plain[5]);
        ByteArrayOutputStream stuffed = new ByteArrayOutputStream();
        stuffed.write(8);
        stuffed.write(plain, 1, 5);
        stuffed.write(0);
        stuffed.write(plain, 6, 2);
        stuffed.write(8);
        records.write(stuffed.toByteArray());
        // an external event sent to S1 alone, in Contact ID
        records.write(record(3, Event.S_CID, Event.TYPE_EXTERNAL, 10, 30, 5, 0x12, 0x34, 0x03, 0x40, 0x70, 0x00, 0x04));
        records.write(record(Event.TYPE_OUTPUT_1, 6));
        int free = START + records.size();
        answer(list.readNewEvents(free), records.toByteArray(), 0);

        assertEquals(3, list.getList().size());
        Event restart = list.getList().get(0);
        assertEquals(Event.TYPE_RESTART, restart.getType());
        assertEquals("2026-12-17 12:03:32", restart.getDate().toString());
        Event external = list.getList().get(1);
        assertEquals(START + 10, external.getAddress());
        assertEquals("2026-12-17 10:30:05 - 3-407-00-004 Remote arm - null", external.toString());
        assertEquals(START + 26, list.getList().get(2).getAddress());
    }
}
