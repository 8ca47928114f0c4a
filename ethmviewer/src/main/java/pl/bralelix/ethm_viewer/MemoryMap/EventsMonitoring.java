package pl.bralelix.ethm_viewer.MemoryMap;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.NormalCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;
import pl.bralelix.ethm_viewer.Language;

/**
 * Klasa reprezentująca pojedyncze zdarzenie monitorowania
 *
 */
public class EventsMonitoring implements Serializable {

    /**
     * Stała reprezentująca kod zdarzenia
     */
    public static final int CODE = 1;

    /**
     * Stała reprezentująca kod przywrócenia zdarzenia
     */
    public static final int RESTORE = 2;

    /**
     * Stała reprezentująca komentarz zdarzenia
     */
    public static final int COMMENT = 3;
    /**
     * Label per kind (CODE, RESTORE, COMMENT). Kinds an event lacks are never added, so getLabel
     * shows "-" for them.
     */
    private HashMap<Integer, String> labels = new HashMap<Integer, String>();
    /**
     * Selects both the row of EVENT_DEFAULT_CODE and the case in setLabels. Valid values are
     * 0..18.
     */
    private int index = -1;
    /**
     * Kod CID dla zdarzenia
     */
    private CidCode cidCode;
    /**
     * Kod CID dla przywrócenia zdarzenia
     */
    private CidCode cidCodeRestore;
    /**
     * Kod NORMAL dla zdarzenia
     */
    private NormalCode[] normalCode = new NormalCode[2];
    /**
     * Kod NORMAL dla przywrócenia zdarzenia
     */
    private NormalCode[] normalCodeRestore = new NormalCode[2];
    /**
     * Kod SIA dla zdarzenia
     */
    private SiaBlock siaCode;
    /**
     * Kod SIA dla przywrócenia zdarzenia
     */
    private SiaBlock siaCodeRestore;
    /**
     * Kod SIA dla komentarza zdarzenia
     */
    private SiaBlock siaComment;
    /**
     * Definicja maila dla zdarzenia
     */
    private MailDefinition mail;
    /**
     * Definicja maila dla przywrócenia zdarzenia
     */
    private MailDefinition mailRestore;
    /**
     * Default codes, one row per event index (19 rows, indexes 0..18). The columns are CID code,
     * CID restore code, SIA code and SIA restore code. Row order must match the cases in setLabels
     * and the indexes used in Internal.getAll. Rows 0 and 5 hold "0-000-00-000" as the restore
     * CID, and setLabels gives them no RESTORE label.
     */
    private static final String[][] EVENT_DEFAULT_CODE = new String[][]{
        {"1-305-00-000", "0-000-00-000", "NRR", "ARESTART"},
        {"1-301-01-000", "3-301-01-000", "NYP", "NYQ"},
        {"1-302-01-000", "3-302-01-000", "NYT", "NYR"},
        {"1-350-01-011", "3-350-01-011", "NYS1", "NYK1"},
        {"1-350-01-022", "3-350-01-022", "NYS2", "NYK2"},
        {"1-602-01-000", "0-000-00-000", "NRP", "ATEST"},
        {"1-312-01-000", "3-312-01-000", "NYI", "NYJ"},
        {"1-130-00-001", "3-130-00-001", "NBA001", "NBR001"},
        {"1-130-00-002", "3-130-00-002", "NBA002", "NBR002"},
        {"1-130-00-003", "3-130-00-003", "NBA003", "NBR003"},
        {"1-130-00-004", "3-130-00-004", "NBA004", "NBR004"},
        {"1-130-00-005", "3-130-00-005", "NBA005", "NBR005"},
        {"1-130-00-006", "3-130-00-006", "NBA006", "NBR006"},
        {"1-130-00-007", "3-130-00-007", "NBA007", "NBR007"},
        {"1-130-00-008", "3-130-00-008", "NBA008", "NBR008"},
        {"1-407-00-001", "3-407-00-001", "NRC001", "NRO001"},
        {"1-407-00-002", "3-407-00-002", "NRC002", "NRO002"},
        {"1-407-00-003", "3-407-00-003", "NRC003", "NRO003"},
        {"1-407-00-004", "3-407-00-004", "NRC004", "NRO004"}};

