/*
 * Fixed invoice type values G, R1 and R2 with ids 1 to 3, collected into a lazily built static
 * list for display and for lookup by name.
 */
package hr.galtato.fiskalna.common;

import java.util.ArrayList;

public class InvoiceTypes {
	
	public int ID;
	public String Name;
	private static ArrayList<InvoiceTypes> listOfInvoiceTypes;

	public static InvoiceTypes G = new InvoiceTypes(1, "G");
	public static InvoiceTypes R1 = new InvoiceTypes(2,"R1");
	public static InvoiceTypes R2 = new InvoiceTypes(3, "R2");
	
	public InvoiceTypes(int ID, String Name)
	{
		this.ID = ID;
		this.Name = Name;		
	}
	/**
	 * Returns the list position of the name, with both sides trimmed before comparing, or -1 if
	 * none matches; GetValues must have run first because the list is built only there.
	 */
	public static int indexOf(String Name)
	{
		int cnt = listOfInvoiceTypes.size();
		for(int i = 0; i < cnt; i++)
		{
			if(listOfInvoiceTypes.get(i).Name.trim().equals(Name.trim()))
				return i;
		}
		return -1;
	}

	private static void PopulateList()
	{
		listOfInvoiceTypes = new ArrayList<InvoiceTypes>();
		listOfInvoiceTypes.add(G);
		listOfInvoiceTypes.add(R1);
		listOfInvoiceTypes.add(R2);
	}
	public static ArrayList<InvoiceTypes> GetValues()
	{
		if(listOfInvoiceTypes == null)
			PopulateList();
		return listOfInvoiceTypes;
	}
	 @Override
	 public String toString() {
		return Name;
	 }
}
