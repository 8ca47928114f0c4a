/*
 * Edits the SIA IP options of a SiaIp model: three flags, plus a test interval shown as a day
 * count and an HH:mm:ss time. refresh turns the model's interval, held in seconds or in minutes
 * depending on isTestUnitMinute, into those fields. update turns the fields back into seconds and
 * switches the model to minutes when the value would exceed 65535. Every control starts disabled,
 * setEnabled switches them together, and setLanguage re-reads the captions from Language.bundle.
 */
package pl.bralelix.ethm_configurator.gui;

import Util.DateVerifier;
import Util.IntegerVerifier;
import Util.MaskFormatter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.SiaIp;

public class SiaIpPanel
        extends JPanel {

    /**
     * Seconds per day, hour and minute. refresh uses them to subtract whole units from the running
     * total, and update uses MINUTE to scale large intervals down.
     */
    private static final long DAY = 86400;//24 * 60 * 60;
    private static final long HOUR = 3600; //60 * 60;
    private static final long MINUTE = 60; //60;

    /**
     * Creates new form SiaIpPanel
     */
    public SiaIpPanel() {
        initComponents();

        // The mask fixes the text as two digits, colon, two digits, colon, two digits. update
        // relies on this when it cuts out hours, minutes and seconds at offsets 0, 3 and 6.
        MaskFormatter mask = MaskFormatter.create("##:##:##", '0');
        mask.install(jFormattedTextFieldTime);

        mask = MaskFormatter.create("##", '0');
        mask.install(jFormattedTextFieldDay);

        // Accepted day counts run from 0 to 44. For example, 44 days plus 23:59:59 is 3,887,999
        // seconds, which update stores as 64,799 minutes, below the 65535 limit it checks.
        jFormattedTextFieldDay.setInputVerifier(new IntegerVerifier(0, 44));
        jFormattedTextFieldTime.setInputVerifier(new DateVerifier("HH:mm:ss", 2));
    }

    /**
     * JPanel.setEnabled does not reach child components, so each control is switched here. All of
     * them are created disabled, so the panel stays inert until a caller enables it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        jCheckBoxEncryptData.setEnabled(enabled);
        jCheckBoxAppendMac.setEnabled(enabled);
        jCheckBoxAppendTimestamp.setEnabled(enabled);
        jLabelDay.setEnabled(enabled);
        jFormattedTextFieldDay.setEnabled(enabled);
        jLabelHour.setEnabled(enabled);
        jLabel.setEnabled(enabled);
        jFormattedTextFieldTime.setEnabled(enabled);
    }

    /**
     * Fills the checkboxes from the model's flags and splits its test interval into whole days and
     * the remaining hours, minutes and seconds.
     */
    public void refresh(SiaIp model) {
        jCheckBoxAppendMac.setSelected(model.isAppendMac());
        jCheckBoxAppendTimestamp.setSelected(model.isAppendTimestamp());
        jCheckBoxEncryptData.setSelected(model.isEncrypted());

        // Normalised to seconds first; for example, a minute-unit interval of 1500 becomes 90000
        // seconds.
        long t = model.getTestInterval();
        if (model.isTestUnitMinute()) {
            t *= MINUTE;
        }

        // Each TimeUnit conversion truncates to whole units, and the subtraction leaves the
        // remainder for the next unit. For example, 90061 s gives 1 day with 3661 left, then 1
        // hour with 61 left, then 1 minute and 1 second, shown as "01" and "01:01:01".
        long days = TimeUnit.DAYS.convert(t, TimeUnit.SECONDS);
        t -= days * DAY;

        long hours = TimeUnit.HOURS.convert(t, TimeUnit.SECONDS);
        t -= hours * HOUR;

        long minutes = TimeUnit.MINUTES.convert(t, TimeUnit.SECONDS);
        t -= minutes * MINUTE;

        jFormattedTextFieldDay.setText(String.format("%02d", days));
        String tts = String.format("%02d:%02d:%02d", hours, minutes, t);
        jFormattedTextFieldTime.setText(tts);
    }

    /**
     * Copies the three flags into the model, then rebuilds the test interval from the day field
     * and the time field.
     */
    public void update(SiaIp model) {
        model.setEncrypted(jCheckBoxEncryptData.isSelected());
        model.setAppendMac(jCheckBoxAppendMac.isSelected());
        model.setAppendTimestamp(jCheckBoxAppendTimestamp.isSelected());

        int day = Integer.parseInt(jFormattedTextFieldDay.getText());

        String time = jFormattedTextFieldTime.getText();
        // The offsets follow the HH:mm:ss mask: characters 0-1 are hours, 3-4 minutes and 6-7
        // seconds.
        int hour = Integer.parseInt(time.substring(0, 2));
        int min = Integer.parseInt(time.substring(3, 5));
        int sec = Integer.parseInt(time.substring(6, 8));

        // The unit is reset to seconds first, so a model that previously used minutes switches
        // back when the new interval is small enough.
        model.setTestUnitMinute(false);
        //czas testu z dnu godzin minut i sekund na sekundy
        long testInterval = TimeUnit.SECONDS.convert(day, TimeUnit.DAYS)
                + TimeUnit.SECONDS.convert(hour, TimeUnit.HOURS)
                + TimeUnit.SECONDS.convert(min, TimeUnit.MINUTES)
                + TimeUnit.SECONDS.convert(sec, TimeUnit.SECONDS);

        //ustawia jednostki na czas
        if (testInterval > 65535) {
            // Above 65535 seconds the interval is stored in whole minutes and leftover seconds are
            // dropped. For example, 1 day 00:00:30 is 86430 s, stored as 1440 minutes, while
            // 18:12:15 is exactly 65535 s and stays in seconds.
            testInterval /= MINUTE;
            model.setTestUnitMinute(true);
        }

        model.setTestInterval((int) testInterval);
    }

    /**
     * Re-applies the captions from the current Language.bundle using the keys that initComponents
     * read at construction.
     */
    public void setLanguage() {
        jCheckBoxEncryptData.setText(Language.bundle.getString("Encrypt_data"));
        jCheckBoxAppendMac.setText(Language.bundle.getString("Send_MAC_Address"));
        jCheckBoxAppendTimestamp.setText(Language.bundle.getString("Send_Timestamp"));
        jLabelDay.setText(Language.bundle.getString("Dni"));
        jLabelHour.setText(Language.bundle.getString("Godziny"));
        jLabel.setText(Language.bundle.getString("Kontrolna_komunikacja"));
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jCheckBoxEncryptData = new JCheckBox();
        jCheckBoxAppendMac = new JCheckBox();
        jCheckBoxAppendTimestamp = new JCheckBox();
        jLabel = new JLabel();
        jLabelDay = new JLabel();
        jFormattedTextFieldDay = new JFormattedTextField();
        jLabelHour = new JLabel();
        jFormattedTextFieldTime = new JFormattedTextField();

        ResourceBundle bundle = java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages"); // NOI18N
        jCheckBoxEncryptData.setText(bundle.getString("Encrypt_data")); // NOI18N
        jCheckBoxEncryptData.setEnabled(false);
        jCheckBoxEncryptData.setMargin(new Insets(2, 0, 2, 2));
        jCheckBoxEncryptData.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBoxEncryptDataItemStateChanged(evt);
            }
        });

        jCheckBoxAppendMac.setText(bundle.getString("Send_MAC_Address")); // NOI18N
        jCheckBoxAppendMac.setEnabled(false);

        jCheckBoxAppendTimestamp.setText(bundle.getString("Send_Timestamp")); // NOI18N
        jCheckBoxAppendTimestamp.setEnabled(false);

        jLabel.setText(bundle.getString("Kontrolna_komunikacja")); // NOI18N
        jLabel.setEnabled(false);

        jLabelDay.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDay.setText(bundle.getString("Dni")); // NOI18N
        jLabelDay.setEnabled(false);

        jFormattedTextFieldDay.setHorizontalAlignment(JFormattedTextField.CENTER);
        jFormattedTextFieldDay.setEnabled(false);
        jFormattedTextFieldDay.setPreferredSize(new Dimension(35, 20));

        jLabelHour.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelHour.setText(bundle.getString("Godziny")); // NOI18N
        jLabelHour.setEnabled(false);

        jFormattedTextFieldTime.setHorizontalAlignment(JFormattedTextField.CENTER);
        // Starts with a zero time in the mask's shape until refresh fills in a model value.
        jFormattedTextFieldTime.setText("00:00:00");
        jFormattedTextFieldTime.setEnabled(false);
        jFormattedTextFieldTime.setPreferredSize(new Dimension(45, 20));

        // Stacks the three checkboxes, the interval caption, and a row holding the day field and
        // the time field. The caption and the row are indented by a container gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxAppendMac)
                    .addComponent(jCheckBoxEncryptData)
                    .addComponent(jCheckBoxAppendTimestamp)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabelDay)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jFormattedTextFieldDay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addGap(5, 5, 5)
                                .addComponent(jLabelHour)
                                .addGap(5, 5, 5)
                                .addComponent(jFormattedTextFieldTime, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxEncryptData)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxAppendMac)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxAppendTimestamp)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jFormattedTextFieldDay, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelDay))
                    .addComponent(jFormattedTextFieldTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(jLabelHour)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jCheckBoxEncryptDataItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCheckBoxEncryptDataItemStateChanged
    }//GEN-LAST:event_jCheckBoxEncryptDataItemStateChanged

    private JCheckBox jCheckBoxAppendMac;
    private JCheckBox jCheckBoxAppendTimestamp;
    private JCheckBox jCheckBoxEncryptData;

    private JLabel jLabelHour;
    private JLabel jLabelDay;
    private JLabel jLabel;

    /**
     * Whole days of the test interval, two digits, checked to 0..44.
     */
    private JFormattedTextField jFormattedTextFieldDay;
    /**
     * Hours, minutes and seconds of the interval left after the whole days.
     */
    private JFormattedTextField jFormattedTextFieldTime;

    private ButtonGroup buttonGroup1;
}
