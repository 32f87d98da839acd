/*
 * Holds the next invoice number for one counter and year.
 */
package hr.galtato.fiskalna.posservice.models;

public class InvoiceCounterData {
	public int ID;
	public int CounterYear;
	public long NextNumber;
	
	/**
	 * Prints the fields separated by spaces; ID 3, CounterYear 7 and NextNumber 15 give "3 7 15".
	 */
	public String toString() {
		return ID +" " + CounterYear + " "+ NextNumber;
	}

}
