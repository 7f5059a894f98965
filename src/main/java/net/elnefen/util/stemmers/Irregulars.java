/*
 * Loads one language's irregular-form table from a classpath properties file at construction and
 * answers lookups on it. A missing file or a read error leaves the table empty.
 */
package net.elnefen.util.stemmers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.elnefen.util.language.Language;

public class Irregulars {

    private Map<String, String> irregulars;

    public Irregulars(Language language) {
        read(language);
    }

    private void read(Language language) {
        String lang = String.valueOf(language);
        // The file name comes from the language's string form. Properties.load reads the stream as
        // ISO 8859-1, so other characters such as ß need escapes in the file.
        InputStream inputFileId = Irregulars.class.getResourceAsStream("/exceptions/exceptions_" + lang + ".properties");
        irregulars = new HashMap<String, String>();
        if (inputFileId == null) {
            return;
        }

        try {
            Properties properties = new Properties();
            properties.load(inputFileId);
            for (Object key : properties.keySet()) {
                irregulars.put((String) key, (String) properties.get(key));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean containsKey(String key) {
        return irregulars.containsKey(key);
    }

    public String get(String key) {
        return irregulars.get(key);
    }

    public Collection<String> keys() {
        // Returns the map's live key view, so changes to it change the table.
        return irregulars.keySet();
    }
    
}
