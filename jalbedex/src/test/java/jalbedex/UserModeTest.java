/*
 * Starts the configurator with the user login and checks that only the event memory tab, index 5,
 * is enabled and selected.
 */
package jalbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.swing.JTabbedPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.bralelix.ethm_viewer.Gui;
import pl.bralelix.ethm_viewer.gui.GuiManager;

/**
 * The configurator over TCP with the user login.
 */
public class UserModeTest {

    @BeforeClass
    public static void start() throws IOException {
        Configurator.start("demo", "demo", "");
    }

    @AfterClass
    public static void stop() {
        Configurator.device.close();
    }

    @Test(timeout = 60000)
    public void userLoginOpensOnlyTheEventMemory() {
        assertFalse(GuiManager.getDefault().isServiceMode());
        JTabbedPane tabs = Configurator.tabs();
        // Waits instead of asserting, because the switch to the event memory tab may come after
        // the login.
        Gui.waitFor("event memory tab", () -> tabs.getSelectedIndex() == 5);
        // Tabs 0 to 4 must all be disabled for the user login.
        for (int i = 0; i < 5; i++) {
            assertFalse(tabs.getTitleAt(i), tabs.isEnabledAt(i));
        }
        assertTrue(tabs.isEnabledAt(5));
        assertEquals("Event memory", tabs.getTitleAt(5));
    }
}
