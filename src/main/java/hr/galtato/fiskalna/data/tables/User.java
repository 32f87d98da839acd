/*
 * Maps rows of the Users table through ORMLite, holding a user's login and display details, PIN,
 * role and status flags, and the company they belong to; the accessors copy values with no
 * validation.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Users")
public class User {

	/**
	 * Column-name constants referenced by the annotations below; each field's column is the
	 * constant's value, so renaming a constant changes the schema mapping.
	 */
	public static final String IDField = "ID";
	public static final String terminalCodeField = "terminalCode";
	public static final String usernameField = "username";
	public static final String posPinField = "posPin";
	public static final String isActiveField = "isActive";
	public static final String isAdminField = "isAdmin";
	public static final String nameField = "name";
	public static final String isDefaultField = "isDefault";
	public static final String permalinkField = "permalink";
	public static final String activationTimeField = "activationTime";
	public static final String companyNameField = "companyName";
	public static final String OIBField = "OIB";
	public static final String companyIDField = "companyID";
	public static final String emailField = "email";

	
	/**
	 * Key supplied by the caller (id, not generatedId), so it must be set before the row is
	 * created and must differ from every other stored user's ID.
	 */
	@DatabaseField(columnName = IDField, id = true)
	private int ID;
	
	/**
	 * Stored as text; nothing in this class ties it to a Terminal row.
	 */
	@DatabaseField(columnName = terminalCodeField)
	private String terminalCode;
	
	@DatabaseField(columnName = usernameField)
	private String username;
	
	/**
	 * Stored as a string, so leading zeros in a PIN are kept as given.
	 */
	@DatabaseField(columnName = posPinField)
	private String posPin;
	
	/**
	 * The three flags are primitives, so a newly constructed User is inactive, not an admin and
	 * not default until they are set.
	 */
	@DatabaseField(columnName = isActiveField)
	private boolean isActive;
	
	@DatabaseField(columnName = isAdminField)
	private boolean isAdmin;

	@DatabaseField(columnName = isDefaultField)
	private boolean isDefault;
	
	@DatabaseField(columnName = nameField)
	private String name;
	
	@DatabaseField(columnName = permalinkField)
	private String permalink;

	/**
	 * Nullable date that stays null on a new object until set.
	 */
	@DatabaseField(columnName = activationTimeField)
	private Date activationTime;
	
	@DatabaseField(columnName = companyNameField)
	private String companyName;
	
	/**
	 * Kept as a string exactly as set.
	 */
	@DatabaseField(columnName = OIBField)
	private String OIB;
	
	/**
	 * companyName and companyID are separate columns, and nothing here keeps them consistent with
	 * each other.
	 */
	@DatabaseField(columnName = companyIDField)
	private int companyID;
	
	@DatabaseField(columnName = emailField)
	private String email;



	public int getID() {
		return this.ID;
	}
	public void setID(int value) {
		this.ID = value;
	}

	public Date getActivationTime() {
		return this.activationTime;
	}
	public void setActivationTime(Date value) {
		this.activationTime = value;
	}

	public int getCompanyID() {
		return this.companyID;
	}
	public void setCompanyID(int value) {
		this.companyID = value;
	}

	public String getCompanyName() {
		return this.companyName;
	}
	public void setCompanyName(String value) {
		this.companyName = value;
	}

	public String getEmail() {
		return this.email;
	}
	public void setEmail(String value) {
		this.email = value;
	}

	public boolean getIsActive() {
		return this.isActive;
	}
	public void setIsActive(boolean value) {
		this.isActive = value;
	}

	public boolean getIsAdmin() {
		return this.isAdmin;
	}
	public void setIsAdmin(boolean value) {
		this.isAdmin = value;
	}
	
	public boolean getIsDefault() {
		return this.isDefault;
	}
	public void setIsDefault(boolean value) {
		this.isDefault = value;
	}

	public String getName() {
		return this.name;
	}
	public void setName(String value) {
		this.name = value;
	}

	public String getOIB() {
		return this.OIB;
	}
	public void setOIB(String value) {
		this.OIB = value;
	}

	public String getPermalink() {
		return this.permalink;
	}
	public void setPermalink(String value) {
		this.permalink = value;
	}
	
	public String getPosPin() {
		return this.posPin;
	}
	public void setPosPin(String value) {
		this.posPin = value;
	}

	public String getTerminalCode() {
		return this.terminalCode;
	}
	public void setTerminalCode(String value) {
		this.terminalCode = value;
	}
	
	public String getUsername() {
		return this.username;
	}
	public void setUsername(String value) {
		this.username = value;
	}


}