    /**
     * Konstruktor obiektu konfiguracji monitorowania dla wskazanego zdarzenia
     *
     * @param index indeks zdarzenia
     */
    public EventsMonitoring(int index) {
        // setLabels reads this field, so it is assigned before the call at the end. An index
        // outside 0..18 makes the default-code lookups below throw ArrayIndexOutOfBoundsException.
        this.index = index;
        this.mail = new MailDefinition("");
        this.mailRestore = new MailDefinition("");
        cidCode = getStaticCidCode(index);
        cidCodeRestore = getStaticCidCodeRestore(index);
        siaCode = getStaticSiaCode(index);
        siaCodeRestore = getStaticSiaCodeRestore(index);
        // Unlike the code blocks, the comment block has no per-row default and starts the same for
        // every event.
        siaComment = new SiaBlock(65, "");
        // One NORMAL code per station (0 and 1). Both the event and its restore start as "00".
        for (int i = 0; i < normalCode.length; i++) {
            normalCode[i] = new NormalCode("00");
        }
        for (int i = 0; i < normalCodeRestore.length; i++) {
            normalCodeRestore[i] = new NormalCode("00");
        }
        setLabels();
    }

    /**
     * Builds a new object on every call, so callers may change the result without touching the
     * table. The index must be 0..18.
     */
    public static CidCode getStaticCidCode(int index) {
        return new CidCode(EVENT_DEFAULT_CODE[index][0]);
    }

    public static CidCode getStaticCidCodeRestore(int index) {
        return new CidCode(EVENT_DEFAULT_CODE[index][1]);
    }

    /**
     * Splits the stored string after its first character, so "NBA001" gives 'N' and "BA001". The
     * stored string must not be empty, or charAt throws.
     */
    public static SiaBlock getStaticSiaCode(int index) {
        String t = EVENT_DEFAULT_CODE[index][2];
        return new SiaBlock(t.charAt(0), t.substring(1));
    }

    public static SiaBlock getStaticSiaCodeRestore(int index) {
        String t = EVENT_DEFAULT_CODE[index][3];
        return new SiaBlock(t.charAt(0), t.substring(1));
    }

    /**
     * Rebuilds the labels from the current bundle. It also resets both CID codes and both SIA
     * codes to the table defaults, which discards values set through their setters. NORMAL codes,
     * mails and the SIA comment keep their values.
     */
    public void setLanguage() {
        setLabels();
        cidCode = getStaticCidCode(index);
        cidCodeRestore = getStaticCidCodeRestore(index);
        siaCode = getStaticSiaCode(index);
        siaCodeRestore = getStaticSiaCodeRestore(index);
    }

    /**
     * Reads the current restore CID, which setCidCodeRestore may have replaced. By default,
     * indexes 0 and 5 carry "0-000-00-000" here.
     */
    public boolean hasRestore() {
        return cidCodeRestore.getQ() != 0;
    }

