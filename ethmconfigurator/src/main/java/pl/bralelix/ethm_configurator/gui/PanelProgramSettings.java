/*
 * Lets the user choose between an RS port and a TCP/IP connection, enter the TCP address and port,
 * and pick the interface language. The constructor builds the form and attaches the port verifier.
 * It then calls refresh, which copies the saved ethm.tcp, ethm.ip and ethm.port values from
 * UserProperties into the controls. Pressing Apply runs update, which writes the three values
 * back, stores them and shows a confirmation. The TCP button's item listener enables the address
 * and port controls while TCP is selected and disables them when it is not, and setLanguage
 * re-reads every caption from Language.bundle.
 */
package pl.bralelix.ethm_configurator.gui;

import Util.IntegerVerifier;
import Util.ObjectComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.UserProperties;

/**
 * Program settings panel
 */
public class PanelProgramSettings
        extends JPanel
        implements Language.Supported {

    /**
     * Creates new form PanelProgramSettings
     */
    public PanelProgramSettings() {
        // initComponents has to run first, because every component used below, including the port
        // field that setVerifier touches, is created there.
        initComponents();
        this.setVerifier();

        // refresh runs after initComponents has attached the TCP item listener. Selecting TCP from
        // the saved settings therefore also enables the address and port controls. The RS button
        // starts selected, so TCP really changes state and the listener fires.
        refresh();

        // language selection
        JComboBox jComboBoxLang = Language.getComboBoxLang();
        jComboBoxLang.setMaximumSize(new Dimension(150, 20));
        jComboBoxLang.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Events that arrive while this panel is not on screen are ignored, so a language
                // change only reaches Language.setLang through a panel the user can see.
                if (!isShowing())
                    return;
                
                // A combo selection change fires DESELECTED for the old item and SELECTED for the
                // new one; acting only on SELECTED calls setLang once per change.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    // The selected entry wraps a Locale, which is unwrapped through getObject
                    // before it is passed to setLang.
                    ObjectComboBox ob = (ObjectComboBox)Language.getComboBoxLang().getSelectedItem();
                    Language.setLang((Locale)ob.getObject());  
                }
            }
        });
        // Added after the icon label that initComponents already placed in the left-aligned flow
        // of jPanelLanguage, so the combo appears to the right of the icon.
        jPanelLanguage.add(jComboBoxLang);
    }

    /**
     * Copies saved connection settings into the controls. TCP is selected only when ethm.tcp reads
     * "true" in any letter case; otherwise the RS default set in initComponents stays. A missing
     * address falls back to an empty field.
     */
    private void refresh() {
        UserProperties up = UserProperties.getDefault();

        if (up.getProperty("ethm.tcp").toLowerCase().equals("true"))
            jRadioButtonTcp.setSelected(true);

        jTextFieldAddress.setText(up.getProperty("ethm.ip", ""));
        
        // The port falls back to 1 when it is missing, not a number, or outside 1..65535. For
        // example "8080" stays 8080, "70000" gives 1 through the range check, and "abc" gives 1
        // because the parse failure leaves the initial 1 untouched.
        int port = 1;
        try {
            port = Integer.parseInt(up.getProperty("ethm.port", "1"));
            if (port > 65535 || port < 1)
                port = 1;
        } catch (NumberFormatException ex) {
        }
        
        jTextFieldPort.setText(Integer.toString(port));
    }

    /**
     * Writes ethm.tcp as "true" or "false" and the address and port as the raw field texts, then
     * storeProperties persists them before the user is told the settings were applied. The port
     * text is not re-parsed here; its range rests on the field's input verifier.
     */
    private void update() {
        UserProperties up = UserProperties.getDefault();

        up.setProperty("ethm.tcp", Boolean.toString(jRadioButtonTcp.isSelected()));
        up.setProperty("ethm.ip", jTextFieldAddress.getText());
        up.setProperty("ethm.port", jTextFieldPort.getText());

        up.storeProperties();
        
        String title = Language.bundle.getString("Informacja");
        String mess = Language.bundle.getString("Ustawienia_programu_zastosuj");
        JOptionPane.showMessageDialog(this, mess, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Re-applies each caption from the current Language.bundle, using the same keys initComponents
     * read at construction, so the panel follows a language change without being rebuilt.
     */
    @Override
    public void setLanguage() {
        ResourceBundle bundle = Language.bundle;
        jPanel14.setBorder(BorderFactory.createTitledBorder(bundle.getString("Polaczenie")));
        jLabelPort.setText(bundle.getString("Port"));
        jLabelAddress.setText(bundle.getString("Adres"));
        jRadioButtonTcp.setText(bundle.getString("TCP_IP"));
        jRadioButtonRS.setText(bundle.getString("RS_port"));
        jButtonApply.setText(bundle.getString("Zastosuj"));
    }

    /**
     * The verifier runs when focus leaves the port field and holds it to 1..65535, the same range
     * refresh enforces on loaded values.
     */
    private void setVerifier() {
        jTextFieldPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupLook = new ButtonGroup();
        buttonGroupConnection = new ButtonGroup();
        jPanel14 = new JPanel();
        jPanel13 = new JPanel();
        jTextFieldPort = new JTextField();
        jLabelPort = new JLabel();
        jLabelAddress = new JLabel();
        jTextFieldAddress = new JTextField();
        jRadioButtonTcp = new JRadioButton();
        jRadioButtonRS = new JRadioButton();
        jButtonApply = new JButton();
        jPanelLanguage = new JPanel();
        jLabel1Lang = new JLabel();

        // At construction the captions come from the Languages bundle for the default locale;
        // setLanguage later replaces them from Language.bundle.
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages"); // NOI18N
        jPanel14.setBorder(BorderFactory.createTitledBorder(bundle.getString("Polaczenie"))); // NOI18N

        jPanel13.setBorder(BorderFactory.createTitledBorder(""));

        jTextFieldPort.setFont(new Font("Courier New", 0, 11)); // NOI18N
        // The address and port controls start disabled to match the RS button, which is selected
        // further down.
        jTextFieldPort.setEnabled(false);

        jLabelPort.setText(bundle.getString("Port")); // NOI18N
        jLabelPort.setEnabled(false);

        jLabelAddress.setText(bundle.getString("Adres")); // NOI18N
        jLabelAddress.setEnabled(false);

        jTextFieldAddress.setFont(new Font("Courier New", 0, 11)); // NOI18N
        jTextFieldAddress.setEnabled(false);

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelPort)
                    .addComponent(jLabelAddress))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldPort, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldAddress, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(62, Short.MAX_VALUE))
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel13Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAddress)
                    .addComponent(jTextFieldAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPort)
                    .addComponent(jTextFieldPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Both radio buttons share buttonGroupConnection, so selecting RS deselects TCP and the
        // TCP listener sees both SELECTED and DESELECTED changes.
        buttonGroupConnection.add(jRadioButtonTcp);
        jRadioButtonTcp.setText(bundle.getString("TCP_IP")); // NOI18N
        jRadioButtonTcp.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jRadioButtonTcpItemStateChanged(evt);
            }
        });

        buttonGroupConnection.add(jRadioButtonRS);
        jRadioButtonRS.setSelected(true);
        jRadioButtonRS.setText(bundle.getString("RS_port")); // NOI18N

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButtonTcp)
                    .addComponent(jRadioButtonRS)
                    .addGroup(jPanel14Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addComponent(jRadioButtonRS)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonTcp)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        jButtonApply.setText(bundle.getString("Zastosuj")); // NOI18N
        jButtonApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });

        jPanelLanguage.setBorder(BorderFactory.createTitledBorder(""));
        jPanelLanguage.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1Lang.setIcon(new ImageIcon(getClass().getResource("/Icon/jezyk.png"))); // NOI18N
        jLabel1Lang.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jLabel1Lang.setFocusable(false);
        jLabel1Lang.setMaximumSize(new Dimension(50, 50));
        jLabel1Lang.setMinimumSize(new Dimension(60, 50));
        jPanelLanguage.add(jLabel1Lang);

        // The panel stacks the connection box, the language panel and the Apply button from top to
        // bottom. The two panels stretch across the width; the button keeps its own size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelLanguage, GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE)
                    .addComponent(jPanel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonApply))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelLanguage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonApply)
                .addContainerGap(90, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonApplyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonApplyActionPerformed
        update();
    }//GEN-LAST:event_jButtonApplyActionPerformed

    /**
     * Runs on both selection and deselection of TCP. The two labels and two fields therefore
     * follow its state: enabled while TCP is selected, disabled once RS is chosen.
     */
    private void jRadioButtonTcpItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jRadioButtonTcpItemStateChanged
        jLabelAddress.setEnabled(jRadioButtonTcp.isSelected());
        jLabelPort.setEnabled(jRadioButtonTcp.isSelected());
        jTextFieldAddress.setEnabled(jRadioButtonTcp.isSelected());
        jTextFieldPort.setEnabled(jRadioButtonTcp.isSelected());
    }//GEN-LAST:event_jRadioButtonTcpItemStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroupConnection;
    private ButtonGroup buttonGroupLook;
    private JButton jButtonApply;
    private JLabel jLabel1Lang;
    private JLabel jLabelAddress;
    private JLabel jLabelPort;
    /**
     * Inner bordered box holding the address row and the port row.
     */
    private JPanel jPanel13;
    /**
     * Titled connection box holding the two radio buttons and jPanel13.
     */
    private JPanel jPanel14;
    /**
     * Holds the language icon and the language combo that the constructor adds.
     */
    private JPanel jPanelLanguage;
    private JRadioButton jRadioButtonRS;
    private JRadioButton jRadioButtonTcp;
    private JTextField jTextFieldAddress;
    /**
     * Checked to 1..65535 by setVerifier; update stores its text unchanged.
     */
    private JTextField jTextFieldPort;
    // End of variables declaration//GEN-END:variables
}
