/*
 * Plain mutable holder for two int values, broj_artikala and cijeli_artikl_width; each stays 0
 * until its setter is called, and no validation is applied.
 */
package hr.galtato.fiskalna.common;

public class GlobalDataHolder {

	private int broj_artikala_holder;
	private int cijeli_artikl_width_holder;

	public int getBroj_artikala() {
		return broj_artikala_holder;
	}
	public void setBroj_artikala(int broj_artikala) {
		this.broj_artikala_holder = broj_artikala;
	}

	public int getCijeli_artikl_width() {
		return cijeli_artikl_width_holder;
	}

	public void setCijeli_artikl_width(int cijeli_artikl_width) { 
		this.cijeli_artikl_width_holder = cijeli_artikl_width;
	}
}
