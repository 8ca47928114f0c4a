/*
 * Static getters return fixed literal strings as build metadata, so no value is read or computed
 * at run time.
 */
package pl.bralelix.monitoringformat;

final public class Info {

    public static String getVersion() {
        return "1.0.8";
    }

    public static String getBuild() {
        return "";
    }

    public static String getBuildDate() {
        return "2017-01-09";
    }

    public static String getCommitHash() {
        return "cb58a4f";
    }

}
