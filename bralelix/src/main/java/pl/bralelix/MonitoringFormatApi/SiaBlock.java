package pl.bralelix.MonitoringFormatApi;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Zawiera opis bloku zawartości protokołu SIA DC09. 
 * <p>
 * Blok SIA składa się z bloku kontrolnego oraz bloku danych.
 * <pre>
 *  SIA_BLOCK: [CONTROL_BLOCK:0][DATA_BLOCK:1]
 *  
 *  CONTROL_BLOCK: [TYPE:0][CODE:1]
 *  PRIMITIVE_TYPE:
 *      'N' - nowy symbol pierwotny (new primitive)
 *      'O' - stary symbol pierwotny (old primitive)
 *      '#' - blok identyfikatora (ident primitive)
 *      'A' - blok tekstu formatowanego przez operatora (text primitive)
 *  PRIMITIVE_CODE: Kod symbolu
 *  
 *  DATA_BLOCK: [MODYFIER:0][EVENT:1][NUMBER:2][ADDRESS:3]
 *      EVENT: Zdarzenie (dwu znakowy kod DDD i tekst odpowiadający kodowi)
 *      MODYFIER: Modyfikator zdarzenia (dwuznakowy kod i numer modyfikatora)
 *      NUMBER: Obiekt zdarzenia (np. numer partycji, numer strefy)
 *      ADDRESS: Identyfikator urządzenia (pod numerem objektu)
 *  </pre>
 */
public class SiaBlock extends Code {
  private static final long serialVersionUID = 5552497157443991884L;
  /**
   * Nazwa bloku binarnego SIA_BLOCK.
   */
  public static final String BLOCK = "B";
  /**
   * Nazwa bloku modyfikatora SIA_MODYFIER.
   */
  public static final String MODIFIER = "M";
  /**
   * Nazwa bloku zdarzenia SIA_EVENT.
   */
  public static final String EVENT = "E";
  /**
   * Nazwa bloku typu danych SIA_DATA_TYPE.
   */
  public static final String TYPE = "T";
  /**
   * Typ bloku nie rozpoznany.
   */
  public static final int TYPE_UNKNOWN   = 0;
  /**
   * Typ bloku zdarzenie.
   */
  public static final int   TYPE_EVENT      = 1;
  /**
   * Typ bloku identyfikator.
   */
  public static final int   TYPE_ACCOUNT_ID = 2;
  /**
   * Typ bloku tekst.
   */
  public static final int   TYPE_ASCII      = 3;
  /**
   * Wartośc specjalna zastêpuj¹ca przedział nieu¿ywany dla parametru typu danych.
   * Wartośc stała {@value #T_UNUSED}
   */
  public static final String T_UNUSED = "99";

  public static final int CHAR_NEW_EVENT = 'N';
  public static final int CHAR_OLD_EVENT = 'O';
  public static final int CHAR_IDENTIFIER = '#';
  public static final int CHAR_ASCII = 'A';
  
  private static SiaBlock lastIdBlock = null;
  private int primitiveType;
  private String primitiveCode;
  private int blockType = TYPE_UNKNOWN;
  private int address;
  private Event event;
  private Modyfier modyfier;
  private String comment = new String();
  
  private static HashMap<String,Language> language = new HashMap<String,Language>();
  
  static {
    setLanguage(Locale.getDefault());
  }
  
  /**
   * Tworzy nowy blok SIA.
   */
  public SiaBlock() {
  }
  
  /**
   * Dekodowanie pakietu SIA DC09
   * @param primitiveType typ symbolu pierwotnego ('N','O','A','#').
   * @param primitiveCode kod symbolu.
   */
  public SiaBlock(int primitiveType, String primitiveCode) {
    parse(primitiveType, primitiveCode);
  }

  /**
   * Aktualizuje informacjê o bloku na podstawie innego bloku typu SIA.
   * @param sia Oryginalny blok SIA.
   */
  public void update(SiaBlock sia) {
    this.primitiveType = sia.primitiveType;
    this.primitiveCode = sia.primitiveCode;
    this.parse();
  }

