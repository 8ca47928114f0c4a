/*
 * Panel that builds a SIA event block from its parts: block type N or O, an event code and number,
 * and an optional modifier with its number. The constructor sorts the table entries by code and
 * sends each one to the combo box of its kind. It then shows the default code and only after that
 * attaches the listeners, so filling and preselecting fire no result. Every combo change or key
 * release calls updateResult, which rebuilds the code text and fires EditorSia.PROP_RESULT
 * carrying the block, its shown form and an error message or null.
 */
package pl.bralelix.ethm_configurator.gui.EditorSia;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.Language;

/**
 * Editor for an 'N' or 'O' SIA event block: the event code and its number chosen from the SIA
 * table, with an optional modifier and its number, e.g. "ri01/BA001". It re-validates after every
 * change and reports the outcome through EditorSia.PROP_RESULT.
 */
public class EventEditor extends EditorPanel {

    /**
     * Size of one memory slot, which must hold the code plus one byte for the block type.
     */
    private static final int MAX_LENGTH = 16;

    private JComboBox<Item> jComboBoxType;
    private JComboBox<Item> jComboBoxEvent;
    private JComboBox<Item> jComboBoxModifier;
    private JTextField jTextFieldNumber;
    private JTextField jTextFieldModifierNumber;
    private JLabel jLabelType;
    private JLabel jLabelEvent;
    private JLabel jLabelNumber;
    private JLabel jLabelModifier;

