package ethm_configurator;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Writes a configuration file of the older format: its class name, and the mail settings after
 * the outputs.
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 10;
    private final transient Object[] parts;

    public Device(Object... parts) {
        this.parts = parts;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        for (Object part : parts) {
            out.writeObject(part);
        }
    }
}
