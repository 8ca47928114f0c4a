/*
 * Shows an EventsList in three regions: a fixed header row on top, the event list in the centre,
 * and a details area at the bottom with station data for the selected event. The panel registers
 * as a property-change listener of the EventsList. propertyChange mirrors each "addAll", "add",
 * "update" and "clear" notification into its DynamicListModel, so model indices follow the
 * EventsList's own. Selecting a row runs jListValueChanged, which fills the four read-only text
 * fields. setLanguage reloads from Language.bundle every label text that initComponents first read
 * from the bundle.
 */
package pl.bralelix.ethm_viewer.gui.LogEvents;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pl.bralelix.ethm_viewer.Language;
import pl.bralelix.ethm_viewer.MemoryMap.Event;
import pl.bralelix.ethm_viewer.MemoryMap.EventsList;

/**
 * Language.Supported is met by setLanguage and PropertyChangeListener by propertyChange.
 */
public class PanelLogEvents extends javax.swing.JPanel implements PropertyChangeListener, Language.Supported {

    /** 
     * Lista zdarzeń
     */
    private EventsList eventsList;

    /** 
     * Model listy
     */
    private DynamicListModel model = new DynamicListModel();

    /**
     * Renderer komórki
     */
    private CellRenderer cellRenderer;

    /**
     * Lista dynamiczna
     */
    private DynamicList myList;

