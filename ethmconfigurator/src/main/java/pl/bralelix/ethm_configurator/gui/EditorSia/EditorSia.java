/*
 * Modal dialog that hosts one EditorPanel, shows a preview of the SIA code it produces, and lets
 * the user apply or cancel. The panel reports each new result as a PROP_RESULT property change
 * carrying a ResultMessage. The inner listener copies that result into the two preview labels and
 * stores the block in returnCode. It enables Apply and hides the warning only when no error
 * message is present. Being modal, the dialog makes the constructor return only after it is
 * disposed; getReturnCode then gives the stored block, or null after Cancel or an invalid last
 * result.
 */
package pl.bralelix.ethm_configurator.gui.EditorSia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.Language;

/**
 * This GUI is shown during modification of one Sia. According to the user's
 * choice, the <code>SiaBlock</code> is returned by <code>getReturnCode()</code> method.
 */
public class EditorSia extends JDialog {

    /**
     * Property name shared with the editor panels; the listener ignores property changes under any
     * other name.
     */
    static final String PROP_RESULT = "result";

    /**
     * Holds the last result reported by the editor, or null while that result carries an error.
     * Cancel sets it to null too.
     */
    private SiaBlock returnCode;

    private JButton jButtonApply;
    private JButton jButtonCancel;
    private JLabel jLabelInfo;
    private JLabel jLabelString;
    private JLabel jLabelWarning;
    private JPanel jPanelButton;
    private JPanel jPanelEditor;
    private JPanel jPanelPreview;


    /**
     * setVisible(true) on a modal dialog blocks until dispose, so by the time this constructor
     * returns, the user has closed the dialog and returnCode is final.
     */
    public EditorSia(Window parent, EditorPanel editorPanel) {
        super(parent);

        setModal(true);


        ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale()); //NotL10N

        setTitle(bundle.getString("Edytor_Sia")); //NotL10N
        
        initComponents();

        // The listener is registered before updateResult is called. Otherwise the first result,
        // built from the panel's starting block, would not reach the preview or enable Apply.
        editorPanel.addPropertyChangeListener(new PropertyChangeListenerImpl());
        jPanelEditor.add(editorPanel, BorderLayout.CENTER);

        editorPanel.updateResult();

        // This must run after the editor is added, since setLanguage casts the first child of
        // jPanelEditor to EditorPanel.
        setLanguage();


