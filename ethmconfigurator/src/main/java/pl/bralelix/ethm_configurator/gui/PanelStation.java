/*
 * Edits one monitoring station, plus the kiss-off flag of its network, in a tabbed Swing panel.
 * refreshStation and refreshNet copy the Station and Net values into checkboxes, radio buttons,
 * text fields, the key field and the event-code table. updateStation and updateNet pack the widget
 * states back into bit masks, strings and key bytes. Event-code table models are cached per format
 * in tableModelMap and swapped into jTableCodes when the format changes. Enabled states follow the
 * active-station checkbox, the device version, the chosen format and the SIA IP choice, and
 * several listeners recompute them.
 */
package pl.bralelix.ethm_configurator.gui;

import Util.Binary;
import Util.DecimalVerifier;
import Util.IntegerVerifier;
import Util.MaskFormatter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import pl.bralelix.beans.controls.SecretKeyField;
import pl.bralelix.ethm_configurator.gui.tmo.MonitoringEventsTMO;
import pl.bralelix.ethm_configurator.gui.tmo.XTableColumnModel;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Net;
import pl.bralelix.ethm_viewer.MemoryMap.Station;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * Implements ChangeDataModelListener so that stateChanged can reload the part of the panel whose
 * model fired. setNet hands this panel to Net.install together with the previous Net. Two other
 * PanelStation instances can be attached: one through setLinkPanelStation for kiss-off mirroring,
 * and one through setMutexPanelStation, whose table is passed to newly built table models.
 */
public class PanelStation extends JPanel implements ChangeDataModelListener {

	/**
	 * The station being edited. setStation replaces it and reloads the widgets. updateStation
	 * writes the widgets back into this same object, so anyone holding the reference sees the
	 * edits after update or getStation.
	 */
	private Station station;
	/**
	 * Network settings, of which this panel reads and writes only the kiss-off flag. The first
	 * setNet call finds this field null and passes null as the previous Net to install.
	 */
	private Net net;
	/**
	 * Sub-panel for the SIA IP settings. It is created in the constructor before setStation
	 * because refreshStation calls its refresh. It is enabled only while SIA IP is chosen and the
	 * station is active.
	 */
	private SiaIpPanel siaIpPanel;
	/**
	 * Linked panel whose kiss-off checkbox jCheckBoxKissOffItemStateChanged keeps equal to this
	 * one's; while it is null, no mirroring happens.
	 */
	private PanelStation panelStation;
	/**
	 * Panel whose table is passed to MonitoringEventsTMO.Factory.create when a format's model is
	 * first built. While it is null, formatStateChange does nothing. Format radios selected during
	 * construction therefore neither rebuild the table nor change the kiss-off and prefix
	 * enabling.
	 */
	private PanelStation mutexPanelStation;
	/**
	 * Event-code table models keyed by station format value. A model is built once per format and
	 * then reused. Language, station refresh and update calls go to every cached model, not only
	 * the one shown, so edits made under one format survive a switch to another format and back.
	 */
	private HashMap<Integer, MonitoringEventsTMO> tableModelMap = new HashMap<Integer, MonitoringEventsTMO>();
	
	/**
	 * One shared hex verifier instance, which refreshKey removes and re-adds as the same object
	 * each time the display mode changes.
	 */
	private static final HexVerifier hexVerifier = new HexVerifier();
	/**
	 * ASCII counterpart of hexVerifier, added by refreshKey for the plain-text display mode.
	 */
	private static final AsciiWithNull asciiVerifier = new AsciiWithNull();

	/**
	 * Accepts key text whose bytes, in the platform default charset, are either zero or in the
	 * range 32 to 125. Zero bytes pass because text-mode keys can hold zeros in front of the SIA
	 * IP key part, which refreshKey keeps so that this part stays at offset 12.
	 */
	private static class AsciiWithNull implements SecretKeyField.Verifier {

		/**
		 * Checks byte by byte and rejects at the first out-of-range byte; an empty string is
		 * accepted. A tab (9) fails. A character outside ASCII becomes negative bytes under a
		 * UTF-8 default charset and fails the lower bound.
		 */
		public Boolean verify(String text) {
			for(byte b : text.getBytes()){
				if (b != 0 ) {
					if (b<32 || b > 125) return false;
				}
			}
			return true;
		}
	}

	/**
	 * Accepts text in which every byte, taken alone, parses as one base-16 digit, so "a1F" passes
	 * and "1G" fails; an empty string passes. refreshKey installs it while the key field shows
	 * hex.
	 */
	public static class HexVerifier implements SecretKeyField.Verifier {