  /**
   * Dekodowanie pakietu SIA DC09
   * @param in strumien danych.
   */
  @Deprecated
  public SiaBlock(ByteArrayInputStream in, int len) throws IOException {
    readObject( in, len );
  }
  
  /**
   * Nie zapisuje żadnych danych do strumienia.
   * @throws java.io.IOException Etap serializacji. 
   */
  public void writeObject( ByteArrayOutputStream out ) throws IOException {}

  /**
   * Pobiera ostatnio u¿ywany identyfikator konta.
   * @return identyfikator klienta.
   */
  public static SiaBlock getLastIdBlock() {
    return lastIdBlock;
  }

  /**
   * Ustawia identyfikator klienta.
   * @param lastIdBlock Identyfikator konta.
   */
  public static void setLastIdBlock(SiaBlock lastIdBlock) {
    SiaBlock.lastIdBlock = lastIdBlock;
  }

  public static HashMap<String,Language> getLanguage() {
    return language;
  }

  @Override
  public int getKind() {
    return event.getKind();
  }

  public Event getEvent() {
    return event;
  }

  public Modyfier getModyfier() {
    return modyfier;
  }

  @Deprecated
  public void readObject( ByteArrayInputStream in, int len ) throws IOException {
    byte[] bIdent = new byte[6];
    in.read( bIdent );
    ident = new String(bIdent);
    for (int i = 0; i < bIdent.length; i++) {
      if (bIdent[i] == '\u0000') {
        ident = new String(bIdent, 0, i);
        break;
      }
    }
    int	t = in.read();
    byte[] bText = new byte[Math.max(0, Math.min(len - 7, in.available()))];
    in.read( bText );
    parse(t, new String(bText));
  }
  
  @Override
  public void setLanguage() {
    parse();
  }

  public void parse() {
    parse(primitiveType, primitiveCode);
  }

  private void parse(int primitiveType, String primitiveCode) {
    this.primitiveType = primitiveType;
    this.primitiveCode = primitiveCode;
    this.modyfier = null;
    this.comment = new String();
    switch (primitiveType) {
      case CHAR_NEW_EVENT:
      case CHAR_OLD_EVENT:
        blockType = TYPE_EVENT;
        parseEvent(primitiveCode);
        break;
      case CHAR_IDENTIFIER:
        blockType = TYPE_ACCOUNT_ID;
        this.comment = primitiveCode;
        this.event = new Event("", "");
        this.event.setKind(INFO);
        break;
      case CHAR_ASCII:
        blockType = TYPE_ASCII;
        this.comment = primitiveCode;
        this.event = new Event("", "");
        this.event.setKind(INFO);
        break;
      default:
        blockType = TYPE_UNKNOWN;
        this.event = new Event("", "");
    }
    if (this.event == null) {
      parseEvent(primitiveCode);
    }
  }
  
  private void parseEvent(String s) {
    if (s.length() == 0) {
      this.event = new Event("", "");
      return;
    }
    int	i;
    int index = -1;
    for (i = 0; i < s.length(); i++) {
      char	z = s.charAt(i);
      if (z >= 'A' &&  z <= 'Z') {
        index = i;
        break;
      }
    }
    if (index == -1) {
      this.event = new Event("", "");
      return;
    }
    String text;
    
    boolean separator = index > 0 && s.charAt(index-1) == '/';
    if (index > 0) {
      int endIndex = index;
      if (separator) {
        endIndex --;
      }
      // Modyfikator
      int codeEnd = Math.min(2, endIndex);
      String sCode = s.substring(0, codeEnd);
      String sNumber = s.substring(codeEnd, endIndex);
      text = sCode;
      M_Language ml = getM_Language(sCode);
      if (ml != null) {
        text = ml.getText();
      }
      this.modyfier = new Modyfier(sCode, text, sNumber);
    }
    // Zdarzenie
    int startCommentIndex = s.indexOf("^", index);
    int endCommentIndex = s.lastIndexOf("^", s.length());

    if (startCommentIndex == -1) {
      startCommentIndex = s.length();
    }

    int codeEnd = Math.min(index + 2, s.length());
    String sCode = s.substring(index, codeEnd);
    String sNumber = s.substring(codeEnd, Math.max(codeEnd, startCommentIndex));
    E_Language el = getE_Language(sCode);
    if (el == null) {
      this.event = new Event(sCode, sNumber);
    } else {
      this.event = new Event(sCode, el.getKind(), el.getDataTypeAsString(), sNumber, el.getTextFormat());
    }
    if (startCommentIndex < endCommentIndex) {
      comment = s.substring(startCommentIndex + 1, endCommentIndex);
    }
  }
  
