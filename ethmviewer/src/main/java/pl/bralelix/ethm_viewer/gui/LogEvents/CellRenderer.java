/*
 * Draws each log Event as one fixed-size row for DynamicList, scaled from a 16-point base layout
 * down to 12-point fonts. The renderer holds the scaled column offsets, cell size and phone image.
 * For each row, getListCellRendererComponent wraps the event, its index and its selection flag in
 * a new EventIcon. That icon then paints the index, the date, the colored description and the
 * per-channel status marks.
 */
package pl.bralelix.ethm_viewer.gui.LogEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JList;

import pl.bralelix.MonitoringFormatApi.Code;
import pl.bralelix.ethm_viewer.MemoryMap.Event;
import pl.bralelix.ethm_viewer.UserProperties;

/**
 * Event cell renderer based on {@link DynamicListCellRenderer}.
 */
class CellRenderer extends DynamicListCellRenderer {
    /** DEFAULT FONT SIZE*/
    private final static int FONT_SIZE = 12;
    /** BASE FONT SIZE*/
    private static final int FONT_BASE_SIZE = 16;
    /** BASE CELL WIDTH*/
    public static final int CELL_BASE_WIDTH = 1150;
    /** BASE CELL HEIGHT*/
    public static final int CELL_BASE_HEIGHT = 30;

    /**
     * Columns and tabulator
     */
    private int[] tabulator = {10,60,115,325,1150};
    /** Current width*/
    private int cellWidth;
    /** Current height*/
    private int cellHeight;
    /** Phone image*/
    private Image tel;

    CellRenderer(){
        setOpaque(true);
        fBold = new Font("Courier New", Font.BOLD, FONT_SIZE);
        fPlain = new Font("Courier New", Font.PLAIN, FONT_SIZE);

        // With 12/16 the ratio is 0.75, so the columns become {7,45,86,243,862} and the cell
        // becomes 862 by 22 (1150*0.75=862.5 and 30*0.75=22.5, both truncated by the casts).
        double ratio=new Double(FONT_SIZE)/FONT_BASE_SIZE;
        for(int i=0;i<tabulator.length;i++){
            tabulator[i]=(int)(tabulator[i]*ratio);
        }
        this.cellWidth=(int)(CELL_BASE_WIDTH*ratio);
        this.cellHeight=(int)(CELL_BASE_HEIGHT*ratio);
        
        // The path is resolved against the classpath of the current thread's context class loader.
        URL url=Thread.currentThread().getContextClassLoader().getResource("Icon/telOk.png");
        tel = getToolkit().getImage(url);
    }      
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // The list argument is not used, and DynamicList's painter passes null for it. Any value
        // that is not an Event fails this cast.
        Event event=(Event)value;
        // The size is set on every call because this one label is reused to paint every visible
        // row.
        setSize(cellWidth, cellHeight);
        setHorizontalTextPosition(LEFT);
        // A fresh icon per row keeps that row's index, event and selection state apart from the
        // other rows painted with the same label.
        setIcon(new EventIcon(index, event, isSelected));
        return this;
    }

    /** 
     * 
     * Class preparing event to drawn. 
     */
    class EventIcon implements Icon{
        /** Character inform that event is deleted*/
        private final static String CHAR_DELETED="*";
        /** Character inform that event is waiting*/
        private final static String CHAR_WAITING="•";
        /** Character inform that event is sent properly*/
        private final static String CHAR_OK="+";
        /** Event to render*/
        private Event event;
        /** Position on DynamicList*/
        private int index;
        /** indicates whether the component is selected */
        private boolean isSelected;
        /**
         *                                                  Constructor class EventIcon .
         */
        EventIcon(int index, Event event, boolean isSelected){
            this.isSelected=isSelected;
            this.index=index;
            this.event=event;
        }
                
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // BOLD FONT
            int size=g.getFontMetrics(fBold).getHeight();
            // This is the text baseline: half the cell height plus a third of the bold line
            // height. For example, a 22-pixel cell with a 15-pixel line height gives 11+5=16
            // pixels below y.
            int yoff=(int)(cellHeight/2.0+size/3.0)+y;
            
            g.setFont(fPlain);
            g.setColor(Color.BLACK);
            
            // drawing index
            g.drawString(Integer.toString(index)+".", x+tabulator[0], yoff);
            
            // drawing a phone
            if(event.isExternal()){
                // The phone image is drawn only for external events, 3 pixels below the row top.
                g.drawImage(tel, x+tabulator[1], y+3, null);
            }
            g.drawString(event.getDate().toString(), x+tabulator[2], yoff);
            
            // drawing a text with color
            g.setColor(Code.getColor((event.getInternalKind())));
            g.setFont(fBold);
            // In debug mode, the event's address in hex is shown before its text.
            if (UserProperties.getDefault().isDebug()){
                g.drawString(Integer.toHexString(event.getAddress())+"   "+event.getInternalText(), x+tabulator[3], yoff);
            }else{
                g.drawString(event.getInternalText(), x+tabulator[3], yoff);
            }
            
            // An unmonitored channel keeps the empty string, so nothing is drawn in its column.
            // State 1 gives the deleted mark, state 3 gives the waiting mark, and any other state
            // gives the OK mark.
            String S1=new String();
            if (event.isShouldMonitoringS1()){
                switch (event.getStateS1()){
                    case 1:
                        S1=CHAR_DELETED;
                        break;
                    case 3:
                    	S1=CHAR_WAITING;
                        break;
                    default:
                        S1=CHAR_OK;
                }
            }


            String S2=new String();
            if (event.isShouldMonitoringS2()){
                switch (event.getStateS2()){
                    case 1:
                        S2=CHAR_DELETED;
                        break;
                    case 3:
                    	S2=CHAR_WAITING;
                        break;
                    default:
                        S2=CHAR_OK;
                }
            }


            String M=new String();
            if (event.isShouldMonitoringMail()){
                switch (event.getStateMail()){
                    case 1:
                        M=CHAR_DELETED;
                        break;
                    case 3:
                    	M=CHAR_WAITING;
                        break;
                    default:
                        M=CHAR_OK;
                }
            }
            
            g.setColor(Color.BLACK);
            // The three marks are placed 25 pixels apart, measured back from the right edge given
            // by getMaxWidth. DynamicList.refresh sets that edge to the scroll pane width minus 5.
            // These offsets are not scaled by the tabulator ratio.
            g.drawString(S1, (int)(x+getMaxWidth()-90), yoff);
            g.drawString(S2, (int)(x+getMaxWidth()-65), yoff);
            g.drawString(M, (int)(x+getMaxWidth()-40), yoff);
            
            if (isSelected){
                // getHeight here is the outer renderer's, which returns DEFAULT_HEIGHT of 22,
                // equal to the scaled cellHeight.
                g.drawRect(x, y, (int)getMaxWidth()-1, getHeight()-1);
            }
        }

        /**
         * The scaled cell size is reported as the icon size so the label lays out exactly one row.
         */
        public int getIconWidth() {
            return cellWidth;
        }

        public int getIconHeight() {
            return cellHeight;
        }
        
    }
    
    
}
