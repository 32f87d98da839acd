/*
 * Five fixed options for terminal closure, each an ID with a display name, plus a lazily built
 * list of them. toString returns the display name.
 */
package hr.galtato.fiskalna.common;

import java.util.ArrayList;

public class TerminalClosureOptions {
    private static ArrayList<TerminalClosureOptions> listOfOptions;

    public static TerminalClosureOptions Sumarno = new TerminalClosureOptions(1, "Sumarno");

    public static TerminalClosureOptions Detaljno = new TerminalClosureOptions(2, "Detaljno");

    public static TerminalClosureOptions Korisnici = new TerminalClosureOptions(3, "Korisnici");

    public static TerminalClosureOptions Artikli = new TerminalClosureOptions(4, "Artikli");

    public static TerminalClosureOptions Porezi = new TerminalClosureOptions(5, "Porezi");

    public int ID;
    public String Name;

    public TerminalClosureOptions(int id, String name)
    {
        ID = id;
        Name = name;
    }

    /**
     * Adds the options in ID order, so an option's list index is its ID minus one: Artikli, with
     * ID 4, is at index 3.
     */
    private static void PopulateList()
    {
        listOfOptions = new ArrayList<TerminalClosureOptions>();
        listOfOptions.add(Sumarno);
        listOfOptions.add(Detaljno);
        listOfOptions.add(Korisnici);
        listOfOptions.add(Artikli);
        listOfOptions.add(Porezi);
    }

    /**
     * The list is built on the first call only, and the same shared instance is returned after
     * that.
     */
    public static ArrayList<TerminalClosureOptions> GetValues()
    {
        if(listOfOptions == null)
        {
            PopulateList();
        }
        return listOfOptions;
    }

    public String toString()
    {
        return Name;
    }
}
