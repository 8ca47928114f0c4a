/*
 * Modal dialog that edits one Contact ID code. The list offers only the table codes that have the
 * current code's qualifier and preselects the one with the same event number; two text fields hold
 * the partition and the zone or user number. The constructor blocks in setVisible until the dialog
 * is disposed, so the caller reads getReturnCode afterwards. apply builds the new code from the
 * current qualifier, the chosen event and the typed numbers; cancelling or closing the window
 * leaves the result null.
 */
package pl.bralelix.ethm_configurator.gui.EditorContactId;

import Util.IntegerVerifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.ethm_viewer.Language;

/**
 * Contact ID code dialog: the event is chosen from the code table entries with the current code's
 * qualifier, the partition and the zone or user number are typed. The dialog is modal and shown
 * from the constructor; getReturnCode then gives the code, or null when it was cancelled.
 */
public class EditorContactID extends JDialog {

    /**
     * Set only by apply after its checks pass, so it stays null after cancel or a window close.
     */
    private CidCode returnCode;
    /**
     * Only its qualifier and its starting numbers are used: the qualifier goes unchanged into the
     * result, whichever entry is chosen.
     */
    private final CidCode current;
    private JList<CidCode> jListCodes;
    private JTextField jTextFieldPartition;
    private JTextField jTextFieldZone;
    private JButton jButtonApply;

    public EditorContactID(Window owner, ArrayList<CidCode> codes, CidCode current) {
        super(owner);
        this.current = current;
        setModal(true);
        setTitle(Language.bundle.getString("Kod_CID"));
        initComponents();
        // Only entries with the current qualifier are listed; for example, with a current
        // qualifier of 1, table entries with qualifier 3 are left out. If none match, the list is
        // empty and apply can never succeed.
        ArrayList<CidCode> offered = new ArrayList<CidCode>();
        for (CidCode c : codes) {
            if (c.getQ() == current.getQ()) {
                offered.add(c);
            }
        }
        jListCodes.setListData(offered.toArray(new CidCode[0]));
        // Selects the entry with the same event number. If several match, the last one stays
        // selected; if none match, nothing is selected and apply refuses until the user picks an
        // entry.
        for (int i = 0; i < offered.size(); i++) {
            if (offered.get(i).getXYZ() == current.getXYZ()) {
                jListCodes.setSelectedIndex(i);
                jListCodes.ensureIndexIsVisible(i);
            }
        }
        // Numbers are zero-padded to the widths they have in the code: partition 2 shows as "02"
        // and zone 15 as "015".
        jTextFieldPartition.setText(String.format("%02d", current.getSS()));
        jTextFieldZone.setText(String.format("%03d", current.getCCC()));
        pack();
        setLocationRelativeTo(owner);
        // Modal, so this returns only after dispose; everything the dialog shows must be set up
        // before this call.
        setVisible(true);
    }

    public CidCode getReturnCode() {
        return returnCode;
    }

    private void apply() {
        CidCode chosen = jListCodes.getSelectedValue();
        // Returns without closing when no entry is chosen or either field fails its
        // IntegerVerifier, so the user can correct the input.
        if (chosen == null
                || !new IntegerVerifier(0, 99).verify(jTextFieldPartition)
                || !new IntegerVerifier(0, 999).verify(jTextFieldZone)) {
            return;
        }
        // Digits follow each other with no dashes: qualifier, three-digit event, two-digit
        // partition, three-digit number. For example, 1, 130, 2 and 15 give "113002015". The
        // fields are trimmed before parsing, matching what the verifiers accepted.
        returnCode = new CidCode(String.format("%d%03d%02d%03d", current.getQ(), chosen.getXYZ(),
                Integer.parseInt(jTextFieldPartition.getText().trim()),
                Integer.parseInt(jTextFieldZone.getText().trim())));
        dispose();
    }

    private void initComponents() {
        // Closing from the window frame disposes the dialog without setting returnCode, the same
        // as Anuluj.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jListCodes = new JList<CidCode>();
        jListCodes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListCodes.setVisibleRowCount(12);
        jListCodes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click applies at once, with the same checks as the button.
                if (e.getClickCount() == 2) {
                    apply();
                }
            }
        });
        jTextFieldPartition = new JTextField(3);
        jTextFieldZone = new JTextField(4);
        jButtonApply = new JButton(Language.bundle.getString("Zastosuj"));
        jButtonApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        JButton jButtonCancel = new JButton(Language.bundle.getString("Anuluj"));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Enter in a text field triggers Apply.
        getRootPane().setDefaultButton(jButtonApply);

        JPanel jPanelFields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelFields.add(new JLabel(Language.bundle.getString("Partycja")));
        jPanelFields.add(jTextFieldPartition);
        jPanelFields.add(new JLabel(Language.bundle.getString("Strefa_uzytkownik")));
        jPanelFields.add(jTextFieldZone);
        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(jButtonApply);
        jPanelButtons.add(jButtonCancel);
        JPanel jPanelSouth = new JPanel(new BorderLayout());
        jPanelSouth.add(jPanelFields, BorderLayout.NORTH);
        jPanelSouth.add(jPanelButtons, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(jListCodes), BorderLayout.CENTER);
        getContentPane().add(jPanelSouth, BorderLayout.SOUTH);
    }
}
