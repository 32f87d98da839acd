/*
 * Holds one shared instance per encoder in static fields, collects them into a list on the first
 * lookup, and finds encoders by code page by scanning that list; the 437 instance is the default.
 */
package hr.galtato.fiskalna.printing.encoding;

import java.util.ArrayList;
import java.util.List;

public class Encoding {
    /**
     * Encoding 852
     */
    public static ICharEncoder Encoding852 = new Encoder852();
    /**
     * Encoding 437 (US)
     */
    public static ICharEncoder Encoding437 = new Encoder437();
    
    /**
     * Encoding 1250
     */
    public static ICharEncoder Encoding1250 = new Encoder1250();
    
    
    /**
     * Default encoding used
     */
    private static ICharEncoder defaultEncoding = Encoding437;
    
    /**
     * Available encodings
     */
    private static List<ICharEncoder> availableEncodings = null;
    
    /**
     * Gets default encoding used
     * @return 
     */
    public static ICharEncoder getDefaultEncoding() {
        return defaultEncoding;
    }
    
    private static void fetchEncodings() {
        // The null check builds the list only once, so later calls reuse the same list and its
        // order (852, 437, 1250).
        if (availableEncodings == null) {
            availableEncodings = new ArrayList<ICharEncoder>();
            availableEncodings.add(Encoding852);
            availableEncodings.add(Encoding437);
            availableEncodings.add(Encoding1250);
        }
    }
    
    /**
     * Gets available encodings list
     * @return 
     */
    public static List<ICharEncoder> getAvailableEncodings() {
        fetchEncodings();
        // Returns the shared list itself, so a caller who changes it changes later getEncoding
        // results.
        return availableEncodings;
    }
    
    /**
     * Gets encoding by codepage
     * @param codepage
     * @return returns ICharEncoder instance; else null
     */
    public static ICharEncoder getEncoding(int codepage) {
        fetchEncodings();
        
        // The first match in list order wins; for example, 852 returns Encoding852, whose
        // getCodePage returns 852.
        for (int i=0, len = availableEncodings.size();i<len;i++) {
            if (availableEncodings.get(i).getCodePage() == codepage) {
                return availableEncodings.get(i);
            }
        }
        // Callers must handle null for a code page that no listed encoder reports.
        return null;
    }
    
    
}
