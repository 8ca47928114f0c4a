/*
 * Models Contact ID event codes as four numeric parts (Q, XYZ, SS, CCC) plus a display text and
 * kind. The text and kind come from a static table that all instances share. The static
 * initializer fills that table through setLanguage(Locale) from a semicolon-separated resource.
 * Each constructor or reader that parses a code then looks up text and kind by Q and XYZ. Codes
 * travel as packed 4- or 5-byte forms or as dashed digit strings, and print through MessageFormat
 * patterns. After a language change, existing instances keep their old text until their
 * setLanguage() is called.
 */
package pl.bralelix.MonitoringFormatApi;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class represents objects of Contact ID Events Codes
 */
public class CidCode extends Code {

    private static final long serialVersionUID = 10L;

    /**
     * Q holds one digit, XYZ three, SS two and CCC three, matching the 1-3-2-3 digit layout that
     * the String constructor parses and getCode prints.
     */
    private int Q;
    private int XYZ;
    private int SS;
    private int CCC;
    private String text;
    private int kind;
    /**
     * Only the table file's fourth column and update set this; codes parsed from strings or bytes
     * leave it 0.
     */
    private int kindField;
    
    /**
     * setLanguage(Locale) clears and refills this lookup table on each call, and getDefaultCodes
     * hands out this same list.
     */
    private static ArrayList<CidCode> defaultCodes = new ArrayList<CidCode>();

    public final static int LEN_CONFIG  = 4; // bytes
    public final static int LEN_LOG_EVENTS = 5; // bytes

   static {
       setLanguage(Locale.getDefault());
   }

    public CidCode() {
    }

    @Deprecated
    public CidCode(ByteArrayInputStream in, int len) throws IOException {
        readObject(in, len);
    }
    
    /**
     * Strips every dash, then cuts the first nine digits at fixed positions: "1-130-01-005"
     * becomes "113001005", giving Q=1, XYZ=130, SS=1, CCC=5. Anything past the ninth character is
     * ignored.
     */
    public CidCode(String text) {
        text = text.replace("-", "");
        Q = Integer.parseInt(text.substring(0, 1));
        XYZ = Integer.parseInt(text.substring(1, 4));
        SS = Integer.parseInt(text.substring(4, 6));
        CCC = Integer.parseInt(text.substring(6, 9));
        this.text = getDefaultText();
        kind = getDefaultKind();
    }

    /**
     * Takes one table-file line already split on ";" in the order Q, XYZ, kind, kindField, text.
     * SS and CCC are zero because table entries are matched on Q and XYZ only.
     */
    public CidCode(StringTokenizer token) throws IOException {
        if ( token.countTokens() != 5 )
            throw new IOException("error Cid file");
        Q = Integer.parseInt(token.nextToken());
        XYZ = Integer.parseInt(token.nextToken());
        SS = 0;
        CCC = 0;
        kind = Integer.parseInt(token.nextToken());
        kindField = Integer.parseInt(token.nextToken());
        text = token.nextToken();
    }
    
    /**
     * Copies all seven fields, including text and kindField, without a fresh table lookup.
     */
    public void update (CidCode cid) {
        setQ(cid.getQ());
        setXYZ(cid.getXYZ());
        setSS(cid.getSS());
        setCCC(cid.getCCC());
        setKind(cid.getKind());
        setKindField(cid.getKindField());
        setText(cid.getText());
    }

    /**
     * Re-reads only the text from the current table; kind keeps its value.
     */
    @Override
    public void setLanguage() {
        setText(getDefaultText());
    }
    
    /**
     * Q is not written. XYZ, SS and CCC print as eight decimal digits, and each pair is parsed as
     * a hex byte: XYZ=130, SS=1, CCC=5 gives "13001005", so the bytes are 0x13 0x00 0x10 0x05.
     * readObject reads this back as the LEN_CONFIG form.
     */
    public void writeObject(ByteArrayOutputStream out) throws IOException {
        String c = String.format("%1$03d%2$02d%3$03d",
                getXYZ(), getSS(), getCCC());
        for (int x = 0; x < c.length(); x = x + 2) {
            out.write(
                 Integer.parseInt(c.substring(x, x + 2), 16));
        }
    }

    @Deprecated    
    public final void readObject(ByteArrayInputStream in, int len)
            throws IOException {
        // The 4-byte form carries no Q, so "1" is put in front of the eight hex digits to make
        // nine characters.
        if (len == LEN_CONFIG) {
            byte[] bCode = new byte[LEN_CONFIG];
            in.read(bCode);
            String aText = "1";
            for (int x = 0; x < bCode.length; x++) {
                aText = aText + String.format("%1$02X", bCode[x]);
            }
            // Each hex digit A becomes 0 before the decimal parse, so a nibble of 0xA reads as
            // digit 0.
            aText = aText.replace("A", "0");

            setQ(Integer.parseInt(aText.substring(0, 1)));
            setXYZ(Integer.parseInt(aText.substring(1, 4)));
            setSS(Integer.parseInt(aText.substring(4, 6)));
            setCCC(Integer.parseInt(aText.substring(6, 9)));
            // Text and kind are looked up only after Q and XYZ are set, because the lookup keys on
            // them.
            setText(getDefaultText());
            setKind(getDefaultKind());
        } else if (len == LEN_LOG_EVENTS) {

            // The 5-byte form gives ten hex digits, and the first one is skipped: bytes 01 13 00
            // 10 05 give "0113001005", so Q=1, XYZ=130, SS=1, CCC=5.
            byte[] bCode = new byte[LEN_LOG_EVENTS];
            in.read(bCode);
            String aText = "";
            for (int x = 0; x < bCode.length; x++) {
                aText = aText + String.format("%1$02X", bCode[x]);
            }
            aText = aText.replace("A", "0");

            setQ(Integer.parseInt(aText.substring(1, 2)));
            setXYZ(Integer.parseInt(aText.substring(2, 5)));
            setSS(Integer.parseInt(aText.substring(5, 7)));
            setCCC(Integer.parseInt(aText.substring(7, 10)));
            setText(getDefaultText());
            setKind(getDefaultKind());
        } else {
            throw new IOException("Error read Event");
        }
    }

