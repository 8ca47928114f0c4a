package Lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Stand-in for the maker's Lang.Lang_2: switches the texts this library shows itself (the
 * messages of the input verifiers) to one language. They are read from
 * Lang/language_&lt;language&gt;.xml (a java.util.Properties XML file) in the given folder, or on
 * the class path when the folder is null; without that file the built-in English texts stay.
 */
public class Lang_2 {

    private static final Properties DEFAULTS = new Properties();
    private static Properties texts = DEFAULTS;

    static {
        DEFAULTS.setProperty("range", "Allowed: {0} .. {1}");
        DEFAULTS.setProperty("format", "Expected: {0}");
    }

    public Lang_2(String language, String folder) throws IOException {
        String name = "Lang/language_" + language + ".xml";
        Properties p = new Properties(DEFAULTS);
        try (InputStream in = folder == null
                ? Lang_2.class.getClassLoader().getResourceAsStream(name)
                : openIfExists(new File(folder, name))) {
            if (in != null) {
                p.loadFromXML(in);
            }
        }
        texts = p;
    }

    private static InputStream openIfExists(File file) throws IOException {
        return file.isFile() ? new FileInputStream(file) : null;
    }

    /**
     * The text under key in the current language, its {n} places filled with args.
     */
    public static String text(String key, Object... args) {
        return MessageFormat.format(texts.getProperty(key, key), args);
    }
}