    /**
     * language holds the entries of the SIA table (SiaBlock.getLanguage().values()); the block
     * types N and O, the events and the modifiers are offered from it.
     */
    public EventEditor(Collection<SiaBlock.Language> language, SiaBlock siaBlock) {
        super(siaBlock);
        initComponents();
        // Copied into a list so it can be sorted without touching the caller's collection; sorting
        // by code puts each combo box in alphabetical order.
        ArrayList<SiaBlock.Language> entries = new ArrayList<SiaBlock.Language>(language);
        entries.sort(Comparator.comparing(SiaBlock.Language::getCode));
        for (SiaBlock.Language l : entries) {
            // Block-type entries other than N and O are skipped, and entries that are none of the
            // three classes are dropped.
            if (l instanceof SiaBlock.B_Language && (l.getCode().equals("N") || l.getCode().equals("O"))) {
                jComboBoxType.addItem(new Item(l));
            } else if (l instanceof SiaBlock.E_Language) {
                jComboBoxEvent.addItem(new Item(l));
            } else if (l instanceof SiaBlock.M_Language) {
                jComboBoxModifier.addItem(new Item(l));
            }
        }
        // Runs before any listener is attached, so showing the default code fires no result.
        refresh();
        ActionListener update = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateResult();
            }
        };
        KeyAdapter typed = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateResult();
            }
        };
        jComboBoxType.addActionListener(update);
        jComboBoxEvent.addActionListener(update);
        jComboBoxModifier.addActionListener(update);
        jTextFieldNumber.addKeyListener(typed);
        jTextFieldModifierNumber.addKeyListener(typed);
    }

    /**
     * Shows the default code: its block type, event, number and modifier.
     */
    private void refresh() {
        select(jComboBoxType, String.valueOf((char) defaultCode.getPrimitiveType()));
        SiaBlock.Event event = defaultCode.getEvent();
        // A block without an event or modifier leaves those controls as initComponents made them:
        // empty number fields and the modifier box on its empty none item.
        if (event != null) {
            select(jComboBoxEvent, event.getCode());
            jTextFieldNumber.setText(event.getDataNumber());
        }
        SiaBlock.Modyfier modifier = defaultCode.getModyfier();
        if (modifier != null) {
            select(jComboBoxModifier, modifier.getCode());
            jTextFieldModifierNumber.setText(modifier.getNumber());
        }
    }

    /**
     * Selects the item whose table code equals code, skipping the none item. With no match, the
     * current selection stays; for a box just filled, that is its first item.
     */
    private static void select(JComboBox<Item> combo, String code) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Item item = combo.getItemAt(i);
            if (item.language != null && item.language.getCode().equals(code)) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * The code is assembled as modifier, number and '/', then event and number. For example, ri,
     * 01, BA and 001 give "ri01/BA001"; without a modifier only "BA001" remains.
     */
    @Override
    public void updateResult() {
        ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale()); //NotL10N
        Item type = (Item) jComboBoxType.getSelectedItem();
        Item event = (Item) jComboBoxEvent.getSelectedItem();
        Item modifier = (Item) jComboBoxModifier.getSelectedItem();
        String number = jTextFieldNumber.getText().trim();
        String modifierNumber = jTextFieldModifierNumber.getText().trim();

        StringBuilder code = new StringBuilder();
        // The none item has no table entry, so no modifier part and no slash are written for it.
        if (modifier != null && modifier.language != null) {
            code.append(modifier.language.getCode()).append(modifierNumber).append('/');
        }
        if (event != null) {
            code.append(event.language.getCode()).append(number);
        }
        // With no type entry to choose from, the block type falls back to 'N'.
        char primitiveType = type == null ? 'N' : type.language.getCode().charAt(0);

        SiaBlock returnCode = null;
        String errorMessage = null;
        // Both numbers are checked together and may be empty: "" passes, "0a" fails. On failure no
        // block is built and the result carries null.
        if (event == null || !(number + modifierNumber).matches("[0-9]*")) {
            errorMessage = bundle.getString("Bledne_zdarzenie");
        } else {
            returnCode = new SiaBlock(primitiveType, code.toString());
            // the code and its block type share one 16-byte slot of the module's memory
            if (code.length() + 1 > MAX_LENGTH) {
                errorMessage = bundle.getString("Za_dlugie_zdarzenie");
            }
        }
        // The old value is null, so every call reaches the listeners even when the result equals
        // the last one. The shown form is the type, a space and the code, for example "N
        // ri01/BA001".
        firePropertyChange(EditorSia.PROP_RESULT, null,
                new EditorSia.ResultMessage(returnCode, String.format("%c %s", primitiveType, code), errorMessage));
    }

    @Override
    public void setLanguage() {
        ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale()); //NotL10N
        jLabelType.setText(bundle.getString("Typ"));
        jLabelEvent.setText(bundle.getString("Zdarzenie"));
        jLabelNumber.setText(bundle.getString("Numer"));
        jLabelModifier.setText(bundle.getString("Modyfikator"));
        // Index 0 is the none item added first in initComponents; its text is replaced in place,
        // so a repaint shows it without rebuilding the box.
        jComboBoxModifier.getItemAt(0).text = bundle.getString("Brak");
        jComboBoxModifier.repaint();
    }

    private void initComponents() {
        jComboBoxType = new JComboBox<Item>();
        jComboBoxEvent = new JComboBox<Item>();
        jComboBoxModifier = new JComboBox<Item>();
        // Added before any table entry, so index 0 is the none item that setLanguage and select
        // rely on.
        jComboBoxModifier.addItem(new Item(null));
        jTextFieldNumber = new JTextField(6);
        jTextFieldModifierNumber = new JTextField(4);
        jLabelType = new JLabel();
        jLabelEvent = new JLabel();
        jLabelNumber = new JLabel();
        jLabelModifier = new JLabel();

        JPanel jPanel1 = new JPanel(new GridBagLayout());
        addRow(jPanel1, 0, jLabelType, jComboBoxType, null);
        addRow(jPanel1, 1, jLabelEvent, jComboBoxEvent, null);
        addRow(jPanel1, 2, jLabelNumber, jTextFieldNumber, null);
        addRow(jPanel1, 3, jLabelModifier, jComboBoxModifier, jTextFieldModifierNumber);
        setLayout(new java.awt.BorderLayout());
        add(jPanel1, java.awt.BorderLayout.NORTH);
        // Called here so the labels have texts before the first language change.
        setLanguage();
    }

    /**
     * The label goes in the first cell and the field stretches in the next; the extra component
     * follows without stretching. gridx is left relative, so each add goes to the right of the
     * previous one in the row.
     */
    private static void addRow(JPanel panel, int row, JComponent label, JComponent field, JComponent extra) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 8, 4, 8);
        c.anchor = GridBagConstraints.WEST;
        panel.add(label, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
        if (extra != null) {
            c.weightx = 0;
            panel.add(extra, c);
        }
    }

    /**
     * A table entry in a combo box, shown as its code and text; a null entry stands for none.
     */
    private static class Item {
        private final SiaBlock.Language language;
        /**
         * Not final, because setLanguage rewrites the none item's text.
         */
        private String text;

        Item(SiaBlock.Language language) {
            this.language = language;
            // Shown as code and text joined by " - ", for example "BA - " followed by the entry's
            // text; the none item shows nothing.
            this.text = language == null ? "" : language.getCode() + " - " + language.getText();
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
