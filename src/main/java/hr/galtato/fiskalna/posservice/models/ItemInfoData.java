/*
 * Holds an item's catalog data: names and codes, image references, category, supplier and brand,
 * type, unit of measure, fee, stock tracking, prices and up to two taxes.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class ItemInfoData {

	public int ID;
	public int CompanyID;
	
	public String Name;
	public String Description;
	public String Code;
	public String Barcode;
	public String ItemCategoryLocationName;
	public String ImageUri;
	public Integer ItemFileID;
	public String ImageRelativePath;
	
	/**
	 * LocationID, like the category, supplier, brand and image file ids, is boxed and can be null.
	 */
	public Integer LocationID;
	
	public Integer CategoryID;
	public String CategoryName;
	
	public Integer SupplierID;
	public String SupplierName;
	
	public Integer BrandID;
	public String BrandName;
	
	public int ItemTypeID;
	public String TypeName;
	
	public boolean IsZeroInventoryCount;
	
	public int UnitOfMeasureID;
	public String UnitOfMeasure;
	public boolean Archived;
	
	public String FeeName;
	public String FeeType;
	public BigDecimal FeeAmount;
	
	public boolean StockTracking;
	public BigDecimal StockMinQuantity;
	
	public BigDecimal NetPrice;
	public BigDecimal SupplyPrice;
	public BigDecimal RetailPrice;
	public BigDecimal MarkupPercent;
	
	/**
	 * Either tax slot can be empty, since Tax1ID and Tax2ID are boxed.
	 */
	public Integer Tax1ID;
	public String Tax1Type;
	public BigDecimal Tax1Percent;
	
	public Integer Tax2ID;
	public String Tax2Type;
	public BigDecimal Tax2Percent;
	
	
	public int TaxGroupID;
	
}
