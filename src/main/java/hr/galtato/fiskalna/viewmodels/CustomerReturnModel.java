/*
 * Pairs a Customer with a uniqueness code stored as a raw int rather than the CustomerUniqueness
 * enum, so any int is accepted.
 */
package hr.galtato.fiskalna.viewmodels;

import hr.galtato.fiskalna.data.tables.Customer;

public class CustomerReturnModel
{
	private int customerUniqueness;
	private Customer customer;
	
	
	public int getCustomerUniqueness() {
		return customerUniqueness;
	}
	public void setCustomerUniqueness(int customerUniqueness) {
		this.customerUniqueness = customerUniqueness;
	}
	public Customer getCustomer() {
		return customer;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	
	
}