        pack();
        setLocationRelativeTo(parent);
        setVisible(true);

    }



    /**
     * Method which reset the language of all components
     * according to system locale (<code>Language</code> class)
     */
    public void setLanguage(){
        ResourceBundle bundle= ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale());
        jButtonApply.setText(bundle.getString("Zastosuj"));
        jButtonCancel.setText(bundle.getString("Anuluj"));

        ((EditorPanel)jPanelEditor.getComponent(0)).setLanguage();
    }

    /**
     * Return the <code>SiaBlock</code> corresponding to the choices
     * made by user in this EditorSia
     * @return returnCode  return <code>null</code> if user pressed Cancel
     * button
     */
    public SiaBlock getReturnCode(){
        return returnCode;
    }



    /**
     * Refresh the preview given the code and the fullStringCode
     * @param fullStringCode
     * @param code 
     */
    private void refreshInfo(String fullStringCode, SiaBlock code){
        
        jLabelInfo.setText(fullStringCode);
        // With no block the second label is blanked, while the first still shows the full string,
        // so a malformed entry stays visible in the preview.
        if(code != null){
            jLabelString.setForeground(code.getColor());
            jLabelString.setText("  "+code.getText());
        }else{
            jLabelString.setText("");
        }

    }

    private void setValid(boolean valid, String message){
        // A null message keeps the previous warning text. That only happens when valid is true,
        // where the label is hidden anyway.
        if(message!=null){
            jLabelWarning.setText(message);
        }
        jButtonApply.setEnabled(valid);
        jLabelWarning.setVisible(!valid);
    }



    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanelPreview = new JPanel();
        jLabelInfo = new JLabel();
        jLabelString = new JLabel();
        jPanelEditor = new JPanel();
        jPanelButton = new JPanel();
        jLabelWarning = new JLabel();
        jButtonApply = new JButton();
        jButtonCancel = new JButton();

        // Closing from the title bar disposes without touching returnCode, so the caller gets the
        // last valid result, as with Apply.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanelPreview.setPreferredSize(new Dimension(100, 100));
        // Two rows, with columns derived from the component count: the large full-string label
        // above, the coloured description below.
        jPanelPreview.setLayout(new GridLayout(2, 0, 5, 5));

        jLabelInfo.setBackground(new Color(153, 153, 153));
        jLabelInfo.setFont(new Font("Tahoma", 1, 24));
        jLabelInfo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelInfo.setBorder(BorderFactory.createEtchedBorder());
        jLabelInfo.setPreferredSize(new Dimension(50, 80));
        jPanelPreview.add(jLabelInfo);

        jLabelString.setBackground(new Color(255, 255, 255));
        // Opaque so the white background shows behind the text coloured by the block.
        jLabelString.setOpaque(true);
        jPanelPreview.add(jLabelString);

        getContentPane().add(jPanelPreview, BorderLayout.PAGE_START);

        jPanelEditor.setLayout(new BorderLayout());
        getContentPane().add(jPanelEditor, BorderLayout.CENTER);

        jPanelButton.setPreferredSize(new Dimension(683, 33));

        jLabelWarning.setIcon(new ImageIcon(getClass().getResource("/Icon/warning.png"))); // NOI18N


        ResourceBundle bundle= ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale()); //NotL10N
        
        jButtonApply.setText(bundle.getString("Zastosuj")); //NotL10N
        // Disabled until the first valid result arrives through setValid.
        jButtonApply.setEnabled(false);
        jButtonApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });

        jButtonCancel.setText(bundle.getString("Anuluj")); //NotL10N
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

    GroupLayout jPanelButtonLayout = new GroupLayout(jPanelButton);
    jPanelButton.setLayout(jPanelButtonLayout);
    // Warning icon on the left, with Apply and Cancel pushed right by a gap that prefers 460
    // pixels and can grow with the window.
    jPanelButtonLayout.setHorizontalGroup(
        jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanelButtonLayout.createSequentialGroup()
            .addComponent(jLabelWarning)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 460, Short.MAX_VALUE)
            .addComponent(jButtonApply)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonCancel)
            .addContainerGap())
    );
    jPanelButtonLayout.setVerticalGroup(
        jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanelButtonLayout.createSequentialGroup()
            .addGap(5, 5, 5)
            .addGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabelWarning)
                .addComponent(jButtonCancel)
                .addComponent(jButtonApply)))
    );
        getContentPane().add(jPanelButton, BorderLayout.SOUTH);

        pack();
    }


    /**
     * No work is needed here: returnCode was already set by the listener, and Apply is enabled
     * only while it holds a valid block.
     */
    private void jButtonApplyActionPerformed(ActionEvent evt) {

        dispose();
    }

    private void jButtonCancelActionPerformed(ActionEvent evt) {

        // Cleared before dispose, so once the blocked constructor returns, getReturnCode reports
        // null.
        returnCode=null;
        dispose();
    }



    /**
     * Immutable carrier for one editor result; the enclosing dialog reads its private fields
     * directly, which Java allows for nested classes.
     */
    static class ResultMessage{
        private SiaBlock resultCode;
        private String fullStringCode;
        private String errorMessage;

        public ResultMessage(SiaBlock resultCode, String fullStringCode, String errorMessage){
            this.resultCode=resultCode;
            this.fullStringCode=fullStringCode;
            this.errorMessage=errorMessage;
        }
    }

    private class PropertyChangeListenerImpl implements PropertyChangeListener{
        public void propertyChange(PropertyChangeEvent evt) {
            if(evt.getPropertyName().equals(EditorSia.PROP_RESULT)){
                // The new value is cast without checks, so any sender of PROP_RESULT must pass a
                // ResultMessage.
                ResultMessage mess = (ResultMessage)evt.getNewValue();
                refreshInfo(mess.fullStringCode, mess.resultCode);
                setValid(mess.errorMessage==null, mess.errorMessage);
                // An invalid result is not kept, so closing the window then returns null as
                // Cancel does.
                returnCode=mess.errorMessage==null ? mess.resultCode : null;
            }
        }
    }

}