    /**
     * Metoda ta tworzy tablice etykiet dla wszystkich typów
     * skonfigurowanych kodów zdarzenia
     */
    private void setLabels() {
        // Cleared first so that after a language change no label from the previous bundle remains.
        labels.clear();
        switch (index) {
            // Indexes 0 and 5 get no RESTORE entry, so getLabel returns "-" for it.
            case 0:
                labels.put(CODE, Language.bundle.getString("EventLabel_Restart"));
                labels.put(COMMENT, Language.bundle.getString("EventLabel_CommentRestart"));
                break;
            case 1:
                labels.put(CODE, Language.bundle.getString("EventLabel_AC"));
                labels.put(RESTORE, Language.bundle.getString("EventLabel_EndAC"));
                labels.put(COMMENT, Language.bundle.getString("EventLabel_CommentAC"));
                break;
            case 2:
                labels.put(CODE, Language.bundle.getString("EventLabel_ACCU"));
                labels.put(RESTORE, Language.bundle.getString("EventLabel_EndACCU"));
                labels.put(COMMENT, Language.bundle.getString("EventLabel_CommentACCU"));
                break;
            case 3:
                labels.put(CODE, Language.bundle.getString("EventLabel_ConnectS1"));
                labels.put(RESTORE, Language.bundle.getString("EventLabel_EndConnectS1"));
                labels.put(COMMENT, Language.bundle.getString("EventLabel_CommentConnectS1"));
                break;
            case 4:
                labels.put(CODE, Language.bundle.getString("EventLabel_ConnectS2"));
                labels.put(RESTORE, Language.bundle.getString("EventLabel_EndConnectS2"));
                labels.put(COMMENT, Language.bundle.getString("EventLabel_CommentConnectS2"));
                break;
            case 5:
                labels.put(CODE, Language.bundle.getString("EventLabel_Test"));
                labels.put(COMMENT, Language.bundle.getString("EventLabel_CommentTest"));
                break;
            case 6:
                labels.put(CODE, Language.bundle.getString("EventLabel_Over"));
                labels.put(RESTORE, Language.bundle.getString("EventLabel_EndOver"));
                labels.put(COMMENT, Language.bundle.getString("EventLabel_CommentOver"));
                break;
            // Indexes 7..14 are inputs 1..8. The number passed to MessageFormat is index - 6.
            case 7:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 1));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 1));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 1));
                break;
            case 8:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 2));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 2));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 2));
                break;
            case 9:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 3));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 3));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 3));
                break;
            case 10:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 4));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 4));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 4));
                break;
            case 11:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 5));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 5));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 5));
                break;
            case 12:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 6));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 6));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 6));
                break;
            case 13:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 7));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 7));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 7));
                break;
            case 14:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_Input"), 8));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_EndInput"), 8));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentInput"), 8));
                break;
            // Indexes 15..18 are outputs 1..4. The number passed is index - 14.
            case 15:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_OnOutput"), 1));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_OffOutput"), 1));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentOutput"), 1));
                break;
            case 16:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_OnOutput"), 2));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_OffOutput"), 2));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentOutput"), 2));
                break;
            case 17:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_OnOutput"), 3));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_OffOutput"), 3));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentOutput"), 3));
                break;
            case 18:
                labels.put(CODE, MessageFormat.format(Language.bundle.getString("EventLabel_OnOutput"), 4));
                labels.put(RESTORE, MessageFormat.format(Language.bundle.getString("EventLabel_OffOutput"), 4));
                labels.put(COMMENT, MessageFormat.format(Language.bundle.getString("EventLabel_CommentOutput"), 4));
                break;
        }
    }

    /**
     * Metoda ta zwraca etykietę zdarzenia dla wskazanego typu
     *
     * @param kind typ zdarzenia: CODE, RESTORE lub COMMENT
     * @return etykieta zdarzenia
     */
    public String getLabel(int kind) {
        // Unknown kinds, and kinds this event lacks (RESTORE on indexes 0 and 5), fall back to
        // "-". This method never returns null.
        String label = labels.get(kind);
        if (label == null) {
            label = "-";
        }
        return label;
    }

    /**
     * Metoda ta zwraca definicję maila dla zdarzenia
     *
     * @return definicja maila dla zdarzenia
     */
    public MailDefinition getMail() {
        return mail;
    }

    /**
     * Metoda ta ustawia definicję maila dla zdarzenia
     *
     * @param mail definicja maila dla zdarzenia
     */
    public void setMail(MailDefinition mail) {
        this.mail = mail;
    }

    /**
     * Metoda ta zwraca definicję maila dla przywrócenia zdarzenia
     *
     * @return definicja maila dla przywrócenia zdarzenia
     */
    public MailDefinition getMailRestore() {
        return mailRestore;
    }

    /**
     * Metoda ta ustawia definicję maila dla przywrócenia zdarzenia
     *
     * @param mailRestore definicja maila dla przywrócenia zdarzenia
     */
    public void setMailRestore(MailDefinition mailRestore) {
        this.mailRestore = mailRestore;
    }

    /**
     * Metoda ta zwraca kod CID dla zdarzenia
     *
     * @return kod CID dla zdarzenia
     */
    public CidCode getCidCode() {
        return cidCode;
    }

    /**
     * Metoda ta ustawia kod CID dla zdarzenia
     *
     * @param cidCode kod CID dla zdarzenia
     */
    public void setCidCode(CidCode cidCode) {
        this.cidCode = cidCode;
    }

    /**
     * Metoda ta zwraca kod CID dla przywrócenia zdarzenia
     *
     * @return kod CID dla przywrócenia zdarzenia
     */
    public CidCode getCidCodeRestore() {
        return cidCodeRestore;
    }

    /**
     * Metoda ta ustawia kod CID dla przywrócenia zdarzenia
     *
     * @param cidCodeRestore definicja CID przywrócenia zdarzenia
     */
    public void setCidCodeRestore(CidCode cidCodeRestore) {
        this.cidCodeRestore = cidCodeRestore;
    }

    /**
     * Metoda ta zwraca definicję kodu NORMAL dla zdarzenia
     *
     * @param stationId indeks stacji NORMAL: 0 lub 1
     * @return definicja kodu NORMAL dla zdarzenia
     */
    public NormalCode getNormalCode(int stationId) {
        // stationId must be 0 or 1, here and in the other NORMAL accessors. Any other value throws
        // ArrayIndexOutOfBoundsException.
        return normalCode[stationId];
    }

    /**
     * Metoda ta zwraca definicję kodu NORMAL dla przywrócenia zdarzenia
     *
     * @param stationId indeks stacji NORMAL: 0 lub 1
     * @return definicja kodu NORMAL dla przywrócenia zdarzenia
     */
    public NormalCode getNormalCodeRestore(int stationId) {
        return normalCodeRestore[stationId];
    }

    /**
     * Metoda ta ustawia definicję kodu NORMAL dla zdarzenia
     *
     * @param stationId indeks stacji NORMAL: 0 lub 1
     * @param normalCode definicja kodu NORMAL dla zdarzenia
     */
    public void setNormalCode(int stationId, NormalCode normalCode) {
        this.normalCode[stationId] = normalCode;
    }

    /**
     * Metoda ta ustawia definicję kodu NORMAL dla przywrócenia zdarzenia
     *
     * @param stationId indeks stacji NORMAL: 0 lub 1
     * @param normalCode definicja kodu NORMAL dla przywrócenia zdarzenia
     */
    public void setNormalCodeRestore(int stationId, NormalCode normalCode) {
        this.normalCodeRestore[stationId] = normalCode;
    }

    /**
     * Metoda ta zwraca definicję kodu SIA dla zdarzenia
     *
     * @return definicja kodu SIA dla zdarzenia
     */
    public SiaBlock getSiaCode() {
        return siaCode;
    }

    /**
     * Metoda ta ustawia definicję kodu SIA dla zdarzenia
     *
     * @param siaCode definicja kodu SIA dla zdarzenia
     */
    public void setSiaCode(SiaBlock siaCode) {
        this.siaCode = siaCode;
    }

    /**
     * Metoda ta zwraca definicję kodu SIA dla przywrócenia zdarzenia
     *
     * @return definicja kodu SIA dla przywrócenia zdarzenia
     */
    public SiaBlock getSiaCodeRestore() {
        return siaCodeRestore;
    }

    /**
     * Metoda ta ustawia definicję kodu SIA dla przywrócenia zdarzenia
     *
     * @param siaCodeRestore definicja kodu SIA dla przywrócenia zdarzenia
     */
    public void setSiaCodeRestore(SiaBlock siaCodeRestore) {
        this.siaCodeRestore = siaCodeRestore;
    }

    /**
     * Metoda ta zwraca definicję kodu SIA komentarza dla zdarzenia
     *
     * @return definicja kodu SIA komentarza dla zdarzenia
     */
    public SiaBlock getSiaComment() {
        return siaComment;
    }

    /**
     * Metoda ta ustawia definicję kodu SIA komentarza dla zdarzenia
     *
     * @param siaComment definicja kodu SIA komentarza dla zdarzenia
     */
    public void setSiaComment(SiaBlock siaComment) {
        this.siaComment = siaComment;
    }

    /**
     * Klasa pomocnicza reprezentująca konfigurację jednego zdarzenia
     */
    public static class Internal {

        private int index;
        private int kind;
        private boolean editable;

        /**
         * One row of the configuration table: event index, kind (CODE, RESTORE or COMMENT) and
         * whether the row may be edited.
         */
        public Internal(int index, int kind, boolean editable) {
            this.index = index;
            this.kind = kind;
            this.editable = editable;
        }

        /**
         * Returns the same rows as getAll, all marked editable. getAll creates new objects on each
         * call, so the flags seen by other callers are not changed.
         */
        public static ArrayList<Internal> getAllEditable(boolean comment) {
            ArrayList<Internal> array = getAll(comment);
            for (Internal i : array) {
                i.setEditable(true);
            }
            return array;
        }

        /**
         * Metoda statyczna zwracająca przetworzoną listę wszystkich
         * skonfigurowanych zdarzeń
         *
         * @param comment informacja czy brać komentarze zdarzeń czy nie
         * @return przetworzona lista wszystkich skonfigurowanych zdarzeń
         */
        public static ArrayList<Internal> getAll(boolean comment) {
            // Rows follow event order 0..18. CODE is editable only for indexes 7..18, RESTORE
            // never, COMMENT always. Indexes 0 and 5 have no RESTORE row. This gives 2 + 4*3 + 2 +
            // 13*3 = 55 rows with comments, or 36 without.
            ArrayList<Internal> arrayIndex = new ArrayList<Internal>();
            arrayIndex.add(new Internal(0,
                    EventsMonitoring.CODE, false));
            arrayIndex.add(new Internal(0,
                    EventsMonitoring.COMMENT, true));
            addAll(arrayIndex, 1, false, false);
            addAll(arrayIndex, 2, false, false);
            addAll(arrayIndex, 3, false, false);
            addAll(arrayIndex, 4, false, false);
            arrayIndex.add(new Internal(5,
                    EventsMonitoring.CODE, false));
            arrayIndex.add(new Internal(5,
                    EventsMonitoring.COMMENT, true));
            addAll(arrayIndex, 6, false, false);
            addAll(arrayIndex, 7, true, false);
            addAll(arrayIndex, 8, true, false);
            addAll(arrayIndex, 9, true, false);
            addAll(arrayIndex, 10, true, false);
            addAll(arrayIndex, 11, true, false);
            addAll(arrayIndex, 12, true, false);
            addAll(arrayIndex, 13, true, false);
            addAll(arrayIndex, 14, true, false);
            addAll(arrayIndex, 15, true, false);
            addAll(arrayIndex, 16, true, false);
            addAll(arrayIndex, 17, true, false);
            addAll(arrayIndex, 18, true, false);
            if (!comment) {
                // Kept rows go into a new list, since removing from an ArrayList inside a for-each
                // over it throws ConcurrentModificationException.
                ArrayList<Internal> newArray = new ArrayList<Internal>();
                for (Internal i : arrayIndex) {
                    if (i.getKind() == EventsMonitoring.COMMENT) {
                        continue;
                    }
                    newArray.add(i);
                }
                arrayIndex = newArray;
            }
            return arrayIndex;
        }

        /**
         * Adds the CODE, RESTORE and COMMENT rows for one index, in that order. COMMENT is always
         * editable.
         */
        private static void addAll(ArrayList<Internal> array, int index, boolean editableCode, boolean editableRestore) {
            array.add(new Internal(index,
                    EventsMonitoring.CODE, editableCode));
            array.add(new Internal(index,
                    EventsMonitoring.RESTORE, editableRestore));
            array.add(new Internal(index,
                    EventsMonitoring.COMMENT, true));
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }
    }
}
