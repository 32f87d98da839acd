/*
 * One column definition: a caption, a width in characters, and a PosAlignment constant.
 */
package hr.galtato.fiskalna.printing;

public class PosColumn {
	
	public String Caption;
	/**
	 * Integer.MIN_VALUE marks the column that takes the free width in PosPrintBase.
	 */
	public int Width;
	public int PosAlignment;
	
}
