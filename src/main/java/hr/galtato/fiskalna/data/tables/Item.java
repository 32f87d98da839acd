/*
 * ORMLite maps each instance to one row of the Items table. A row holds an item's identity, image
 * data, category, supplier, brand, type, unit, fee, stock settings, prices and up to two taxes.
 * The class stores values as set and computes nothing except in getRetailPrice, which restores two
 * decimal places on read. Some IDs are Integer and others int, so an unset Integer stays null
 * while an unset int reads as 0. The price column is declared NUMERIC so that sorting by the
 * columns in itemSorts compares price as a number rather than as text.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * Item (article) synced from the server. ID is the server's (id = true). The retail price is stored
 * in the numeric column "price" so that the list can sort by it.
 */
@DatabaseTable(tableName = "Items")
public class Item {

    /** Column names that the item list may be sorted by, in the order of R.array.item_sorts_names. */
    public static final String[] itemSorts = {"code", "name", "price"};

    /**
     * id = true makes this a caller-supplied primary key rather than a generated one, so the row
     * is keyed by the ID it is given, and two instances with the same ID stand for the same row.
     */
    @DatabaseField(columnName = "ID", id = true)
    private int ID;
    @DatabaseField(columnName = "companyID")
    private int companyID;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "code")
    private String code;
    @DatabaseField(columnName = "barcode")
    private String barcode;
    @DatabaseField(columnName = "itemCategoryLocationName")
    private String itemCategoryLocationName;
    @DatabaseField(columnName = "imageUri")
    private String imageUri;
    @DatabaseField(columnName = "itemFileID")
    private Integer itemFileID;
    @DatabaseField(columnName = "imageRelativePath")
    private String imageRelativePath;
    /**
     * ORMLite needs the explicit BYTE_ARRAY type to store a byte[] as raw bytes in the row.
     */
    @DatabaseField(columnName = "imageBytes", dataType = DataType.BYTE_ARRAY)
    private byte[] imageBytes;
    @DatabaseField(columnName = "locationID")
    private Integer locationID;
    /**
     * Indexed so that filtering the items by category avoids a full table scan; it is null when no
     * category was set.
     */
    @DatabaseField(columnName = "categoryID", index = true)
    private Integer categoryID;
    @DatabaseField(columnName = "categoryName")
    private String categoryName;
    @DatabaseField(columnName = "supplierID")
    private Integer supplierID;
    @DatabaseField(columnName = "supplierName")
    private String supplierName;
    @DatabaseField(columnName = "brandID")
    private Integer brandID;
    @DatabaseField(columnName = "brandName")
    private String brandName;
    /**
     * A plain int, so this and the other int IDs read as 0 when never set, and that cannot be told
     * apart from a real 0.
     */
    @DatabaseField(columnName = "itemTypeID")
    private int itemTypeID;
    @DatabaseField(columnName = "typeName")
    private String typeName;
    @DatabaseField(columnName = "isZeroInventoryCount")
    private boolean isZeroInventoryCount;
    @DatabaseField(columnName = "unitOfMeasureID")
    private int unitOfMeasureID;
    @DatabaseField(columnName = "unitOfMeasure")
    private String unitOfMeasure;
    @DatabaseField(columnName = "archived")
    private boolean archived;
    @DatabaseField(columnName = "feeName")
    private String feeName;
    @DatabaseField(columnName = "feeType")
    private String feeType;
    @DatabaseField(columnName = "feeAmount")
    private BigDecimal feeAmount;
    /**
     * Stock settings are stored as flags and amounts only; this class does not check any stock
     * against stockMinQuantity.
     */
    @DatabaseField(columnName = "stockTracking")
    private boolean stockTracking;
    @DatabaseField(columnName = "stockMinQuantity")
    private BigDecimal stockMinQuantity;
    /**
     * Net, supply and retail prices and markupPercent are stored independently; the class derives
     * none of them from the others.
     */
    @DatabaseField(columnName = "netPrice")
    private BigDecimal netPrice;
    @DatabaseField(columnName = "supplyPrice")
    private BigDecimal supplyPrice;
    /**
     * The Java field is retailPrice but the column is price, the name that itemSorts uses for
     * sorting. NUMERIC gives the column SQLite's numeric affinity, so values compare as numbers.
     * As text, 10.00 would sort before 9.50 because '1' is less than '9'.
     */
    @DatabaseField(columnName = "price", columnDefinition = "NUMERIC")
    private BigDecimal retailPrice;
    @DatabaseField(columnName = "markupPercent")
    private BigDecimal markupPercent;
    /**
     * This is the first of two tax slots. Each slot has an Integer ID that may be null, a type
     * text and a percent.
     */
    @DatabaseField(columnName = "tax1ID")
    private Integer tax1ID;
    @DatabaseField(columnName = "tax1Type")
    private String tax1Type;
    @DatabaseField(columnName = "tax1Percent")
    private BigDecimal tax1Percent;
    @DatabaseField(columnName = "tax2ID")
    private Integer tax2ID;
    @DatabaseField(columnName = "tax2Type")
    private String tax2Type;
    @DatabaseField(columnName = "tax2Percent")
    private BigDecimal tax2Percent;
    /**
     * This has the same name and type as the indexed taxGroupID column of Tax, where one group can
     * span several rows.
     */
    @DatabaseField(columnName = "taxGroupID")
    private int taxGroupID;

    public int getID() { return ID; }
    public void setID(int ID) { this.ID = ID; }
    public void setCompanyID(int companyID) { this.companyID = companyID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public void setItemCategoryLocationName(String itemCategoryLocationName) { this.itemCategoryLocationName = itemCategoryLocationName; }
    public String getImageUri() { return imageUri; }
    public void setImageUri(String imageUri) { this.imageUri = imageUri; }
    public void setItemFileID(Integer itemFileID) { this.itemFileID = itemFileID; }
    public void setImageRelativePath(String imageRelativePath) { this.imageRelativePath = imageRelativePath; }
    /**
     * Returns the held array itself, so changing its bytes changes this item's image data.
     */
    public byte[] getImageBytes() { return imageBytes; }
    public void setImageBytes(byte[] imageBytes) { this.imageBytes = imageBytes; }
    public void setLocationID(Integer locationID) { this.locationID = locationID; }
    public void setCategoryID(Integer categoryID) { this.categoryID = categoryID; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setSupplierID(Integer supplierID) { this.supplierID = supplierID; }
    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }
    public void setBrandID(Integer brandID) { this.brandID = brandID; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public void setItemTypeID(int itemTypeID) { this.itemTypeID = itemTypeID; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public void setIsZeroInventoryCount(boolean isZeroInventoryCount) { this.isZeroInventoryCount = isZeroInventoryCount; }
    public int getUnitOfMeasureID() { return unitOfMeasureID; }
    public void setUnitOfMeasureID(int unitOfMeasureID) { this.unitOfMeasureID = unitOfMeasureID; }
    public String getUnitOfMeasure() { return unitOfMeasure; }
    public void setUnitOfMeasure(String unitOfMeasure) { this.unitOfMeasure = unitOfMeasure; }
    public void setArchived(boolean archived) { this.archived = archived; }
    public void setFeeName(String feeName) { this.feeName = feeName; }
    public void setFeeType(String feeType) { this.feeType = feeType; }
    public void setFeeAmount(BigDecimal feeAmount) { this.feeAmount = feeAmount; }
    public void setStockTracking(boolean stockTracking) { this.stockTracking = stockTracking; }
    public void setStockMinQuantity(BigDecimal stockMinQuantity) { this.stockMinQuantity = stockMinQuantity; }
    public void setNetPrice(BigDecimal netPrice) { this.netPrice = netPrice; }
    public void setSupplyPrice(BigDecimal supplyPrice) { this.supplyPrice = supplyPrice; }
    // The NUMERIC column (for sorting by price) gives back 3.00 as 3; prices are read in cents.
    public BigDecimal getRetailPrice() { return retailPrice == null ? null : retailPrice.setScale(2, BigDecimal.ROUND_HALF_UP); }
    /**
     * The value is stored with whatever scale it arrives in; only getRetailPrice rounds, half up
     * to two places, so 2.345 reads back as 2.35.
     */
    public void setRetailPrice(BigDecimal retailPrice) { this.retailPrice = retailPrice; }
    public void setMarkupPercent(BigDecimal markupPercent) { this.markupPercent = markupPercent; }
    public void setTax1ID(Integer tax1ID) { this.tax1ID = tax1ID; }
    public void setTax1Type(String tax1Type) { this.tax1Type = tax1Type; }
    public void setTax1Percent(BigDecimal tax1Percent) { this.tax1Percent = tax1Percent; }
    public void setTax2ID(Integer tax2ID) { this.tax2ID = tax2ID; }
    public void setTax2Type(String tax2Type) { this.tax2Type = tax2Type; }
    public void setTax2Percent(BigDecimal tax2Percent) { this.tax2Percent = tax2Percent; }
    public int getTaxGroupID() { return taxGroupID; }
    public void setTaxGroupID(int taxGroupID) { this.taxGroupID = taxGroupID; }
}
