package pl.bralelix.ethm_viewer.gui.LogEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cell renderer for {@link DynamicList}
 * 
 * This class need inheritance!
 *
 */

class DynamicListCellRenderer extends JLabel implements ListCellRenderer {
    /**Default font size*/
    public final static int DEFAULT_FONT_SIZE = 16;
    /**Default height*/
    public final static int DEFAULT_HEIGHT = 22;
    /**Default font small*/
    public final static int FONT_SMALL = 12;
    /**Default font medium*/    
    public final static int FONT_MEDIUM = 16;
    /**Default font large*/
    public final static int FONT_LARGE = 30;
    private int fontSize = DEFAULT_FONT_SIZE;

    /**Bold font*/
    protected Font fBold;
    /**Plain font*/
    protected Font fPlain;
    /**Bold italic font*/
    protected Font fBoldItalic;
    /**Maximum cell width*/
    private double maxWidth=0;

    /**
     * List cell drawing
     * 
     * By default the text size is 16 pixels.
     */
    public DynamicListCellRenderer(){
        this(DEFAULT_FONT_SIZE);
    }
    /**
     * List cell drawing
     * 
     * Uses the given text size.
     */
    public DynamicListCellRenderer(int sizeFont){
        setOpaque(true);
        // Calls the int overload below, which builds the fonts.
        setFont(sizeFont);
    }

    /**
     * Sets the fonts and the size for the given font size.
     */
    void setFont(int fontSize){
        // The component height scales from 22 at size 16: size 12 gives 16 and size 30 gives 41,
        // truncated. getHeight() below still returns 22.
        double ratio=new Double(fontSize)/DEFAULT_FONT_SIZE;
        setSize(100, (int)(DEFAULT_HEIGHT*ratio));

        setFontSize(fontSize);
        fBold = new Font("Courier New", Font.BOLD, fontSize);  
        fPlain = new Font("Courier New", Font.PLAIN, fontSize);  
        fBoldItalic = new Font("Courier New", Font.BOLD | Font.ITALIC, fontSize);
    }
    /** 
     * Returns this label showing the value's text.
     *                                                              
     */
    @Override
	public Component getListCellRendererComponent(JList list, Object value, 
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        
        // Unselected cells are transparent so the list background shows through. Selected cells
        // are opaque with blue text.
        if (isSelected) {
            setOpaque(true);
            setForeground(Color.BLUE);            
        } else {
            setOpaque(false);
            setForeground(Color.BLACK);
        }
        
        // The value must not be null, because its toString is called.
        setText(value.toString());
        setPreferredSize(new Dimension(100, DEFAULT_HEIGHT));        
        // Replaces the width DynamicList.refresh stored with this label's own width, which is 100
        // after setFont unless the label is resized.
        setMaxWidth(getWidth());
        return this;
    }

    public int getHeight() {
        // Always 22, whatever the font size. DynamicList uses it for the row count, hit-testing
        // and row spacing.
        return DEFAULT_HEIGHT;
    }

    double getMaxWidth() {
        return maxWidth;
    }

    void setMaxWidth(double width) {
        this.maxWidth = width;
    }

    int getFontSize() {
        return fontSize;
    }

    void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

}
