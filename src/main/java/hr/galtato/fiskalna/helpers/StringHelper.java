package hr.galtato.fiskalna.helpers;

import java.text.Collator;
import java.util.Locale;

public class StringHelper {

    private static final Collator croatianCollator = Collator.getInstance(new Locale("hr", "HR"));

    /**
     * Compares by Croatian alphabetical order (č, ć, đ, š, ž sort after their base letters), with
     * null before any text.
     */
    public static int compareStrings(String lhs, String rhs) {
        if (lhs == null || rhs == null)
            return lhs == null ? (rhs == null ? 0 : -1) : 1;
        return croatianCollator.compare(lhs, rhs);
    }
}
