/*
 * Starts the configurator against a device process given config=bad, which makes the module report
 * a configuration memory error. The test accepts the offered factory settings, waits until the
 * error and failures are gone, then restores the event memory and expects it to hold only restart
 * events from the start address.
 */
package jalbedex;

import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.Gui;
import pl.bralelix.ethm_viewer.MemoryMap.Event;
import pl.bralelix.ethm_viewer.MemoryMap.EventsList;
import pl.bralelix.ethm_viewer.MemoryMap.Status;

/**
 * A module reporting a configuration memory error, and the factory settings restored.
 */
public class FactoryDefaultsTest {

    @BeforeClass
    public static void start() throws IOException {
        // The extra argument config=bad is passed on to the device process.
        Configurator.start("admin", "admin", "", "config=bad");
    }

    @AfterClass
    public static void stop() {
        Configurator.device.close();
    }

    @Test(timeout = 90000)
    public void memoryErrorOffersDefaultsAndRestoreClearsTheEventMemory() {
        Status status = Device.getDevice().getStatus();
        // the failures name the error, the dialog offers the factory settings
        Gui.waitFor("failure", () -> status.getFailures().contains("Configuration memory error"));
        // A From file button shows the factory settings dialog is up before it is answered.
        Gui.waitForComponent(javax.swing.AbstractButton.class, b -> "From file".equals(b.getText()));
        Gui.answer("Yes");
        Gui.answer("OK");
        Gui.waitFor("memory error gone", () -> !status.isMemoryError() && status.getFailures().isEmpty());
        // At least three restart events have been logged by the time defaults are restored.
        Gui.waitFor("events of the restarts", () -> Device.getDevice().getEventsList().getList().size() >= 3);

        Configurator.click(Configurator.frame(), "Event memory");
        Configurator.click(Configurator.frame(), "Restore");
        Gui.answer("OK");
        // After the restore, the event memory starts again at ADDRESS_START and holds one or two
        // events, all of them restarts.
        Gui.waitFor("event memory cleared", () -> {
            List<Event> events = Device.getDevice().getEventsList().getList();
            return !events.isEmpty() && events.size() <= 2 && events.get(0).getAddress() == EventsList.ADDRESS_START
                    && events.stream().allMatch(e -> e.getType() == Event.TYPE_RESTART);
        });
        assertFalse(status.isMemoryError());
    }
}
