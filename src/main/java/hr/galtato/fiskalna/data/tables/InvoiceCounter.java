/*
 * Maps one row of the InvoiceCounters table through ORMLite, pairing a year with an int named
 * nextNumber under a generated key; the class only holds and exposes these values.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InvoiceCounters")
public class InvoiceCounter {
		
	/**
	 * The database assigns this key on create; until then it is 0.
	 */
	@DatabaseField(columnName = IDField, generatedId = true) private int ID;
	@DatabaseField(columnName = counterYearField) private int counterYear;
    @DatabaseField(columnName = nextNumberField) private int nextNumber;

    public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getCounterYear() {
		return counterYear;
	}

	public void setCounterYear(int counterYear) {
		this.counterYear = counterYear;
	}

	public int getNextNumber() {
		return nextNumber;
	}

	public void setNextNumber(int nextNumber) {
		this.nextNumber = nextNumber;
	}



	public static final String IDField = "ID";
	public static final String counterYearField = "counterYear";
	public static final String nextNumberField = "nextNumber";
}
