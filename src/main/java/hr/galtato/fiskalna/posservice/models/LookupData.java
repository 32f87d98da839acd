/*
 * Holds a generic lookup entry of id, name and decimal value; the id can be null.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class LookupData {
	public Integer ID;
	public String Name;
	public BigDecimal Value;
}
