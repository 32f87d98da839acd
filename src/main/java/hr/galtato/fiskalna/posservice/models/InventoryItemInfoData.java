/*
 * Holds one item's inventory line: ids, names and codes, location, prices and quantities in and
 * out, and sorts lines by item name.
 */
package hr.galtato.fiskalna.posservice.models;

import hr.galtato.fiskalna.helpers.StringHelper;

import java.math.BigDecimal;

public class InventoryItemInfoData implements Comparable<InventoryItemInfoData> {
	
    public int ID;
    
    public int CompanyID;
    public int InventoryID;
    
    public int ItemID;
    public int UnitOfMeasureID;
    public int ItemTypeID;
    
    public String ItemName;
    public String ItemTypeName;
    public String UnitOfMeasure;
    public String ItemBarcode;
    public String ItemCode;
    
    public String LocationName;
    
    public BigDecimal ItemNetPrice;
    public BigDecimal ItemSupplyPrice;
    public BigDecimal ItemRetailPrice;
    public BigDecimal QuantityIn;
    public BigDecimal QuantityOut;
	
    /**
     * Boxed, so an item can have no category (null).
     */
    public Integer CategoryID;
    public String CategoryName;
	
	/**
	 * Delegates to StringHelper.compareStrings on ItemName, so sorted lists follow that helper's
	 * ordering.
	 */
	@Override
	public int compareTo(InventoryItemInfoData another) {
		return StringHelper.compareStrings(ItemName, another.ItemName);
	}
}
