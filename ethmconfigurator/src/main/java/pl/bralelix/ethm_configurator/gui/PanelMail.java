/*
 * Tab that edits the module's e-mail monitoring block: SMTP server, port, user, password and
 * sender, the option bits for authentication, STARTTLS, SSL and the charset, and two tables for
 * the addresses and the texts sent per event. refresh copies the block into the controls,
 * stopEditing ends table edits and checks the port, and update writes fields, option bits and both
 * tables back. Any change reported by the block triggers a full refresh.
 */
package pl.bralelix.ethm_configurator.gui;

import Graphics.JPasswordFieldEx;
import Graphics.JTextFieldVerifier;

import Util.Binary;
import Util.IntegerVerifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import pl.bralelix.ethm_configurator.gui.tmo.AddressMailTMO;
import pl.bralelix.ethm_configurator.gui.tmo.MonitoringMailTMO;
import pl.bralelix.ethm_configurator.gui.tmo.XTableColumnModel;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * E-mail tab: the SMTP account the module sends with, the four addresses, and per event the mail
 * text and the addresses it goes to.
 */
class PanelMail extends JPanel implements ChangeDataModelListener, Language.Supported {

    /**
     * Code pages 1250 to 1257, in the order of the charset field of the options (see
     * MonitoringMail.getCharset).
     */
    private static final String[] CHARSETS = {
        "windows-1250", "windows-1251", "windows-1252", "windows-1253",
        "windows-1254", "windows-1255", "windows-1256", "windows-1257"};

    /**
     * The current block; setModel passes it as the previous one when registering with a new block.
     */
    private MonitoringMail mail;
    private MonitoringMailTMO mailTMO;
    private AddressMailTMO addressTMO;

    public PanelMail(MonitoringMail mail) {
        // Creates the tables that the models are installed into, so it must run first.
        initComponents();
        // The address table relabels the text table's columns, so the text table comes first.
        mailTMO = new MonitoringMailTMO(mail);
        XTableColumnModel.install(jTableTexts, mailTMO);
        addressTMO = new AddressMailTMO(mail, jTableTexts);
        XTableColumnModel.install(jTableAddresses, addressTMO);
        // The verifier is built with the bounds 1 and 65535; stopEditing checks it before update
        // parses the field.
        jTextFieldPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
        setModel(mail);
    }


    public void setModel(MonitoringMail mail) {
        // Passes the previous block before the field is overwritten; on the constructor's call
        // that previous block is null.
        mail.install(this, this.mail);
        this.mail = mail;
        mailTMO.setModel(mail);
        addressTMO.setModel(mail);
        refresh();
    }

    /**
     * False while a table cell editor refuses to stop or the port is out of range.
     */
    public boolean stopEditing() {
        // Ends the address edit before the text edit; the first refusal ends the check.
        for (JTable table : new JTable[]{jTableAddresses, jTableTexts}) {
            TableCellEditor editor = table.getCellEditor();
            if (editor != null && !editor.stopCellEditing()) {
                return false;
            }
        }
        return jTextFieldPort.getInputVerifier().verify(jTextFieldPort);
    }

    /**
     * Option bits this panel does not show keep their value.
     */
    public void update() throws EthmException {
        // Text fields are stored as typed, with no trimming. Only the port is trimmed, and
        // parseInt throws on text that is not a number.
        mail.setAddressSmtp(jTextFieldServer.getText());
        mail.setPortSmtp(Integer.parseInt(jTextFieldPort.getText().trim()));
        mail.setUserName(jTextFieldUser.getText());
        mail.setPassword(new String(jPasswordField.getPassword()));
        mail.setOutboxAddress(jTextFieldSender.getText());
        // Works on a copy of the stored options; setOptions writes the copy back after all four
        // changes.
        Binary options = new Binary(mail.getOptions());
        setBit(options, MonitoringMail.SMTP_REQUIRE, jCheckBoxAuthentication.isSelected());
        setBit(options, MonitoringMail.SMTP_STARTTLS, jCheckBoxStartTls.isSelected());
        setBit(options, MonitoringMail.SMTP_SSL, jCheckBoxSsl.isSelected());
        // The combo index, 0 for windows-1250 up to 7 for windows-1257, goes into the field that
        // refresh reads with getInt(3, 6).
        options.setInt(3, 6, jComboBoxCharset.getSelectedIndex());
        mail.setOptions(options.getInt());
        // Both tables write their rows into the block after the SMTP settings.
        addressTMO.update();
        mailTMO.update();
    }

    /**
     * Sets or clears the mask; for example, unchecking SSL clears only SMTP_SSL.
     */
    private static void setBit(Binary b, int mask, boolean set) {
        if (set) {
            b.set(mask);
        } else {
            b.unset(mask);
        }
    }

    public void refresh() {
        jTextFieldServer.setText(mail.getAddressSmtp());
        jTextFieldPort.setText(Integer.toString(mail.getPortSmtp()));
        jTextFieldUser.setText(mail.getUserName());
        jPasswordField.setText(mail.getPassword());
        jTextFieldSender.setText(mail.getOutboxAddress());
        Binary options = new Binary(mail.getOptions());
        jCheckBoxAuthentication.setSelected(options.is(MonitoringMail.SMTP_REQUIRE));
        jCheckBoxStartTls.setSelected(options.is(MonitoringMail.SMTP_STARTTLS));
        jCheckBoxSsl.setSelected(options.is(MonitoringMail.SMTP_SSL));
        // The stored charset value is used directly as the combo index, so 2 selects windows-1252.
        jComboBoxCharset.setSelectedIndex(options.getInt(3, 6));
        addressTMO.refresh();
        // the text table's headers show the addresses, so they are rebuilt with the rows
        mailTMO.setLanguage(jTableTexts);
    }

