/*
 * Application exception that can wrap an underlying cause with a message.
 */
package pl.bralelix.ethm_viewer;

public class EthmException extends Exception{
    public EthmException(String message,Exception e){
        super(message,e);
    }
    public EthmException(String message){
        super(message);
    }
}
