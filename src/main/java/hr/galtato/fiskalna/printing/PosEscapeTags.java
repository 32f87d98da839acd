/*
 * Defines the inline brace tags that the print builders embed for bold, double height, drawer,
 * partial cut and logo, and strips them out for previews.
 */
package hr.galtato.fiskalna.printing;

public class PosEscapeTags
{

    public static final String BoldOn = "{B+}";
    public static final String BoldOff = "{B-}";
    public static final String DoubleHeightOn = "{D+}";
    public static final String DoubleHeightOff = "{D-}";
    public static final String Drawer = "{OD}";
    public static final String PartialCut = "{PC}";
    public static final String LogoPrint = "{LP}";    
    public static String[] AllTags = new String[] {BoldOn, BoldOff, DoubleHeightOn, DoubleHeightOff, Drawer, PartialCut, LogoPrint};

    public static String RemoveAllTags(StringBuilder report)
    {
        return RemoveAllTags(report.toString());
    }

    public static String RemoveAllTags(String report)
    {
    	// Removes any braces around exactly two characters, whether listed in AllTags or not:
    	// "{B+}Total{x1}" becomes "Total".
    	return report.replaceAll("\\{..\\}", "");
    }
}
