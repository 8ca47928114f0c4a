/*
 * Shows and edits a Net model's network settings (IP address, mask, gateway, preferred DNS server,
 * and whether IP and DNS are dynamic or static) as a Swing panel. The constructor builds the
 * widgets and then calls setModel, which hands the panel to the model through install and copies
 * the model into the widgets with refresh. Data flows model-to-widgets in refresh, which
 * stateChanged also calls, and widgets-to-model in update. Two item listeners keep the radio
 * buttons and the address fields consistent: a static IP forces a static DNS, and each address
 * field is enabled only while its static option is selected.
 */
package pl.bralelix.ethm_configurator.gui;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;

import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Net;
import pl.bralelix.ethm_viewer.gui.ChangeDataModelListener;

/**
 * Fields named jLabel*, ipField*, jRadioButton* and buttonGroup* are created in initComponents,
 * and net is set in setModel; every other method relies on both having happened.
 */
class PanelNet extends javax.swing.JPanel implements ChangeDataModelListener, Language.Supported
{

    /** Creates new form PanelNet */
    public PanelNet(Net net)
    {
        // Must precede setModel, because refresh writes into the IP fields and radio buttons,
        // which are still null before initComponents.
        initComponents();
        setModel(net);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        buttonGroupIp = new javax.swing.ButtonGroup();
        buttonGroupDns = new javax.swing.ButtonGroup();
        jRadioButtonStaticIp = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jLabelIp = new javax.swing.JLabel();
        jLabelMask = new javax.swing.JLabel();
        jLabelGate = new javax.swing.JLabel();
        ipFieldIp = new Graphics.IpField();
        ipFieldMask = new Graphics.IpField();
        ipFieldGate = new Graphics.IpField();
        jPanel1 = new javax.swing.JPanel();
        jLabelDns = new javax.swing.JLabel();
        ipFieldDns = new Graphics.IpField();
        jRadioButtonDynamicIp = new javax.swing.JRadioButton();
        jRadioButtonDynamicDns = new javax.swing.JRadioButton();
        jRadioButtonStaticDns = new javax.swing.JRadioButton();

        // The initial texts come from this bundle loaded by base name; setLanguage later reads the
        // same keys from Language.bundle instead.
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages");
        setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Siec")));
        setMinimumSize(new java.awt.Dimension(100, 100));
        setPreferredSize(new java.awt.Dimension(430, 280));
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                formComponentShown(evt);
            }
        });

        buttonGroupIp.add(jRadioButtonStaticIp);
        jRadioButtonStaticIp.setText(bundle.getString("Statyczne_IP"));
        jRadioButtonStaticIp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonStaticIp.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Only the static buttons have listeners: picking the dynamic button in a two-button group
        // deselects the static one, so its listener still receives a DESELECTED event.
        jRadioButtonStaticIp.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jRadioButtonStaticIpItemStateChanged(evt);
            }
        });

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jLabelIp.setText(bundle.getString("IP"));

        jLabelMask.setText(bundle.getString("Maska"));

        jLabelGate.setText(bundle.getString("Brama"));

        // The address fields start disabled to match the dynamic IP and dynamic DNS buttons, which
        // are preselected at the end of this method.
        ipFieldIp.setEnabled(false);

        ipFieldMask.setEnabled(false);

        ipFieldGate.setEnabled(false);

        // Two columns: the labels on the left, then a fixed gap, then the IP fields at a fixed
        // width of 127 pixels.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelGate)
                    .addComponent(jLabelIp)
                    .addComponent(jLabelMask))
                .addGap(136, 136, 136)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ipFieldMask, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldGate, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldIp, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelIp)
                    .addComponent(ipFieldIp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelMask)
                    .addComponent(ipFieldMask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelGate)
                    .addComponent(ipFieldGate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jLabelDns.setText(bundle.getString("Preferowany_serwer_DNS"));

        ipFieldDns.setEnabled(false);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelDns)
                .addGap(108, 108, 108)
                .addComponent(ipFieldDns, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelDns)
                    .addComponent(ipFieldDns, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        buttonGroupIp.add(jRadioButtonDynamicIp);
        // Preselecting the dynamic button leaves static IP unselected, so no item event fires here
        // and the disabled fields set above stay consistent.
        jRadioButtonDynamicIp.setSelected(true);
        jRadioButtonDynamicIp.setText(bundle.getString("Dynamiczne_IP"));
        jRadioButtonDynamicIp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonDynamicIp.setMargin(new java.awt.Insets(0, 0, 0, 0));

        buttonGroupDns.add(jRadioButtonDynamicDns);
        jRadioButtonDynamicDns.setSelected(true);
        jRadioButtonDynamicDns.setText(bundle.getString("Uzyskaj_adres_serwera_DNS_automatycznie"));
        jRadioButtonDynamicDns.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonDynamicDns.setMargin(new java.awt.Insets(0, 0, 0, 0));

        buttonGroupDns.add(jRadioButtonStaticDns);
        jRadioButtonStaticDns.setText(bundle.getString("Uzyj_adresu_serwera_DNS"));
        jRadioButtonStaticDns.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonStaticDns.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Runs both when the user clicks and when jRadioButtonStaticIpItemStateChanged or refresh
        // change the DNS selection in code.
        jRadioButtonStaticDns.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jRadioButtonStaticDnsItemStateChanged(evt);
            }
        });

        // Stacks the options top to bottom: the IP radio buttons, the IP field box, the DNS radio
        // buttons, then the DNS field box.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jPanel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jRadioButtonDynamicIp, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jRadioButtonStaticIp, Alignment.LEADING)
                    .addComponent(jRadioButtonDynamicDns, Alignment.LEADING)
                    .addComponent(jRadioButtonStaticDns, Alignment.LEADING)
                    .addComponent(jPanel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jRadioButtonDynamicIp)
                .addGap(10, 10, 10)
                .addComponent(jRadioButtonStaticIp)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonDynamicDns)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonStaticDns)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(275, 275, 275))
        );
    }//GEN-END:initComponents

    private void jRadioButtonStaticIpItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jRadioButtonStaticIpItemStateChanged
    {//GEN-HEADEREND:event_jRadioButtonStaticIpItemStateChanged
        boolean enabled;
        // SELECTED enables the IP, mask and gateway inputs; DESELECTED, which happens when dynamic
        // IP is picked, disables them.
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
        {
            enabled = true;
            // Selecting static DNS fires that button's listener, which enables the DNS label and
            // field, so a static IP always comes with an editable DNS address.
            jRadioButtonStaticDns.setSelected(true);
        }
        else
        {
            enabled = false;
            // Forcing dynamic DNS deselects static DNS, and its listener then disables the DNS
            // field.
            jRadioButtonDynamicDns.setSelected(true);
        }
        jLabelIp.setEnabled(enabled);
        ipFieldIp.setEnabled(enabled);
        jLabelMask.setEnabled(enabled);
        ipFieldMask.setEnabled(enabled);
        jLabelGate.setEnabled(enabled);
        ipFieldGate.setEnabled(enabled);
        // While the IP is static, the dynamic DNS button is greyed out so the user cannot choose
        // automatic DNS; it is enabled again once dynamic IP is picked.
        jRadioButtonDynamicDns.setEnabled(!enabled);
    }//GEN-LAST:event_jRadioButtonStaticIpItemStateChanged

    private void jRadioButtonStaticDnsItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jRadioButtonStaticDnsItemStateChanged
    {//GEN-HEADEREND:event_jRadioButtonStaticDnsItemStateChanged
        boolean enabled;
        // Changes only the DNS label and field; the IP side is untouched.
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
            enabled = true;
        else
            enabled = false;
        jLabelDns.setEnabled(enabled);
        ipFieldDns.setEnabled(enabled);
    }//GEN-LAST:event_jRadioButtonStaticDnsItemStateChanged

    private void formComponentShown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentShown
    {//GEN-HEADEREND:event_formComponentShown
    }//GEN-LAST:event_formComponentShown
    /**
     * Reapplies every visible text from Language.bundle using the same keys as initComponents, so
     * a language switch takes effect without rebuilding the panel.
     */
    public void setLanguage()
    {
        setBorder(javax.swing.BorderFactory.createTitledBorder(Language.bundle.getString("Siec")));
        jRadioButtonStaticIp.setText(Language.bundle.getString("Statyczne_IP"));
        jRadioButtonDynamicIp.setText(Language.bundle.getString("Dynamiczne_IP"));
        jRadioButtonStaticDns.setText(Language.bundle.getString("Uzyj_adresu_serwera_DNS"));
        jRadioButtonDynamicDns.setText(Language.bundle.getString("Uzyskaj_adres_serwera_DNS_automatycznie"));
        jLabelDns.setText(Language.bundle.getString("Preferowany_serwer_DNS"));
        jLabelIp.setText(Language.bundle.getString("IP"));
        jLabelMask.setText(Language.bundle.getString("Maska"));
        jLabelGate.setText(Language.bundle.getString("Brama"));
    }
    /**
     * Creates a default Net if none is held, without calling install on it. After the constructor
     * has run, net is already set by setModel.
     */
    public Net getModel()
    {
        if (net == null)
            net = new Net();
        return net;
    }
    public void setModel(Net net)
    {
        // install gets the model held until now, which is null on the call from the constructor.
        // It must run before net is replaced, because afterwards the old model can no longer be
        // reached. A null net throws NullPointerException here.
        net.install(this, this.net);
        this.net = net;
        refresh();
    }
