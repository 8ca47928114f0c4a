/*
 * Describes a byte transport used by the connection code: init configures it from a settings map,
 * then data is written, awaited and read as raw byte arrays until close.
 */
package pl.bralelix.ethm_viewer;

import java.io.IOException;
import java.util.Map;

public interface CommunicatorLayer {
    void init(Map<String, Object>  settings) throws EthmException;
    byte[] readData(int waitForLen) throws IOException;
    byte[] readData() throws IOException;
    boolean writeData(byte[] data)throws IOException;
    boolean waitForData(int timeout,int len)throws IOException,InterruptedException;
    
    int getMaxError();
    void close();
}
