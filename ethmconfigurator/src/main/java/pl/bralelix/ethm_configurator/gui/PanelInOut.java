/*
 * Tab that shows one inputs block and one outputs block of the module's memory in four tables,
 * plus a field for the AC-loss delay of the outputs. Each table has its own table model over the
 * same data and a column model that hides column 0. setModel swaps the data under all four models
 * and refreshes. The expected cycle is refresh to show, stopEditing to end edits and check the
 * delay, then update to write back; stateChanged rereads only the delay.
 */
package pl.bralelix.ethm_configurator.gui;

import Graphics.JTextFieldVerifier;

import Util.IntegerVerifier;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import pl.bralelix.ethm_configurator.gui.tmo.InputsBlockTMO;
import pl.bralelix.ethm_configurator.gui.tmo.InputsTMO;
import pl.bralelix.ethm_configurator.gui.tmo.OutputControlTMO;
import pl.bralelix.ethm_configurator.gui.tmo.OutputsTMO;
import pl.bralelix.ethm_configurator.gui.tmo.XTableColumnModel;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Inputs;
import pl.bralelix.ethm_viewer.MemoryMap.Outputs;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * Inputs and outputs tab: the inputs table, which inputs each input blocks, the events that
 * switch each output, the output control by the inputs, and the AC-loss delay of the outputs.
 */
class PanelInOut extends JPanel implements ChangeDataModelListener, Language.Supported {

    /**
     * Kept for the delay field and as the previous model in the next setModel; the inputs are held
     * only by the table models.
     */
    private Outputs outputs;
    private InputsTMO inputsTMO;
    private InputsBlockTMO inputsBlockTMO;
    private OutputsTMO outputsTMO;
    private OutputControlTMO outputControlTMO;

    public PanelInOut(Inputs inputs, Outputs outputs) {
        // Must run first, because it creates the tables that the models are installed into.
        initComponents();
        inputsTMO = new InputsTMO(inputs);
        inputsBlockTMO = new InputsBlockTMO(inputs);
        outputsTMO = new OutputsTMO(outputs);
        outputControlTMO = new OutputControlTMO(outputs);
        XTableColumnModel.install(jTableInputs, inputsTMO);
        XTableColumnModel.install(jTableInputsBlock, inputsBlockTMO);
        XTableColumnModel.install(jTableOutputs, outputsTMO);
        XTableColumnModel.install(jTableOutputControl, outputControlTMO);
        // The verifier is built with the bounds 0 and 255; stopEditing relies on it before update
        // parses the field.
        jTextFieldDelayNoAc.setInputVerifier(new IntegerVerifier(0, 255, 2));
        // On this first call this.outputs is still null, so install gets null as the previous
        // model.
        setModel(inputs, outputs);
    }


    public void setModel(Inputs inputs, Outputs outputs) {
        // Passes the previous outputs before the field is overwritten; after the next line that
        // reference is gone.
        outputs.install(this, this.outputs);
        this.outputs = outputs;
        inputsTMO.setModel(inputs);
        inputsBlockTMO.setModel(inputs);
        outputsTMO.setModel(outputs);
        outputControlTMO.setModel(outputs);
        refresh();
    }

    /**
     * False while a table cell editor refuses to stop or the delay is out of range.
     */
    public boolean stopEditing() {
        // Ends edits in each table in order. The first editor that refuses stops the check and
        // leaves the later tables' edits open.
        for (JTable table : new JTable[]{jTableInputs, jTableInputsBlock, jTableOutputs, jTableOutputControl}) {
            TableCellEditor editor = table.getCellEditor();
            if (editor != null && !editor.stopCellEditing()) {
                return false;
            }
        }
        // The delay is checked only after every table has accepted its edit.
        return jTextFieldDelayNoAc.getInputVerifier().verify(jTextFieldDelayNoAc);
    }

    public void update() throws EthmException {
        // The four table models write back before the delay. If the field does not hold an
        // integer, parseInt throws NumberFormatException, so stopEditing should have returned true
        // first.
        inputsTMO.update();
        inputsBlockTMO.update();
        outputsTMO.update();
        outputControlTMO.update();
        outputs.setDelayNoAc(Integer.parseInt(jTextFieldDelayNoAc.getText().trim()));
    }