  public static void setLanguage(Locale locale) {
    language.clear();
    String fileName = String.format("files/sia_%s.txt", locale.toString());
    InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
    if (inputStream == null) {
      inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("files/sia_en_GB.txt");
    }
    try (BufferedReader	in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"))) {
      String text = new String();
      while( text != null ) {
        text = in.readLine();
        if (text == null || text.startsWith("#") || text.startsWith(";") || text.length() == 0) continue;
        StringTokenizer token = new StringTokenizer(text, ";");
        String type = token.nextToken();
        String code = token.nextToken();
        String desc = "", descEx;
        String key = makeKey( type, code);
        Language value = null;
        if (type.equals(BLOCK)) {
          desc = token.nextToken();
          value = new B_Language( code, desc);
        } else if (type.equals(MODIFIER)) {
          desc = token.nextToken();
          value = new M_Language( code, desc);
        } else if (type.equals(EVENT)) {
          int kind = parseKindEvent(token.nextToken());
          String dataType = token.nextToken();
          desc = token.nextToken();
          descEx = token.nextToken();
          value = new E_Language( code, kind, dataType, desc, descEx);
        } else if (type.equals(TYPE)) {
          desc = token.nextToken();
          value = new T_Language(code, desc);
        }
        language.put( key, value );
      }
    } catch (IOException ex) {
      Logger.getLogger(SiaBlock.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  private static int parseKindEvent(String token) {
    String k = token.substring(0,1);
    if ( k.equals("?") ) return NONE_TYPE;
    if ( k.equals("A") ) return ALARM;
    if ( k.equals("Z") ) return ARM;
    if ( k.equals("W") ) return DISARM;
    if ( k.equals("F") ) return FAILURE;
    if ( k.equals("N") ) return RESTORE;
    if ( k.equals("T") ) return TEST;
    if ( k.equals("U") ) return WARNING;
    if ( k.equals("P") ) return INFO;
    return NONE_TYPE;
  }
  
  private static String makeKey( String k1, String k2 ) {
    return k1 + "_" + k2;
  }
  
  /**
   *  Zwraca typ krotki SIA. Wg powy¿szego opisu mo¿e to byæ blok identyfikatora,
   *  blok zdarzenia, blok nie rozpoznany lub blok tekstu formatowanego przez operatora.
   *  @return typ krotki SIA.
   */
  public int getBlockType() {
    return blockType;
  }

  /**
   * Ustawia typ krotki SIA.
   * @param blockType Typ krotki SIA.
   */
  public void setBlockType(int blockType) {
    this.blockType = blockType;
  }

  public int getAddress() {
    return address;
  }

  public void setAddress(int address) {
    this.address = address;
  }

  /**
   * Zwraca ci¹g kodu SIA DC09. Tekst sk³ada siê z formatu pierwotnego ('N','O','A','#') oraz kodu wg DC09.
   * @param pattern ci¹g formatuj¹cy, np. <code>{0}:{1}</code>, {0} - pierwotnym binarny ci¹g, {1} - kod DC09.
   * @return ci¹g kodu SIA DC09.
   */
  public String getPrimitiveString(String pattern) {
    return MessageFormat.format(pattern, new Character((char) primitiveType), primitiveCode );
  }
  
  /**
   * Zwraca ci¹g kodu SIA DC09. Tekst jest wtórn¹ postaci¹ dekodowanego
   * ci¹gu pierwotnego. Tekst przedstawia w formacie symbolu pierwotnego.
   * @return ci¹g kodu SIA DC09.
   */
  public String getPrimitiveString() {
    return getPrimitiveString("{0} {1}");
  }
  
  /**
   *  Komentarz na koñcu pakietu.
   *  @return komentarz na koñcu pakietu.
   */
  public String getComment() {
    return comment;
  }

  /**
   * Zwraca sformatowany tekst na podstawie kodu zdarzenia i/lub tekstu komentarza.
   * @return Sformatowany tekst.
   */
  @Override
  public String toString() {
    StringBuffer t = new StringBuffer(200);
    t.append(getPrimitiveString());
    t.append(" ");
    t.append(getText());
    return t.toString();
  }

  @Override
  public String getText() {
    switch (primitiveType) {
      case CHAR_IDENTIFIER:
        return "#" + getIdent();
      case CHAR_ASCII:
        return getAText();
      case CHAR_NEW_EVENT:
      case CHAR_OLD_EVENT:
        return getNText();
      default:
        return "Unknown type";
    }
  }
  
  private String getAText() {
    return comment;
  }
  
  private String getNText() {
    StringBuilder t = new StringBuilder(255);
    t.append( event.getText() );
    if (t.length() > 0) {
      t.append(" ");
    }
    if (modyfier != null) {
      String s = modyfier.getFormat();
      t.append(s);
      if (s.length() > 0) {
        t.append(" ");
      }
    }
    String blockT = event.getDataFormat();
    t.append(blockT);
    if (blockT.length() > 0) {
      t.append(" ");
    }
    if (comment.length() > 0) {
      if (t.length() > 0) {
        t.append(String.format("[%s]", comment));
      } else {
        t.append(comment);
      }
    }
    return t.toString();
  }

  public String getPrimitiveCode() {
    return this.primitiveCode;
  }

  public void setPrimitiveCode(String primitiveCode) {
    this.primitiveCode = primitiveCode;
  }

  public int getPrimitiveType() {
    return this.primitiveType;
  }

  public void setPrimitiveType(int primitiveType) {
    this.primitiveType = primitiveType;
  }

  private static M_Language getM_Language( String code ) {
    return (M_Language) language.get(makeKey(MODIFIER,code));
  }
  
  private static E_Language getE_Language( String code ) {
    return (E_Language) language.get(makeKey(EVENT,code));
  }
  
  private static T_Language getT_Language( String code ) {
    return (T_Language) language.get(makeKey(TYPE,code));
  }
  
  public static class Modyfier implements Serializable {
    private String code;
    private String text;
    private String number;

    public Modyfier(String code, String text, String number) {
      this.code = code;
      this.text = text;
      this.number = number;
    }

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public String getNumber() {
      return number;
    }

    public void setNumber(String number) {
      this.number = number;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }
    
    public String getFormat() {
      return String.format("%s: %s", text, number);
    }
    
    @Override
    public String toString() {
      return code + number;
    }
  }
  
  public static class Event implements Cloneable, Serializable {
    private static final long serialVersionUID = -3891035614034413926L;
    private String code;
    private String text;
    private int    kind = 0;
    private String dataType;
    private String dataNumber;

    /**
     * Zdarzenie to stan jakieś obiektu/strefy/systemu. Tekst zdarzenia
     * tworzony jest z kodu i numeru.
     *
     * @param code   s³ownik kodu zdarzenia.
     * @param number numer zdarzenia.
     */
    public Event(String code, String number) {
      this(code, NONE_TYPE, T_UNUSED, number, String.format("%s [%s]", code, number));
    }

    /**
     * Zdarzenie to stan jakieś obiektu/strefy/systemu.
     *
     * @param code      S³ownik kodu zdarzenia.
     * @param kind      Typ zdarzenia.
     * @param dataType  S³ownik okreœlaj¹cy czêœæ kodu zawieraj¹c¹ numer strefy, u¿ytkownika itp.
     * @param text      S³ownik nazwy zdarzenia.
     */
    public Event(String code, int kind, String dataType, String text) {
      this(code, kind, dataType, "", text);
    }

    /**
     * Zdarzenie to stan jakieś obiektu/strefy/systemu.
     *
     * @param code      S³ownik kodu zdarzenia.
     * @param kind      Typ zdarzenia.
     * @param dataType  S³ownik okreœlaj¹cy czêœæ kodu zawieraj¹c¹ numer strefy, u¿ytkownika itp.
     * @param dataNumber Numer zdarzenia, strefy, u¿ytkownika itp.
     * @param text      S³ownik nazwy zdarzenia.
     */
    public Event(String code, int kind, String dataType, String dataNumber, String text) {
      this.code = code;
      this.kind = kind;
      this.dataType = dataType;
      this.dataNumber = dataNumber;
      this.text = text;
    }

    public int getKind() {
      return kind;
    }

    public void setKind(int kind) {
      this.kind = kind;
    }

    public String getDataType() {
      return dataType;
    }

    public void setDataType(String dataType) {
      this.dataType = dataType;
    }

    public String getDataNumber() {
      return dataNumber;
    }

    public void setDataNumber(String dataNumber) {
      this.dataNumber = dataNumber;
    }

    public String getCode() {
      return code;
    }

    public String getText() {
      return text;
    }

    public String getDataFormat() {
      if (dataType.equals(E_Language.DEFAULT_DATA_TYPE) || dataType.equals(T_UNUSED)) {
        return "";
      }
      return String.format("%s: %s", dataType, dataNumber);
    }

    @Override
    public Event clone() {
      try {
        return (Event) super.clone();
      } catch (CloneNotSupportedException ex) {
        throw new InternalError(ex.getMessage());
      }
    }
  }
  
  public static abstract class Language implements Serializable {
    protected String code;
    protected String text;

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public String getCode() {
      return code;
    }

    public void setCode( String code ) {
      this.code = code;
    }
  }
  
  public static class B_Language extends Language {
    public B_Language( String code, String text ) {
      this.code = code;
      this.text = text;
    }
  }
  
  public static class M_Language extends Language {
    public M_Language( String code, String text ) {
      this.code = code;
      this.text = text;
    }
  }
  
  public static class T_Language extends Language {
    public T_Language( String code, String text ) {
      this.code = code;
      this.text = text;
    }
  }
  
  public static class E_Language extends Language {
    private static final String DEFAULT_DATA_TYPE = "-";
    private int      kind = 0;
    private String   dataType;
    private String   textEx;
    
    public E_Language( String code, int kind, String dataType, String text, String textEx ) {
      this.code = code;
      this.kind = kind;
      this.dataType = dataType;
      this.text = text;
      this.textEx = textEx;
    }

    public int getKind() {
      return kind;
    }

    public void setKind(int kind) {
      this.kind = kind;
    }

    public String getTextEx() {
      return textEx;
    }

    public void setTextEx(String textEx) {
      this.textEx = textEx;
    }

    public String getDataType() {
      return dataType;
    }

    public void setDataType(String dataType) {
      this.dataType = dataType;
    }

    /**
     * Zwraca nazwê parametru na podstawie typu danych zdarzenia.
     * <br>Przyk³ady:
     * <br> strefa
     * <br> nr u¿ytkownika
     * <br> nr partycji
     * @return Opis numeru zdarzenia
     */
    public String getDataTypeAsString() {
      String dataTypeAsString = DEFAULT_DATA_TYPE;
      if (isDataTypeValid()) {
        T_Language tl = SiaBlock.getT_Language(dataType);
        dataTypeAsString = dataType;
        if (tl != null) {
          dataTypeAsString = tl.getText();
        }
      } 
      return dataTypeAsString;
    }
    
    public boolean isDataTypeValid() {
      return !dataType.equals(T_UNUSED);
    }
    
    public String getTextFormat() {
      StringBuffer t = new StringBuffer(text);
      if (textEx.length() > 0) {
        t.append(String.format(" (%s)", textEx));
      }
      return t.toString();
    }
  }
}
