/*
 * Eight fixed report types, each an ID with a display name, and a lazily built list of all of them
 * in ID order. toString returns the display name, so the objects can be shown directly wherever
 * text is expected.
 */
package hr.galtato.fiskalna.common;

import java.util.ArrayList;

public class ReportTypes {
    /**
     * Stays null until GetValues first runs PopulateList. The constants below exist by then,
     * because class initialization has finished.
     */
    private static ArrayList<ReportTypes> listOfReportTypes;
    public static ReportTypes LokalniRacuni = new ReportTypes(1, "Lokalni računi");
    public static ReportTypes RacuniSaServera = new ReportTypes(2, "Računi sa servera");
    public static ReportTypes ZatvaranjeBlagajne = new ReportTypes(3, "Zatvaranja blagajni");
    public static ReportTypes StanjeZaliha = new ReportTypes(4, "Stanje zaliha");
    public static ReportTypes Artikli = new ReportTypes(5, "Artikli");
    public static ReportTypes PrometPoArtiklima = new ReportTypes(6, "Promet po artiklima");
    public static ReportTypes RekapitulacijaPoreza = new ReportTypes(7, "Rekapitulacija poreza");
    public static ReportTypes PrometPoDanima = new ReportTypes(8, "Promet po danima");


    public int ID;
    public String Name;

    public ReportTypes(int id, String name)
    {
        ID = id;
        Name = name;
    }

    /**
     * Adds the types in ID order, so a type's position in the list is its ID minus one:
     * StanjeZaliha, with ID 4, sits at index 3.
     */
    private static void PopulateList()
    {
        listOfReportTypes = new ArrayList<ReportTypes>();
        listOfReportTypes.add(LokalniRacuni);
        listOfReportTypes.add(RacuniSaServera);
        listOfReportTypes.add(ZatvaranjeBlagajne);
        listOfReportTypes.add(StanjeZaliha);
        listOfReportTypes.add(Artikli);
        listOfReportTypes.add(PrometPoArtiklima);
        listOfReportTypes.add(RekapitulacijaPoreza);
        listOfReportTypes.add(PrometPoDanima);
    }

    /**
     * Every caller gets the same list instance, so a change one caller makes to it is seen by all
     * later callers.
     */
    public static ArrayList<ReportTypes> GetValues()
    {
        if(listOfReportTypes == null)
        {
            PopulateList();
        }
        return listOfReportTypes;
    }

    public String toString()
    {
        return Name;
    }
}
