package jalbedex;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import Graphics.JPasswordFieldEx;
import Graphics.JTextFieldVerifier;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.DeviceProcess;
import pl.bralelix.ethm_viewer.Gui;
import pl.bralelix.ethm_viewer.gui.DialogLogin;

/**
 * Test helper: the configurator started by Main, as a user starts it, against the device
 * stand-in.
 */
final class Configurator {

    static DeviceProcess device;

    private Configurator() {
    }

    static void writeSettings(String settings) throws IOException {
        try (FileWriter out = new FileWriter("settings.properties")) {
            out.write("ethm.lang=en_GB\n" + settings);
        }
    }

    /**
     * Starts the device stand-in and the configurator over TCP, logs in and waits until the
     * configuration has been read.
     */
    static void start(String login, String password, String settings, String... deviceArgs) throws IOException {
        device = DeviceProcess.start(deviceArgs);
        writeSettings("ethm.tcp=true\nethm.ip=127.0.0.1\nethm.port=" + device.getPort() + "\n" + settings);
        Main.main(new String[0]);
        logIn(login, password);
        Gui.waitFor("configuration", () -> !Device.getDevice().getLoginOptions().getLimitLogin().isEmpty());
    }

    static void logIn(String login, String password) {
        DialogLogin dialog = Gui.waitForComponent(DialogLogin.class, d -> true);
        Gui.run(() -> {
            Gui.find(dialog, JTextFieldVerifier.class, f -> true).get(0).setText(login);
            Gui.find(dialog, JPasswordFieldEx.class, f -> true).get(0).setText(password);
        });
        click(dialog, "Log in");
    }

    static JFrame frame() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && w.isShowing()) {
                return (JFrame) w;
            }
        }
        throw new AssertionError("no window");
    }

    static JTabbedPane tabs() {
        return Gui.find(frame(), JTabbedPane.class, t -> t.getTabCount() == 6).get(0);
    }

    static void click(Component root, String text) {
        AbstractButton b = Gui.find(root, AbstractButton.class, x -> text.equals(x.getText())).get(0);
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Runs the action the main window binds to a key, e.g. "writeToDevice" (Ctrl+F).
     */
    static void key(String action) {
        JComponent panel = Gui.find(frame(), JComponent.class, c -> c.getActionMap().get(action) != null).get(0);
        SwingUtilities.invokeLater(() -> panel.getActionMap().get(action).actionPerformed(new ActionEvent(panel, 0, "")));
    }

    /**
     * The text field showing text (masked fields fill it up with blanks).
     */
    static JTextComponent field(String text) {
        return Gui.waitForComponent(JTextComponent.class, f -> text.equals(f.getText().trim()));
    }
}
