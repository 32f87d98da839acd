/*
 * Maps rows of SpecialOffers_Triggers, each holding a time window for a special offer as separate
 * hour and minute columns; the accessors copy values with no range checks.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SpecialOffers_Triggers")
public class SpecialOfferTriggers {


	public static final String IDField = "ID";
	public static final String specialOfferIDField = "specialOfferID"; 
	public static final String hourFromField = "hourFrom";
	public static final String minutesFromField= "minutesFrom"; 
	public static final String hourToField = "hourTo";
	public static final String minutesToField = "minutesTo";
	
	
	/**
	 * Caller-supplied key (id, not generatedId), so it must be set before the row is created.
	 */
	@DatabaseField(columnName = IDField, canBeNull = false, id = true)
	private int ID;
	
	@DatabaseField(columnName = specialOfferIDField, canBeNull = false)
	private int specialOfferID;

	/**
	 * The window is split into four integer columns rather than a time type, so a start of 9:30 is
	 * stored as hourFrom 9 and minutesFrom 30; no setter here checks that values fall within 0–23
	 * or 0–59.
	 */
	@DatabaseField(columnName = hourFromField, canBeNull = false)
	private int hourFrom;

	@DatabaseField(columnName = minutesFromField, canBeNull = false)
	private int minutesFrom;

	@DatabaseField(columnName = hourToField, canBeNull = false)
	private int hourTo;

	@DatabaseField(columnName = minutesToField, canBeNull = false)
	private int minutesTo;

	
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

	public int getHourFrom() {
		return this.hourFrom;
	}
	public void setHourFrom(int value) {
		this.hourFrom = value;
	}

	public int getHourTo() {
		return this.hourTo;
	}
	public void setHourTo(int value) {
		this.hourTo = value;
	}
	
	public int getMinutesFrom() {
		return this.minutesFrom;
	}
	public void setMinutesFrom(int value) {
		this.minutesFrom = value;
	}

	public int getMinutesTo() {
		return this.minutesTo;
	}
	public void setMinutesTo(int value) {
		this.minutesTo = value;
	}

}
