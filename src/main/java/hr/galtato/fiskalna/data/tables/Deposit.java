/*
 * Maps a row of the Deposits table with ORMLite: a database-generated int ID and a BigDecimal
 * deposit value, each with a plain getter and setter.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/** Information about deposits */
@DatabaseTable(tableName = "Deposits")
public class Deposit {
    public static final String IDField = "ID";
    public static final String depositValueField = "depositValue";
    /** unique id of deposit value */
    @DatabaseField(columnName = IDField, generatedId = true)
    private int ID;
    /** value of deposit */
    @DatabaseField(columnName = depositValueField)
    private BigDecimal depositValue;

    /**
     * ID is 0 on a new object until ORMLite writes the generated key back after insert.
     */
    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    public BigDecimal getDepositValue() {
        return depositValue;
    }
    /**
     * depositValue has no initial value, so it stays null until set, unlike Category, which starts
     * at zero.
     */
    public void setDepositValue(BigDecimal value) {
        this.depositValue = value;
    }

}
