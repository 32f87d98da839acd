/*
 * Holds the name string that identifies data-sync status update events.
 */
package hr.galtato.fiskalna.common;

public class Events
{
	public  static String STATUS_UPDATE = "FiskalnaDataSyncUpdate";
	
}
