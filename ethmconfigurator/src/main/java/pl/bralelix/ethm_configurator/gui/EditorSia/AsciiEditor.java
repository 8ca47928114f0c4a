/*
 * Swing editor panel for an SIA block whose code is the letter 'A' followed by free text. The
 * constructor builds a labelled text field and fills it from the panel's starting block. After
 * every key release, updateResult rebuilds a block from the field, checks it, and fires a
 * PROP_RESULT property change. That event carries a ResultMessage with the block, the preview
 * string and any error text. The enclosing dialog listens for it to update its preview and its
 * Apply button.
 */
package pl.bralelix.ethm_configurator.gui.EditorSia;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.Language;

public class AsciiEditor extends EditorPanel {

    private JLabel jLabelComment;
    private JPanel jPanel1;
    private JTextField jTextFieldComment;
    
    
    public AsciiEditor(SiaBlock siaBlock) {
        super(siaBlock);
        initComponents();

                
        // The field is filled only after initComponents has created it. No result is fired here,
        // so the first result comes when the dialog calls updateResult after registering its
        // listener.
        refresh();
    }

    @Override
    public void setLanguage(){
        ResourceBundle bundle= ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale()); //NotL10N
        jLabelComment.setText(bundle.getString("Komentarz"));
    }

    private void refresh(){
        jTextFieldComment.setText(defaultCode.getPrimitiveCode());
    }

    @Override
    public void updateResult(){
        SiaBlock returnCode=null;
        String fullStringCode="";
        String errorMessage=null;
        String stringCode;

        stringCode=jTextFieldComment.getText();

        // The preview string is built before validation and is sent even on error; typing "ABC"
        // gives "A ABC".
        fullStringCode=String.format("%c %s", 'A', stringCode); //NotL10N

        ResourceBundle bundle= ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale()); //NotL10N
        try {
            try {
                // Any exception from the SiaBlock constructor becomes the localized invalid-event
                // message, and the length check below then does not run.
                returnCode = new SiaBlock('A', stringCode);
            } catch (Exception ex) {
                returnCode = null;
                throw new Exception(bundle.getString("Bledne_zdarzenie")); //NotI18N
            }
            // Text of 17 or more characters is rejected even when a block was built, so returnCode
            // stays non-null here; the dialog drops it because the error message is set.
            if(stringCode.length() > 16){
                throw new Exception(bundle.getString("Za_dlugie_zdarzenie"));
            }
        } catch (Exception ex) {
            errorMessage=ex.getMessage();
        }

        // The old value is null, so Component.firePropertyChange never suppresses the event and
        // each call reaches the listeners.
        firePropertyChange(EditorSia.PROP_RESULT, null, new EditorSia.ResultMessage(returnCode, fullStringCode, errorMessage));
    }


    private void initComponents() {

        jPanel1 = new JPanel();
        jLabelComment = new JLabel();
        jTextFieldComment = new JTextField();

        setLayout(new java.awt.BorderLayout());

        ResourceBundle bundle= ResourceBundle.getBundle("pl/bralelix/ethm_configurator/gui/EditorSia/Bundle", Language.getLocale()); //NotL10N
        jLabelComment.setText(bundle.getString("Komentarz"));

        // Every key release revalidates the text, which keeps the preview and the Apply button in
        // step with the field.
        jTextFieldComment.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldCommentKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldComment, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jLabelComment))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelComment)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldComment, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(249, Short.MAX_VALUE))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void jTextFieldCommentKeyReleased(KeyEvent evt) {
        updateResult();
    }

}