///////////////////////////////////////////////////////////////////////////////
//////////// IMPLEMENTING ChangeDataModelListener//////////////////////////////
///////////////////////////////////////////////////////////////////////////////
    public void refresh()
    {
        // Copies all four addresses into the fields whether or not they are static; fields of a
        // dynamic option keep a value even while disabled.
        ipFieldIp.setIp(net.getIp());
        ipFieldMask.setIp(net.getMask());
        ipFieldGate.setIp(net.getGate());
        ipFieldDns.setIp(net.getDns());
        boolean isDynamicIp;
        boolean isDynamicDns;
        isDynamicIp = net.isDynamicIp();
        isDynamicDns = net.isDynamicDns();
        // The DNS choice is applied after the IP choice. For a model with a static IP and dynamic
        // DNS, selecting static IP first makes its listener pick static DNS, and the next branch
        // then selects dynamic DNS again, so the model's value is what remains.
        if (isDynamicIp)
            jRadioButtonDynamicIp.setSelected(true);
        else
            jRadioButtonStaticIp.setSelected(true);
        if (isDynamicDns)
            jRadioButtonDynamicDns.setSelected(true);
        else
            jRadioButtonStaticDns.setSelected(true);
        // The boolean result is discarded here; the call only runs the fields' input verifiers
        // against the freshly loaded values.
        stopEditing();
    }
    public void update()
    {
        // Writes all four fields back even when the matching option is dynamic. Each group starts
        // with one button selected and a ButtonGroup keeps one selected, so a false from a dynamic
        // button means its static partner is selected.
        net.setIp(ipFieldIp.getIp());
        net.setMask(ipFieldMask.getIp());
        net.setGate(ipFieldGate.getIp());
        net.setDns(ipFieldDns.getIp());
        net.setDynamicIp(jRadioButtonDynamicIp.isSelected());
        net.setDynamicDns(jRadioButtonDynamicDns.isSelected());
    }
    /**
     * Any change notice from the model reloads every widget from it, overwriting unsaved edits in
     * the fields.
     */
    public void stateChanged(ChangeEvent e)
    {
        refresh();
    }
