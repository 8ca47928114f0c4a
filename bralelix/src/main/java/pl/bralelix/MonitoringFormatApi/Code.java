/*
 * Base for event codes. Subclasses supply the kind and text, and this class maps a kind number to
 * a label from a resource bundle and to a display colour. It also holds an identifier and makes
 * shallow clones.
 */
package pl.bralelix.MonitoringFormatApi;

import java.io.Serializable;
import java.util.ResourceBundle;

public abstract class Code implements Serializable, Cloneable {

    private static final long serialVersionUID = 5280636552362946445L;
    /**
     * These are the kind numbers getKind returns; NONE_TYPE marks codes with no known kind.
     */
    public final static int NONE_TYPE = 0;
    public final static int ALARM = 1;
    public final static int ARM = 2;
    public final static int DISARM = 3;
    public final static int FAILURE = 4;
    public final static int RESTORE = 5;
    public final static int TEST = 6;
    public final static int WARNING = 7;
    public final static int INFO = 8;

    /**
     * Read and written only through its getter and setter; neither kind nor text uses it.
     */
    protected String ident;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public abstract int getKind();
    
    /**
     * Lists every kind except NONE_TYPE, in a fixed order that is not numeric, as a new array on
     * each call.
     */
    public static int[] getAllKinds() {
        return new int[] {ALARM, FAILURE, RESTORE,
            ARM, DISARM, TEST, WARNING, INFO};
    }

    public String getKindAsString() {
        return Code.getKindAsString(getKind());
    }

    /**
     * Each kind maps to one bundle key, and unknown values fall back to the NONE_TYPE key. A key
     * missing from the bundle makes getString throw MissingResourceException.
     */
    public static String getKindAsString(int kind){
        ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/MonitoringFormatApi/Bundle");
        String text = "";
        switch (kind) {
            case NONE_TYPE:
                text = bundle.getString("Brak");
                break;
            case ALARM:
                text = bundle.getString("Alarm");
                break;
            case ARM:
                text = bundle.getString("Zalaczenie");
                break;
            case DISARM:
                text = bundle.getString("Wylaczenie");
                break;
            case FAILURE:
                text = bundle.getString("Awaria");
                break;
            case RESTORE:
                text = bundle.getString("Koniec_awarii");
                break;
            case  TEST:
                text = bundle.getString("Test");
                break;
            case WARNING:
                text = bundle.getString("Uwaga");
                break;
            case INFO:
                text = bundle.getString("Pozostale");
                break;
            default:
                text = bundle.getString("Brak");
        }
        return text;
    }

    public java.awt.Color getColor() {
      return Code.getColor(getKind());
    }

    /**
     * NONE_TYPE and INFO share one colour, and any value outside 0 to 8 gets white; each call
     * builds a new Color.
     */
    public static java.awt.Color  getColor(int kind) {
        java.awt.Color c;
        switch (kind) {
            case NONE_TYPE:
                c = new java.awt.Color(0, 153, 255);
                break;
            case ALARM:
                c = new java.awt.Color(220, 0, 0);
                break;
            case ARM:
                c = new java.awt.Color(0, 153, 51);
                break;
            case DISARM:
                c = new java.awt.Color(0, 102, 51);
                break;
            case FAILURE:
                c = new java.awt.Color(231, 121, 25);
                break;
            case RESTORE:
                c = new java.awt.Color(92, 28, 0);
                break;
            case TEST:
                c = new java.awt.Color(153, 0, 102);
                break;
            case WARNING:
                c = new java.awt.Color(0, 0, 153);
                break;
            case INFO:
                c = new java.awt.Color(0, 153, 255);
                break;
            default:
                c = new java.awt.Color(255, 255, 255);
        }
        return c;
    }
    
    public abstract String getText();
    
    /**
     * Method clone object 
     */
   @Override
    public Code clone() {
        // Object.clone gives a shallow field copy. Because Code is Cloneable,
        // CloneNotSupportedException cannot occur here, and it is wrapped as InternalError so
        // callers need not catch it.
        try {
             return (Code)super.clone();
        } catch (CloneNotSupportedException ex ) {
            throw new InternalError(ex.getMessage());
        }
    }

    
   /**
    * Refreshes the subclass's text for the current language: CidCode re-reads its table, while
    * NormalCode does nothing.
    */
   public abstract void setLanguage();
}
