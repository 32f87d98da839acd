/*
 * Fixed payment method values with ids 0 to 4 and display names, gathered into a lazily built
 * static list used for lookup by id and for display through toString.
 */
package hr.galtato.fiskalna.common;

import java.util.ArrayList;

public class PaymentMethod {
	
	public int ID;
	public String PaymentMethod;
	private static ArrayList<PaymentMethod> listOfPaymentMethods;
	
	public static PaymentMethod Gotovina = new PaymentMethod(0, "Novčanice");
	
	public static PaymentMethod Kartice = new PaymentMethod(1,"Kartice");
	
	public static PaymentMethod Cek = new PaymentMethod(2, "Čekovi");
	
	public static PaymentMethod TransakcijskiRacun = new PaymentMethod(3, "Transakcijski račun");
	
	public static PaymentMethod Ostalo = new PaymentMethod(4, "Ostalo");	
	
	public PaymentMethod(int ID, String PaymentMethod)
	{
		this.ID = ID;
		this.PaymentMethod = PaymentMethod;
		
	}
	
	/**
	 * Goes through GetValues, so it works even before the list exists; an unknown id returns null.
	 */
	public static PaymentMethod Get(int id) {
		for (PaymentMethod status : GetValues()) {
			if (status.ID == id)
				return status;
		}
		return null;
	}

	/**
	 * Unlike Get, this reads the list directly, so GetValues or Get must have run first; a null or
	 * unknown id gives -1.
	 */
	public static int indexOf(Integer PaymentMethodID) {
		if (PaymentMethodID == null)
			return -1;
		int cnt = listOfPaymentMethods.size();
		for (int i = 0; i < cnt; i++) {
			// The Integer is unboxed, so ids are compared by value.
			if (listOfPaymentMethods.get(i).ID == PaymentMethodID)
				return i;
		}
		return -1;
	}
	
	private static void PopulateList()
	{
		listOfPaymentMethods = new ArrayList<PaymentMethod>();
		listOfPaymentMethods.add(Gotovina);
		listOfPaymentMethods.add(Kartice);
		listOfPaymentMethods.add(Cek);
		listOfPaymentMethods.add(TransakcijskiRacun);
		listOfPaymentMethods.add(Ostalo);
	}
	public static ArrayList<PaymentMethod> GetValues()
	{
		if(listOfPaymentMethods == null)
			PopulateList();
		return listOfPaymentMethods;
	}
	 @Override
	 public String toString() {
		return PaymentMethod;
	 }
}