///////////////////////////////////////////////////////////////////////////////
//////////// /IMPLEMENTING ChangeDataModelListener/////////////////////////////
///////////////////////////////////////////////////////////////////////////////
    public boolean stopEditing()
    {
        // Returns true only when all four verifiers accept their field, and false otherwise.
        boolean returnB = false;
        try
        {
            // The thrown EthmException is just an early exit caught below. Fields are checked in
            // the order IP, DNS, gateway, mask, and checking stops at the first rejected field.
            if (!ipFieldIp.getInputVerifier().verify(ipFieldIp))throw new EthmException("");
            if (!ipFieldDns.getInputVerifier().verify(ipFieldDns)) throw new EthmException("");
            if (!ipFieldGate.getInputVerifier().verify(ipFieldGate))throw new EthmException("");
            if (!ipFieldMask.getInputVerifier().verify(ipFieldMask))throw new EthmException("");
            returnB = true;
        }
        catch (EthmException e)
        {
        }
        return returnB;
    }
    /**
     * The model shown by this panel; null only until setModel runs in the constructor.
     */
    private Net net;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupDns;
    /**
     * Each group makes its dynamic and static buttons mutually exclusive, which the item listeners
     * depend on to receive the matching DESELECTED events.
     */
    private javax.swing.ButtonGroup buttonGroupIp;
    private Graphics.IpField ipFieldDns;
    private Graphics.IpField ipFieldGate;
    private Graphics.IpField ipFieldIp;
    private Graphics.IpField ipFieldMask;
    private javax.swing.JLabel jLabelDns;
    private javax.swing.JLabel jLabelGate;
    private javax.swing.JLabel jLabelIp;
    private javax.swing.JLabel jLabelMask;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JRadioButton jRadioButtonDynamicDns;
    private javax.swing.JRadioButton jRadioButtonDynamicIp;
    private javax.swing.JRadioButton jRadioButtonStaticDns;
    private javax.swing.JRadioButton jRadioButtonStaticIp;
    // End of variables declaration//GEN-END:variables
}