    public void stateChanged(ChangeEvent e) {
        // Rereads every control and both tables, so values typed but not yet updated are replaced.
        refresh();
    }

    public void setLanguage() {
        // Labels come from Language.bundle, then each model renames its table's columns.
        setTexts(Language.bundle);
        addressTMO.setLanguage(jTableAddresses);
        mailTMO.setLanguage(jTableTexts);
    }

    /**
     * Used both by initComponents and by setLanguage; the STARTTLS and SSL boxes keep their fixed
     * names.
     */
    private void setTexts(ResourceBundle bundle) {
        jPanelSmtp.setBorder(BorderFactory.createTitledBorder(bundle.getString("Ustawienia_SMTP")));
        jScrollPaneAddresses.setBorder(BorderFactory.createTitledBorder(bundle.getString("Adresy_email")));
        jScrollPaneTexts.setBorder(BorderFactory.createTitledBorder(bundle.getString("Tresci_email")));
        jLabelServer.setText(bundle.getString("Serwer_SMTP"));
        jLabelPort.setText(bundle.getString("Port"));
        jLabelUser.setText(bundle.getString("Uzytkownik"));
        jLabelPassword.setText(bundle.getString("Haslo"));
        jLabelSender.setText(bundle.getString("Adres_nadawcy"));
        jLabelCharset.setText(bundle.getString("Kodowanie"));
        jCheckBoxAuthentication.setText(bundle.getString("Uwierzytelnianie"));
    }

    private void initComponents() {
        jPanelSmtp = new JPanel();
        jLabelServer = new JLabel();
        jTextFieldServer = new JTextFieldVerifier();
        jLabelPort = new JLabel();
        jTextFieldPort = new JTextFieldVerifier();
        jLabelUser = new JLabel();
        jTextFieldUser = new JTextFieldVerifier();
        jLabelPassword = new JLabel();
        jPasswordField = new JPasswordFieldEx();
        jLabelSender = new JLabel();
        jTextFieldSender = new JTextFieldVerifier();
        jCheckBoxAuthentication = new JCheckBox();
        jCheckBoxStartTls = new JCheckBox("STARTTLS");
        jCheckBoxSsl = new JCheckBox("SSL");
        jLabelCharset = new JLabel();
        jComboBoxCharset = new JComboBox<String>(CHARSETS);
        jTableAddresses = new JTable();
        jTableTexts = new JTable();
        jScrollPaneAddresses = new JScrollPane(jTableAddresses);
        jScrollPaneTexts = new JScrollPane(jTableTexts);

        // field lengths are those of the module's memory blocks
        jTextFieldServer.setMaxLen(24);
        // Five characters are enough for the largest port, 65535.
        jTextFieldPort.setMaxLen(5);
        jTextFieldUser.setMaxLen(32);
        jPasswordField.setMaxLen(24);
        jTextFieldSender.setMaxLen(32);

        jPanelSmtp.setLayout(new GridBagLayout());
        // Two label-field pairs per row: columns 0 and 1 hold server, port, user and password;
        // columns 2 and 3 hold sender, charset and the option boxes.
        addRow(jLabelServer, jTextFieldServer, 0, 0);
        addRow(jLabelPort, jTextFieldPort, 1, 0);
        addRow(jLabelUser, jTextFieldUser, 2, 0);
        addRow(jLabelPassword, jPasswordField, 3, 0);
        addRow(jLabelSender, jTextFieldSender, 0, 2);
        addRow(jLabelCharset, jComboBoxCharset, 1, 2);
        addRow(jCheckBoxAuthentication, jCheckBoxStartTls, 2, 2);
        // An empty label keeps SSL in the field column, under STARTTLS.
        addRow(new JLabel(), jCheckBoxSsl, 3, 2);

        jScrollPaneAddresses.setPreferredSize(new Dimension(400, 110));
        jScrollPaneTexts.setPreferredSize(new Dimension(400, 300));

        // First texts come from the default locale's bundle; setLanguage replaces them later.
        setTexts(ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages"));
        setLayout(new BorderLayout());
        // The SMTP grid sits above the address table at the top, and the texts table takes the
        // remaining height.
        JPanel top = new JPanel(new BorderLayout());
        top.add(jPanelSmtp, BorderLayout.NORTH);
        top.add(jScrollPaneAddresses, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        add(jScrollPaneTexts, BorderLayout.CENTER);
    }

    private void addRow(JComponent label, JComponent field, int row, int column) {
        // The label sits in the given column and the field stretches in the next one; every pair
        // goes into jPanelSmtp.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.insets = new Insets(2, 8, 2, 8);
        c.anchor = GridBagConstraints.WEST;
        jPanelSmtp.add(label, c);
        c.gridx = column + 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        jPanelSmtp.add(field, c);
    }

    private JCheckBox jCheckBoxAuthentication;
    private JCheckBox jCheckBoxSsl;
    private JCheckBox jCheckBoxStartTls;
    private JComboBox<String> jComboBoxCharset;
    private JLabel jLabelCharset;
    private JLabel jLabelPassword;
    private JLabel jLabelPort;
    private JLabel jLabelSender;
    private JLabel jLabelServer;
    private JLabel jLabelUser;
    private JPanel jPanelSmtp;
    private JPasswordFieldEx jPasswordField;
    private JScrollPane jScrollPaneAddresses;
    private JScrollPane jScrollPaneTexts;
    private JTable jTableAddresses;
    private JTable jTableTexts;
    private JTextFieldVerifier jTextFieldPort;
    private JTextFieldVerifier jTextFieldSender;
    private JTextFieldVerifier jTextFieldServer;
    private JTextFieldVerifier jTextFieldUser;
}
