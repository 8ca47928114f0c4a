/*
 * Edits the monitoring settings: two station sub-panels shown side by side, plus the
 * test-transmission options with a day count and an hour:minute time. The constructor creates the
 * two PanelStation instances, links them to each other, installs masks and a time verifier, and
 * binds the model. setModel hands each station panel its station and the shared Net. refresh and
 * update move data between the Test model and the fields, and they also cascade to both station
 * panels. Day, hour and minute are shown as two hex digits each.
 */
package pl.bralelix.ethm_configurator.gui;

import Util.DateVerifier;
import Util.MaskFormatter;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Monitoring;
import pl.bralelix.ethm_viewer.MemoryMap.Net;
import pl.bralelix.ethm_viewer.MemoryMap.Test;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

public class PanelMonitoring extends JPanel implements ChangeDataModelListener,
Language.Supported {

	private Monitoring monitoring;
	/**
	 * Always exactly two entries, index 0 and index 1, matching the first two entries of
	 * monitoring.getStation().
	 */
	private PanelStation[] panelStation = new PanelStation[2];
	
	public PanelMonitoring(Monitoring monitoring, Net net) {
		try{
			initComponents();

			panelStation[0] = new PanelStation(monitoring.getStation()[0], net);
			panelStation[1] = new PanelStation(monitoring.getStation()[1], net);
			// Each station panel gets the other one as its link partner.
			panelStation[0].setLinkPanelStation(panelStation[1]);
			panelStation[1].setLinkPanelStation(panelStation[0]);
			jPanelS1.add(panelStation[0], BorderLayout.CENTER);
			jPanelS2.add(panelStation[1], BorderLayout.CENTER);
			// The time field gets the mask "##:##" and the day field gets "##", both with '0' as
			// the second argument. update relies on the colon sitting at position 2.
			MaskFormatter mask = MaskFormatter.create("##:##", '0');
			mask.install(jFormattedTextFieldTime);
			mask = MaskFormatter.create("##", '0');
			mask.install(jFormattedTextFieldDay);
			// Only the time field has a verifier; the day field has only its mask. The verifier
			// checks the text against the pattern HH:mm.
			jFormattedTextFieldTime.setInputVerifier( new DateVerifier("HH:mm", 2));
			setModel(monitoring, net);
		} catch(EthmException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Relabels this panel's own widgets and then delegates to both station panels, so a single
	 * call translates everything shown.
	 */
	public void setLanguage() {
	    jPanelS1.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Stacja_1")));
	    jPanelS2.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Stacja_2")));
	    jPanelTest.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Transmisje_testowe")));
	    jRadioButtonTestA.setText(Language.bundle.getString("O_czasie"));
	    jRadioButtonTestB.setText(Language.bundle.getString("Po_czasie"));
	    jLabelDay.setText(Language.bundle.getString("Dni"));
	    jLabelHour.setText(Language.bundle.getString("Godziny"));
		panelStation[0].setLanguage();
		panelStation[1].setLanguage();
	}

	/**
	 * Unlike the login panel, this returns the model without running update first. Field edits
	 * reach the model only through an explicit update call.
	 */
	public Monitoring getModel() {
		return monitoring;
	}
	
	/**
	 * Both station panels are rebound and cross-registered as mutex partners before refresh reads
	 * the new model.
	 */
	public void setModel(Monitoring monitoring, Net net) {
		monitoring.install(this, this.monitoring);
		this.monitoring = monitoring;
		panelStation[0].setStation(monitoring.getStation()[0]);
		panelStation[0].setNet(net);
		panelStation[1].setStation(monitoring.getStation()[1]);
		panelStation[1].setNet(net);
		panelStation[0].setMutexPanelStation(panelStation[1]);
		panelStation[1].setMutexPanelStation(panelStation[0]);
		refresh();
	}

	/**
	 * Checks both stations in order and then the time field. The first failure throws
	 * EthmException, which the catch swallows, leaving false. The day field is not verified.
	 */
	public boolean stopEditing() {
		boolean returnB = false;

		try {
			for(int i = 0; i < panelStation.length; i++) {
				if(!panelStation[i].stopEditing()) {
					throw new EthmException("");
				}
			}
			if(!jFormattedTextFieldTime.getInputVerifier().verify(jFormattedTextFieldTime)) {
				throw new EthmException("");
			}
			returnB = true;
		} catch (EthmException ex) {
		}

		return returnB;
	}
	
	
	/**
	 * Station 1 and station 2 each sit inside a scroll pane, placed side by side in the centre.
	 * The test-transmission box sits along the bottom, with the two radio buttons above the day
	 * and time fields.
	 */
	private void initComponents() {
		buttonGroupTest = new ButtonGroup();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jPanelS1 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jPanelS2 = new JPanel();
		jPanelTest = new JPanel();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jRadioButtonTestA = new JRadioButton();
		jRadioButtonTestB = new JRadioButton();
		jPanel2 = new JPanel();
		jLabelDay = new JLabel();
		jFormattedTextFieldDay = new JFormattedTextField();
		jLabelHour = new JLabel();
		jFormattedTextFieldTime = new JFormattedTextField();

		setMinimumSize(new java.awt.Dimension(450, 450));
		setPreferredSize(new java.awt.Dimension(1510, 660));
		setLayout(new java.awt.BorderLayout());

		// One row with columns added as needed, which places the two station scroll panes next to
		// each other at equal widths.
		jPanel1.setLayout(new java.awt.GridLayout(1, 0));

		ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages");
		jPanelS1.setBorder(BorderFactory.createTitledBorder(bundle.getString("Stacja_1")));
		jPanelS1.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setViewportView(jPanelS1);

		jPanel1.add(jScrollPane1);

		jPanelS2.setBorder(BorderFactory.createTitledBorder(bundle.getString("Stacja_2")));
		jPanelS2.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setViewportView(jPanelS2);

		jPanel1.add(jScrollPane2);

		add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanelTest.setBorder(BorderFactory.createTitledBorder(bundle.getString("Transmisje_testowe")));
		jPanelTest.setMinimumSize(new java.awt.Dimension(800, 100));
		jPanelTest.setPreferredSize(new java.awt.Dimension(100, 80));
        jPanelTest.setLayout(new BoxLayout(jPanelTest, BoxLayout.LINE_AXIS));
		jPanel3.setMinimumSize(new java.awt.Dimension(190, 50));
		jPanel3.setPreferredSize(new java.awt.Dimension(400, 70));
		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Grouping the two radio buttons makes them exclusive. Button A starts selected until
		// refresh applies the model's value.
		buttonGroupTest.add(jRadioButtonTestA);
		jRadioButtonTestA.setSelected(true);
		jRadioButtonTestA.setText(bundle.getString("O_czasie"));
		jRadioButtonTestA.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonTestA.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel5.add(jRadioButtonTestA);

		buttonGroupTest.add(jRadioButtonTestB);
		jRadioButtonTestB.setText(bundle.getString("Po_czasie"));
		jRadioButtonTestB.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonTestB.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel5.add(jRadioButtonTestB);

		jPanel3.add(jPanel5, java.awt.BorderLayout.PAGE_START);

		jPanel2.setPreferredSize(new java.awt.Dimension(100, 25));
		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelDay.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelDay.setText(bundle.getString("Dni"));
		jPanel2.add(jLabelDay);

		jFormattedTextFieldDay.setHorizontalAlignment(SwingConstants.CENTER);
		jFormattedTextFieldDay.setPreferredSize(new java.awt.Dimension(35, 20));
		jPanel2.add(jFormattedTextFieldDay);

		jLabelHour.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelHour.setText(bundle.getString("Godziny"));
		jPanel2.add(jLabelHour);

		jFormattedTextFieldTime.setHorizontalAlignment(SwingConstants.CENTER);
		// Initial text, which the model's time replaces on the first refresh.
		jFormattedTextFieldTime.setText("00:00");
		jFormattedTextFieldTime.setPreferredSize(new java.awt.Dimension(45, 20));
		jPanel2.add(jFormattedTextFieldTime);

		jPanel3.add(jPanel2, java.awt.BorderLayout.PAGE_END);

		jPanelTest.add(jPanel3);

		add(jPanelTest, java.awt.BorderLayout.PAGE_END);
	}

	/**
	 * Writes both stations first, then the test settings. Option 0 means button A and 1 means
	 * button B. The text is parsed as hex, so a time of "12:30" gives hour 0x12 (18) and minute
	 * 0x30 (48), and a day of "07" gives 7. Non-hex text makes parseInt throw
	 * NumberFormatException.
	 */
	public void update() throws EthmException {
		panelStation[0].update();
		panelStation[1].update();
		
		Test test = monitoring.getTest();
		if(jRadioButtonTestA.isSelected()) {
			test.setOptions(0);
		} else {
			test.setOptions(1);
		}
		
		// day and time digits are stored BCD-coded, hence the base-16 parsing
		test.setDay(Integer.parseInt(jFormattedTextFieldDay.getText(),16));
		// Characters 0–1 are taken as the hour and characters 3–4 as the minute, skipping the
		// colon at index 2.
		String time = jFormattedTextFieldTime.getText();
		test.setHour(Integer.parseInt(time.substring(0, 2),16));
		test.setMinute(Integer.parseInt(time.substring(3, 5),16));
	}

	/**
	 * Any option other than 0 selects button B. Values are formatted as two uppercase hex digits,
	 * so hour 0x09 and minute 0x45 show as "09:45", and day 0x07 shows as "07". Both station
	 * panels refresh next, and then the verifiers run with their result unused.
	 */
	public void refresh() {
		Test test = monitoring.getTest();
		if(test.getOptions()==0) {
			jRadioButtonTestA.setSelected(true);
		} else {
			jRadioButtonTestB.setSelected(true);
		}
		jFormattedTextFieldDay.setText(String.format("%02X", test.getDay()));
		String time = String.format("%1$02X:%2$02X", test.getHour(), test.getMinute());
		jFormattedTextFieldTime.setText(time);
		panelStation[0].refresh();
		panelStation[1].refresh();
		stopEditing();
	}

	/**
	 * Reloads every field, including the station panels, whenever the model announces a change.
	 */
	public void stateChanged(ChangeEvent e) {
		refresh();			
	}

	private ButtonGroup buttonGroupTest;
	private JFormattedTextField jFormattedTextFieldDay;
	private JFormattedTextField jFormattedTextFieldTime;
	private JLabel jLabelDay;
	private JLabel jLabelHour;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanelS1;
	private JPanel jPanelS2;
	private JPanel jPanelTest;
	private JRadioButton jRadioButtonTestA;
	private JRadioButton jRadioButtonTestB;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
}
