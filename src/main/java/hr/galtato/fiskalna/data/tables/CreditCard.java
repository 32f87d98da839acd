package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * Card type that a card payment can name; built from the server's LookupData (ID, Name, Value).
 */
@DatabaseTable(tableName = "CreditCards")
public class CreditCard {

    @DatabaseField(columnName = "ID", id = true)
    private Integer ID;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "value")
    private BigDecimal value;

    public Integer getID() { return ID; }
    public void setID(Integer ID) { this.ID = ID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setValue(BigDecimal value) { this.value = value; }

    /** The card spinner of the invoice options shows the name. */
    @Override
    public String toString() { return name; }
}
