/*
 * Builds the main window. It picks the interface language from saved user properties, sets the
 * icon, registers the communicator with the Factory in non-applet mode, and hosts the shared main
 * panel. It connects at once when the saved TCP flag is set. It restores the saved size, and the
 * saved position only when that point lies on a screen. Size and position are written back to the
 * properties on every resize or move, and the properties are stored when the window closes.
 */
package pl.bralelix.ethm_configurator.gui;

import Graphics.Frame;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;

import pl.bralelix.ethm_viewer.CommunicatorLayer;
import pl.bralelix.ethm_viewer.Factory;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.UserProperties;
import pl.bralelix.ethm_viewer.gui.GuiManager;

/**
 * Ramka główna aplikacji
 */
public class FrameMain extends Frame {
	public FrameMain(CommunicatorLayer communicator) {
		// Formats each of the three version parts in hex.
		super(String.format("ETHM-2 v%X.%X.%X",
				Factory.SOFTWARE_VERSION[0], Factory.SOFTWARE_VERSION[1],
				Factory.SOFTWARE_VERSION[2]));

		String lang = UserProperties.getDefault().getProperty("ethm.lang");
		// A saved value is split into language from characters 0–1 and country from characters
		// 3–4, so pl_PL gives Locale("pl", "PL"). A value shorter than five characters throws and
		// falls back to the default locale.
		if (lang == null) {				
			Language.setLang(Locale.getDefault());
		} else {
			try {
				Language.setLang(new Locale(lang.substring(0, 2), lang
						.substring(3, 5)));
			} catch (Exception ex) {				
				Language.setLang(Locale.getDefault());
			}
		}

		//icon
		URL url = getClass().getResource("/Icon/logo.png");		
		// Without the icon resource, no custom icon is set.
		if (url != null) {
			Toolkit tk = getToolkit();
			Image ic = tk.getImage(url);
			setIconImage(ic);
		} else {			
			setIconImage(null);
		}
		
		// The Factory is configured before the panels are built and before any auto-connect.
		Factory.setApplet(false);
		Factory.setCommunicator(communicator);
		initComponents();		
		getContentPane().add(GuiManager.getDefault().getPanelMain());
		// Replaces the DISPOSE_ON_CLOSE set in initComponents, so closing the window ends the
		// program. Window listeners, such as the one that stores properties, run before that
		// default close action.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		//auto connect
		if (UserProperties.getDefault().getBooleanProperty("ethm.tcp")) {
			Factory.reconnect(true);
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				UserProperties.getDefault().storeProperties();
			}
		});
		pack();
		setMinimumSize(getPreferredSize());
		String sSize = UserProperties.getDefault().getProperty("ethm.size");
		if (sSize != null) {
			try {
				// The size is saved as width;height;, for example 800;600;. Any parse failure
				// leaves the packed size in place.
				StringTokenizer st = new StringTokenizer(sSize, ";");
				Dimension d = new Dimension();
				d.width = Integer.parseInt(st.nextToken());
				d.height = Integer.parseInt(st.nextToken());
				setSize(d);
			} catch (Exception e) {
			}

		}
		String sLocation = UserProperties.getDefault()
				.getProperty("ethm.location");
		if (sLocation != null) {
			try {
				StringTokenizer st = new StringTokenizer(sLocation, ";");
				Point p = new Point();
				p.x = Integer.parseInt(st.nextToken());
				p.y = Integer.parseInt(st.nextToken());
				// check screen screenDevices
				GraphicsEnvironment e = GraphicsEnvironment
						.getLocalGraphicsEnvironment();
				// The point is accepted when any configuration's bounds contain it. A position on
				// a screen that is no longer attached is therefore ignored, and the window keeps
				// its default location.
				GraphicsDevice[] devices = e.getScreenDevices();
				Rectangle displayBounds = null;
				for (GraphicsDevice device : devices) {
					GraphicsConfiguration[] configurations = device
							.getConfigurations();
					for (GraphicsConfiguration config : configurations) {
						Rectangle gcBounds = config.getBounds();
						if (gcBounds.contains(p)) {
							displayBounds = gcBounds;
						}
					}
				}
				if (displayBounds != null) {
					setLocation(p);
				}

			} catch (Exception e) {
			}
		}
		addWindowListener(new WindowAdapter() {

		});
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				// Stores the size in the format read back above. It is saved with the other
				// properties when the window closes.
				Dimension size = getSize();
				UserProperties.getDefault().setProperty("ethm.size",
						"" + size.width + ";" + size.height + ";");
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				Point location = getLocation();
				UserProperties.getDefault().setProperty("ethm.location",
						"" + location.x + ";" + location.y + ";");
			}
		});
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Sets a horizontal BoxLayout on the content pane before the constructor adds the main panel.
	 */
	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		getContentPane().setLayout(
				new BoxLayout(getContentPane(),
						BoxLayout.LINE_AXIS));

		pack();
	}
}
