package pl.bralelix.ethm_configurator;

import java.util.logging.Level;

import javax.swing.JOptionPane;

import org.junit.Test;

import pl.bralelix.ethm_viewer.Gui;

/**
 * An error nothing catches ends in a dialog that names it.
 */
public class ErrorLoggerTest {

    @Test(timeout = 60000)
    public void uncaughtErrorIsShownInADialog() {
        ErrorLogger.init(Level.SEVERE);
        new Thread(() -> {
            throw new IllegalStateException("link lost");
        }).start();
        Gui.waitForComponent(JOptionPane.class, p -> String.valueOf(p.getMessage()).startsWith("link lost"));
    }
}
