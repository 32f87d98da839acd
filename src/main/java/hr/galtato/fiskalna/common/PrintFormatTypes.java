/*
 * Two fixed print formats, Pos and Pdf, with a lazily built list of them that GetValues returns
 * and indexOf searches by name.
 */
package hr.galtato.fiskalna.common;

import java.util.ArrayList;

public class PrintFormatTypes {
    private static ArrayList<PrintFormatTypes> listOfPrintFormatTypes;
    public static PrintFormatTypes Pos = new PrintFormatTypes(1, "pos");
    public static PrintFormatTypes Pdf = new PrintFormatTypes(2, "pdf");

    public int ID;
    public String Name;

    public PrintFormatTypes(int id, String name)
    {
        ID = id;
        Name = name;
    }

    /**
     * Looks the name up in the list that GetValues builds, so GetValues must have run first. Both
     * sides are trimmed and compared case-sensitively, so " pdf " returns 1 and "PDF" returns -1.
     */
    public static int indexOf(String name) {
        final int count = listOfPrintFormatTypes.size();
        for (int i = 0; i < count; ++i) {
            if (listOfPrintFormatTypes.get(i).Name.trim().equals(name.trim())) {
                return i;
            }
        }
        return -1;
    }

    private static void PopulateList()
    {
        listOfPrintFormatTypes = new ArrayList<PrintFormatTypes>();
        listOfPrintFormatTypes.add(Pos);
        listOfPrintFormatTypes.add(Pdf);
    }

    /**
     * Builds the list only on the first call and hands back the same shared list after that.
     */
    public static ArrayList<PrintFormatTypes> GetValues()
    {
        if(listOfPrintFormatTypes == null)
        {
            PopulateList();
        }
        return listOfPrintFormatTypes;
    }

    public String toString()
    {
        return Name;
    }
}
