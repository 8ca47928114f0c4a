package gnu.io;

import java.io.File;

/**
 * Stand-in for the class of the serial library's distribution that loads its native part from a
 * folder. It loads the serial native library found in the folder, where there is one; otherwise
 * the serial package loads its own.
 */
public class ClassPathLibraryLoader {

    private static final String[] NAMES = {"NRJavaSerial", "rxtxSerial"};

    /**
     * True when a library was found in dir and loaded.
     */
    public static boolean loadNativeLibrary(File dir) {
        for (String name : NAMES) {
            File lib = new File(dir, System.mapLibraryName(name));
            if (lib.isFile()) {
                System.load(lib.getAbsolutePath());
                return true;
            }
        }
        return false;
    }

    private ClassPathLibraryLoader() {
    }
}
