/*
 * Keeps one shared Bridge, created on first getDefault call, whose debug hook receives a byte
 * stream, an address and a status string; here the hook does nothing.
 */
package pl.bralelix.ethm_viewer;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Bridge {
    protected static Bridge defaultBridge;
    
    public static Bridge getDefault(){
        if(defaultBridge==null)defaultBridge=new Bridge();
        return defaultBridge;
    }
    public void debug(ByteArrayInputStream in,int address,String status) throws IOException{
        
    }
}
