/*
 * Maps a row of the SpecialOffers table through ORMLite, holding an offer's company, name,
 * percentage discount, validity window, weekday mask and manual-choice flag; the accessors only
 * copy values in and out with no validation.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Date;

@DatabaseTable(tableName = "SpecialOffers")
public class SpecialOffer {

	public static final String IDField = "ID"; 
	public static final String companyIDField = "companyID"; 
	public static final String nameField = "name"; 
	public static final String discountPercentField = "discountPercent"; 
	public static final String validFromField = "validFrom"; 
	public static final String validToField = "validTo"; 
	public static final String dayOfWeekMaskField = "dayOfWeekMask"; 
	public static final String isManualChoiceField = "isManualChoice"; 

	
	/**
	 * Plain id rather than generatedId, so the key is supplied by the caller and must be set
	 * before the row is created; two objects with the same ID map to the same row.
	 */
	@DatabaseField(columnName = IDField, id = true)
	private int ID;

	@DatabaseField(columnName = companyIDField, canBeNull = false)
	private int companyID;
	
	@DatabaseField(columnName = nameField, canBeNull = false)
	private String name;
	
	/**
	 * Nullable, unlike name and validFrom, so an offer can be stored without a percentage.
	 */
	@DatabaseField(columnName = discountPercentField)
	private BigDecimal discountPercent;

	@DatabaseField(columnName = validFromField, canBeNull = false)
	private Date validFrom;

	/**
	 * validTo has no canBeNull=false, so an offer can be stored with a start date and no end date,
	 * while validFrom is required.
	 */
	@DatabaseField(columnName = validToField)
	private Date validTo;

	/**
	 * Stored as required text; nothing in this class interprets its contents.
	 */
	@DatabaseField(columnName = dayOfWeekMaskField, canBeNull = false)
	private String dayOfWeekMask;

	@DatabaseField(columnName = isManualChoiceField)
	private boolean isManualChoice;

	
	public int getID() {
		return this.ID;
	}
	public void setID (int value) {
		this.ID = value;
	}
	
	public int getCompanyID() {
		return this.companyID;
	}
	public void setCompanyID (int value) {
		this.companyID = value;
	}

	public String getName() {
		return this.name;
	}
	public void setName(String value) {
		this.name = value;
	}

	public BigDecimal getDiscountPercent() {
		return this.discountPercent;
	}
	public void setDiscountPercent(BigDecimal value) {
		this.discountPercent = value;
	}
	
	public Date getValidFrom() {
		return this.validFrom;
	}
	public void setValidFrom(Date value) {
		this.validFrom = value;
	}

	public Date getValidTo() {
		return this.validTo;
	}
	public void setValidTo(Date value) {
		this.validTo = value;
	}

	public String getDayOfWeekMask() {
		return this.dayOfWeekMask;
	}
	public void setdayOfWeekMask(String value) {
		this.dayOfWeekMask = value;
	}

	public boolean getIsManualChoice() {
		return this.isManualChoice;
	}
	public void setIsManualChoice(boolean value) {
		this.isManualChoice = value;
	}
	
}