		/**
		 * Integer.parseInt throws NumberFormatException for a non-digit, which leaves the loop and
		 * yields false; the parsed values themselves are discarded.
		 */
		public Boolean verify(String string) {
			try {
				for(byte b : string.getBytes()){
					Integer.parseInt(new String(new byte[]{b}), 16);
				}
				return true;
			} catch (NumberFormatException ex) {
				return false;
			}
		}
	}


	
	/**
	 * Builds the widgets, installs verifiers and masks, loads the station and net, then computes
	 * enabled states. initComponents must run first because every later step uses the widget
	 * fields. The final enabled computation comes last because it reads radio and checkbox states
	 * that setStation has just set.
	 */
	public PanelStation(Station station, Net net) throws EthmException {
		initComponents();
		// Made before setStation, since refreshStation calls siaIpPanel.refresh and needs this
		// field set.
		siaIpPanel = new SiaIpPanel();
		jPanelSiaIp.add(siaIpPanel, BorderLayout.CENTER);
		
		/**
		 * inicjalizacja elementów, pozniej ustawiane dopiero sa dane zamiast
		 * tekstów o szerokosci takiej jak wartsto
		 */
		IntegerVerifier iv;
		// Port values are accepted only from 1 to 65535. stopEditing re-runs this verifier before
		// an update parses the port with Integer.parseInt.
		iv = new IntegerVerifier(1,65535,2);
		jTextFieldVerifierPort.setInputVerifier(iv);
		
		
		MaskFormatter mask;
		// Two-position mask for the SIA prefix. refreshStation writes station.getPrefix into it,
		// and updateStation reads the text back as it stands.
		mask = MaskFormatter.create("HH", '0');
		mask.install(jFormattedTextFieldPrefix);
		
		// Four-position mask for the system identifier. It matches the %04X formatting in
		// refreshStation and the base-16 parse in updateStation, so 26 shows as 001A and reads
		// back as 26.
		mask = MaskFormatter.create("HHHH", '0');
		mask.install(jFormattedTextFieldIdentSys);
	
		mask = MaskFormatter.create("***** ", ' ');
		mask.install(jFormattedTextFieldKeyEthm);
		
		DecimalVerifier di;
		di = new DecimalVerifier(0,9,16,2);
		// stopEditing re-runs this verifier on the telephone field as well.
		jTextFieldVerifierTelNumber.setInputVerifier(di);

		// setStation runs refreshStation, which relies on siaIpPanel and the masks installed
		// above.
		setStation(station);
		// setNet passes the still-null previous Net to install before storing this one.
		setNet(net);
		
		/** odgloszenie edycja po wegiscu */
		jTableCodes.setSurrendersFocusOnKeystroke(true);
		// Takes the action JTable binds to F2, which starts editing the focused cell, and binds
		// Enter to it too. Enter then opens the editor instead of moving to the next row. With
		// focus surrendered to the editor, typing goes straight into the cell.
		Object o = jTableCodes.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		jTableCodes.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), o);
		/** blokowanie przemieszczania kolumn w nagłówku tablicy*/
		jTableCodes.getTableHeader().setReorderingAllowed(false);

		// The event argument is not read, so null is accepted. This sets every enabled state from
		// the data just loaded, because setSelected in refreshStation fires no item event when the
		// active checkbox already matched.
		jCheckBoxEnabledItemStateChanged(null);
	}
	
	/**
	 * Replaces the model and also the column model with a fresh XTableColumnModel, then creates
	 * columns from the model. Editors, renderers and widths are set after column creation because
	 * they act on the columns that call produces; setting them earlier would attach them to
	 * columns about to be discarded. Column 0 is then hidden from view while staying in the model.
	 */
	public void setTableModel(MonitoringEventsTMO dataModelMonitoringEvents){
		jTableCodes.setModel(dataModelMonitoringEvents);
		XTableColumnModel columnModel = new XTableColumnModel();
		jTableCodes.setColumnModel(columnModel);

		jTableCodes.createDefaultColumnsFromModel();
		dataModelMonitoringEvents.setCellEditors(jTableCodes);
		dataModelMonitoringEvents.setCellRenderers(jTableCodes);
		dataModelMonitoringEvents.setCellWidth(jTableCodes);
		
		columnModel.setColumnVisible(columnModel.getColumn(0), false);
	}
	

	/**
	 * Target for kiss-off mirroring; passing null turns the mirroring off.
	 */
	public void setLinkPanelStation(PanelStation panelStation){
		this.panelStation = panelStation;
	}

	
	/**
	 * Must be set before a format change can take effect in formatStateChange, and before
	 * refreshEvents builds a model for a new format, since that reads mutexPanelStation.getTable.
	 */
	public void setMutexPanelStation(PanelStation mutexPanelStation){
		this.mutexPanelStation = mutexPanelStation;
	}

	/**
	 * Lets a linked panel read and set this checkbox from its own kiss-off listener.
	 */
	public JCheckBox getCheckBoxKissOff() {
		return jCheckBoxKissOff;
	}
	
	/**
	 * Returns true only when any open table cell editor commits its value and both the port and
	 * telephone verifiers accept their text. EthmException serves as a local jump out of the
	 * checks: the first failure skips the rest and the method returns false, and no exception
	 * leaves it. A table with no open editor passes the first check.
	 */
	public boolean stopEditing(){
		boolean returnB = false;
		try {
			TableCellEditor c = jTableCodes.getCellEditor() ;
			if (c != null && c.stopCellEditing() == false  ) throw new EthmException("");
			if ( ! jTextFieldVerifierPort.getInputVerifier().verify(jTextFieldVerifierPort)) throw new EthmException("");
			if ( ! jTextFieldVerifierTelNumber.getInputVerifier().verify(jTextFieldVerifierTelNumber)) throw new EthmException("");
			
			returnB = true;
		} catch (EthmException e) {
		}

		return returnB;
	}
	
	
	/***************************************************************
	* Ustawia napisy w wybranym języku
	*/
	public void setLanguage(){
		// Tab indices 0, 1 and 2 follow the addTab order in initComponents; adding or reordering
		// tabs there means changing these indices.
		jTabbedPane.setTitleAt(0, Language.bundle.getString("Ogolne"));
		jTabbedPane.setTitleAt(1, Language.bundle.getString("Monitorowane_Awarie"));
		jTabbedPane.setTitleAt(2, Language.bundle.getString("Kody_Zdarzen"));
		
		jRadioButtonFormatBralelix.setText(Language.bundle.getString("Bralelix"));
		jRadioButtonFormatSiaIp.setText(Language.bundle.getString("SIA_IP"));
		jRadioButtonTcp.setText(Language.bundle.getString("TCP_IP"));
		jRadioButtonUdp.setText(Language.bundle.getString("UDP"));
		
		jCheckBoxEnabled.setText(Language.bundle.getString("Aktywna_Stacja"));
		
		jPanelFormat.setBorder(javax.swing.BorderFactory.createTitledBorder(Language.bundle.getString("Format_Monitorowania")));
		jRadioButtonFormatNormal.setText(Language.bundle.getString("Normalny"));
		jRadioButtonFormatCid.setText(Language.bundle.getString("Contact_ID"));
		
		jPanelInputsOutputs.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Aktywne_Wejscia_Wyjscia")));
		jCheckBoxInput1.setText(Language.bundle.getString("Wejscie_1"));
		jCheckBoxInput2.setText(Language.bundle.getString("Wejscie_2"));
		jCheckBoxInput3.setText(Language.bundle.getString("Wejscie_3"));
		jCheckBoxInput4.setText(Language.bundle.getString("Wejscie_4"));
		jCheckBoxInput5.setText(Language.bundle.getString("Wejscie_5"));
		jCheckBoxInput6.setText(Language.bundle.getString("Wejscie_6"));
		jCheckBoxInput7.setText(Language.bundle.getString("Wejscie_7"));
		jCheckBoxInput8.setText(Language.bundle.getString("Wejscie_8"));

		jPanel2.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Zdarzenia_wewnetrzne")));
		jCheckBoxEventRestart.setText(Language.bundle.getString("Restart_modulu"));
		jCheckBoxEventAC.setText(Language.bundle.getString("EventLabel_AC"));
		jCheckBoxEventEndAC.setText(Language.bundle.getString("EventLabel_EndAC"));
		jCheckBoxEventACCU.setText(Language.bundle.getString("EventLabel_ACCU"));
		jCheckBoxEventEndACCU.setText(Language.bundle.getString("EventLabel_EndACCU"));
		jCheckBoxEventConnectS1.setText(Language.bundle.getString("EventLabel_ConnectS1"));
		jCheckBoxEventEndConnectS1.setText(Language.bundle.getString("EventLabel_EndConnectS1"));
		jCheckBoxEventConnectS2.setText(Language.bundle.getString("EventLabel_ConnectS2"));
		jCheckBoxEventEndConnectS2.setText(Language.bundle.getString("EventLabel_EndConnectS2"));
		jCheckBoxEventTest.setText(Language.bundle.getString("EventLabel_Test"));
		jCheckBoxEventOverload.setText(Language.bundle.getString("EventLabel_Over"));
		jCheckBoxEventEndOverload.setText(Language.bundle.getString("EventLabel_EndOver"));
		

		jPanelEthm.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Ustawienia_ETHM")));
		jLabelIp.setText(Language.bundle.getString("Adres_Serwera"));
		jLabelPort.setText(Language.bundle.getString("Port"));
		jLabelEncryptKey.setText(Language.bundle.getString("Klucz_Serwera"));
		jCheckBoxHex.setText(Language.bundle.getString("HEX"));
		jLabelIdentSys.setText(Language.bundle.getString("Ident_sys"));
		jCheckBoxPrefix.setText(Language.bundle.getString("Prefiks_sia"));
		jLabelKeyEthm.setText(Language.bundle.getString("Klucz_ETHM"));
		jLabeltelNumber.setText(Language.bundle.getString("Numer_tel"));
		jLabelKissOff.setText(Language.bundle.getString("Dlugie_potwierdzenie"));
		jPanelTelephone.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Linia_telefoniczna")));
		
		// These output checkboxes take the key "Wyjscie" through String.format, while the
		// off-event boxes below take "Wyjscie_" through MessageFormat. Each key's text must
		// therefore use its own formatter's placeholder syntax: a % placeholder for the first key,
		// {0} for the second.
		jCheckBoxOutput1.setText(String.format(Language.bundle.getString("Wyjscie"), 1 ));
		jCheckBoxOutput2.setText(String.format(Language.bundle.getString("Wyjscie"), 2 ));
		jCheckBoxOutput3.setText(String.format(Language.bundle.getString("Wyjscie"), 3 ));
		jCheckBoxOutput4.setText(String.format(Language.bundle.getString("Wyjscie"), 4 ));
		
		// Every cached model is relabelled, including models for formats not currently shown, so a
		// later format switch shows the current language.
		for (MonitoringEventsTMO t : tableModelMap.values()) {
			t.setLanguage(jTableCodes);
		}
		
		jPanelInputsRestore.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Powroty_wejsc")));
		jCheckBoxEventEndInput1.setText(Language.bundle.getString("Wejscie_1"));
		jCheckBoxEventEndInput2.setText(Language.bundle.getString("Wejscie_2"));
		jCheckBoxEventEndInput3.setText(Language.bundle.getString("Wejscie_3"));
		jCheckBoxEventEndInput4.setText(Language.bundle.getString("Wejscie_4"));
		jCheckBoxEventEndInput5.setText(Language.bundle.getString("Wejscie_5"));
		jCheckBoxEventEndInput6.setText(Language.bundle.getString("Wejscie_6"));
		jCheckBoxEventEndInput7.setText(Language.bundle.getString("Wejscie_7"));
		jCheckBoxEventEndInput8.setText(Language.bundle.getString("Wejscie_8"));
		jPanelOutputsOff.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Wylaczenia_wyjsc")));
		jCheckBoxEventDisabledOutput1.setText(MessageFormat.format(Language.bundle.getString("Wyjscie_"), 1));
		jCheckBoxEventDisabledOutput2.setText(MessageFormat.format(Language.bundle.getString("Wyjscie_"), 2));
		jCheckBoxEventDisabledOutput3.setText(MessageFormat.format(Language.bundle.getString("Wyjscie_"), 3));
		jCheckBoxEventDisabledOutput4.setText(MessageFormat.format(Language.bundle.getString("Wyjscie_"), 4));
		
		
		
		// The SIA IP sub-panel relabels its own widgets.
		siaIpPanel.setLanguage();
	}
	

	
	/**
	 * Loads all station widgets from station. The version checks come first and only change
	 * visibility and IP-format enabling. Selecting radios here fires their listeners: format
	 * radios can swap the event table, IP-format radios rewrite the key field, and the active
	 * checkbox recomputes enabled states. For that reason the key is written last.
	 */
	public void refreshStation(){
		// v1 is true on devices at Device.Version.v1_01 or later and gates visibility. v2 is true
		// from Device.Version.v2_01 and gates the IP-format choice.
		boolean v1 = Device.getVersion().isEqualsOrHigher(Device.Version.v1_01);
		boolean v2 = Device.getVersion().isEqualsOrHigher(Device.Version.v2_01);
		
		// Hidden controls are still read by updateStation. On an older device their states, loaded
		// below from the station, are therefore written back as they were.
		jRadioButtonFormatSia.setVisible(v1);
		jPanelInputsRestore.setVisible(v1);
		jPanelOutputsOff.setVisible(v1);
		jCheckBoxEventEndAC.setVisible(v1);
		jCheckBoxEventEndACCU.setVisible(v1);
		jCheckBoxEventEndConnectS1.setVisible(v1);
		jCheckBoxEventEndConnectS2.setVisible(v1);
		jCheckBoxEventEndOverload.setVisible(v1);
		
		// These follow station.isEnabled rather than the checkbox; the checkbox handler recomputes
		// them from the checkbox whenever it fires.
		jPanelFormatIp.setEnabled(v2 && station.isEnabled());
		jRadioButtonFormatBralelix.setEnabled(v2 && station.isEnabled());
		jRadioButtonFormatSiaIp.setEnabled(v2 && station.isEnabled());

		
		
		// Only one radio is set here; the shared button group deselects the other. Either
		// direction runs the SIA IP radio's listener, which rewrites the key field from its
		// current text.
		if (station.getSiaIp().isEnabled())jRadioButtonFormatSiaIp.setSelected(true);
		else jRadioButtonFormatBralelix.setSelected(true);
		
		// setSelected fires the item listener only when the state actually changes, so enabled
		// states are recomputed here only on a change; the constructor's explicit call covers the
		// first load.
		jCheckBoxEnabled.setSelected(station.isEnabled());
		
		// 1 = Contact ID, 0 = normal, anything else = SIA
		if (station.getFormat() == Station.VALUE_CID) {
			// Selecting a format radio runs formatStateChange, which installs that format's table
			// model once mutexPanelStation is set. A radio that is already selected fires nothing.
			jRadioButtonFormatCid.setSelected(true);
		} else if (station.getFormat() == Station.VALUE_ADEMCO_EX) {
			jRadioButtonFormatNormal.setSelected(true);
		} else {
			jRadioButtonFormatSia.setSelected(true);
		}
		
		// Each internal event has one mask value from 1 to 64, tested here and set in
		// updateStation with the same values. A station saved with Restart and ACCU checked,
		// through set(1) and set(4), loads with only those two boxes checked. The end events are
		// not in this mask; they come from the monitoring mask below.
		Binary bEvent = new Binary(station.getEvents());
		jCheckBoxEventRestart.setSelected(bEvent.is(1));
		jCheckBoxEventAC.setSelected(bEvent.is(2));
		jCheckBoxEventACCU.setSelected(bEvent.is(4));
		jCheckBoxEventConnectS1.setSelected(bEvent.is(8));
		jCheckBoxEventConnectS2.setSelected(bEvent.is(16));
		jCheckBoxEventTest.setSelected(bEvent.is(32));
		jCheckBoxEventOverload.setSelected(bEvent.is(64));
		
		// The eight inputs map to mask values 1 through 128, one each, in the same order
		// updateStation uses.
		Binary bInputs = new Binary(station.getInputsEnabled());
		jCheckBoxInput1.setSelected(bInputs.is(1));
		jCheckBoxInput2.setSelected(bInputs.is(2));
		jCheckBoxInput3.setSelected(bInputs.is(4));
		jCheckBoxInput4.setSelected(bInputs.is(8));
		jCheckBoxInput5.setSelected(bInputs.is(16));
		jCheckBoxInput6.setSelected(bInputs.is(32));
		jCheckBoxInput7.setSelected(bInputs.is(64));
		jCheckBoxInput8.setSelected(bInputs.is(128));
		
		// The four outputs map to mask values 1, 2, 4 and 8, mirrored in updateStation.
		Binary bOutputs = new Binary(station.getOutputsEnabled());
		jCheckBoxOutput1.setSelected(bOutputs.is(1));
		jCheckBoxOutput2.setSelected(bOutputs.is(2));
		jCheckBoxOutput3.setSelected(bOutputs.is(4));
		jCheckBoxOutput4.setSelected(bOutputs.is(8));
		
		jTextFieldVerifierIp.setText(station.getIp());
		jTextFieldVerifierPort.setText(Integer.toString(station.getPort()));
		// Upper-case hex padded to four digits, so 26 shows as 001A and 4660 as 1234;
		// updateStation parses the text back in base 16.
		jFormattedTextFieldIdentSys.setText(String.format("%1$04X", station.getIdentSys()));
		jFormattedTextFieldKeyEthm.setText(station.getIdentEthm());
		jTextFieldVerifierTelNumber.setText(station.getTelNumber());
		
		// Each cached model is given the current station object before it reloads, since
		// setStation may have replaced that object.
		for (MonitoringEventsTMO t : tableModelMap.values()) {
			t.setStation(station);
			t.refresh();
		}
		
		
		// The monitoring mask is inverted: a set bit turns the event off, so a box is checked when
		// its bit is clear. Bits 0 to 3 are outputs 1 to 4, bits 8 to 15 are inputs 1 to 8, and
		// bits 17 to 20 and 22 are the internal end events. A mask of 0 checks every box; a mask
		// with only bit 9 set unchecks only input 2's restore box.
		Binary bMonitoring = new Binary(station.getMonitoringEvents());
		
		jCheckBoxEventEndAC.setSelected(!bMonitoring.isBitNumber(17));
		jCheckBoxEventEndACCU.setSelected(!bMonitoring.isBitNumber(18));
		jCheckBoxEventEndConnectS1.setSelected(!bMonitoring.isBitNumber(19));
		jCheckBoxEventEndConnectS2.setSelected(!bMonitoring.isBitNumber(20));
		jCheckBoxEventEndOverload.setSelected(!bMonitoring.isBitNumber(22));
		
		jCheckBoxEventEndInput1.setSelected(!bMonitoring.isBitNumber(8));
		jCheckBoxEventEndInput2.setSelected(!bMonitoring.isBitNumber(9));
		jCheckBoxEventEndInput3.setSelected(!bMonitoring.isBitNumber(10));
		jCheckBoxEventEndInput4.setSelected(!bMonitoring.isBitNumber(11));
		jCheckBoxEventEndInput5.setSelected(!bMonitoring.isBitNumber(12));
		jCheckBoxEventEndInput6.setSelected(!bMonitoring.isBitNumber(13));
		jCheckBoxEventEndInput7.setSelected(!bMonitoring.isBitNumber(14));
		jCheckBoxEventEndInput8.setSelected(!bMonitoring.isBitNumber(15));
		
		jCheckBoxEventDisabledOutput1.setSelected(!bMonitoring.isBitNumber(0));
		jCheckBoxEventDisabledOutput2.setSelected(!bMonitoring.isBitNumber(1));
		jCheckBoxEventDisabledOutput3.setSelected(!bMonitoring.isBitNumber(2));
		jCheckBoxEventDisabledOutput4.setSelected(!bMonitoring.isBitNumber(3));
		
		jCheckBoxPrefix.setSelected(station.isPrefixEnabled());
		jFormattedTextFieldPrefix.setText(station.getPrefix());
		
		// The transport radios share a button group, so selecting one clears the other.
		if (station.getSiaIp().isUdp()) jRadioButtonUdp.setSelected(true);
		else jRadioButtonTcp.setSelected(true);
		
		// The sub-panel loads from the same SiaIp object that updateStation later writes into.
		siaIpPanel.refresh(station.getSiaIp());
		
		// Assembles the raw key. The encrypt-key string's bytes are copied into 12 bytes, cut if
		// longer and zero-filled if shorter, and the SIA IP key bytes are appended when SIA IP is
		// on. For example, "abc" gives a, b, c and nine zeros, which refreshKey in text mode shows
		// as "abc".
		ByteArrayOutputStream outputKey = new ByteArrayOutputStream();
		try {
			byte[] key = new byte[12];
			byte[] k = station.getEncryptKey().getBytes();
			System.arraycopy(k, 0, key, 0, Math.min(k.length, key.length));
			
			outputKey.write(key);
			
			if(station.getSiaIp().isEnabled()){
				outputKey.write(station.getSiaIp().getEncryptionKey());
			}
			
		} catch (IOException ex) {
			// ByteArrayOutputStream writes to memory, but write(byte[]) is inherited from
			// OutputStream with IOException declared, so the exception is rethrown as an Error.
			throw new Error(ex); // niemozliwe
		}
		// This must stay after the radio button selection at the top of this method. Selecting SIA
		// IP or Bralelix runs a listener that rewrites the key field from its previous text; this
		// call then puts the station's own key in place. The length 16 versus 12 follows the SIA
		// IP flag, as in getKey.
		refreshKey(outputKey.toByteArray(), (station.getSiaIp().isEnabled() ? 16 : 12));
		
	}
	
	
	/**
	 * Uses the format stored in the station, not the radio selection, so it belongs after
	 * refreshStation when the two should agree, as in refresh.
	 */
	public void refreshEvents() {
		refreshEvents(station.getFormat());
	}
	
	
	/**
	 * Looks up the model for format. On a miss it builds one with the factory, passing the station
	 * and mutexPanelStation's table, and caches it. On a hit it reloads the cached model. Either
	 * way setTableModel installs the model and rebuilds the columns each time.
	 */
	private void refreshEvents(int format) {
		MonitoringEventsTMO t = tableModelMap.get(format);
		if(t == null){
			t = MonitoringEventsTMO.Factory.create(format, station, mutexPanelStation.getTable());
			tableModelMap.put(format, t);
		} else {
			t.refresh();
		}
		setTableModel(t);
	}
	
	
	
	/**
	 * Writes every widget into station, the inverse of refreshStation. Masks are built from zero,
	 * so an unchecked box always clears its bit. The port and identifier parses throw
	 * NumberFormatException on empty or malformed text; fields written before the throw keep their
	 * new values. stopEditing checks the port and telephone verifiers and can be run beforehand.
	 */
	public void updateStation() throws EthmException {
		station.setEnabled(jCheckBoxEnabled.isSelected());
		
		// The SIA IP flag comes from the radio. The key split below follows the radio too, through
		// the length getKey pads to.
		station.getSiaIp().setEnabled(jRadioButtonFormatSiaIp.isSelected());
		
		// Any selection other than Contact ID and normal is stored as SIA.
		if (jRadioButtonFormatCid.isSelected()) station.setFormat(Station.VALUE_CID);
		else if (jRadioButtonFormatNormal.isSelected())station.setFormat(Station.VALUE_ADEMCO_EX);
		else station.setFormat(Station.VALUE_SIA);
		
		Binary bEvent = new Binary(0);
		if(jCheckBoxEventRestart.isSelected()) bEvent.set(1);
		if(jCheckBoxEventAC.isSelected()) bEvent.set(2);
		if(jCheckBoxEventACCU.isSelected()) bEvent.set(4);
		if(jCheckBoxEventConnectS1.isSelected()) bEvent.set(8);
		if(jCheckBoxEventConnectS2.isSelected()) bEvent.set(16);
		if(jCheckBoxEventTest.isSelected()) bEvent.set(32);
		if(jCheckBoxEventOverload.isSelected()) bEvent.set(64);
		// For example, checking Restart and Test gives set(1) and set(32) on a zero start, and
		// nothing else.
		station.setEvents(bEvent.getInt());

		Binary bInput = new Binary(0);
		if(jCheckBoxInput1.isSelected()) bInput.set(1);
		if(jCheckBoxInput2.isSelected()) bInput.set(2);
		if(jCheckBoxInput3.isSelected()) bInput.set(4);
		if(jCheckBoxInput4.isSelected()) bInput.set(8);
		if(jCheckBoxInput5.isSelected()) bInput.set(16);
		if(jCheckBoxInput6.isSelected()) bInput.set(32);
		if(jCheckBoxInput7.isSelected()) bInput.set(64);
		if(jCheckBoxInput8.isSelected()) bInput.set(128);
		station.setInputsEnabled(bInput.getInt());
		
		Binary bOutput = new Binary(0);
		if(jCheckBoxOutput1.isSelected()) bOutput.set(1);
		if(jCheckBoxOutput2.isSelected()) bOutput.set(2);
		if(jCheckBoxOutput3.isSelected()) bOutput.set(4);
		if(jCheckBoxOutput4.isSelected()) bOutput.set(8);
		station.setOutputsEnabled(bOutput.getInt());
		
		station.setIp(jTextFieldVerifierIp.getText());
		station.setPort(Integer.parseInt(jTextFieldVerifierPort.getText()));
		
		// getKey pads to 12 bytes, or 16 with SIA IP, so the first 12 always exist and become the
		// encrypt key string, padding included. Exactly 16 bytes also sets bytes 12 to 15 as the
		// SIA IP key; any other length leaves that key as it was. With SIA IP off, text "abc" is
		// stored as "abc" followed by nine spaces.
		byte[] key = getKey();
		station.setEncryptKey(new String(key,0,12));
		if(key.length== 16){
			byte[] siaKey = new byte[4];
			System.arraycopy(key, 12, siaKey, 0, 4);
			station.getSiaIp().setEncryptionKey(siaKey);
		}
		
		
		// Base 16, matching the mask and the %04X display: "001A" becomes 26.
		station.setIdentSys(Integer.parseInt(jFormattedTextFieldIdentSys.getText(), 16));
		
		station.setIdentEthm(jFormattedTextFieldKeyEthm.getText());
		station.setTelNumber(jTextFieldVerifierTelNumber.getText());
		
		// Inverse of the read in refreshStation: an unchecked box sets its bit, so all boxes
		// checked gives 0. Boxes hidden on older devices still contribute, which keeps their
		// loaded bits.
		Binary bMonitoring = new Binary(0);
		if(jCheckBoxEventEndAC.isSelected() == false) bMonitoring.setBitNumber(17);
		if(jCheckBoxEventEndACCU.isSelected() == false) bMonitoring.setBitNumber(18);
		if(jCheckBoxEventEndConnectS1.isSelected() == false) bMonitoring.setBitNumber(19);
		if(jCheckBoxEventEndConnectS2.isSelected() == false) bMonitoring.setBitNumber(20);
		if(jCheckBoxEventEndOverload.isSelected() == false) bMonitoring.setBitNumber(22);
		
		if(jCheckBoxEventEndInput1.isSelected() == false) bMonitoring.setBitNumber(8);
		if(jCheckBoxEventEndInput2.isSelected() == false) bMonitoring.setBitNumber(9);
		if(jCheckBoxEventEndInput3.isSelected() == false) bMonitoring.setBitNumber(10);
		if(jCheckBoxEventEndInput4.isSelected() == false) bMonitoring.setBitNumber(11);
		if(jCheckBoxEventEndInput5.isSelected() == false) bMonitoring.setBitNumber(12);
		if(jCheckBoxEventEndInput6.isSelected() == false) bMonitoring.setBitNumber(13);
		if(jCheckBoxEventEndInput7.isSelected() == false) bMonitoring.setBitNumber(14);
		if(jCheckBoxEventEndInput8.isSelected() == false) bMonitoring.setBitNumber(15);
		
		if(jCheckBoxEventDisabledOutput1.isSelected() == false) bMonitoring.setBitNumber(0);
		if(jCheckBoxEventDisabledOutput2.isSelected() == false) bMonitoring.setBitNumber(1);
		if(jCheckBoxEventDisabledOutput3.isSelected() == false) bMonitoring.setBitNumber(2);
		if(jCheckBoxEventDisabledOutput4.isSelected() == false) bMonitoring.setBitNumber(3);
		
		station.setMonitoringEvents(bMonitoring.getInt());
		station.setPrefixEnabled(jCheckBoxPrefix.isSelected());
		station.setPrefix(jFormattedTextFieldPrefix.getText());
		
		// Every cached model writes back, so table edits made under a format not currently shown
		// are saved too.
		for (MonitoringEventsTMO t : tableModelMap.values()) {
			t.update();
		}
		
		// The UDP flag is written after the sub-panel's own update, so the radio here decides it
		// last.
		siaIpPanel.update(station.getSiaIp());
		station.getSiaIp().setUdp(jRadioButtonUdp.isSelected());
	}
	
	
	public void updateNet(){
		// Only kiss-off is written; other Net fields are left as they are.
		net.setKissOff(jCheckBoxKissOff.isSelected());
	}
	
	
	public void refreshNet(){
		// Only kiss-off is read; this fires the kiss-off listener when the state changes, which
		// pushes it to the linked panel.
		jCheckBoxKissOff.setSelected(net.isKissOff());
	}
	
	/**
	 * The station is written first; if updateStation throws, the net is not written.
	 */
	public void update() throws EthmException{
		updateStation();
		updateNet();
	}
	
	/**
	 * Station widgets first, then kiss-off, then the event table for the stored format.
	 * refreshEvents needs mutexPanelStation whenever the format has no cached model yet.
	 */
	public void refresh() {
		refreshStation();
		refreshNet();
		refreshEvents();
	}
	
	/**
	 * Another panel passes this table to MonitoringEventsTMO.Factory.create through its
	 * mutexPanelStation link.
	 */
	public JTable getTable() {
		return jTableCodes;
	}
	
	
	/**
	 * Writes the widgets back first, so the returned station carries unsaved edits; EthmException
	 * or a parse failure from updateStation propagates.
	 */
	public Station getStation() throws EthmException {
		updateStation();
		return station;
	}
	
	/**
	 * Reloads only the station widgets. The event table changes here only if a format radio
	 * changes while mutexPanelStation is set.
	 */
	public void setStation(Station station){
		this.station = station;
		refreshStation();
	}
	
	
	/**
	 * Writes kiss-off back first, like getStation.
	 */
	public Net getNet(){
		updateNet();
		return net;
	}
	
	public void setNet(Net net){
		// install receives this panel and the previous Net, which is null on the first call,
		// before the field is replaced; swapping these two lines would pass the new Net as the
		// previous one.
		net.install(this, this.net);
		this.net = net;
		refreshNet();
	}
	
	
	/**
	 * Reloads only the side whose model fired; events from any other source are ignored.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof Net) {
			refreshNet();
		} else if (e.getSource() instanceof Station) {
			refreshStation();
		}
	}
	
	
	/**
	 * Walks the container tree. Panels, scroll panes and viewports are enabled and recursed into,
	 * and every other component is set directly. setEnabledException then narrows the dependent
	 * controls right after their generic setting. This is an overload, not
	 * Component.setEnabled(boolean), and affects only p and its descendants.
	 */
	public void setEnabled(Container p, boolean e){
		p.setEnabled(e);
		for (int i = 0; i < p.getComponentCount(); i++) {
			Component c = p.getComponent(i);
			
			boolean b;
			if (c instanceof JPanel || c instanceof JScrollPane || c instanceof JViewport) {
				b = e;
				setEnabled((Container)c, b);
			} else if (c instanceof JLabel) {
				b = e;
				c.setEnabled(b);
			} else {
				b = e;
				c.setEnabled(b);
			}
			
			// For example, with e true and input 3 unchecked, jCheckBoxEventEndInput3 is first
			// enabled and then disabled here.
			setEnabledException(c, b);
		}
	}
	
	
	/**
	 * Maps each dependent control to the checkbox it depends on. A null condition means no rule
	 * and leaves c as the caller set it. A rule only narrows: with e false the control stays
	 * disabled whatever the condition.
	 */
	private void setEnabledException(Component c, boolean e){
		Boolean condition = null;
		if (c == jFormattedTextFieldPrefix ) condition = jCheckBoxPrefix.isSelected();
		else if (c == jCheckBoxEventEndInput1 ) condition = jCheckBoxInput1.isSelected();
		else if (c == jCheckBoxEventEndInput2 ) condition = jCheckBoxInput2.isSelected();
		else if (c == jCheckBoxEventEndInput3 ) condition = jCheckBoxInput3.isSelected();
		else if (c == jCheckBoxEventEndInput4 ) condition = jCheckBoxInput4.isSelected();
		else if (c == jCheckBoxEventEndInput5 ) condition = jCheckBoxInput5.isSelected();
		else if (c == jCheckBoxEventEndInput6 ) condition = jCheckBoxInput6.isSelected();
		else if (c == jCheckBoxEventEndInput7 ) condition = jCheckBoxInput7.isSelected();
		else if (c == jCheckBoxEventEndInput8 ) condition = jCheckBoxInput8.isSelected();
		else if (c == jCheckBoxEventDisabledOutput1 ) condition = jCheckBoxOutput1.isSelected();
		else if (c == jCheckBoxEventDisabledOutput2 ) condition = jCheckBoxOutput2.isSelected();
		else if (c == jCheckBoxEventDisabledOutput3 ) condition = jCheckBoxOutput3.isSelected();
		else if (c == jCheckBoxEventDisabledOutput4 ) condition = jCheckBoxOutput4.isSelected();
		if(condition != null) c.setEnabled(e && condition);
	}


	
	
	private byte[] getKey(){
		// Parses in the mode the hex checkbox shows now. jCheckBoxHexItemStateChanged calls the
		// overload directly so it can parse in the previous mode.
		return getKey(jCheckBoxHex.isSelected());
	}
	
	
	/***************************************************************
	 * pobranie klucza zaszyfrowanego
	 */
	private byte[] getKey(boolean sourceIsBcd){

		// With sourceIsBcd, the text is read as hex digit pairs, and an odd last digit forms a
		// byte alone, so "ABC" gives 0xAB and 0x0C. Otherwise the text's bytes in the default
		// charset are taken. A non-hex character makes parseInt throw NumberFormatException out of
		// this method. Input longer than the padding length is kept, not cut.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if(sourceIsBcd){
				String hex = jTextFieldKey.getKey();
				for ( int i = 0; i < hex.length(); i+=2 ) {
					int to = i+2;
					if(to > hex.length()) to = i+1;
					out.write(Integer.parseInt(hex.substring(i,to), 16));
				}
			} else {
				out.write(jTextFieldKey.getKey().getBytes());
			}
		} catch (IOException ex) {
			// ByteArrayOutputStream writes to memory; the IOException that write(byte[]) declares
			// is only logged here.
			Logger.getLogger(SiaIpPanel.class.getName()).log(Level.SEVERE, null, ex);
		}
		// SIA IP pads to 16 with zero bytes, other formats to 12 with spaces. "abc" becomes a, b,
		// c and nine spaces without SIA IP, or a, b, c and thirteen zeros with it.
		int regularLen = (jRadioButtonFormatSiaIp.isSelected())? 16 :12;
		char z = jRadioButtonFormatSiaIp.isSelected()? '\000' : ' ';
		
		while (out.size() < regularLen) out.write(z);
		
		return out.toByteArray();
	}
	

	
	/**
	 * Shows key in the field in the mode the hex checkbox currently indicates, sets the field's
	 * length limit from keyLen and swaps in the matching verifier. Callers pass 12 or 16 to match
	 * the IP format.
	 */
	private void refreshKey(byte[] key, int keyLen ) {
		StringBuilder text = new StringBuilder();
		if ( jCheckBoxHex.isSelected() ) {
			for(byte b : key) {
				// Every byte becomes two upper-case digits, zeros and padding included. Formatter
				// adds 256 to a negative Byte, so the byte 0xAB shows as AB. A 12-byte key yields
				// 24 digits.
				text.append(String.format("%02X", b));
			}
			// The limit is two digits per byte: 24 for 12 bytes, 32 for 16.
			jTextFieldKey.setMaximumLength(keyLen * 2);
			jTextFieldKey.remove(hexVerifier);
			jTextFieldKey.remove(asciiVerifier);
			jTextFieldKey.addVerifier(hexVerifier);
		} else {
			// Trailing zero bytes are skipped in text mode, so zero padding from the SIA IP length
			// or from refreshStation's zero fill does not appear as characters; space padding and
			// zeros before the SIA IP key stay, so that key keeps its offset 12. A 12-byte key
			// "abc" followed by nine zeros shows as "abc", with a limit of keyLen characters.
			int end = key.length;
			while( end > 0 && key[end - 1] == 0) end--;
			for(int i = 0; i < end; i++) {
				text.append( (char)key[i] );
			}
			// Text mode shows one character per byte, so the limit is keyLen characters.
			jTextFieldKey.setMaximumLength(keyLen);
			jTextFieldKey.remove(asciiVerifier);
			jTextFieldKey.remove(hexVerifier);
			jTextFieldKey.addVerifier(asciiVerifier);
		}
		// The built text replaces whatever the field held before.
		jTextFieldKey.setKey(text.toString());
	}

	/**
	 * Builds all widgets, wires their listeners and lays out three tabs: general settings,
	 * monitored events and event codes. Most inputs start disabled;
	 * jCheckBoxEnabledItemStateChanged, run at the end of the constructor, decides their real
	 * state.
	 */
	private void initComponents() {

        buttonGroupFormat = new javax.swing.ButtonGroup();
        buttonGroupIpFormat = new javax.swing.ButtonGroup();
        buttonGroupTcpUdp = new javax.swing.ButtonGroup();
        jPanel3 = new javax.swing.JPanel();
        jCheckBoxEnabled = new javax.swing.JCheckBox();
        jTabbedPane = new javax.swing.JTabbedPane();
        jPanelMain = new javax.swing.JPanel();
        jPanelFormat = new javax.swing.JPanel();
        jRadioButtonFormatNormal = new javax.swing.JRadioButton();
        jRadioButtonFormatCid = new javax.swing.JRadioButton();
        jRadioButtonFormatSia = new javax.swing.JRadioButton();
        jPanelInputsOutputs = new javax.swing.JPanel();
        jPanelInputs = new javax.swing.JPanel();
        jCheckBoxInput1 = new javax.swing.JCheckBox();
        jCheckBoxInput2 = new javax.swing.JCheckBox();
        jCheckBoxInput3 = new javax.swing.JCheckBox();
        jCheckBoxInput4 = new javax.swing.JCheckBox();
        jCheckBoxInput5 = new javax.swing.JCheckBox();
        jCheckBoxInput6 = new javax.swing.JCheckBox();
        jCheckBoxInput7 = new javax.swing.JCheckBox();
        jCheckBoxInput8 = new javax.swing.JCheckBox();
        jPanelOutputs = new javax.swing.JPanel();
        jCheckBoxOutput1 = new javax.swing.JCheckBox();
        jCheckBoxOutput2 = new javax.swing.JCheckBox();
        jCheckBoxOutput3 = new javax.swing.JCheckBox();
        jCheckBoxOutput4 = new javax.swing.JCheckBox();
        jPanelEthm = new javax.swing.JPanel();
        jLabelIp = new javax.swing.JLabel();
        jLabelPort = new javax.swing.JLabel();
        jTextFieldVerifierPort = new Graphics.JTextFieldVerifier();
        jLabelIdentSys = new javax.swing.JLabel();
        jTextFieldVerifierIp = new Graphics.JTextFieldVerifier();
        jCheckBoxPrefix = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jFormattedTextFieldPrefix = new javax.swing.JFormattedTextField();
        jRadioButtonTcp = new javax.swing.JRadioButton();
        jRadioButtonUdp = new javax.swing.JRadioButton();
        jTextFieldKey = new pl.bralelix.beans.controls.SecretKeyField();
        jCheckBoxHex = new javax.swing.JCheckBox();
        jButtonShowEncryptKey1 = new javax.swing.JButton();
        jFormattedTextFieldIdentSys = new javax.swing.JFormattedTextField();
        jLabelEncryptKey = new javax.swing.JLabel();
        jPanelTelephone = new javax.swing.JPanel();
        jTextFieldVerifierTelNumber = new Graphics.JTextFieldVerifier();
        jLabeltelNumber = new javax.swing.JLabel();
        jLabelKissOff = new javax.swing.JLabel();
        jCheckBoxKissOff = new javax.swing.JCheckBox();
        jPanelFormatIp = new javax.swing.JPanel();
        jRadioButtonFormatBralelix = new javax.swing.JRadioButton();
        jRadioButtonFormatSiaIp = new javax.swing.JRadioButton();
        jFormattedTextFieldKeyEthm = new javax.swing.JFormattedTextField();
        jPanelSiaIp = new javax.swing.JPanel();
        jLabelKeyEthm = new javax.swing.JLabel();
        jPanelMonitoringEvents = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jCheckBoxEventRestart = new javax.swing.JCheckBox();
        jCheckBoxEventAC = new javax.swing.JCheckBox();
        jCheckBoxEventEndAC = new javax.swing.JCheckBox();
        jCheckBoxEventACCU = new javax.swing.JCheckBox();
        jCheckBoxEventEndACCU = new javax.swing.JCheckBox();
        jCheckBoxEventConnectS1 = new javax.swing.JCheckBox();
        jCheckBoxEventEndConnectS1 = new javax.swing.JCheckBox();
        jCheckBoxEventConnectS2 = new javax.swing.JCheckBox();
        jCheckBoxEventEndConnectS2 = new javax.swing.JCheckBox();
        jCheckBoxEventTest = new javax.swing.JCheckBox();
        jCheckBoxEventOverload = new javax.swing.JCheckBox();
        jCheckBoxEventEndOverload = new javax.swing.JCheckBox();
        jPanelInputsRestore = new javax.swing.JPanel();
        jCheckBoxEventEndInput1 = new javax.swing.JCheckBox();
        jCheckBoxEventEndInput2 = new javax.swing.JCheckBox();
        jCheckBoxEventEndInput3 = new javax.swing.JCheckBox();
        jCheckBoxEventEndInput4 = new javax.swing.JCheckBox();
        jCheckBoxEventEndInput5 = new javax.swing.JCheckBox();
        jCheckBoxEventEndInput6 = new javax.swing.JCheckBox();
        jCheckBoxEventEndInput7 = new javax.swing.JCheckBox();
        jCheckBoxEventEndInput8 = new javax.swing.JCheckBox();
        jPanelOutputsOff = new javax.swing.JPanel();
        jCheckBoxEventDisabledOutput1 = new javax.swing.JCheckBox();
        jCheckBoxEventDisabledOutput2 = new javax.swing.JCheckBox();
        jCheckBoxEventDisabledOutput3 = new javax.swing.JCheckBox();
        jCheckBoxEventDisabledOutput4 = new javax.swing.JCheckBox();
        jPanelCodes = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableCodes = new javax.swing.JTable();

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Labels here come from this bundle, loaded directly; setLanguage later relabels
        // everything from Language.bundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages"); // NOI18N
        jCheckBoxEnabled.setText(bundle.getString("Aktywna_Stacja")); // NOI18N
        jCheckBoxEnabled.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEnabled.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Toggling the active checkbox recomputes every enabled state in the panel.
        jCheckBoxEnabled.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxEnabledItemStateChanged(evt);
            }
        });
        jPanel3.add(jCheckBoxEnabled);

        jPanelFormat.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Format_Monitorowania"))); // NOI18N

        // Left-aligned, with 25-pixel horizontal and 5-pixel vertical gaps between the format
        // radios.
        jPanelFormat.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 25, 5));

        buttonGroupFormat.add(jRadioButtonFormatNormal);
        jRadioButtonFormatNormal.setText(bundle.getString("Normalny")); // NOI18N
        jRadioButtonFormatNormal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonFormatNormal.setEnabled(false);
        jRadioButtonFormatNormal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The three format radios share formatStateChange. Each switch fires a deselect on the old
        // radio and a select on the new one, and only the select is acted on.
        jRadioButtonFormatNormal.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                formatStateChange(evt);
            }
        });
        jPanelFormat.add(jRadioButtonFormatNormal);

        buttonGroupFormat.add(jRadioButtonFormatCid);
        jRadioButtonFormatCid.setText(bundle.getString("Contact_ID")); // NOI18N
        jRadioButtonFormatCid.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonFormatCid.setEnabled(false);
        jRadioButtonFormatCid.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonFormatCid.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                formatStateChange(evt);
            }
        });
        jPanelFormat.add(jRadioButtonFormatCid);

        buttonGroupFormat.add(jRadioButtonFormatSia);
        jRadioButtonFormatSia.setText(bundle.getString("SIA")); // NOI18N
        jRadioButtonFormatSia.setEnabled(false);
        jRadioButtonFormatSia.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                formatStateChange(evt);
            }
        });
        jPanelFormat.add(jRadioButtonFormatSia);

        jPanelInputsOutputs.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Aktywne_Wejscia_Wyjscia"))); // NOI18N

        // Eight rows, one checkbox per row; the column count follows from the component count.
        jPanelInputs.setLayout(new java.awt.GridLayout(8, 0));

        jCheckBoxInput1.setText(bundle.getString("Wejscie_1")); // NOI18N
        jCheckBoxInput1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput1.setEnabled(false);
        jCheckBoxInput1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Each input checkbox has its own handler that gates its restore checkbox on the
        // monitored-events tab.
        jCheckBoxInput1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput1ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput1);

        jCheckBoxInput2.setText(bundle.getString("Wejscie_2")); // NOI18N
        jCheckBoxInput2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput2.setEnabled(false);
        jCheckBoxInput2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxInput2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput2ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput2);

        jCheckBoxInput3.setText(bundle.getString("Wejscie_3")); // NOI18N
        jCheckBoxInput3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput3.setEnabled(false);
        jCheckBoxInput3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxInput3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput3ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput3);

        jCheckBoxInput4.setText(bundle.getString("Wejscie_4")); // NOI18N
        jCheckBoxInput4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput4.setEnabled(false);
        jCheckBoxInput4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxInput4.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput4ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput4);

        jCheckBoxInput5.setText(bundle.getString("Wejscie_5")); // NOI18N
        jCheckBoxInput5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput5.setEnabled(false);
        jCheckBoxInput5.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxInput5.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput5ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput5);

        jCheckBoxInput6.setText(bundle.getString("Wejscie_6")); // NOI18N
        jCheckBoxInput6.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput6.setEnabled(false);
        jCheckBoxInput6.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxInput6.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput6ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput6);

        jCheckBoxInput7.setText(bundle.getString("Wejscie_7")); // NOI18N
        jCheckBoxInput7.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput7.setEnabled(false);
        jCheckBoxInput7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxInput7.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput7ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput7);

        jCheckBoxInput8.setText(bundle.getString("Wejscie_8")); // NOI18N
        jCheckBoxInput8.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxInput8.setEnabled(false);
        jCheckBoxInput8.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxInput8.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxInput8ItemStateChanged(evt);
            }
        });
        jPanelInputs.add(jCheckBoxInput8);

        jPanelOutputs.setLayout(new java.awt.GridLayout(4, 0));

        // Labelled with MessageFormat and the "Wyjscie_" key; setLanguage later relabels these
        // boxes with String.format and the "Wyjscie" key.
        jCheckBoxOutput1.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 1)
        );
        jCheckBoxOutput1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxOutput1.setEnabled(false);
        jCheckBoxOutput1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Each output checkbox has its own handler that gates its off-event checkbox on the
        // monitored-events tab.
        jCheckBoxOutput1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxOutput1ItemStateChanged(evt);
            }
        });
        jPanelOutputs.add(jCheckBoxOutput1);

        jCheckBoxOutput2.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 2)
        );
        jCheckBoxOutput2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxOutput2.setEnabled(false);
        jCheckBoxOutput2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxOutput2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxOutput2ItemStateChanged(evt);
            }
        });
        jPanelOutputs.add(jCheckBoxOutput2);

        jCheckBoxOutput3.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 3)
        );
        jCheckBoxOutput3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxOutput3.setEnabled(false);
        jCheckBoxOutput3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxOutput3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxOutput3ItemStateChanged(evt);
            }
        });
        jPanelOutputs.add(jCheckBoxOutput3);

        jCheckBoxOutput4.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 4)
        );
        jCheckBoxOutput4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxOutput4.setEnabled(false);
        jCheckBoxOutput4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxOutput4.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxOutput4ItemStateChanged(evt);
            }
        });
        jPanelOutputs.add(jCheckBoxOutput4);

        // Inputs column on the left and outputs column on the right, 18 pixels apart; the trailing
        // container gap absorbs extra width.
        GroupLayout jPanelInputsOutputsLayout = new GroupLayout(jPanelInputsOutputs);
        jPanelInputsOutputs.setLayout(jPanelInputsOutputsLayout);
        jPanelInputsOutputsLayout.setHorizontalGroup(
            jPanelInputsOutputsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelInputsOutputsLayout.createSequentialGroup()
                .addComponent(jPanelInputs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanelOutputs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelInputsOutputsLayout.setVerticalGroup(
            jPanelInputsOutputsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelInputs, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelOutputs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanelEthm.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Ustawienia_ETHM"))); // NOI18N

        jLabelIp.setText(bundle.getString("Adres_Serwera")); // NOI18N

        jLabelPort.setText(bundle.getString("Port")); // NOI18N

        // Five characters are enough for 65535, the top of the port range.
        jTextFieldVerifierPort.setEnabled(false);
        jTextFieldVerifierPort.setFont(new java.awt.Font("Courier New", 0, 11));
        jTextFieldVerifierPort.setMaxLen(5);

        jLabelIdentSys.setText(bundle.getString("Ident_sys")); // NOI18N

        jTextFieldVerifierIp.setEnabled(false);
        jTextFieldVerifierIp.setFont(new java.awt.Font("Courier New", 0, 11));
        // The IP field holds at most 24 characters.
        jTextFieldVerifierIp.setMaxLen(24);

        jCheckBoxPrefix.setText(bundle.getString("Prefiks_sia")); // NOI18N
        jCheckBoxPrefix.setEnabled(false);
        // Toggling the prefix checkbox enables or disables the prefix text field.
        jCheckBoxPrefix.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxPrefixItemStateChanged(evt);
            }
        });

        // Empty panel that only reserves 110 by 20 pixels at the end of the identifier row.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 110, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        jFormattedTextFieldPrefix.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        jFormattedTextFieldPrefix.setEnabled(false);
        jFormattedTextFieldPrefix.setFont(new java.awt.Font("Courier New", 0, 11));

        buttonGroupTcpUdp.add(jRadioButtonTcp);
        // TCP is selected at start; refreshStation selects UDP when the SIA IP settings ask for
        // it.
        jRadioButtonTcp.setSelected(true);
        jRadioButtonTcp.setText(bundle.getString("TCP_IP")); // NOI18N

        buttonGroupTcpUdp.add(jRadioButtonUdp);
        jRadioButtonUdp.setText(bundle.getString("UDP")); // NOI18N

        jTextFieldKey.setEnabled(false);

        jCheckBoxHex.setText(bundle.getString("HEX")); // NOI18N
        jCheckBoxHex.setEnabled(false);
        // Toggling hex redraws the key in the other representation without changing its bytes.
        jCheckBoxHex.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxHexItemStateChanged(evt);
            }
        });

        jButtonShowEncryptKey1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/oko.png")));
        jButtonShowEncryptKey1.setEnabled(false);
        jButtonShowEncryptKey1.setFocusPainted(false);
        // The key is shown while the mouse button is held on this button and hidden again on
        // release.
        jButtonShowEncryptKey1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jButtonShowEncryptKey1MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButtonShowEncryptKey1MouseReleased(evt);
            }
        });

        jFormattedTextFieldIdentSys.setEnabled(false);
        jFormattedTextFieldIdentSys.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabelEncryptKey.setText(bundle.getString("Klucz_Serwera")); // NOI18N

        // Labels, value fields and the hex/show controls form three columns; the prefix field sits
        // left of the identifier field on the same row.
        GroupLayout jPanelEthmLayout = new GroupLayout(jPanelEthm);
        jPanelEthm.setLayout(jPanelEthmLayout);
        jPanelEthmLayout.setHorizontalGroup(
            jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelEthmLayout.createSequentialGroup()
                .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelEthmLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelIdentSys)
                            .addComponent(jLabelEncryptKey))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelEthmLayout.createSequentialGroup()
                                .addComponent(jFormattedTextFieldPrefix, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jFormattedTextFieldIdentSys))
                            .addComponent(jTextFieldKey, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelEthmLayout.createSequentialGroup()
                                .addComponent(jCheckBoxHex)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonShowEncryptKey1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jPanel4, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanelEthmLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jRadioButtonTcp)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonUdp))
                    .addGroup(jPanelEthmLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabelIp))
                    .addGroup(jPanelEthmLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelPort)
                        .addGap(93, 93, 93)
                        .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelEthmLayout.createSequentialGroup()
                                .addComponent(jTextFieldVerifierPort, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxPrefix))
                            .addComponent(jTextFieldVerifierIp, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))))
                .addGap(26, 26, 26))
        );
        jPanelEthmLayout.setVerticalGroup(
            jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelEthmLayout.createSequentialGroup()
                .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIp)
                    .addComponent(jTextFieldVerifierIp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPort)
                    .addComponent(jTextFieldVerifierPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxPrefix))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelIdentSys)
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jFormattedTextFieldPrefix, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextFieldIdentSys, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                .addGap(3, 3, 3)
                .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jCheckBoxHex)
                    .addComponent(jButtonShowEncryptKey1)
                    .addComponent(jTextFieldKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelEncryptKey))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEthmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonTcp)
                    .addComponent(jRadioButtonUdp))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelTelephone.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Linia_telefoniczna"))); // NOI18N

        jTextFieldVerifierTelNumber.setEnabled(false);
        jTextFieldVerifierTelNumber.setFont(new java.awt.Font("Courier New", 0, 11));
        // The telephone number holds at most 16 characters.
        jTextFieldVerifierTelNumber.setMaxLen(16);

        jLabeltelNumber.setText(bundle.getString("Numer_tel")); // NOI18N

        jLabelKissOff.setText(bundle.getString("Dlugie_potwierdzenie")); // NOI18N

        jCheckBoxKissOff.setEnabled(false);
        // Toggling kiss-off pushes the new state to the linked panel, if one is set.
        jCheckBoxKissOff.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxKissOffItemStateChanged(evt);
            }
        });

        GroupLayout jPanelTelephoneLayout = new GroupLayout(jPanelTelephone);
        jPanelTelephone.setLayout(jPanelTelephoneLayout);
        jPanelTelephoneLayout.setHorizontalGroup(
            jPanelTelephoneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTelephoneLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelTelephoneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTelephoneLayout.createSequentialGroup()
                        .addComponent(jLabelKissOff)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxKissOff, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTelephoneLayout.createSequentialGroup()
                        .addComponent(jLabeltelNumber)
                        .addGap(37, 37, 37)
                        .addComponent(jTextFieldVerifierTelNumber, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelTelephoneLayout.setVerticalGroup(
            jPanelTelephoneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTelephoneLayout.createSequentialGroup()
                .addGroup(jPanelTelephoneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabeltelNumber)
                    .addComponent(jTextFieldVerifierTelNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                .addGroup(jPanelTelephoneLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jCheckBoxKissOff)
                    .addComponent(jLabelKissOff))
            )
        );

        jPanelFormatIp.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Format_Ip"))); // NOI18N

        // Bralelix and SIA IP share this group, so choosing one deselects the other, and the SIA
        // IP radio's listener runs in both directions.
        buttonGroupIpFormat.add(jRadioButtonFormatBralelix);
        // Bralelix is the default IP format until refreshStation reads the SIA IP flag.
        jRadioButtonFormatBralelix.setSelected(true);
        jRadioButtonFormatBralelix.setText(bundle.getString("Bralelix")); // NOI18N
        jRadioButtonFormatBralelix.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonFormatBralelix.setEnabled(false);
        jRadioButtonFormatBralelix.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonFormatBralelix.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonFormatSatelformatStateChange(evt);
            }
        });

        buttonGroupIpFormat.add(jRadioButtonFormatSiaIp);
        jRadioButtonFormatSiaIp.setText(bundle.getString("SIA_IP")); // NOI18N
        jRadioButtonFormatSiaIp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonFormatSiaIp.setEnabled(false);
        jRadioButtonFormatSiaIp.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Handles the switch in both directions, including selections made by refreshStation.
        jRadioButtonFormatSiaIp.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonFormatSiaIpformatStateChange(evt);
            }
        });

        jFormattedTextFieldKeyEthm.setEnabled(false);
        jFormattedTextFieldKeyEthm.setFont(new java.awt.Font("Courier New", 0, 11));

        // BorderLayout lets the constructor add siaIpPanel at CENTER so it fills this panel.
        jPanelSiaIp.setLayout(new java.awt.BorderLayout());

        jLabelKeyEthm.setText(bundle.getString("Klucz_ETHM")); // NOI18N

        // The SIA IP sub-panel sits indented 24 pixels beneath the radios; the ETHM key row sits
        // under the Bralelix radio.
        GroupLayout jPanelFormatIpLayout = new GroupLayout(jPanelFormatIp);
        jPanelFormatIp.setLayout(jPanelFormatIpLayout);
        jPanelFormatIpLayout.setHorizontalGroup(
            jPanelFormatIpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFormatIpLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanelFormatIpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelFormatIpLayout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(jPanelSiaIp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanelFormatIpLayout.createSequentialGroup()
                        .addGroup(jPanelFormatIpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButtonFormatSiaIp)
                            .addComponent(jRadioButtonFormatBralelix)
                            .addGroup(jPanelFormatIpLayout.createSequentialGroup()
                                .addComponent(jLabelKeyEthm)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jFormattedTextFieldKeyEthm, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(240, Short.MAX_VALUE))))
        );
        jPanelFormatIpLayout.setVerticalGroup(
            jPanelFormatIpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFormatIpLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(jRadioButtonFormatBralelix)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFormatIpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jFormattedTextFieldKeyEthm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelKeyEthm))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonFormatSiaIp)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSiaIp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Vertical order is format, inputs and outputs, ETHM settings at a fixed 168 pixels, IP
        // format, then telephone.
        GroupLayout jPanelMainLayout = new GroupLayout(jPanelMain);
        jPanelMain.setLayout(jPanelMainLayout);
        jPanelMainLayout.setHorizontalGroup(
            jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelTelephone, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelFormat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelEthm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelInputsOutputs, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelFormatIp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelMainLayout.setVerticalGroup(
            jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelMainLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelInputsOutputs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelEthm, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelFormatIp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelTelephone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Tab index 0; setLanguage relies on this position.
        jTabbedPane.addTab(bundle.getString("Ogolne"), jPanelMain); // NOI18N

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Zdarzenia_wewnetrzne"))); // NOI18N

        // Twelve rows, one per internal event or end-event checkbox.
        jPanel2.setLayout(new java.awt.GridLayout(12, 0));

        // These event checkboxes have no listeners; only refreshStation and updateStation touch
        // their states.
        jCheckBoxEventRestart.setText(bundle.getString("EventLabel_Restart")); // NOI18N
        jCheckBoxEventRestart.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventRestart.setEnabled(false);
        jCheckBoxEventRestart.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventRestart);

        jCheckBoxEventAC.setText(bundle.getString("EventLabel_AC")); // NOI18N
        jCheckBoxEventAC.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventAC.setEnabled(false);
        jCheckBoxEventAC.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventAC);

        // End-event boxes are hidden by refreshStation on devices below Device.Version.v1_01, but
        // their states are still saved.
        jCheckBoxEventEndAC.setText(bundle.getString("EventLabel_EndAC")); // NOI18N
        jCheckBoxEventEndAC.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndAC.setEnabled(false);
        jCheckBoxEventEndAC.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventEndAC);

        jCheckBoxEventACCU.setText(bundle.getString("EventLabel_ACCU")); // NOI18N
        jCheckBoxEventACCU.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventACCU.setEnabled(false);
        jCheckBoxEventACCU.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventACCU);

        jCheckBoxEventEndACCU.setText(bundle.getString("EventLabel_EndACCU")); // NOI18N
        jCheckBoxEventEndACCU.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndACCU.setEnabled(false);
        jCheckBoxEventEndACCU.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventEndACCU);

        jCheckBoxEventConnectS1.setText(bundle.getString("EventLabel_ConnectS1")); // NOI18N
        jCheckBoxEventConnectS1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventConnectS1.setEnabled(false);
        jCheckBoxEventConnectS1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventConnectS1);

        jCheckBoxEventEndConnectS1.setText(bundle.getString("EventLabel_EndConnectS1")); // NOI18N
        jCheckBoxEventEndConnectS1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndConnectS1.setEnabled(false);
        jCheckBoxEventEndConnectS1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventEndConnectS1);

        jCheckBoxEventConnectS2.setText(bundle.getString("EventLabel_ConnectS2")); // NOI18N
        jCheckBoxEventConnectS2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventConnectS2.setEnabled(false);
        jCheckBoxEventConnectS2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventConnectS2);

        jCheckBoxEventEndConnectS2.setText(bundle.getString("EventLabel_EndConnectS2")); // NOI18N
        jCheckBoxEventEndConnectS2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndConnectS2.setEnabled(false);
        jCheckBoxEventEndConnectS2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventEndConnectS2);

        jCheckBoxEventTest.setText(bundle.getString("EventLabel_Test")); // NOI18N
        jCheckBoxEventTest.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventTest.setEnabled(false);
        jCheckBoxEventTest.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventTest);

        jCheckBoxEventOverload.setText(bundle.getString("EventLabel_Over")); // NOI18N
        jCheckBoxEventOverload.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventOverload.setEnabled(false);
        jCheckBoxEventOverload.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventOverload);

        jCheckBoxEventEndOverload.setText(bundle.getString("EventLabel_EndOver")); // NOI18N
        jCheckBoxEventEndOverload.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndOverload.setEnabled(false);
        jCheckBoxEventEndOverload.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(jCheckBoxEventEndOverload);

        jPanelInputsRestore.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Powroty_wejsc"))); // NOI18N

        // Eight rows, one restore checkbox per input.
        jPanelInputsRestore.setLayout(new java.awt.GridLayout(8, 0));

        jCheckBoxEventEndInput1.setText(bundle.getString("Wejscie_1")); // NOI18N
        jCheckBoxEventEndInput1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput1.setEnabled(false);
        jCheckBoxEventEndInput1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput1);

        jCheckBoxEventEndInput2.setText(bundle.getString("Wejscie_2")); // NOI18N
        jCheckBoxEventEndInput2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput2.setEnabled(false);
        jCheckBoxEventEndInput2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput2);

        jCheckBoxEventEndInput3.setText(bundle.getString("Wejscie_3")); // NOI18N
        jCheckBoxEventEndInput3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput3.setEnabled(false);
        jCheckBoxEventEndInput3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput3);

        jCheckBoxEventEndInput4.setText(bundle.getString("Wejscie_4")); // NOI18N
        jCheckBoxEventEndInput4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput4.setEnabled(false);
        jCheckBoxEventEndInput4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput4);

        jCheckBoxEventEndInput5.setText(bundle.getString("Wejscie_5")); // NOI18N
        jCheckBoxEventEndInput5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput5.setEnabled(false);
        jCheckBoxEventEndInput5.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput5);

        jCheckBoxEventEndInput6.setText(bundle.getString("Wejscie_6")); // NOI18N
        jCheckBoxEventEndInput6.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput6.setEnabled(false);
        jCheckBoxEventEndInput6.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput6);

        jCheckBoxEventEndInput7.setText(bundle.getString("Wejscie_7")); // NOI18N
        jCheckBoxEventEndInput7.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput7.setEnabled(false);
        jCheckBoxEventEndInput7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput7);

        jCheckBoxEventEndInput8.setText(bundle.getString("Wejscie_8")); // NOI18N
        jCheckBoxEventEndInput8.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventEndInput8.setEnabled(false);
        jCheckBoxEventEndInput8.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelInputsRestore.add(jCheckBoxEventEndInput8);

        jPanelOutputsOff.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Wylaczenia_wyjsc"))); // NOI18N

        // Four rows, one off-event checkbox per output.
        jPanelOutputsOff.setLayout(new java.awt.GridLayout(4, 0));

        jCheckBoxEventDisabledOutput1.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 1)
        );
        jCheckBoxEventDisabledOutput1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventDisabledOutput1.setEnabled(false);
        jCheckBoxEventDisabledOutput1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelOutputsOff.add(jCheckBoxEventDisabledOutput1);

        jCheckBoxEventDisabledOutput2.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 2)
        );
        jCheckBoxEventDisabledOutput2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventDisabledOutput2.setEnabled(false);
        jCheckBoxEventDisabledOutput2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelOutputsOff.add(jCheckBoxEventDisabledOutput2);

        jCheckBoxEventDisabledOutput3.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 3)
        );
        jCheckBoxEventDisabledOutput3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventDisabledOutput3.setEnabled(false);
        jCheckBoxEventDisabledOutput3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelOutputsOff.add(jCheckBoxEventDisabledOutput3);

        jCheckBoxEventDisabledOutput4.setText(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages").getString("Wyjscie_"), 4)
        );
        jCheckBoxEventDisabledOutput4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxEventDisabledOutput4.setEnabled(false);
        jCheckBoxEventDisabledOutput4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanelOutputsOff.add(jCheckBoxEventDisabledOutput4);

        GroupLayout jPanelMonitoringEventsLayout = new GroupLayout(jPanelMonitoringEvents);
        jPanelMonitoringEvents.setLayout(jPanelMonitoringEventsLayout);
        jPanelMonitoringEventsLayout.setHorizontalGroup(
            jPanelMonitoringEventsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMonitoringEventsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelMonitoringEventsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelMonitoringEventsLayout.createSequentialGroup()
                        .addComponent(jPanelOutputsOff, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanelMonitoringEventsLayout.createSequentialGroup()
                        .addGroup(jPanelMonitoringEventsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)
                            .addComponent(jPanelInputsRestore, GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE))
                        .addGap(5, 5, 5))))
        );
        jPanelMonitoringEventsLayout.setVerticalGroup(
            jPanelMonitoringEventsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMonitoringEventsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelInputsRestore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelOutputsOff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(117, Short.MAX_VALUE))
        );

        // Tab index 1; setLanguage relies on this position.
        jTabbedPane.addTab(bundle.getString("Monitorowane_Awarie"), jPanelMonitoringEvents); // NOI18N

        jPanelCodes.setLayout(new javax.swing.BoxLayout(jPanelCodes, javax.swing.BoxLayout.LINE_AXIS));

        // 450 pixels wide both as minimum and preferred, with a preferred height of 402.
        jScrollPane1.setMinimumSize(new java.awt.Dimension(450, 23));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(450, 402));
        jTableCodes.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Dragging a column border resizes only the neighbouring column, so the total width stays
        // the same.
        jTableCodes.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);
        // Starts disabled; setEnabled reaches the table through jPanelCodes, the scroll pane and
        // its viewport.
        jTableCodes.setEnabled(false);
        jScrollPane1.setViewportView(jTableCodes);

        jPanelCodes.add(jScrollPane1);

        // Tab index 2; setLanguage relies on this position.
        jTabbedPane.addTab(bundle.getString("Kody_Zdarzen"), jPanelCodes); // NOI18N

        // The active-station row sits above the tabbed pane, both stretched to full width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jTabbedPane)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Copies this panel's state to the linked one only when the two differ. With two panels linked
     * to each other, A's change sets B; B's listener then finds them equal and stops, so no loop
     * arises.
     */
    private void jCheckBoxKissOffItemStateChanged(java.awt.event.ItemEvent evt) {                                                  
		if (panelStation != null) {
			boolean s1 = getCheckBoxKissOff().isSelected();
			boolean s2 = panelStation.getCheckBoxKissOff().isSelected();
			if ( s1 !=  s2) panelStation.getCheckBoxKissOff().setSelected(s1);
		}
    }                                                 

    /**
     * Recursion first, narrowing after. The three setEnabled calls switch everything in the tabs
     * to the checkbox state, then the lines below turn off controls that the version, format or
     * SIA IP rules exclude. Reversing the order would undo the narrowing.
     */
    private void jCheckBoxEnabledItemStateChanged(java.awt.event.ItemEvent evt) {

		// Called from the constructor with a null event and from the active-station checkbox. The
		// SIA IP panel, the IP format, kiss-off, prefix and ETHM key controls sit inside jPanelMain
		// and are enabled by the recursion, then narrowed here to the version, format and SIA IP
		// rules as well.
		boolean e = jCheckBoxEnabled.isSelected();
		// True on devices at Device.Version.v2_01 or later; only these may choose the IP format.
		boolean v2 = Device.getVersion().isEqualsOrHigher(Device.Version.v2_01);
		setEnabled(jPanelMain, e);
		setEnabled(jPanelCodes, e);
		setEnabled(jPanelMonitoringEvents, e);
		jPanelSiaIp.setEnabled(e && jRadioButtonFormatSiaIp.isSelected());
		siaIpPanel.setEnabled(e && jRadioButtonFormatSiaIp.isSelected());
		jPanelFormatIp.setEnabled(e && v2);
		jRadioButtonFormatBralelix.setEnabled(e && v2);
		jRadioButtonFormatSiaIp.setEnabled(e && v2);
		// Kiss-off is allowed only with Contact ID, the prefix only with SIA, and the prefix field
		// also needs its checkbox.
		jCheckBoxKissOff.setEnabled(e && jRadioButtonFormatCid.isSelected());
		jCheckBoxPrefix.setEnabled(e && jRadioButtonFormatSia.isSelected());
		jFormattedTextFieldPrefix.setEnabled(e && jRadioButtonFormatSia.isSelected() && jCheckBoxPrefix.isSelected());
		// The ETHM key is editable only while SIA IP is not chosen.
		jLabelKeyEthm.setEnabled(e && !jRadioButtonFormatSiaIp.isSelected());
		jFormattedTextFieldKeyEthm.setEnabled(e && !jRadioButtonFormatSiaIp.isSelected());
    }  

    /**
     * Reacts only to a selection, so one switch rebuilds the table once and the matching deselect
     * is ignored. It does nothing while mutexPanelStation is null, which is always the case during
     * the constructor, since setStation runs before any caller can set that link.
     */
    private void formatStateChange(java.awt.event.ItemEvent evt) {
		boolean enabled = jCheckBoxEnabled.isSelected();

		if(evt.getStateChange() == ItemEvent.SELECTED && mutexPanelStation != null){
			// 1 = Contact ID, 0 = normal, 2 = SIA
			int format;
			// Same mapping as updateStation: Contact ID, normal, and SIA for anything else.
			if (jRadioButtonFormatCid.isSelected()) format = Station.VALUE_CID;
			else if (jRadioButtonFormatNormal.isSelected())format = Station.VALUE_ADEMCO_EX;
			else format = Station.VALUE_SIA;
			
			jCheckBoxKissOff.setEnabled(enabled && format == Station.VALUE_CID);
			jCheckBoxPrefix.setEnabled(enabled && format == Station.VALUE_SIA);
			jFormattedTextFieldPrefix.setEnabled(enabled && format == Station.VALUE_SIA && jCheckBoxPrefix.isSelected());
			
			// The table follows the radio, not the value stored in the station, which only
			// updateStation writes.
			refreshEvents(format);
		}
    } 


    /**
     * An input's restore event can be chosen only while that input and the station are enabled.
     */
    private void jCheckBoxInput1ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput1.setEnabled( jCheckBoxInput1.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    private void jCheckBoxInput2ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput2.setEnabled( jCheckBoxInput2.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    private void jCheckBoxInput3ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput3.setEnabled( jCheckBoxInput3.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    private void jCheckBoxInput4ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput4.setEnabled( jCheckBoxInput4.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    private void jCheckBoxInput5ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput5.setEnabled( jCheckBoxInput5.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    private void jCheckBoxInput6ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput6.setEnabled( jCheckBoxInput6.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    private void jCheckBoxInput7ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput7.setEnabled( jCheckBoxInput7.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    private void jCheckBoxInput8ItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
		jCheckBoxEventEndInput8.setEnabled( jCheckBoxInput8.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                

    /**
     * An output's off event can be chosen only while that output and the station are enabled.
     */
    private void jCheckBoxOutput1ItemStateChanged(java.awt.event.ItemEvent evt) {                                                  
		jCheckBoxEventDisabledOutput1.setEnabled( jCheckBoxOutput1.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                 

    private void jCheckBoxOutput2ItemStateChanged(java.awt.event.ItemEvent evt) {                                                  
		jCheckBoxEventDisabledOutput2.setEnabled( jCheckBoxOutput2.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                 

    private void jCheckBoxOutput3ItemStateChanged(java.awt.event.ItemEvent evt) {                                                  
		jCheckBoxEventDisabledOutput3.setEnabled( jCheckBoxOutput3.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                 

    private void jCheckBoxOutput4ItemStateChanged(java.awt.event.ItemEvent evt) {                                                  
		jCheckBoxEventDisabledOutput4.setEnabled( jCheckBoxOutput4.isSelected() && jCheckBoxEnabled.isSelected() );
    }                                                 

    private void jCheckBoxPrefixItemStateChanged(java.awt.event.ItemEvent evt) {
		// The prefix text is editable only while both the prefix checkbox and the active checkbox
		// are selected.
		jFormattedTextFieldPrefix.setEnabled(  jCheckBoxPrefix.isSelected() && jCheckBoxEnabled.isSelected());
    }                                                         

    private void jRadioButtonFormatSatelformatStateChange(java.awt.event.ItemEvent evt) {                                                          
    }   
    
    private void jRadioButtonFormatSiaIpformatStateChange(java.awt.event.ItemEvent evt) {                                                          
		// This listener fires on both selection and deselection, because choosing Bralelix deselects
		// SIA IP in the same button group. Both directions of the switch therefore pass through
		// here. The SIA IP sub-panel and the identEthm field are shown as mutually exclusive, and
		// only for an active station.
		boolean e = jRadioButtonFormatSiaIp.isSelected();
		boolean enabled = jCheckBoxEnabled.isSelected();
		siaIpPanel.setEnabled(e && enabled);
		jLabelKeyEthm.setEnabled(!e && enabled);
		jFormattedTextFieldKeyEthm.setEnabled(!e && enabled);
		
		// The key is resized to the length of the format just chosen. The radio state already
		// reflects the new choice, so getKey pads to the new length. Example: switching Bralelix to
		// SIA IP with key text "abcdefghijkl" gives those 12 bytes plus 4 zero bytes; switching
		// back copies only the first 12 bytes and drops bytes 12..15.
		byte[] lastEditedKey = getKey();
		byte[] key;
		if(jRadioButtonFormatSiaIp.isSelected()){
			key = new byte[16];
		} else {
			key = new byte[12];
		}
		System.arraycopy(lastEditedKey, 0, key, 0, Math.min(lastEditedKey.length, key.length));
		
		// keyLen equals the array length, so the hex limit becomes 32 digits with SIA IP and 24
		// otherwise.
		refreshKey(key, key.length);
	}   

    private void jCheckBoxHexItemStateChanged(java.awt.event.ItemEvent evt) {
		// The event reports the new state. When hex was just turned on, the text on screen is
		// still plain, so it is parsed with sourceIsBcd false, and the reverse when hex is turned
		// off. refreshKey then draws in the new mode. Without SIA IP, plain "AB" gives 41 42 plus
		// ten spaces, shown as 4142 followed by ten 20 pairs.
		refreshKey( getKey(evt.getStateChange() != ItemEvent.SELECTED),  jRadioButtonFormatSiaIp.isSelected() ? 16 : 12);
    }  

    private void jButtonShowEncryptKey1MousePressed(java.awt.event.MouseEvent evt) {
		// showKey and hideKey pair with the press and release of the same button, so the key is
		// visible only while the button is held.
		jTextFieldKey.showKey();
    }                                                       

    private void jButtonShowEncryptKey1MouseReleased(java.awt.event.MouseEvent evt) {                                                     
		jTextFieldKey.hideKey();
    }                                                    

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroupFormat;
    /**
     * Holds the Bralelix and SIA IP radios, so at most one is selected.
     */
    private javax.swing.ButtonGroup buttonGroupIpFormat;
    /**
     * Holds the TCP and UDP radios; updateStation stores UDP when that radio is selected,
     * otherwise TCP.
     */
    private javax.swing.ButtonGroup buttonGroupTcpUdp;
    private javax.swing.JButton jButtonShowEncryptKey1;
    /**
     * Master switch read by every enabling handler; its selection is saved as station.setEnabled.
     */
    private javax.swing.JCheckBox jCheckBoxEnabled;
    private javax.swing.JCheckBox jCheckBoxEventAC;
    private javax.swing.JCheckBox jCheckBoxEventACCU;
    private javax.swing.JCheckBox jCheckBoxEventConnectS1;
    private javax.swing.JCheckBox jCheckBoxEventConnectS2;
    private javax.swing.JCheckBox jCheckBoxEventDisabledOutput1;
    private javax.swing.JCheckBox jCheckBoxEventDisabledOutput2;
    private javax.swing.JCheckBox jCheckBoxEventDisabledOutput3;
    private javax.swing.JCheckBox jCheckBoxEventDisabledOutput4;
    private javax.swing.JCheckBox jCheckBoxEventEndAC;
    private javax.swing.JCheckBox jCheckBoxEventEndACCU;
    private javax.swing.JCheckBox jCheckBoxEventEndConnectS1;
    private javax.swing.JCheckBox jCheckBoxEventEndConnectS2;
    private javax.swing.JCheckBox jCheckBoxEventEndInput1;
    private javax.swing.JCheckBox jCheckBoxEventEndInput2;
    private javax.swing.JCheckBox jCheckBoxEventEndInput3;
    private javax.swing.JCheckBox jCheckBoxEventEndInput4;
    private javax.swing.JCheckBox jCheckBoxEventEndInput5;
    private javax.swing.JCheckBox jCheckBoxEventEndInput6;
    private javax.swing.JCheckBox jCheckBoxEventEndInput7;
    private javax.swing.JCheckBox jCheckBoxEventEndInput8;
    private javax.swing.JCheckBox jCheckBoxEventEndOverload;
    private javax.swing.JCheckBox jCheckBoxEventOverload;
    private javax.swing.JCheckBox jCheckBoxEventRestart;
    private javax.swing.JCheckBox jCheckBoxEventTest;
    private javax.swing.JCheckBox jCheckBoxHex;
    private javax.swing.JCheckBox jCheckBoxInput1;
    private javax.swing.JCheckBox jCheckBoxInput2;
    private javax.swing.JCheckBox jCheckBoxInput3;
    private javax.swing.JCheckBox jCheckBoxInput4;
    private javax.swing.JCheckBox jCheckBoxInput5;
    private javax.swing.JCheckBox jCheckBoxInput6;
    private javax.swing.JCheckBox jCheckBoxInput7;
    private javax.swing.JCheckBox jCheckBoxInput8;
    private javax.swing.JCheckBox jCheckBoxKissOff;
    private javax.swing.JCheckBox jCheckBoxOutput1;
    private javax.swing.JCheckBox jCheckBoxOutput2;
    private javax.swing.JCheckBox jCheckBoxOutput3;
    private javax.swing.JCheckBox jCheckBoxOutput4;
    private javax.swing.JCheckBox jCheckBoxPrefix;
    private javax.swing.JFormattedTextField jFormattedTextFieldIdentSys;
    private javax.swing.JFormattedTextField jFormattedTextFieldKeyEthm;
    private javax.swing.JFormattedTextField jFormattedTextFieldPrefix;
    private javax.swing.JLabel jLabelEncryptKey;
    private javax.swing.JLabel jLabelIdentSys;
    private javax.swing.JLabel jLabelIp;
    private javax.swing.JLabel jLabelKeyEthm;
    private javax.swing.JLabel jLabelKissOff;
    private javax.swing.JLabel jLabelPort;
    private javax.swing.JLabel jLabeltelNumber;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanelCodes;
    private javax.swing.JPanel jPanelEthm;
    private javax.swing.JPanel jPanelFormat;
    private javax.swing.JPanel jPanelFormatIp;
    private javax.swing.JPanel jPanelInputs;
    private javax.swing.JPanel jPanelInputsOutputs;
    private javax.swing.JPanel jPanelInputsRestore;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelMonitoringEvents;
    private javax.swing.JPanel jPanelOutputs;
    private javax.swing.JPanel jPanelOutputsOff;
    private javax.swing.JPanel jPanelSiaIp;
    private javax.swing.JPanel jPanelTelephone;
    private javax.swing.JRadioButton jRadioButtonFormatCid;
    private javax.swing.JRadioButton jRadioButtonFormatNormal;
    private javax.swing.JRadioButton jRadioButtonFormatBralelix;
    private javax.swing.JRadioButton jRadioButtonFormatSia;
    private javax.swing.JRadioButton jRadioButtonFormatSiaIp;
    private javax.swing.JRadioButton jRadioButtonTcp;
    private javax.swing.JRadioButton jRadioButtonUdp;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane;
    /**
     * Shows whichever format's model refreshEvents installed last; its first column is hidden by
     * setTableModel.
     */
    private javax.swing.JTable jTableCodes;
    /**
     * Holds the key as text, in hex or plain form depending on jCheckBoxHex; getKey parses it and
     * refreshKey writes it.
     */
    private pl.bralelix.beans.controls.SecretKeyField jTextFieldKey;
    private Graphics.JTextFieldVerifier jTextFieldVerifierIp;
    /**
     * Parsed with Integer.parseInt by updateStation after its verifier limits the value to
     * 1..65535.
     */
    private Graphics.JTextFieldVerifier jTextFieldVerifierPort;
    /**
     * Its text is stored as the station's telephone number unchanged.
     */
    private Graphics.JTextFieldVerifier jTextFieldVerifierTelNumber;
    // End of variables declaration                   
}
