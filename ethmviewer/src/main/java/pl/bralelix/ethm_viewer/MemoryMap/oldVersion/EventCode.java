/*
 * Bundles four codes for one event: a CidCode and a NormalCode, each paired with a restore value
 * of the same type. The constructor stores all four through the public setters, and each getter
 * returns the stored reference unchanged.
 */
package pl.bralelix.ethm_viewer.MemoryMap.oldVersion;

import java.io.Serializable;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.NormalCode;

/**
 * Kody zdarzenia i jego przywrócenia.
 *
 */
public class EventCode implements Serializable {

    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 10L;

    private CidCode cidCode;
    private CidCode cidCodeRestore;

    private NormalCode normalCode;
    private NormalCode normalCodeRestore;

    /**
     * No argument is checked, so nulls are stored as given and the matching getter will return
     * null.
     */
    public EventCode(CidCode cidCode, CidCode cidCodeRestore, NormalCode normalCode, NormalCode normalCodeRestore) {
        setCidCode(cidCode);
        setCidCodeRestore(cidCodeRestore);
        setNormalCode(normalCode);
        setNormalCodeRestore(normalCodeRestore);
    }

    public CidCode getCidCode() {
        return cidCode;
    }

    public void setCidCode(CidCode cidCode) {
        this.cidCode = cidCode;
    }

    public CidCode getCidCodeRestore() {
        return cidCodeRestore;
    }

    public void setCidCodeRestore(CidCode cidCodeRestore) {
        this.cidCodeRestore = cidCodeRestore;
    }

    public NormalCode getNormalCode() {
        return normalCode;
    }

    public void setNormalCode(NormalCode normalCode) {
        this.normalCode = normalCode;
    }

    public NormalCode getNormalCodeRestore() {
        return normalCodeRestore;
    }

    public void setNormalCodeRestore(NormalCode normalCodeRestore) {
        this.normalCodeRestore = normalCodeRestore;
    }
}
