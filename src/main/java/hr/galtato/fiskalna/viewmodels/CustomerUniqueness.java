/*
 * Three uniqueness states for a customer, each with a fixed int code from 0 to 2.
 */
package hr.galtato.fiskalna.viewmodels;

public enum CustomerUniqueness
{
	
	NOT_EXISTS(0),
	EXISTS(1),
	MULTIPLE_CUSTOMERS_WITH_SAME_OIB(2);
	
	private int value;
	
	CustomerUniqueness(int value)
	{
		this.value=value;
	}
	public int getValue() {
		return value;
	}
	
}
