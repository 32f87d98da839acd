/*
 * Maps a row of the Categories table through ORMLite annotations, holding a caller-assigned ID, a
 * name and a BigDecimal value. Categories sort by name through StringHelper.compareStrings.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import hr.galtato.fiskalna.helpers.StringHelper;

import java.math.BigDecimal;

/**
 * Category of the Good.
 */
@DatabaseTable(tableName = "Categories")
public class Category implements Comparable<Category> {
    /**
     * The annotations below read these constants, so changing a value changes the mapped column
     * name.
     */
    public static final String IDField = "ID";
    public static final String nameField = "name";
    public static final String valueField = "value";

    /**
     * Primary key of the category
     */
    @DatabaseField(columnName = IDField, id = true)
    private Integer ID;
    /**
     * Name of the category
     */
    @DatabaseField(columnName = nameField)
    private String name;
    /**
     * Value of the category
     */
    @DatabaseField(columnName = valueField)
    private BigDecimal value;

    public Integer getID() {
        return ID;
    }
    public void setID(Integer id) {
        ID = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getValue() { return value; }
    public void setValue(BigDecimal value) {this.value = value;}

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public Category(){}

    //region Create

    /**
     * Category constructor with zero value
     */
    public Category(int id, String name){
        // ID is an assigned key (id = true), not generated, so the caller supplies it.
        this.ID = id;
        this.name = name;
        // The value starts at zero instead of null, e.g. new Category(5, "Food") has value 0.
        this.value = BigDecimal.ZERO;
    }

    //endregion

    @Override
    public int compareTo(Category c) {return StringHelper.compareStrings(name, c.name);}
}
