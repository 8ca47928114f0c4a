package pl.bralelix.ethm_viewer.gui.LogEvents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the model of list in Viewer using renderer.
 */
class DynamicList extends JPanel implements ListDataListener {
    /** The number index for first visible. */
    private int firstVisible=-1;
    /** Number of element to display */
    private int countVisible=-1;
    
    /**The number index for selected element */
    private int selectedIndex=-1;
    
    /**The argument indicates to {@link DynamicList DinamicList} component will scroll to bottom automatic ,
     * when and new item appears in {@link DynamicListModel DinamicListModel}*/
    private boolean autoScroll=false;

    // List component
    /** List Model*/
    private DynamicListModel model=new DynamicListModel();
    /** List label*/
    private JList jLabel;
    /** List renderer*/
    private DynamicListCellRenderer cellRenderer;
    protected EventListenerList selectionListener=new EventListenerList();

    /**
     * Constructor class DynamicList .
     */
	public DynamicList() {
        // initComponents must run first because it creates the scroll pane used below. Only the
        // rows that fit are painted. The separate vertical scroll bar's value is the first visible
        // data index, and the scroll pane scrolls horizontally only.
        initComponents();
        // JList here is the label subclass defined below.
        jLabel=new JList();
        jLabel.setMinimumSize(new Dimension(0,0));
        // Resizing the inner label changes how many rows fit, so the scroll maximum is recomputed
        // too.
        jLabel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                jLabelComponentResized(evt);
            }
        });
        jScrollPane1.setViewportView(jLabel);
        
        cellRenderer=new DynamicListCellRenderer();
        setCellRenderer(cellRenderer);
        setInputMap();
	}

    /**
     * Adds a selection listener.
     */
    void addListSelectionListener(ListSelectionListener x) {
        // Listeners are kept in the listenerList inherited from JComponent.
        listenerList.add(ListSelectionListener.class, x);
    }
    
    /**
     * Removes a selection listener.
     */
    void removeListSelectionListener(ListSelectionListener x) {
        listenerList.remove(ListSelectionListener.class, x);
    }
    
    /**
     * Returns all selection listeners.
     */
    ListSelectionListener[] getListSelectionListeners() {
        return listenerList.getListeners(ListSelectionListener.class);
    }

    /**
     * Listener to list resizing of component .
     */    
    private void jLabelComponentResized(ComponentEvent evt) {
        calibrateScrollValues();
        refresh();
    }

    /**
     * Sets the horizontal scrollbar policy.
     */    
    void setHorizontalScrollBarPolicy(int horizontalScrollBarPolicy){
        jScrollPane1.setHorizontalScrollBarPolicy(horizontalScrollBarPolicy);
    }
    
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		jScrollBar = new JScrollBar();

		setFocusable(false);
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				formComponentResized(evt);
			}
			public void componentShown(ComponentEvent evt) {
				formComponentShown(evt);
			}
		});
		setLayout(new BorderLayout());

		// Vertical scrolling is done by jScrollBar on the east side, not by this pane.
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setRequestFocusEnabled(false);

		add(jScrollPane1, BorderLayout.CENTER);

		// The maximum stays 0 until the model holds more rows than fit.
		jScrollBar.setMaximum(0);
		jScrollBar.setPreferredSize(new Dimension(18, 48));
		jScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent evt) {
				jScrollBarAdjustmentValueChanged(evt);
			}
		});
		add(jScrollBar, BorderLayout.EAST);

	}

    private void formComponentShown(ComponentEvent evt) {
        calibrateScrollValues();
        refresh();
    }

    private void formComponentResized(ComponentEvent evt) {
        // This only refreshes with the current count; recalibration happens when the inner label
        // resizes.
        refresh();
    }

    private void jScrollBarAdjustmentValueChanged(AdjustmentEvent evt) {
        // Any scroll bar change makes its new value the first visible row.
        refresh();
    }
    
    
    // Variables declaration - do not modify
    private JScrollBar jScrollBar;
    private JScrollPane jScrollPane1;
    // End of variables declaration

    void setFontSize(int fontSize){
        // After the renderer is replaced, the scroll maximum and the visible rows are recomputed
        // against its row height.
        cellRenderer=new DynamicListCellRenderer(fontSize);
        setCellRenderer(cellRenderer);
        calibrateScrollValues();
        refresh();
    }

    int getFontSize(){
        return cellRenderer.getFontSize();
    }

    private void setInputMap(){
        InputMap input = new InputMap(); // здесь будем запоминать связь клавиши с именем действия.
        ActionMap action = new ActionMap(); // здесь будем запоминать связь имени действия и класс действия
        Action actionDown =
            new AbstractAction() {
                public void actionPerformed(ActionEvent ev) {
                    scrollDown();
                }
            };

        Action actionUp =
            new AbstractAction() {
                public void actionPerformed(ActionEvent ev) {
                    scrollUp();
                }
            };

        Action actionPageDown =
            new AbstractAction() {
                public void actionPerformed(ActionEvent ev) {
                    scrollPageDown();
                }
            };

        Action actionPageUp =
            new AbstractAction() {
                public void actionPerformed(ActionEvent ev) {
                    scrollPageUp();
                }
            };

        Action actionHome =
            new AbstractAction() {
                public void actionPerformed(ActionEvent ev) {
                    scrollHome();
                }
            };

        Action actionEnd =
            new AbstractAction() {
                public void actionPerformed(ActionEvent ev) {
                    scrollEnd();
                }
            };

        
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), "scrollUp");
        action.put("scrollUp", actionUp);

        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), "scrollDown");
        action.put("scrollDown", actionDown);

        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "scrollPageDown");
        action.put("scrollPageDown", actionPageDown);

        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "scrollPageUp");
        action.put("scrollPageUp", actionPageUp);

        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0, false), "scrollEnd");
        action.put("scrollEnd", actionEnd);
        
        input.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "scrollHome");
        action.put("scrollHome", actionHome);      
        
        // These bindings work only while the inner label has focus; a mouse press grabs it.
        jLabel.setInputMap(WHEN_FOCUSED, input); // передаем связки компоненту.
        jLabel.setActionMap(action); // передаем связки компоненту.
    }

    private void scrollUp(){
        // Does nothing with no selection (-1) or at the first row. The flag means "already
        // visible", and setSelectedIndex receives its negation.
        if (getSelectedIndex()<=0) return;
        int index=getSelectedIndex()-1;
        boolean scroll=isVisibleDataIndex(index);       
        setSelectedIndex(index,!scroll);
    }

    private void scrollDown(){
        // Also returns on an empty model, where size - 1 and the unset selection are both -1.
        if (getSelectedIndex()>=model.getSize()-1) return;
        int index=getSelectedIndex()+1;
        boolean scroll=isVisibleDataIndex(index);        
        setSelectedIndex(index,!scroll);
    }

    private void scrollPageDown(){
        if (getSelectedIndex()>=model.getSize()-1) return;
        int index;
        boolean scroll;
        // When the selection is already on the last visible row, the key moves a full page and
        // scrolls. Otherwise it moves to the last visible row without scrolling. With rows 10..14
        // shown, selection 12 goes to 14, then 14 goes to 19. setSelectedIndex clamps targets past
        // the end to the last row.
        if (getLastVisibleIndex()==getSelectedIndex()){
            index=getSelectedIndex()+countVisible;
            scroll=false;
        }else{
            index=getLastVisibleIndex();
            scroll=true;
        }
        setSelectedIndex(index,!scroll);
    }

    private void scrollPageUp(){
        if (getSelectedIndex()<=0) return;
        int index;
        boolean scroll;
        // Mirrors page down: first to the first visible row, then a page back, but not before
        // row 0.
        if (getFirstVisibleIndex()==getSelectedIndex()){
            index=Math.max(0, getSelectedIndex()-countVisible);
            scroll=false;
        }else{
            index=getFirstVisibleIndex();
            scroll=true;
        }
        setSelectedIndex(index,!scroll);
    }

    private void scrollHome(){
        // On an empty model, setSelectedIndex turns 0 into -1.
        int index=0;
        boolean scroll=isVisibleDataIndex(index);        
        setSelectedIndex(index,!scroll);        
    }

    private void scrollEnd(){
        int index=model.getSize()-1;
        boolean scroll=isVisibleDataIndex(index);        
        setSelectedIndex(index,!scroll);
    }

    private void scrollMouse(int unit){
        // The wheel moves the selection, not only the view: selection 5 with 3 units goes to 8.
        // The result is clamped to 0..size-1, or -1 on an empty model.
        int index=getSelectedIndex()+unit;
        if (index>model.getSize()-1) index=model.getSize()-1;
        if (index<0) index=0;
        if (model.getSize()==0) index=-1;
        boolean scroll=isVisibleDataIndex(index);        
        setSelectedIndex(index,!scroll);
    }
    
    /**
     * Returns a number of lines visible without scrolling.
     * @return  number of lines visible without scrolling.
     */    
    int getMaxRowCount(){
        return countVisible;
    }
    
    /**
     * Returns the descriptor's last visible element in the visible list.
     * @return  the indexes last visible list elements.
     */    
    int getLastVisibleIndex(){
        // The range is inclusive: first 10 with count 5 gives 14.
        return firstVisible+countVisible-1;
    }

    /**
     * Returns the descriptor's first visible element in the visible list.
     * @return  the indexes first visible list elements.
     */    
    int getFirstVisibleIndex(){
        return firstVisible;
    }    

    /**
     * Sets the scrollbar maximum from the model size and the visible row count.
     */    
    void calibrateScrollValues(){
        // The scroll value is the first visible row, so the maximum is the row count minus the
        // rows that fit. For example, 100 rows with 20 fitting gives 80. It never goes below 0.
        int max=model.getSize()-getMaxVisibleCount();
        if (max<0) max=0;
        jScrollBar.setMaximum(max);
    }

    /**
     * Adds element to model.
     */    
    @Deprecated
    void addElement(Object element){
        model.addElement(element);
        // Nothing is recalculated while hidden. If the old last row (now size - 2) was selected,
        // the selection follows the new row.
        if (isVisible()){
            calibrateScrollValues();
            refresh();
            if (getSelectedIndex()==model.getSize()-2 && isDisplayable()){
                setSelectedIndex(getSelectedIndex()+1, true);
            }
        }
    }

    /**
     * Sets the specified object at the specified position.
     * @param index specifies the index of the object we want to change
     * @param element the object that we provide for the list
     */    
    @Deprecated
    void setElementAt(int index, Object element){
        // A negative index or null element is ignored. The list repaints only if the row is on
        // screen.
        if (index<0 || element==null) return;
        model.setElementAt(index, element);
        if (isVisibleDataIndex(index)) repaint();
    }    

    /**
     * Removes an object from the list at the given position.
     * @param index specifies the index of the item to be deleted
     */    
    @Deprecated
    void removeElementAt(int index){
        if (index<0) return;
        
        int newSelect=getSelectedIndex();
        // Removing the selected last row moves the selection up one. Otherwise the index is kept,
        // so after an earlier row is removed it refers to the next element.
        if (getSelectedIndex()==model.getSize()-1 && index==getSelectedIndex()) newSelect--;
        
        model.removeElementAt(index);
        
        refresh();
        calibrateScrollValues();
        setSelectedIndex(newSelect, false);
    }    
    
    /**
     * Gets the value at the specified position in the list
     * @param index positions for which the value should be returned
     * @return value at the specified position
     */    
    @Deprecated
    Object getElementAt(int index){
        return model.getElementAt(index);        
    }    

    /**
     * Returns whether the given data index is visible.
     */    
    private boolean isVisibleDataIndex(int index){
        boolean res;
        if (index>=firstVisible && index<=getLastVisibleIndex()){
            res=true;
        }else{
            res=false;
        }
        return res;
    }

    /**
     * Converts a data index to an index relative to the first visible row.
     */    
    private int convertIndexDataToModel(int index){
        int res=index-firstVisible;
        return res;
    }    
    
    /**
     * Repaints the model.
     */    
    private void refresh(){
        // Does nothing until the component is displayable, since its sizes are not yet real.
        if (!isDisplayable()) return;
        
        // Five pixels are left as a margin. The renderer right-aligns its state markers to this
        // width.
        int width=jScrollPane1.getWidth()-5;

        cellRenderer.setMaxWidth(width);

        int value=jScrollBar.getValue();
        int maxCount=getMaxVisibleCount();
        // With fewer rows than fit, only the existing rows are counted.
        if (maxCount>model.getSize()) maxCount=model.getSize();

        firstVisible=value;
        countVisible=maxCount;

        repaint();
    }

    /**
     * Returns the value of the selected element.
     * @return selected element.
     */    
    Object getSelectedValue(){
        return model.getElementAt(getSelectedIndex());
    }

    /**
     * Returns the index of the highlighted element.
     * @return index of the highlighted element
     */    
    int getSelectedIndex(){
        return selectedIndex;
    }

    /**
     * Does selection.
     * @param selectedIndex position to be selected
     * @param shouldScroll if it is true make the column of chosen abject visible.
     */    
    void setSelectedIndex(int selectedIndex, boolean shouldScroll){
        // Selecting the current index again returns early, with no event and no scroll.
        if (selectedIndex==getSelectedIndex()) return;
        // -1 means no selection and is kept. Indexes past the end go to the last row, and those
        // below -1 go to 0.
        if (selectedIndex!=-1){
            if (selectedIndex>=model.getSize()){
                selectedIndex=model.getSize()-1;
            }else if(selectedIndex<-1){
                selectedIndex=0;
            }
        }
        
        // Selecting the last row turns autoscroll on, so later additions are followed. This also
        // holds for an empty model with -1, since size - 1 is -1.
        if (selectedIndex==model.getSize()-1){
            setAutoScroll(true);
        }else{
            setAutoScroll(false);            
        }
        
        this.selectedIndex=selectedIndex;
        // Listeners are told before the view scrolls, and the scroll flag is passed as
        // isAdjusting.
        fireSelectionValueChanged(selectedIndex, selectedIndex, shouldScroll);
                
        if (shouldScroll){
            // Scrolls the minimum needed: a row below the view becomes the last visible one, and a
            // row above becomes the first. With 20 rows fitting, selecting 50 sets the value to
            // 31, showing 31..50. The scroll bar's listener then refreshes.
            if (selectedIndex>getLastVisibleIndex()){
                jScrollBar.setValue(selectedIndex-countVisible+1);
            }else if( selectedIndex<getFirstVisibleIndex()){
                jScrollBar.setValue(selectedIndex);
            }
        }else{
            // Without scrolling, refresh repaints the new highlight.
            refresh();
        }
    }

    /**
     * Returns a number of lines viewed without scrolling.
     * @return number of lines viewed without scrolling.
     */    
    private int getMaxVisibleCount(){
        // Rows that fit are the label height divided by the renderer height, truncated: 230 / 22
        // gives 10.
        if (model.getSize()==0) return 0;
        Dimension boundsJLabel=jLabel.getSize();
        return boundsJLabel.height/cellRenderer.getHeight();
    }
    
    /**
     * Sets the model.
     */    
    void setModel(DynamicListModel model){
        this.model=model;
        // Only models set here notify this list; the model created with the field has no listener.
        model.addListDataListener(this);
    }

    /**
     * Returns the model.
     */    
    DynamicListModel getModel(){
        return model;
    }

    /**
     * Sets the cell renderer.
     */    
    void setCellRenderer(DynamicListCellRenderer cellRenderer){
        // Only stores the renderer; callers recalibrate, as setFontSize does.
        this.cellRenderer=cellRenderer;        
    }
    
    /**
     * Gets internal list component.
     * @return list element.
     */    
    JComponent getList(){
        return jLabel;
    }
    
	/**
	 * Returns the argument that indicates whether the component will be scrolled to the bottom
	 * automatic, when adding new item to the model.
	 * @return true - DynamicList is in autoScroll, false - autoScroll is turned off.
     */
    boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * Sets autoscroll.
     * @param  autoScroll if {@code true} is set to autoscroll.
     */
    void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }
    
    /**
     *
     * Label painting the visible rows with the cell renderer.
     */
    class JList extends JLabel{
        /**
         * Constructor JList class .
         */
        public JList() {
            setOpaque(true);
            setBackground(Color.WHITE);
            setFocusable(true);
            
            // Dragging past an edge gives an index outside the view, which then scrolls.
            addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseDragged(MouseEvent evt) {
                    int index=locationToIndex(evt.getPoint());
                    boolean scroll=isVisibleDataIndex(index);       
                    setSelectedIndex(index,!scroll);
                }
            });
            
            addMouseListener(new MouseAdapter(){
                public void mousePressed(MouseEvent evt) {
                    int index=locationToIndex(evt.getPoint());
                    // Focus is taken so the WHEN_FOCUSED key bindings respond.
                    jLabel.grabFocus();
                    setSelectedIndex(index, false);
                }                
            });
            
            addMouseWheelListener(new MouseWheelListener() {

                public void mouseWheelMoved(MouseWheelEvent e) {
                    scrollMouse(e.getUnitsToScroll());
                }
            });
        }

        /**
         * Converts location on drawn component to the number of row visible.
         */    
        public int locationToIndex(Point point){
            // The cast truncates toward zero. With 22-pixel rows, any y from -21 to 21 maps to
            // firstVisible.
            return (int)(point.getY()/cellRenderer.getHeight())+firstVisible;
        }
        
        public void paint(Graphics g) {
            // super.paint fills the opaque white background first.
            super.paint(g);
            int i=0;
            // When the view extends past the last row, painting stops at the first missing index.
            try{
                for (;i<countVisible;i++){
                    int index=firstVisible+i;
                    Object obj = model.getElementAt(index);
                    boolean isSelected=(index==getSelectedIndex());

                    Graphics2D g2=(Graphics2D)g;                    
                    // No list is passed, since the renderers here do not read it.
                    Component c=cellRenderer.getListCellRendererComponent(null, obj, index, isSelected, false);
                    c.setBackground(getBackground());
                    c.paint(g);
                    // The translation accumulates, so each row is painted one renderer height
                    // below the previous one.
                    g2.translate(0,c.getHeight());
                }
            }catch (IndexOutOfBoundsException e) {
                // Исключение IndexOutOfBoundsException при выводе List игнорируем.
            }

            // Настройка ширины View если появился скролл
            int width=jScrollPane1.getWidth()-5;
            int maxWidth=(int)cellRenderer.getMaxWidth();

            int labelWidth=jLabel.getPreferredSize().width;
            
            // The label's preferred width follows the viewport when the renderer width matches it,
            // and the renderer width otherwise. It is reset only when it differs, then invalidated
            // so the scroll pane lays out again.
            if (maxWidth==width && labelWidth!=width){
                jLabel.setPreferredSize(new Dimension(width, (int)getPreferredSize().getHeight()));
                jLabel.invalidate();
            }else if(maxWidth!=width && labelWidth!=maxWidth){
                jLabel.setPreferredSize(new Dimension(maxWidth, (int)getPreferredSize().getHeight()));
                jLabel.invalidate();
            }
        }
    }

    protected void fireSelectionValueChanged(int firstIndex, int lastIndex,  boolean isAdjusting) {
        Object[] listeners = listenerList.getListenerList();
        ListSelectionEvent e=null;
        // EventListenerList stores (class, listener) pairs, so walking backwards notifies the
        // last-added listener first. One event is shared by all listeners.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ListSelectionListener.class) {
                if (e == null) {
                    e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
                }
                ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
            }
        }
    } 

    public void intervalAdded(ListDataEvent e) {
        // Additions while hidden are ignored; showing the component recalibrates.
        if(isVisible()){
          calibrateScrollValues();
          refresh();

          // When the last row was selected, the new last row is selected and scrolled into view.
          if (isAutoScroll()){
              setSelectedIndex(model.getSize()-1, true);
          }  
        }
    }

    public void intervalRemoved(ListDataEvent e) {
        if(isVisible()){
            calibrateScrollValues();
            refresh();
      
            // A selection past the new end moves to the last row, scrolling only under autoscroll.
            if (model.getSize()-1<getSelectedIndex()){
                setSelectedIndex(model.getSize()-1, isAutoScroll());
            }      
        }
    }

    public void contentsChanged(ListDataEvent e) {
        // This only refreshes; the scroll maximum is not recalculated.
        refresh();
    }

}
