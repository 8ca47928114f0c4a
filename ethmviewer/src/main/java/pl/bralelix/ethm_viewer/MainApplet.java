/*
 * Runs the viewer as a browser applet. init turns applet parameters into connection settings in
 * UserProperties. start installs a TcpLayer as the communicator, adds the main GUI panel and asks
 * Factory to reconnect. destroy interrupts the connect thread. The browser calls init before
 * start, so ethm.key, ethm.ip and ethm.port are stored before the connection is set up.
 */
package pl.bralelix.ethm_viewer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import pl.bralelix.ethm_viewer.gui.GuiManager;

/**
 * Glowna aplet po odpaleniu tworzy w sobie calego viewera.
 */
public class MainApplet extends Applet {

    @Override
    public void init() {
        String nativeLF = UIManager.getSystemLookAndFeelClassName();
        // If the system look and feel cannot be set, the exception is ignored and the current look
        // and feel stays.
        try {
            UIManager.setLookAndFeel(nativeLF);
        } catch (InstantiationException | ClassNotFoundException | UnsupportedLookAndFeelException | IllegalAccessException e) {
        }
        String user = getParameter("user");
        String pass = getParameter("pass");
        // The host comes from the code base, so the device address is the server the applet was
        // loaded from; the fixed address below is used only when that host is empty.
        String ip = getCodeBase().getHost();
        String port = getParameter("port");
        if (user == null) {
            user = "demo";
        }
        if (pass == null) {
            pass = "demo";
        }
        // Both values are right-padded with spaces to 12 characters, so demo becomes demo plus 8
        // spaces and two short values give a 24-character key; longer values are kept whole.
        for (int i = user.length(); i < 12; i++) {
            user += " ";
        }
        for (int i = pass.length(); i < 12; i++) {
            pass += " ";
        }
        if (ip == null || ip.length() == 0) {
            ip = "192.168.1.111";
        }
        if (port == null || port.length() == 0) {
            port = "33333";
        }
        UserProperties.getDefault().setProperty("ethm.key", user + pass);
        UserProperties.getDefault().setProperty("ethm.ip", ip);
        UserProperties.getDefault().setProperty("ethm.port", port);
    }

    @Override
    public void start() {
        try {

            Factory.setApplet(true);
            UserProperties.getDefault().setProperty("ethm.tcp", "true");
            UserProperties.getDefault().setProperty("ethm.debug", "false");
            Factory.setCommunicator(new TcpLayer());
            setLayout(new BorderLayout());

            add(GuiManager.getDefault().getPanelMain(), BorderLayout.CENTER);
            Language.setLang(Locale.getDefault());
            setVisible(true);

            Factory.reconnect(true);
        } catch (Exception e) {
            // Any failure during setup is shown in a dialog and then ends the JVM.
            JOptionPane.showMessageDialog(null, e.getMessage(), "Exception", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Factory.getThreadConnect().interrupt();
    }

}
