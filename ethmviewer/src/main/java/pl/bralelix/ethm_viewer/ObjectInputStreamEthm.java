/*
 * Reads serialized objects written under the old ethm_configurator package names by mapping each
 * such class name to its current class as the stream is read. The static table is filled once when
 * the class loads, and resolveClass consults it for every class descriptor the stream meets, array
 * types included. Meeting the old Device class also sets VersionControl to version 1, so code
 * reading VersionControl after deserialization sees that value.
 */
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

    /**
     * Maps old fully qualified names to new ones; keys hold plain class names, never the array
     * form, which resolveClass strips before the lookup.
     */
    private static HashMap<String, String> classNames;

    public ObjectInputStreamEthm(InputStream in) throws IOException {
        super(in);
    }

    static {
        classNames = new HashMap<String, String>();
        classNames.put("ethm_configurator.Device", "pl.bralelix.ethm_viewer.Device");
        classNames.put("ethm_configurator.MemoryMap.Net", "pl.bralelix.ethm_viewer.MemoryMap.Net");
        classNames.put("ethm_configurator.MemoryMap.Login", "pl.bralelix.ethm_viewer.MemoryMap.Login");
        classNames.put("ethm_configurator.MemoryMap.Clock", "pl.bralelix.ethm_viewer.MemoryMap.Clock");
        classNames.put("ethm_configurator.MemoryMap.Monitoring", "pl.bralelix.ethm_viewer.MemoryMap.Monitoring");
        classNames.put("ethm_configurator.MemoryMap.Station", "pl.bralelix.ethm_viewer.MemoryMap.Station");
        classNames.put("ethm_configurator.MemoryMap.EventCode", "pl.bralelix.ethm_viewer.MemoryMap.oldVersion.EventCode");
        classNames.put("ethm_configurator.CidCode", "pl.bralelix.MonitoringFormatApi.CidCode");
        classNames.put("ethm_configurator.NormalCode", "pl.bralelix.MonitoringFormatApi.NormalCode");
        classNames.put("ethm_configurator.MemoryMap.Test", "pl.bralelix.ethm_viewer.MemoryMap.Test");
        classNames.put("ethm_configurator.MemoryMap.Inputs", "pl.bralelix.ethm_viewer.MemoryMap.Inputs");
        classNames.put("ethm_configurator.MemoryMap.Input", "pl.bralelix.ethm_viewer.MemoryMap.Input");
        classNames.put("ethm_configurator.IntegerUnit", "pl.bralelix.ethm_viewer.IntegerUnit");
        classNames.put("ethm_configurator.MemoryMap.Outputs", "pl.bralelix.ethm_viewer.MemoryMap.Outputs");
        classNames.put("ethm_configurator.MemoryMap.Output", "pl.bralelix.ethm_viewer.MemoryMap.Output");
        classNames.put("ethm_configurator.MemoryMap.MonitoringMail", "pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail");
        classNames.put("ethm_configurator.MemoryMap.MailDefinition", "pl.bralelix.ethm_viewer.MemoryMap.MailDefinition");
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
        // Array descriptors look like [Lethm_configurator.MemoryMap.Input; so the prefix and
        // trailing semicolon are removed for the lookup and put back around the mapped name,
        // giving [Lpl.bralelix.ethm_viewer.MemoryMap.Input; for Class.forName.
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
                // Names without a mapping, arrays included, fall back to default resolution with
                // the untouched descriptor.
                c = super.resolveClass(desc);
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // The same exception is rethrown after being printed; precise rethrow lets this
            // compile because the try block only throws IOException, ClassNotFoundException or
            // unchecked exceptions.
            throw ex;
        }
        return c;

    }

}
