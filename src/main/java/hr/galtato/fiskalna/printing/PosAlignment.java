package hr.galtato.fiskalna.printing;

/**
 * Alignment of columns
 */
public class PosAlignment
{
	/**
	 * Alignment to left
	 */
	public static final int LEFT = 0;

	/**
	 * Alignment to right
	 */
	public static final int RIGHT = 1;

	/**
	 * Alignment to center
	 */
	public static final int CENTER = 2;

}
