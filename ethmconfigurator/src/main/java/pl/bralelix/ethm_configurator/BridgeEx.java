/*
 * Subclasses the viewer bridge so that its shared instance is of this type, and sends debug data
 * to the debug window.
 */
package pl.bralelix.ethm_configurator;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import pl.bralelix.ethm_configurator.gui.FrameDebug;
import pl.bralelix.ethm_viewer.Bridge;

public class BridgeEx extends Bridge{
	public static BridgeEx getDefault(){
		if(defaultBridge == null){
			defaultBridge = new BridgeEx();
		}
		return (BridgeEx) defaultBridge;
	}

	public void debug(ByteArrayInputStream in, int address, String status) throws IOException {
        FrameDebug.getFrameDebug().setInfo(status);
        // Rewinds to the stream's mark so the window reads the whole buffer, even bytes read
        // earlier.
        in.reset();
        FrameDebug.getFrameDebug().readObject(address, in);
	}

}
