package pl.bralelix.ethm_viewer;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

import pl.bralelix.ethm_viewer.MemoryMap.oldVersion.VersionControl;

/**
 * Zmiana nazw klas ktore sa serializowane.
 */
public class ObjectInputStreamEthm extends ObjectInputStream {

    private static HashMap<String, String> classNames;

    public ObjectInputStreamEthm(InputStream in) throws IOException {
        super(in);
    }

    static {
        classNames = new HashMap<String, String>();
        classNames.put("ethm_configurator.Device", "org.bralelix.ethm_viewer.Device");
        classNames.put("ethm_configurator.MemoryMap.Net", "org.bralelix.ethm_viewer.MemoryMap.Net");
        classNames.put("ethm_configurator.MemoryMap.Login", "org.bralelix.ethm_viewer.MemoryMap.Login");
        classNames.put("ethm_configurator.MemoryMap.Clock", "org.bralelix.ethm_viewer.MemoryMap.Clock");
        classNames.put("ethm_configurator.MemoryMap.Monitoring", "org.bralelix.ethm_viewer.MemoryMap.Monitoring");
        classNames.put("ethm_configurator.MemoryMap.Station", "org.bralelix.ethm_viewer.MemoryMap.Station");
        classNames.put("ethm_configurator.MemoryMap.EventCode", "org.bralelix.ethm_viewer.MemoryMap.oldVersion.EventCode");
        classNames.put("ethm_configurator.CidCode", "org.bralelix.MonitoringFormatApi.CidCode");
        classNames.put("ethm_configurator.NormalCode", "org.bralelix.MonitoringFormatApi.NormalCode");
        classNames.put("ethm_configurator.MemoryMap.Test", "org.bralelix.ethm_viewer.MemoryMap.Test");
        classNames.put("ethm_configurator.MemoryMap.Inputs", "org.bralelix.ethm_viewer.MemoryMap.Inputs");
        classNames.put("ethm_configurator.MemoryMap.Input", "org.bralelix.ethm_viewer.MemoryMap.Input");
        classNames.put("ethm_configurator.IntegerUnit", "org.bralelix.ethm_viewer.IntegerUnit");
        classNames.put("ethm_configurator.MemoryMap.Outputs", "org.bralelix.ethm_viewer.MemoryMap.Outputs");
        classNames.put("ethm_configurator.MemoryMap.Output", "org.bralelix.ethm_viewer.MemoryMap.Output");
        classNames.put("ethm_configurator.MemoryMap.MonitoringMail", "org.bralelix.ethm_viewer.MemoryMap.MonitoringMail");
        classNames.put("ethm_configurator.MemoryMap.MailDefinition", "org.bralelix.ethm_viewer.MemoryMap.MailDefinition");
    }

    /**
     * rozszyfrowanie klasy
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {

        String name = desc.getName();
        if (name.equals("ethm_configurator.Device")) {
            VersionControl.getDefault().setVersion(1);
        }
        String prefix = "";
        if (name.startsWith("[L")) {
            prefix = "[L";
            name = name.substring(2);
        }
        String suffix = "";
        if (name.endsWith(";")) {
            suffix = ";";
            name = name.substring(0, name.length() - 1);
        }
        Class<?> c = null;
        try {
            String newName = classNames.get(name);
            if (newName != null) {
                newName = prefix + newName + suffix;
                c = Class.forName(newName);
            } else {
                c = super.resolveClass(desc);
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return c;

    }

}
