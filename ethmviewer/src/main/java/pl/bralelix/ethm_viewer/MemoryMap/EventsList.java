/*
 * Keeps a local copy of the event log that the device stores in a circular memory region.
 * readNewEvents compares the device's empty-slot pointer with the last one seen and queues read
 * Tasks in chunks for the bytes written since then. readObject collects the replies in a buffer
 * and, once the chunk at refreshAddress arrives, finds where whole records begin, builds Events
 * from them and appends them. The setPointerLast* methods move events in state 3 to state 2 in one
 * of three state fields, and every change is reported through PropertyChangeSupport.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.Task;

public class EventsList implements SerializableEthm
{
    public static final String PROP_ADD = "add";
    public static final String PROP_ADD_ALL = "addAll";
    public static final String PROP_UPDATE = "update";
    public static final String PROP_REMOVE = "remove";
    public static final String PROP_CLEAR = "clear";
    public static final int ADD = 0;
    public static final int CLEAR = 1;
    /**
     * Bounds of the event ring, set by clear() from the device version; being static, they are
     * shared by every instance and by isSupported.
     */
    public static int ADDRESS_START = 2560;
    public static int ADDRESS_STOP = 32768;
    private ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
    private ArrayList<Event> eventsList = new ArrayList<>();
    /**
     * Start address of the last chunk queued by getTasks; readObject parses the buffer only when
     * that chunk arrives, so the chunks are expected to come back in the order they were queued.
     */
    private static int refreshAddress;
    private int pointerEmptyEvent;
    private int pointerLastEvent;
    private int pointerLastS1;
    private int pointerLastS2;
    private int pointerLastM;
    protected PropertyChangeSupport propertyChangeSupport;

    /**
     * Calling clear() here sets the ring bounds for the current device version before any read is
     * queued.
     */
    public EventsList()
    {
        clear();
    }

    public void clear()
    {
        eventsList.clear();
        pointerEmptyEvent = -1;
        pointerLastEvent = -1;
        pointerLastS1 = -1;
        pointerLastS2 = -1;
        pointerLastM = -1;

        if (Device.getVersion() == Device.Version.v1_00) {
            ADDRESS_START = 1792;
            ADDRESS_STOP = 11008;
        }
        else
        {
            ADDRESS_START = 2560;
            ADDRESS_STOP = 32768;
        }

        tempBuffer = new ByteArrayOutputStream();
        // The support object is created lazily, so this call also works from the constructor, when
        // the field is still null.
        getPropertyChangeSupport().firePropertyChange("clear", null, eventsList);
    }

    public PropertyChangeSupport getPropertyChangeSupport()
    {
        if (this.propertyChangeSupport == null) {
            this.propertyChangeSupport = new PropertyChangeSupport(this);
        }
        return this.propertyChangeSupport;
    }

    /**
     * With no earlier pointer, the whole ring is read from the new pointer to STOP and then from
     * START up to it. A smaller new pointer means the writes wrapped, so two ranges are read.
     * Example: old 32000, new 2600 gives 32000..32768 and 2560..2600. An unchanged pointer returns
     * an empty list.
     */
    public ArrayList<Task> readNewEvents(int pointerEmptyEvent) throws EthmException
    {
        ArrayList<Task> tasks = new ArrayList<>();

        if (this.pointerEmptyEvent != pointerEmptyEvent)
        {
            if (this.pointerEmptyEvent == -1)
            {
                getTasks(Device.READ, tasks, pointerEmptyEvent, ADDRESS_STOP);
                getTasks(Device.READ, tasks, ADDRESS_START, pointerEmptyEvent);
                this.pointerLastEvent = pointerEmptyEvent;
            }
            else if (this.pointerEmptyEvent > pointerEmptyEvent)
            {
                getTasks(Device.READ, tasks, this.pointerEmptyEvent, ADDRESS_STOP);
                getTasks(Device.READ, tasks, ADDRESS_START, pointerEmptyEvent);
            }
            else if (this.pointerEmptyEvent < pointerEmptyEvent)
            {
                getTasks(Device.READ, tasks, this.pointerEmptyEvent, pointerEmptyEvent);
            }
            this.pointerEmptyEvent = pointerEmptyEvent;
        }

        return tasks;
    }

    public void setLanguage()
    {
        CidCode.setLanguage(Language.getLocale());
        SiaBlock.setLanguage(Language.getLocale());
        Iterator<Event> it = eventsList.iterator();
        while (it.hasNext())
        {
            Event e = it.next();
            e.setLanguage();
        }
    }

    public ArrayList<Event> getList()
    {
        return eventsList;
    }

    /**
     * Only command 2 has an effect: it empties the list. No tasks are ever returned.
     */
    public ArrayList<Task> getTask(byte command) throws EthmException
    {
        ArrayList<Task> tasks = new ArrayList<>();
        if (command == 2) {
            clear();
        }
        return tasks;
    }

    /**
     * Example: 2560..3000 is 440 bytes and gives reads of 200 at 2560, 200 at 2760 and 40 at 2960,
     * which leaves refreshAddress at 2960. An empty or reversed range adds nothing.
     */
    private void getTasks(byte command, ArrayList<Task> tasks, int addressStart, int addressStop) throws EthmException
    {
        int left = addressStop - addressStart;

        // Split the range into read tasks of at most 200 bytes
        while (left > 0)
        {
            int len;
            if (left > 200) {
                len = 200;
            }
            else
            {
                len = left;
            }
            setRefreshAddress(addressStart);
            tasks.add(Task.getTask(command, addressStart, len, this));

            addressStart += len;
            left -= len;
        }
    }

    @Override
    public void writeObject(int address, ByteArrayOutputStream out) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void readObject(int address, ByteArrayInputStream in) throws IOException
    {
        // Each reply is appended to tempBuffer until the chunk at refreshAddress arrives.
        byte[] b = new byte[in.available()];
        in.read(b);
        tempBuffer.write(b);

        if (address == refreshAddress)
        {
            // address + b.length is the end of the data and tempBuffer.size() its length, so their
            // difference is the address of the buffer's first byte, including any 255 prefix. The
            // ring size is added so that a wrapped read does not fall below START; the loop
            // further down subtracts it again. Example: 2560 + 40 - 808 + 30208 = 32000.
            int firstAddressEvent = address + b.length - tempBuffer.size() + (ADDRESS_STOP - ADDRESS_START);

            byte[] block = tempBuffer.toByteArray();
            int len = block.length;
            int pointer = len;
            int lenLastEvent = 0;

            // For v1_00 the walk is skipped and the whole buffer is parsed.
            if (Device.getVersion() == Device.Version.v1_00) {
                pointer = 0;
            }
            // Walk backwards through the buffer to find where the valid events begin
            while (pointer > 0)
            {
                pointer--;
                lenLastEvent = block[pointer] & 0xFF;
                if (pointer - lenLastEvent <= 0)
                {
                    pointer++;
                    break;
                }
                boolean foundStartBlock = false;
                for (int i = 0; i < lenLastEvent; i++)
                {
                    pointer--;
                    if (pointer > 0)
                    {
                        if (((block[pointer] & 0xFF) == 255) && ((block[(pointer - 1)] & 0xFF) == 255))
                        {
                            // This returns pointer to the trailing length byte; the ++ below then
                            // moves past it.
                            pointer += i + 1;
                            foundStartBlock = true;
                            break;
                        }
                    }
                }

                if (foundStartBlock) {
                    pointer++;
                    break;
                }
                pointer--;
                int repeatLenEvent = block[pointer] & 0xFF;
                if (repeatLenEvent != lenLastEvent)
                {
                    // pointer was the leading length byte; L + 2 moves it just past the trailing
                    // one.
                    pointer += lenLastEvent;
                    pointer++;
                    pointer++; break;
                }

            }

            // Bytes before pointer are read off the stream and skipped; their count also moves the
            // first event address forward.
            int notValid = pointer;
            in = new ByteArrayInputStream(block);
            byte[] bNotValid = new byte[notValid];
            in.read(bNotValid);

            int addressEvent = firstAddressEvent + notValid;

            BuilderEvent builder = new BuilderEvent();
            ArrayList<Event> list = new ArrayList<>();

            while (in.available() > 0)
            {
                int available = in.available();
                try
                {
                    // Keeps the address inside the ring after the shift added to firstAddressEvent
                    // and after wrapping past STOP.
                    while (addressEvent >= ADDRESS_STOP) {
                        addressEvent -= (ADDRESS_STOP - ADDRESS_START);
                    }
                    Event e = builder.build(addressEvent, in);
                    if (e != null)
                    {
                        list.add(e);
                        // After the loop this holds the address of the last event built from this
                        // buffer.
                        this.pointerLastEvent = e.getAddress();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    System.out.println("Build event exception address" + address);
                }
                // Advances by exactly the bytes the builder consumed, also when it failed, so each
                // address matches where its record sits in memory.
                addressEvent += available - in.available();
            }
            addEvents(list);
            // For v1_01 and later the next buffer starts with two 255 bytes; firstAddressEvent
            // counts them as the two addresses before the next read, and the backward walk stops
            // at such a pair.
            tempBuffer = new ByteArrayOutputStream();
            if (Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)) {
                tempBuffer.write(255);
                tempBuffer.write(255);
            }
        }
    }

    private void addEvents(List<Event> list)
    {
        // An empty list changes nothing and fires no event.
        if (list.size() > 0)
        {
            this.eventsList.addAll(list);
            // Reset so that the next setPointerLast* calls are not skipped as unchanged and also
            // cover the newly added events.
            this.pointerLastS1 = -1;
            this.pointerLastS2 = -1;
            this.pointerLastM = -1;
            getPropertyChangeSupport().firePropertyChange("addAll", null, list);
        }
    }

    public static int getRefreshAddress()
    {
        return refreshAddress;
    }

    public static void setRefreshAddress(int aRefreshAddress)
    {
        refreshAddress = aRefreshAddress;
    }

    public int getPointerLastEvent()
    {
        return this.pointerLastEvent;
    }

    public void setPointerLastEvent(int pointerLastEvent)
    {
        this.pointerLastEvent = pointerLastEvent;
    }

    public void actionPerformed(ActionEvent e)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getPointerLastS1()
    {
        return this.pointerLastS1;
    }

    /**
     * Setting the same value again does nothing. Otherwise every event before the one at this
     * address whose S1 state is 3 is set to 2, and each change fires "update". When findEvent
     * returns -2, all events are checked. When it returns -1, the loop starts at -2 and none are
     * checked.
     */
    public void setPointerLastS1(int pointerLastS1)
    {
        if (this.pointerLastS1 != pointerLastS1)
        {
            int index = findEvent(pointerLastS1);

            this.pointerLastS1 = pointerLastS1;

            if (index == -2) {
                index = this.eventsList.size();
            }
            for (int i = index - 1; i >= 0; i--)
            {
                Event e = this.eventsList.get(i);
                if (e.getStateS1() == 3)
                {
                    e.setStateS1(2);
                    fireUpdateEvent(e, i);
                }
            }
        }
    }

    private void fireUpdateEvent(Event event, int index)
    {
        getPropertyChangeSupport().firePropertyChange("update", null, new ListObject(event, index));
    }

    /**
     * The whole range address..address+len must lie inside the ring. Example: with 2560..32768 and
     * len 200, the highest allowed address is 32568.
     */
    public static boolean isSupported(int address, int len)
    {
        return (address >= ADDRESS_START) && (address <= ADDRESS_STOP - len);
    }

    private int findEvent(int address)
    {
        return findEvent(address, this.eventsList.size() - 1);
    }

    /**
     * The scan runs from startIndex back to the first event at or below the address. An exact
     * match returns its index. A lower address gives -2, and the whole range is then searched
     * again for an exact match, because addresses wrap around the ring and need not rise along the
     * list. If no event is at or below the address, -1 is returned.
     */
    private int findEvent(int address, int startIndex)
    {
        int index = -1;
        for (int i = startIndex; i >= 0; i--)
        {
            Event event = this.eventsList.get(i);
            if (event.getAddress() <= address)
            {
                if (event.getAddress() == address)
                {
                    index = i;
                    break;
                }
                if (event.getAddress() < address)
                {
                    index = -2;
                    break;
                }
            }
        }
        if (index == -2)
        {
            for (int i = startIndex; i >= 0; i--) {
                Event event = this.eventsList.get(i);
                if (event.getAddress() == address)
                {
                    index = i;
                    break;
                }
            }

        }

        return index;
    }

    public int getPointerLastS2()
    {
        return this.pointerLastS2;
    }

    /**
     * Same steps as setPointerLastS1, applied to the S2 state.
     */
    public void setPointerLastS2(int pointerLastS2)
    {
        if (this.pointerLastS2 != pointerLastS2)
        {
            int index = findEvent(pointerLastS2);

            this.pointerLastS2 = pointerLastS2;

            if (index == -2) {
                index = this.eventsList.size();
            }
            for (int i = index - 1; i >= 0; i--)
            {
                Event e = this.eventsList.get(i);
                if (e.getStateS2() == 3)
                {
                    e.setStateS2(2);
                    fireUpdateEvent(e, i);
                }
            }
        }
    }

    public int getPointerLastM()
    {
        return this.pointerLastM;
    }

    /**
     * Same steps as setPointerLastS1, applied to the mail state.
     */
    public void setPointerLastM(int pointerLastM)
    {
        if (this.pointerLastM != pointerLastM)
        {
            int index = findEvent(pointerLastM);

            this.pointerLastM = pointerLastM;

            if (index == -2) {
                index = this.eventsList.size();
            }
            for (int i = index - 1; i >= 0; i--)
            {
                Event e = this.eventsList.get(i);
                if (e.getStateMail() == 3)
                {
                    e.setStateMail(2);
                    fireUpdateEvent(e, i);
                }
            }
        }
    }

    /**
     * Payload of the "update" event: the changed Event and its index in the list.
     */
    public static class ListObject
    {
        private Event event;
        private int index;

        public ListObject(Event event, int index)
        {
            this.event = event;
            this.index = index;
        }

        public Event getEvent()
        {
            return this.event;
        }

        public void setEvent(Event event)
        {
            this.event = event;
        }

        public int getIndex()
        {
            return this.index;
        }

        public void setIndex(int index)
        {
            this.index = index;
        }
    }
}
