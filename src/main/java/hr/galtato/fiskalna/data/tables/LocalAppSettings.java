/*
 * Holds the app's local display and input preferences as a row of the LocalAppSettings table. The
 * field defaults apply whenever a new settings object is built, before any stored values are
 * loaded into it.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LocalAppSettings")
public class LocalAppSettings {
    public final static String idField = "id";
    public final static String showCategoriesField = "showCategories";
    public final static String useBarcodeField = "useBarcode";
    public final static String numberOfDesksField = "numberOfDesks";
    public final static String itemSortFieldField = "itemSortField";
    public final static String desksField = "desks";


    /**
     * ORMLite generates this on insert, so it is null until the row is first saved.
     */
    @DatabaseField(columnName = idField, generatedId = true)
    private Integer id;
    /**
     * This is stored as text, separately from the desks flag, and nothing in this class keeps the
     * two consistent.
     */
    @DatabaseField(columnName = numberOfDesksField)
    private String numberOfDesks;
    @DatabaseField(columnName = useBarcodeField)
    private boolean useBarcode;
    @DatabaseField(columnName = showCategoriesField)
    private boolean showCategories = true;
    /**
     * The defaults are: categories shown, barcode off, items sorted by "code", and desks off.
     */
    @DatabaseField(columnName = itemSortFieldField)
    private String itemSortField = "code";

    @DatabaseField(columnName = desksField)
    private boolean desks = false;


    /**
     * By default ORMLite reads and writes the fields directly, so the lowercase getid and setid
     * names do not affect persistence.
     */
    public Integer getid() {
        return id;
    }

    public void setid(Integer id) {
        this.id = id;
    }

    public boolean getShowCategories() {
        return showCategories;
    }

    public void setShowCategories(boolean showCategories) {
        this.showCategories = showCategories;
    }

    public boolean getUseBarcode() {
        return useBarcode;
    }

    public void setUseBarcode(boolean useBarcode) {
        this.useBarcode = useBarcode;
    }

    public String getItemSortField() {
        return itemSortField;
    }

    public void setItemSortField(String itemSortField) {
        this.itemSortField = itemSortField;
    }

    public boolean getDesks() {
        return desks;
    }

    public void setDesks(boolean desks) {
        this.desks = desks;
    }

    public String getNumberOfDesks() {
        return numberOfDesks;
    }

    public void setNumberOfDesks(String numberOfDesks) {
        this.numberOfDesks = numberOfDesks;
    }
}