    /**
     * These widgets are created, styled and placed only in initComponents. The language-dependent
     * label texts are set there and set again in setLanguage.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelDate;
    private javax.swing.JLabel jLabelDebug;
    private javax.swing.JLabel jLabelDesc;
    private javax.swing.JLabel jLabelIdentifier;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelInfoS1;
    private javax.swing.JLabel jLabelInfoS2;
    private javax.swing.JLabel jLabelLp;
    private javax.swing.JLabel jLabelM;
    private javax.swing.JLabel jLabelS1;
    private javax.swing.JLabel jLabelS2;
    private javax.swing.JLabel jLabelTel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanelHeader;
    private javax.swing.JTextField jTextFieldIdentifierS1;
    private javax.swing.JTextField jTextFieldIdentifierS2;
    private javax.swing.JTextField jTextFieldInfoS1;
    private javax.swing.JTextField jTextFieldInfoS2;

    /** Creates new form PanelLogEvents */
    public PanelLogEvents(EventsList list) {

        // The list is stored first, since setLanguage and getEventsList read this field.
        setEventsList(list);

        // Must run before add(myList, BorderLayout.CENTER), because initComponents installs the
        // BorderLayout that the CENTER constraint targets and adds the header and details regions.
        initComponents();

        cellRenderer = new CellRenderer();

        // From here on, every notification the EventsList fires through its PropertyChangeSupport
        // reaches propertyChange.
        list.getPropertyChangeSupport().addPropertyChangeListener(this);

        myList = new DynamicList();
        // The shared model is bound here, so rows that propertyChange adds, replaces or clears
        // show up in this list.
        myList.setModel(model);
        myList.setCellRenderer(cellRenderer);
        myList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        myList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                // Forwards to jListValueChanged, which reads the selected value directly and does
                // not use the event.
                jListValueChanged(evt);
            }
        });

        add(myList, BorderLayout.CENTER);
    }

    public void setLanguage() {

        // The EventsList is switched first; then the eight labels are retitled; then the list is
        // repainted.
        eventsList.setLanguage();

        jLabelLp.setText(Language.bundle.getString("Lp"));
        jLabelTel.setText(Language.bundle.getString("Tel"));
        jLabelDate.setText(Language.bundle.getString("Data"));
        jLabelDesc.setText(Language.bundle.getString("Opis"));
        jLabelInfoS1.setText(Language.bundle.getString("Stacja_1"));
        jLabelInfoS2.setText(Language.bundle.getString("Stacja_2"));
        jLabelIdentifier.setText(Language.bundle.getString("Ident"));
        jLabelInfo.setText(Language.bundle.getString("Opis_zdarzenia"));

        // The list is repainted so that visible rows are drawn again by the cell renderer after
        // the switch.
        myList.repaint();
    }

    /**
     * Text appears in jLabelDebug, which the layout places to the right of the event description
     * heading.
     */
    public void setLogDebug(String str) {
        jLabelDebug.setText(str);
    }

    private void jListValueChanged(ListSelectionEvent evt) {
        // The selected value is null when no row is selected, and both branches below then fall
        // back to placeholders.
        Event e = (Event) myList.getSelectedValue();
        
        String codeS1 = new String();
        String codeS2 = new String();
        String identS1 = new String();
        String identS2 = new String();

        // A station is filled only when an event exists and isShouldMonitoring accepts that
        // station's state. Otherwise its info field shows " - " and its identifier stays an empty
        // string. For example, with S1 accepted and S2 not, the S1 fields get the code text and
        // ident, and the S2 fields get " - " and "".
        if ((e != null) && Event.isShouldMonitoring(e.getStateS1())) {
            codeS1 = e.getCodeS1().toString();
            identS1 = e.getCodeS1().getIdent();
        } else {
            codeS1 = " - ";
        }

        if ((e != null) && Event.isShouldMonitoring(e.getStateS2())) {
            codeS2 = e.getCodeS2().toString();
            identS2 = e.getCodeS2().getIdent();
        } else {
            codeS2 = " - ";
        }

        // All four fields are written on every selection, so values from a previously selected
        // event never remain.
        jTextFieldIdentifierS1.setText(identS1);
        jTextFieldIdentifierS2.setText(identS2);
        jTextFieldInfoS1.setText(codeS1);
        jTextFieldInfoS2.setText(codeS2);
    }

    /**
     * Zwraca eventsList
     * @return eventsList
     */
    public EventsList getEventsList() {
        return eventsList;
    }

    /**
     * Ustawia eventsList
     * @param eventsList
     */
    public void setEventsList(EventsList eventsList) {
        this.eventsList = eventsList;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        // This flag is passed to setSelectedIndex; no branch below leaves it true.
        boolean scroll = false;

        // Here newValue is a List of Event. Every element is appended without notification except
        // the last, which fires one interval event for its own index only. Example: a batch of 3
        // into a 5-row model adds rows 5 and 6 silently and row 7 with fireIntervalAdded(7, 7). An
        // empty batch adds nothing and fires nothing.
        if (prop.equals("addAll")) {
            List<Event> events = (List<Event>) evt.getNewValue();
            for (Iterator<Event> it = events.iterator(); it.hasNext();) {
                Event object = it.next();
                model.addElement(object, it.hasNext() ? false : true);
            }
        } else if (prop.equals("add")) {
            // A single event is appended at the end and fires its own interval event.
            Event event = (Event) evt.getNewValue();
            model.addElement(event);
        } else if (prop.equals("update")) {
            // The ListObject carries an index and a replacement event. The row at that index is
            // replaced in place, so the model must hold rows at the same indices as the
            // EventsList.
            EventsList.ListObject listObject = (EventsList.ListObject) evt.getNewValue();
            model.setElementAt(listObject.getIndex(), listObject.getEvent());
            scroll = false;
        } else if (prop.equals("clear")) {
            // Removes every row with one removal event covering 0..size-1.
            model.clear();
        }

        // A selection is set only when none exists, so a row the user chose is kept while new
        // events arrive. Otherwise the last row is picked; after a clear, the index passed is -1.
        if (myList.getSelectedIndex() == -1) {
            myList.setSelectedIndex(model.getSize() - 1, scroll);
        }
    }

    /**
     * Builds the header (column headings) at PAGE_START and the details panel (station identifiers
     * and descriptions) at SOUTH. The constructor later places the event list in the CENTER
     * between them.
     */
    private void initComponents() {
        jLabel2 = new javax.swing.JLabel();
        jPanelHeader = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabelLp = new javax.swing.JLabel();
        jLabelTel = new javax.swing.JLabel();
        jLabelDate = new javax.swing.JLabel();
        jLabelDesc = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabelS1 = new javax.swing.JLabel();
        jLabelS2 = new javax.swing.JLabel();
        jLabelM = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabelIdentifier = new javax.swing.JLabel();
        jLabelInfo = new javax.swing.JLabel();
        jLabelInfoS1 = new javax.swing.JLabel();
        jTextFieldIdentifierS1 = new javax.swing.JTextField();
        jTextFieldInfoS1 = new javax.swing.JTextField();
        jLabelInfoS2 = new javax.swing.JLabel();
        jTextFieldIdentifierS2 = new javax.swing.JTextField();
        jTextFieldInfoS2 = new javax.swing.JTextField();
        jLabelDebug = new javax.swing.JLabel();

        jLabel2.setText("jLabel2");

        setLayout(new java.awt.BorderLayout());

        // The header is held to an 18 px height.
        jPanelHeader.setMinimumSize(new java.awt.Dimension(233, 18));
        jPanelHeader.setPreferredSize(new java.awt.Dimension(100, 18));
        jPanelHeader.setLayout(new java.awt.BorderLayout());

        // Zero horizontal and vertical gaps keep the Lp, Tel and date headings edge to edge.
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // Style 1 is Font.BOLD at size 11, the same as the other header labels.
        jLabelLp.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelLp.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Initial texts come straight from this bundle; later language switches go through
        // Language.bundle in setLanguage.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages"); // NOI18N
        jLabelLp.setText(bundle.getString("Lp")); // NOI18N
        jLabelLp.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Fixed preferred widths (40, 35 and 160 px) keep the left heading columns a constant size
        // within the FlowLayout.
        jLabelLp.setPreferredSize(new java.awt.Dimension(40, 18));
        jPanel3.add(jLabelLp);

        jLabelTel.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelTel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTel.setText(bundle.getString("Tel")); // NOI18N
        jLabelTel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelTel.setPreferredSize(new java.awt.Dimension(35, 18));
        jPanel3.add(jLabelTel);

        jLabelDate.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelDate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDate.setText(bundle.getString("Data")); // NOI18N
        jLabelDate.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelDate.setPreferredSize(new java.awt.Dimension(160, 18));
        jPanel3.add(jLabelDate);

        jPanelHeader.add(jPanel3, java.awt.BorderLayout.WEST);

        jLabelDesc.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelDesc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDesc.setText(bundle.getString("Opis")); // NOI18N
        jLabelDesc.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // In the CENTER of the header, the description heading takes whatever width is left
        // between the left headings and the right block.
        jLabelDesc.setPreferredSize(new java.awt.Dimension(300, 14));
        jPanelHeader.add(jLabelDesc, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setMinimumSize(new java.awt.Dimension(46, 14));
        jPanel4.setPreferredSize(new java.awt.Dimension(105, 14));
        // The one-row grid gives four equal cells to S1, S2, M and the empty jLabel1.
        jPanel4.setLayout(new java.awt.GridLayout(1, 4));

        jLabelS1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelS1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelS1.setText("S1");
        jPanel4.add(jLabelS1);

        jLabelS2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelS2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelS2.setText("S2");
        jPanel4.add(jLabelS2);

        jLabelM.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelM.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelM.setText("M");
        jPanel4.add(jLabelM);
        jPanel4.add(jLabel1);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // An 18 px wide bordered panel sits at the far right of the header.
        jPanel5.setPreferredSize(new java.awt.Dimension(18, 100));
        jPanel1.add(jPanel5, java.awt.BorderLayout.EAST);

        jPanelHeader.add(jPanel1, java.awt.BorderLayout.EAST);

        add(jPanelHeader, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(470, 90));

        jLabelIdentifier.setText(bundle.getString("Ident")); // NOI18N

        jLabelInfo.setText(bundle.getString("Opis_zdarzenia")); // NOI18N

        jLabelInfoS1.setText(bundle.getString("Stacja_1")); // NOI18N

        jTextFieldIdentifierS1.setEditable(false);
        jTextFieldIdentifierS1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // A placeholder that jListValueChanged overwrites on the first selection event.
        jTextFieldIdentifierS1.setText("000000");

        jTextFieldInfoS1.setEditable(false);

        jLabelInfoS2.setText(bundle.getString("Stacja_2")); // NOI18N

        jTextFieldIdentifierS2.setEditable(false);
        jTextFieldIdentifierS2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextFieldIdentifierS2.setText("000000");

        jTextFieldInfoS2.setEditable(false);

        // 4 is SwingConstants.RIGHT, so debug text is right-aligned.
        jLabelDebug.setHorizontalAlignment(4);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Columns run left to right: the station labels, a 4 px gap, then the identifier column.
        // That column is a non-resizable parallel group, so its heading and both fields share one
        // width. Last comes the description column, whose fields and debug label can grow to
        // Short.MAX_VALUE.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfoS1)
                    .addComponent(jLabelInfoS2))
                .addGap(4, 4, 4)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTextFieldIdentifierS2)
                    .addComponent(jTextFieldIdentifierS1)
                    .addComponent(jLabelIdentifier, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabelInfo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelDebug, GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE))
                    .addComponent(jTextFieldInfoS1, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE)
                    .addComponent(jTextFieldInfoS2, GroupLayout.DEFAULT_SIZE, 677, Short.MAX_VALUE))
                .addContainerGap())
        );
        // After an 11 px top gap come three baseline-aligned rows: the headings, station 1 and
        // station 2. The final container gap can stretch to take any extra height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIdentifier)
                    .addComponent(jLabelInfo)
                    .addComponent(jLabelDebug))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelInfoS1)
                    .addComponent(jTextFieldInfoS1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldIdentifierS1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelInfoS2)
                    .addComponent(jTextFieldInfoS2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldIdentifierS2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The details panel asks for 470 by 90 px at the bottom of the BorderLayout.
        add(jPanel2, java.awt.BorderLayout.SOUTH);
    }
}
