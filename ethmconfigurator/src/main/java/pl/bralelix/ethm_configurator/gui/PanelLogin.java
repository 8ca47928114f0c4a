/*
 * Shows and edits the login data of a device: the user name and password for limited and for full
 * access rights, plus the user port and the WWW port. The constructor builds the widgets, attaches
 * masks and port verifiers, sets the translated texts and then binds the model through setModel.
 * refresh copies the model into the fields, and update copies the field text back. getModel runs
 * update before returning the model, and stateChanged re-runs refresh whenever the model reports a
 * change. The WWW port row is hidden for device versions v2.00 and later.
 */
package pl.bralelix.ethm_configurator.gui;

import Graphics.JTextFieldVerifier;

import Util.IntegerVerifier;
import Util.MaskFormatter;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Login;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

class PanelLogin extends JPanel implements ChangeDataModelListener,
Language.Supported {

	/**
	 * Model that the fields are read from and written into. It is still null during the
	 * constructor's setModel call, so that first call passes null to install as the previous
	 * model.
	 */
	private Login login;
	
	/**
	 * The order matters: the widgets must exist before masks and verifiers can attach to them.
	 * setModel must come last because its refresh reads both login and version.
	 */
	public PanelLogin(Login login, Device.Version version) {
		initComponents();
		setMask();
		setVerifier();
		setLanguage();
		setModel(login, version);
	}
	
	/**
	 * Each of the four credential fields gets its own freshly created twelve-position formatter;
	 * one instance is never shared between two fields.
	 */
	private void setMask() {
		MaskFormatter mask = MaskFormatter.create("************", ' ');
		
		mask.install(jFormattedTextFieldLimitLogin);
		mask = MaskFormatter.create("************", ' ');
		mask.install(jFormattedTextFieldLimitPassword);
		mask = MaskFormatter.create("************", ' ');
		mask.install(jFormattedTextFieldFullLogin);
		mask = MaskFormatter.create("************", ' ');
		mask.install(jFormattedTextFieldFullPassword);
	}

	/**
	 * Both port fields get the arguments 1 and 65535, which are the bounds of valid TCP/UDP port
	 * numbers. The third argument, 6, is passed as it stands.
	 */
	private void setVerifier() {
		jTextFieldVerifierUserPort.setInputVerifier(new IntegerVerifier(1,65535,6));
		jTextFieldVerifierWwwPort.setInputVerifier(new IntegerVerifier(1,65535,6));
	}
	
	/**
	 * update runs first, so the returned model holds whatever is currently typed. A port field
	 * whose text is not a number makes Integer.parseInt throw NumberFormatException here.
	 */
	public Login getModel() {
		update();
		return login;
	}
	
	/**
	 * install receives this panel along with the model being replaced, before the field is
	 * overwritten. version is stored before refresh because refresh reads it to decide whether the
	 * WWW port is shown.
	 */
	public void setModel(Login login, Device.Version version) {
		login.install(this, this.login);
		this.login = login;
		this.version = version;
		refresh();
	}

	/**
	 * Returns true only when both port verifiers accept their text. A failing check throws
	 * EthmException, which the catch swallows as an early exit, so the user port is checked first
	 * and the WWW port is never checked if it fails. Only the verifiers' own verify results are
	 * consulted.
	 */
	public boolean stopEditing() {
		boolean returnB = false;

		try {
			if(!jTextFieldVerifierUserPort.getInputVerifier().verify(jTextFieldVerifierUserPort)) {
				throw new EthmException("");
			}

			if(!jTextFieldVerifierWwwPort.getInputVerifier().verify(jTextFieldVerifierWwwPort)) {
				throw new EthmException("");
			}
			
			returnB = true;
		} catch (EthmException ex) {
		}

		return returnB;
	}

	/**
	 * Re-applies the same keys that initComponents sets, but from Language.bundle, so the labels
	 * and the titled border follow a language change made after construction.
	 */
	public void setLanguage() {
		jLabelLogin.setText(Language.bundle.getString("Uzytkownik"));
		jLabelPassword.setText(Language.bundle.getString("Haslo"));
		jLabelUserPort.setText(Language.bundle.getString("Port_java"));
		jLabelWwwPort.setText(Language.bundle.getString("Port_http"));
		jLabelAccess.setText(Language.bundle.getString("Prawa_dostepu"));
		jLabelAccessLimit.setText(Language.bundle.getString("Ograniczone"));
		jLabelAccessFull.setText(Language.bundle.getString("Pelne"));
		
		setBorder(BorderFactory.createTitledBorder(Language.bundle.getString(
				"Szczegoly_logowania")));
	}	
	
	/**
	 * Device version, set by setModel. It is used only by refresh to hide or show the WWW port
	 * row.
	 */
	private Device.Version version;
	
	public void refresh() {
		// True for v2.00 itself and for any later version, so a v2.00 device already has the WWW
		// row hidden.
		boolean isVersion2OrHigher =
			version.isEqualsOrHigher(Device.Version.v2_00);
		
		jFormattedTextFieldLimitLogin.setText(login.getLimitLogin());
		jFormattedTextFieldLimitPassword.setText(login.getLimitPassword());
		jFormattedTextFieldFullLogin.setText(login.getFullLogin());
		jFormattedTextFieldFullPassword.setText(login.getFullPassword());
		jTextFieldVerifierUserPort.setText(Integer.toString(
				login.getPortJava()));
		// the WWW port is shown only for devices older than v2.00
		jLabelWwwPort.setVisible(!isVersion2OrHigher);
		jTextFieldVerifierWwwPort.setVisible(!isVersion2OrHigher);
		// The WWW port text is loaded even when the row is hidden. This keeps the field holding a
		// number that update can parse.
		jTextFieldVerifierWwwPort.setText(Integer.toString(
				login.getPortHttp()));
		// Runs the port verifiers against the values just loaded. The boolean result is not used.
		stopEditing();
	}
	
	/**
	 * Writes every field back into the model, including the hidden WWW port. Both ports go through
	 * Integer.parseInt, so empty or non-numeric text throws NumberFormatException before the
	 * remaining setters run. For example, if the user port text is blank, setPortJava and
	 * setPortHttp are both skipped while the four credential setters have already run.
	 */
	public void update() {
		login.setLimitLogin(jFormattedTextFieldLimitLogin.getText());
		login.setLimitPassword(jFormattedTextFieldLimitPassword.getText());
		login.setFullLogin(jFormattedTextFieldFullLogin.getText());
		login.setFullPassword(jFormattedTextFieldFullPassword.getText());
		login.setPortJava(Integer.parseInt(jTextFieldVerifierUserPort.getText()));
		login.setPortHttp(Integer.parseInt(jTextFieldVerifierWwwPort.getText()));
	}
	
	/**
	 * Keeps the fields in step with the model whenever it announces a change. Any unsaved typing
	 * is overwritten.
	 */
	public void stateChanged(ChangeEvent e) {
		refresh();			
	}	

	/**
	 * Creates the widgets, sets the initial texts from the default-locale bundle and arranges
	 * everything in a GroupLayout. The layout has a labels column, the limited-access fields, a
	 * vertical separator, the full-access fields, and then a horizontal separator above the two
	 * port rows.
	 */
	private void initComponents() {
		jFormattedTextFieldLimitLogin = new JFormattedTextField();
		jLabelLogin = new JLabel();
		jLabelPassword = new JLabel();
		jFormattedTextFieldLimitPassword = new JFormattedTextField();
		jLabelUserPort = new JLabel();
		jLabelWwwPort = new JLabel();
		jSeparator3 = new JSeparator();
		jTextFieldVerifierUserPort = new JTextFieldVerifier();
		jTextFieldVerifierWwwPort = new JTextFieldVerifier();
		jFormattedTextFieldFullPassword = new JFormattedTextField();
		jFormattedTextFieldFullLogin = new JFormattedTextField();
		jSeparator1 = new JSeparator();
		jLabelAccessFull = new JLabel();
		jLabelAccessLimit = new JLabel();
		jLabelAccess = new JLabel();

		ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages");
		setBorder(BorderFactory.createTitledBorder(bundle.getString("Szczegoly_logowania")));
		setPreferredSize(new Dimension(430, 280));

		// Style 0 is Font.PLAIN. The monospaced 11-point font is applied to all four credential
		// fields.
		jFormattedTextFieldLimitLogin.setFont(new Font("Courier New", 0, 11));

		jLabelLogin.setText(bundle.getString("Uzytkownik"));

		jLabelPassword.setText(bundle.getString("Haslo"));

		jFormattedTextFieldLimitPassword.setFont(new Font("Courier New", 0, 11));

		jLabelUserPort.setText(bundle.getString("Port_java"));

		jLabelWwwPort.setText(bundle.getString("Port_http"));

		// Five characters are enough for the largest port, 65535.
		jTextFieldVerifierUserPort.setMaxLen(5);

		jTextFieldVerifierWwwPort.setMaxLen(5);

		jFormattedTextFieldFullPassword.setFont(new Font("Courier New", 0, 11));

		jFormattedTextFieldFullLogin.setFont(new Font("Courier New", 0, 11));

		jSeparator1.setOrientation(SwingConstants.VERTICAL);

		jLabelAccessFull.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelAccessFull.setText(bundle.getString("Pelne"));

		jLabelAccessLimit.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelAccessLimit.setText(bundle.getString("Ograniczone"));

		jLabelAccess.setText(bundle.getString("Prawa_dostepu"));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally there is a labels column, an 18-pixel gap, the 120-pixel limited fields and
		// 60-pixel port fields, a 20-pixel gap, the vertical separator, an 18-pixel gap, and the
		// full-access column. jSeparator3 spans the whole width.
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jSeparator3, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(Alignment.LEADING)
												.addComponent(jLabelAccess)
												.addComponent(jLabelLogin)
												.addComponent(jLabelPassword)
												.addComponent(jLabelUserPort)
												.addComponent(jLabelWwwPort))
												.addGap(18, 18, 18)
												.addGroup(layout.createParallelGroup(Alignment.LEADING)
														.addComponent(jTextFieldVerifierUserPort, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
														.addComponent(jFormattedTextFieldLimitPassword, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
														.addComponent(jFormattedTextFieldLimitLogin, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
														.addComponent(jTextFieldVerifierWwwPort, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelAccessLimit))
														.addGap(20, 20, 20)
														.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addGap(18, 18, 18)
														.addGroup(layout.createParallelGroup(Alignment.LEADING)
																.addComponent(jLabelAccessFull)
																.addComponent(jFormattedTextFieldFullLogin, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
																.addComponent(jFormattedTextFieldFullPassword, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))))
																.addContainerGap())
				);
		// Vertically, the vertical separator runs parallel with both credential columns and spans
		// their height. After that come the 6-pixel horizontal separator and the user-port and
		// WWW-port rows, with a flexible bottom gap of at least 90 pixels.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jSeparator1)
								.addGroup(layout.createSequentialGroup()
										.addComponent(jLabelAccessFull)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jFormattedTextFieldFullLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jFormattedTextFieldFullPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(Alignment.BASELINE)
														.addComponent(jLabelAccess)
														.addComponent(jLabelAccessLimit))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(layout.createParallelGroup(Alignment.BASELINE)
																.addComponent(jLabelLogin)
																.addComponent(jFormattedTextFieldLimitLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(ComponentPlacement.RELATED)
																.addGroup(layout.createParallelGroup(Alignment.BASELINE)
																		.addComponent(jLabelPassword)
																		.addComponent(jFormattedTextFieldLimitPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
																		.addPreferredGap(ComponentPlacement.UNRELATED)
																		.addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addGroup(layout.createParallelGroup(Alignment.BASELINE)
																				.addComponent(jLabelUserPort)
																				.addComponent(jTextFieldVerifierUserPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																				.addPreferredGap(ComponentPlacement.RELATED)
																				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
																						.addComponent(jLabelWwwPort)
																						.addComponent(jTextFieldVerifierWwwPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																						.addContainerGap(90, Short.MAX_VALUE))
				);
	}

	/**
	 * Widgets built in initComponents. Their texts are replaced by setLanguage and their contents
	 * by refresh.
	 */
	private JFormattedTextField jFormattedTextFieldFullLogin;
	private JFormattedTextField jFormattedTextFieldFullPassword;
	private JFormattedTextField jFormattedTextFieldLimitLogin;
	private JFormattedTextField jFormattedTextFieldLimitPassword;
	private JLabel jLabelAccess;
	private JLabel jLabelAccessFull;
	private JLabel jLabelAccessLimit;
	private JLabel jLabelLogin;
	private JLabel jLabelPassword;
	private JLabel jLabelUserPort;
	private JLabel jLabelWwwPort;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JTextFieldVerifier jTextFieldVerifierUserPort;
	private JTextFieldVerifier jTextFieldVerifierWwwPort;


}
