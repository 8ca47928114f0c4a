/*
 * Starts the viewer applet through AppletHost with demo credentials and the port of a device
 * process started once for the class. It then waits for the shared Device singleton to fill in:
 * first the version in its status, then a non-empty event list starting with a restart. It pushes
 * the first output's lever and waits for the output state and a matching event to come back.
 */
package pl.bralelix.ethm_viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.bralelix.ethm_viewer.MemoryMap.Event;
import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.gui.GuiManager;
import pl.bralelix.ethm_viewer.gui.LeverSwitch;
import standin.AppletHost;

/**
 * The viewer applet in the applet host stand-in, against the device stand-in.
 */
public class ViewerTest {

    private static DeviceProcess device;

    @BeforeClass
    public static void startDevice() throws Exception {
        device = DeviceProcess.start();
    }

    @AfterClass
    public static void stopDevice() {
        device.close();
    }

    @Test(timeout = 90000)
    public void appletLogsInShowsStatusEventsAndSwitchesOutputs() throws Exception {
        AppletHost.main(new String[]{"user=demo", "pass=demo", "port=" + device.getPort()});
        final Status status = Device.getDevice().getStatus();
        // Read through Gui.waitFor, so the status is polled on the event thread until the module's
        // version arrives.
        Gui.waitFor("status", () -> status.getStringVersion().startsWith("ETHM-2 2.01"));
        assertFalse(GuiManager.getDefault().isServiceMode());
        Gui.waitFor("events", () -> !Device.getDevice().getEventsList().getList().isEmpty());
        assertEquals(Event.TYPE_RESTART, Device.getDevice().getEventsList().getList().get(0).getType());

        // the lever of output 1, pushed to ON and let go
        final LeverSwitch lever = Gui.waitForComponent(LeverSwitch.class,
                l -> "0".equals(l.getAccessibleContext().getAccessibleName()) && !l.isBlocked());
        // ON then NONE on the event thread, like pushing the lever and letting go.
        Gui.run(() -> {
            lever.setState(LeverSwitch.ON);
            lever.setState(LeverSwitch.NONE);
        });
        // Index 0 of the output states is output 1; the wait ends when the module reports it on.
        Gui.waitFor("output 1 on", () -> status.getOutputState()[0]);
        Gui.waitFor("event of output 1", () -> Device.getDevice().getEventsList().getList().stream()
                .anyMatch(e -> e.getType() == Event.TYPE_OUTPUT_1));
        assertTrue(GuiManager.getDefault().getPanelMain().isShowing());
    }
}
