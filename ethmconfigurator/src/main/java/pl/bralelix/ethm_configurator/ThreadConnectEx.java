/*
 * Subclasses the viewer's connection thread and passes the communicator straight to its
 * constructor, adding nothing else.
 */
package pl.bralelix.ethm_configurator;

import pl.bralelix.ethm_viewer.CommunicatorLayer;
import pl.bralelix.ethm_viewer.ThreadConnect;

public class ThreadConnectEx extends ThreadConnect{

    public ThreadConnectEx(CommunicatorLayer communicator){
        super(communicator);
    }


}
