/*
 * Maps rows of the Terminals table through ORMLite, holding a terminal's company, location, name,
 * invoice prefix, numeric code and several status flags; the accessors are plain field copies and
 * toString builds a display label from the name and code.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.StringUtils;

@DatabaseTable(tableName = "Terminals")
public class Terminal {

	public static final String IDField = "ID";
	public static final String companyIDField = "companyID";
	public static final String isOnlineField = "isOnline";
	public static final String locationIDField = "locationID";
	public static final String nameField = "name";
	public static final String invoicePrefixField = "invoicePrefix";
	public static final String isNewField = "isNew";
	public static final String codeField = "code";
	public static final String supportsOfflineField = "supportsOffline";
	public static final String isEnabledField = "isEnabled";
	public static final String isEnabledOverridenField = "isEnabledOverriden";
	
	
	/**
	 * Key supplied by the caller (id, not generatedId), so it must be set before the row is
	 * created.
	 */
	@DatabaseField(columnName = IDField, id = true)
	private int ID;
	
	@DatabaseField(columnName = companyIDField)
	private int companyID;

	@DatabaseField(columnName = isOnlineField)
	private boolean isOnline;

	@DatabaseField(columnName = locationIDField)
	private int locationID;

	@DatabaseField(columnName = nameField)
	private String name;

	@DatabaseField(columnName = invoicePrefixField)
	private String invoicePrefix;

	@DatabaseField(columnName = isNewField)
	private boolean isNew;
	
	/**
	 * Held as a long, unlike the int IDs, and shown in parentheses by toString.
	 */
	@DatabaseField(columnName = codeField)
	private long code;
	
	@DatabaseField(columnName = supportsOfflineField)
	private boolean supportsOffline;
	
	/**
	 * A newly constructed Terminal starts enabled and not overridden; when a row is loaded, these
	 * initial values are replaced by the stored column values.
	 */
	@DatabaseField(columnName = isEnabledField)
	private boolean isEnabled = true;
	
	@DatabaseField(columnName = isEnabledOverridenField)
	private boolean isEnabledOverriden = false;
	

	public int getID() {
		return ID;
	}
	public void setID(int value) {
		this.ID = value;
	}

	public long getCode() {
		return this.code;
	}
	public void setCode(long value) {
		this.code = value;
	}

	public int getCompanyID() {
		return this.companyID;
	}
	public void setCompanyID(int value) {
		this.companyID = value;
	}

	public String getInvoicePrefix() {
		return this.invoicePrefix;
	}
	public void setInvoicePrefix(String value) {
		this.invoicePrefix = value;
	}

	public boolean getIsNew() {
		return this.isNew;
	}
	public void setIsNew(boolean value) {
		this.isNew = value;
	}
	
	public boolean getIsOnline() {
		return this.isOnline;
	}
	public void setIsOnline(boolean value) {
		this.isOnline = value;
	}
	
	public int getLocationID() {
		return this.locationID;
	}
	public void setLocationID(int value) {
		this.locationID = value;
	}

	public String getName() {
		return this.name;
	}
	public void setName(String value) {
		this.name = value;
	}

	public boolean getSupportsOffline() {
		return this.supportsOffline;
	}
	public void setSupportsOffline(boolean value) {
		this.supportsOffline = value;
	}

	public boolean getIsEnabled() {
		return this.isEnabled;
	}
	public void setIsEnabled(boolean value) {
		this.isEnabled = value;
	}

	public boolean getIsEnabledOverriden() {
		return this.isEnabledOverriden;
	}
	public void setIsEnabledOverriden(boolean value) {
		this.isEnabledOverriden = value;
	}
	
	
	@Override
	public String toString() {
		
		StringBuilder terminal = new StringBuilder();
				
		// A null or empty name is skipped, but the code is always appended, so the label is never
		// empty.
		if (StringUtils.isNotEmpty(this.name)) {
			terminal.append(this.name);
		}
		terminal.append(" (" + this.code + ")");
		
		// trim removes the leading space left when no name was added: name "Bar" and code 12 give
		// "Bar (12)", a null name gives "(12)", and a name of only spaces also ends up as "(12)".
		return terminal.toString().trim();
	}
	
}
