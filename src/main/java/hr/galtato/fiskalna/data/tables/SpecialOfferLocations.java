/*
 * Maps rows of SpecialOffers_Locations, each pairing a special offer ID with a location ID under a
 * database-generated surrogate key; the accessors are plain field copies.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SpecialOffers_Locations")
public class SpecialOfferLocations {

	public static final String IDField = "ID";
	public static final String specialOfferIDField= "specialOfferID"; 
	public static final String locationIDField = "locationID";
	
	
	/**
	 * Assigned by the database on insert; 0 until the object is stored.
	 */
	@DatabaseField(columnName = IDField, generatedId = true)
	private int ID;
	
	/**
	 * Shares its indexName with locationID, so both columns form a single composite index named
	 * PK_SpecialOffers_Locations.
	 */
	@DatabaseField(columnName = specialOfferIDField, canBeNull = false, indexName = "PK_SpecialOffers_Locations")
	private int specialOfferID;

	@DatabaseField(columnName = locationIDField, canBeNull = false, indexName = "PK_SpecialOffers_Locations")
	private int locationID;

	
	public int getID() {
		return this.ID;
	}
	public void setID(int value) {
		this.ID = value;
	}

	public int getSpecialOfferID() {
		return this.specialOfferID;
	}
	public void setSpecialOfferID(int value) {
		this.specialOfferID = value;
	}

	public int getLocationID() {
		return this.locationID;
	}
	public void setLocationID(int value) {
		this.locationID = value;
	}
	
	
}
