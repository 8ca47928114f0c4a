package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Applet host stand-in: does an applet container's part for the viewer applet, as no served
 * program can host applets on Java 17. It puts the applet in a frame, gives it an AppletStub with
 * the code base http://127.0.0.1/ and the parameters user, pass and port, calls init() and start(),
 * and destroy() when the frame closes.
 * <p>
 * Usage: AppletHost [user=LOGIN] [pass=PASSWORD] [port=PORT] [class=APPLET_CLASS]
 */
public class AppletHost implements AppletStub {

    private static final String CODE_BASE = "http://127.0.0.1/";
    private final Map<String, String> parameters = new HashMap<>();
    private JFrame frame;

    public static void main(String[] args) {
        final AppletHost host = new AppletHost();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            host.parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        SwingUtilities.invokeLater(() -> host.show(
                host.parameters.getOrDefault("class", "pl.bralelix.ethm_viewer.MainApplet")));
    }

    private void show(String appletClass) {
        final Applet applet;
        try {
            applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(appletClass, ex);
        }
        applet.setStub(this);
        frame = new JFrame(appletClass);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.setSize(1100, 700);
        frame.setVisible(true);
        applet.init();
        applet.start();
        frame.validate();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public URL getDocumentBase() {
        return getCodeBase();
    }

    @Override
    public URL getCodeBase() {
        try {
            return new URL(CODE_BASE);
        } catch (MalformedURLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public String getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * The viewer needs no applet context.
     */
    @Override
    public AppletContext getAppletContext() {
        return null;
    }

    @Override
    public void appletResize(int width, int height) {
        frame.getContentPane().setPreferredSize(new Dimension(width, height));
        frame.pack();
    }
}