    public void refresh() {
        inputsTMO.refresh();
        inputsBlockTMO.refresh();
        outputsTMO.refresh();
        outputControlTMO.refresh();
        // The delay is shown as a plain number, for example "30", with no padding.
        jTextFieldDelayNoAc.setText(Integer.toString(outputs.getDelayNoAc()));
    }

    /**
     * The tables refresh themselves from their models; only the delay is read here.
     */
    public void stateChanged(ChangeEvent e) {
        jTextFieldDelayNoAc.setText(Integer.toString(outputs.getDelayNoAc()));
    }

    /**
     * Replaces the titles set in initComponents with texts from Language.bundle, then lets each
     * model rename its table's columns.
     */
    public void setLanguage() {
        jScrollPaneInputs.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Wejscia")));
        jScrollPaneInputsBlock.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Blokowanie_wejsc")));
        jScrollPaneOutputs.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Wyjscia")));
        jScrollPaneOutputControl.setBorder(BorderFactory.createTitledBorder(Language.bundle.getString("Sterowanie_wyjsc")));
        jLabelDelayNoAc.setText(Language.bundle.getString("Opoznienie_braku_AC"));
        inputsTMO.setLanguage(jTableInputs);
        inputsBlockTMO.setLanguage(jTableInputsBlock);
        outputsTMO.setLanguage(jTableOutputs);
        outputControlTMO.setLanguage(jTableOutputControl);
    }

    private void initComponents() {
        jTableInputs = new JTable();
        jTableInputsBlock = new JTable();
        jTableOutputs = new JTable();
        jTableOutputControl = new JTable();
        jScrollPaneInputs = new JScrollPane(jTableInputs);
        jScrollPaneInputsBlock = new JScrollPane(jTableInputsBlock);
        jScrollPaneOutputs = new JScrollPane(jTableOutputs);
        jScrollPaneOutputControl = new JScrollPane(jTableOutputControl);
        jPanelDelay = new JPanel();
        jLabelDelayNoAc = new JLabel();
        jTextFieldDelayNoAc = new JTextFieldVerifier();

        // Bundle for the default locale, used only for the first texts; setLanguage later takes
        // them from Language.bundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages");
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(932, 640));

        jScrollPaneInputs.setBorder(BorderFactory.createTitledBorder(bundle.getString("Wejscia")));
        jScrollPaneInputsBlock.setBorder(BorderFactory.createTitledBorder(bundle.getString("Blokowanie_wejsc")));
        jScrollPaneOutputs.setBorder(BorderFactory.createTitledBorder(bundle.getString("Wyjscia")));
        jScrollPaneOutputControl.setBorder(BorderFactory.createTitledBorder(bundle.getString("Sterowanie_wyjsc")));

        // A single column of stacked panes: the two input tables get twice the spare height of the
        // two output tables, and the delay row gets none.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 2;
        add(jScrollPaneInputs, c);
        add(jScrollPaneInputsBlock, c);
        c.weighty = 1;
        add(jScrollPaneOutputs, c);
        add(jScrollPaneOutputControl, c);

        jPanelDelay.setLayout(new FlowLayout(FlowLayout.LEFT));
        jLabelDelayNoAc.setText(bundle.getString("Opoznienie_braku_AC"));
        jPanelDelay.add(jLabelDelayNoAc);
        // Three characters are enough for the largest value, 255.
        jTextFieldDelayNoAc.setMaxLen(3);
        jTextFieldDelayNoAc.setColumns(4);
        jPanelDelay.add(jTextFieldDelayNoAc);
        c.weighty = 0;
        add(jPanelDelay, c);
    }

    private JLabel jLabelDelayNoAc;
    private JPanel jPanelDelay;
    private JScrollPane jScrollPaneInputs;
    private JScrollPane jScrollPaneInputsBlock;
    private JScrollPane jScrollPaneOutputControl;
    private JScrollPane jScrollPaneOutputs;
    private JTable jTableInputs;
    private JTable jTableInputsBlock;
    private JTable jTableOutputControl;
    private JTable jTableOutputs;
    private JTextFieldVerifier jTextFieldDelayNoAc;
}
