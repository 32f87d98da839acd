/*
 * Maps rows of TableVersions, each recording an integer version and a timestamp for a company and
 * a table name; the accessors copy values with no checks.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "TableVersions")
public class TableVersion {

	public static final String IDField = "ID"; 
	public static final String companyIDField = "companyID"; 
	public static final String tableNameField = "tableName"; 
	public static final String versionField = "version";
	public static final String versionTimeField = "versionTime";

	
	/**
	 * Assigned by the database on insert; rows are identified by this key, as no index is declared
	 * on the company and table name pair.
	 */
	@DatabaseField(columnName = IDField, generatedId = true)
	private int ID;

	@DatabaseField(columnName = companyIDField)
	private int companyID;
	
	/**
	 * tableName and versionTime have no canBeNull=false, so rows may be stored without them;
	 * version and companyID are primitives that start at 0 in a new object.
	 */
	@DatabaseField(columnName = tableNameField)
	private String tableName;
	
	@DatabaseField(columnName = versionField)
	private int version;
	
	@DatabaseField(columnName = versionTimeField)
	private Date versionTime;

	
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

	public String getTableName() {
		return this.tableName;
	}
	public void setTableName(String value) {
		this.tableName = value;
	}
	
	public int getVersion() {
		return this.version;
	}
	public void setVersion(int value) {
		this.version = value;
	}
	
	public Date getVersionTime() {
		return this.versionTime;
	}
	public void setVersionTime(Date value) {
		this.versionTime = value;
	}
	
}
