/*
 * Holds per-item stock status: quantities in, out and in total, unit, value, share of total out
 * and category.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class InventoryStatusInfoData {
	
	public int ItemID;
	public String ItemName;
	public String ItemCode;
	public BigDecimal ItemsIn;
	public BigDecimal ItemsOut;
    public BigDecimal ItemsTotal;   
    public String UnitOfMeasure;
    public BigDecimal TotalValue;
    public BigDecimal PercentOfTotalOut;
    public int CategoryID;
    public String CategoryName;

}