    public int getQ() {
        return Q;
    }

    public void setQ(int Q) {
        this.Q = Q;
    }

    public int getXYZ() {
        return XYZ;
    }

    public void setXYZ(int XYZ) {
        this.XYZ = XYZ;
    }

    public int getSS() {
        return SS;
    }

    public void setSS(int SS) {
        this.SS = SS;
    }

    public int getCCC() {
        return CCC;
    }

    public void setCCC(int CCC) {
        this.CCC = CCC;
    }

    @Override
    public String getText() {
        // The no-arg constructor leaves text null, so the first call fills it from the table.
        if (text == null) text = getDefaultText();
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    @Override
    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * The pattern receives Q as a number in {0} and XYZ, SS, CCC as zero-padded strings in {1} to
     * {3}; with "{0}{1}", Q=1 and XYZ=130 give "1130".
     */
    public String getCode(String format) {
        String sXYZ = String.format("%1$03d", XYZ);
        String sSS = String.format("%1$02d", SS);
        String sCCC = String.format("%1$03d", CCC);

        return MessageFormat.format(format, Q, sXYZ, sSS, sCCC);
    }

    public String getCode() {
        return getCode("{0}{1}");
    }

    public int getKindField() {
        return kindField;
    }

    public void setKindField(int kindField) {
        this.kindField = kindField;
    }
    
    /**
     * The toString form "1-130-01-005 text" gets its first character replaced by "3", and the
     * String constructor reparses it, so text and kind are looked up anew for Q=3.
     */
    public static CidCode getRestoreCode(CidCode model) {
        StringBuilder t = new StringBuilder( model.toString() );
        t.replace(0, 1, "3");
        return  new CidCode(t.toString());
    }

    public static  void setLanguage(Locale locale) {
        defaultCodes.clear();

        // The name comes from Locale.toString(), so "en_GB" gives /files/cid_en_GB.txt; a locale
        // with no file falls back to that table.
        String fileName = String.format("/files/cid_%s.txt", locale.toString());

        InputStream inputStream = 
                CidCode.class.getResourceAsStream(fileName);
        if (inputStream == null) {
            inputStream = 
                        CidCode.class.getResourceAsStream("/files/cid_en_GB.txt");
        }
        String text = new String();
        try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(inputStream,"UTF-8"))) {
            // The loop ends once readLine returns null; after trimming, blank lines and lines
            // starting with # or ; are skipped.
            while (text != null) {
                text = in.readLine();
                if (text == null)
                    continue;
                
                text = text.trim();
                if (text.startsWith("#") 
                        || text.startsWith(";") 
                        || text.length() == 0)
                    continue;
                CidCode cid = new CidCode(new StringTokenizer(text, ";"));
                // Entries with Q=6 are left out, so codes with Q 6 never find a table entry.
                if (cid.getQ() != 6) defaultCodes.add(cid);    
            }
        } catch (IOException ex) {
            // The token-count error raises IOException, which stops reading; entries added so far
            // stay, and the log shows the line that failed.
            Logger.getLogger(CidCode.class.getName()).log(Level.SEVERE,
                   "FileName: " + fileName + " Text: "+ text, ex);
        }

    }

    /**
     * Linear scan that returns the first entry matching both Q and XYZ, or null; SS and CCC are
     * not compared.
     */
    public static CidCode getDefaultCode(int q, int xyz) {
        for (int i = 0; i < defaultCodes.size(); i++) {
            CidCode c = defaultCodes.get(i);
            if (q == c.getQ())
                if (xyz == c.getXYZ())
                    return c;
        }
        return null;
    }
    
    public static ArrayList<CidCode> getDefaultCodes(){
        return defaultCodes;
    }

    /**
     * Codes with no table entry get "?" as text, and getDefaultKind gives them NONE_TYPE.
     */
    public static String getDefaultText(CidCode cid) {
        CidCode c = getDefaultCode(cid.getQ(), cid.getXYZ());
        if (c != null)
            return c.getText();
        else
            return "?";
    }

    public static int getDefaultKind(CidCode cid) {
        CidCode c = getDefaultCode(cid.getQ(), cid.getXYZ());
        if (c != null)
            return c.getKind();
        else
            return NONE_TYPE;
    }
    
    public final int getDefaultKind() {
        return getDefaultKind(this);
    }

    public final String getDefaultText() {
        return getDefaultText(this);
    }
    
    @Override
    public String toString()
    {
        return getCode("{0}-{1}-{2}-{3}") + " " + getText();
    }
}
