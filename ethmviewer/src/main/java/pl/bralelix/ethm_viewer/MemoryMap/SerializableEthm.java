/*
 * Contract for a memory-map section that writes its bytes to a stream and reads them back, each
 * call given a start address.
 */
package pl.bralelix.ethm_viewer.MemoryMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface SerializableEthm {

    public void writeObject(int address, ByteArrayOutputStream out) throws IOException;

    public void readObject(int address, ByteArrayInputStream in) throws IOException;
}
