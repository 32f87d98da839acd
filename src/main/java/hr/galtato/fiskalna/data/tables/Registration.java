/*
 * Maps one row of the Registrations table through ORMLite: each annotated field below becomes a
 * column named by the matching string constant, and the getters and setters only read and write
 * those fields with no checks.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Registrations")
public class Registration {
	/**
	 * Column-name constants that the annotations refer to, so changing a constant's value changes
	 * which column its field is read from and written to.
	 */
	public static final String IDField = "ID";
	public static final String registrationKeyField = "registrationKey";
	public static final String terminalIDField = "terminalID";
	public static final String locationIDField = "locationID";
	public static final String companyIDField = "companyID";
	public static final String initialSyncCompletedField = "initialSyncCompleted";
	
	
	/**
	 * generatedId makes the database assign this value on insert, so an object built in code holds
	 * 0 here until it has been stored.
	 */
	@DatabaseField(columnName = IDField, generatedId = true)
	private int ID;

	@DatabaseField(columnName = registrationKeyField)
	private String registrationKey;
	
	@DatabaseField(columnName = terminalIDField)
	private int terminalID;
	
	@DatabaseField(columnName = locationIDField)
	private int locationID;
	
	@DatabaseField(columnName = companyIDField)
	private int companyID;
	
	@DatabaseField(columnName = initialSyncCompletedField)
	private boolean initialSyncCompleted;


	public int getID() {
		return ID;
	}
	public void setID(int value) {
		this.ID = value;
	}
	
	public String getRegistrationKey() {
		return this.registrationKey;
	}
	public void setRegistrationKey(String value) {
		this.registrationKey = value;
	}
	
	public int getTerminalID() {
		return this.terminalID;
	}
	public void setTerminalID(int value) {
		this.terminalID = value;
	}

	public int getLocationID() {
		return this.locationID;
	}
	public void setLocationID(int value) {
		this.locationID = value;
	}

	public int getCompanyID() {
		return this.companyID;
	}
	public void setCompanyID(int value) {
		this.companyID = value;
	}

	public boolean getInitialSyncCompleted() {
		return this.initialSyncCompleted;
	}
	public void setInitialSyncCompleted(boolean value) {
		this.initialSyncCompleted = value;
	}

	
}
