package ethm_configurator.MemoryMap;

import java.io.Serializable;

import pl.bralelix.ethm_viewer.MemoryMap.MailDefinition;

/**
 * The mail settings of the older format, holding the mail texts of all events in one array.
 */
public class MonitoringMail implements Serializable {

    private static final long serialVersionUID = 0xb;
    private final int options = 0;
    private final String userName = "old user";
    private final String password = "";
    private final String addressSmtp = "smtp.example.com";
    private final String[] addressMails = {"a@example.com", "", "", ""};
    private final MailDefinition[] definition;

    public MonitoringMail(MailDefinition[] definition) {
        this.definition = definition;
    }
}
