/*
 * Holds a notification with type, platform, message, active flag, start and end dates with display
 * strings, creation time and read flag.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.Date;

public class NotificationInfoData {
	
	public int ID;
	public int NotificationTypeID;
    public String NotificationType;
    public Integer PlatformID;
    public String PlatformNam;
    public String Message;
  
    public boolean IsActive;
    public String IsActiveString;
    
    public Date StartDate;
    public String StartDateDisplayValue;
    
    public Date EndDate;
    public String EndDateDisplayValue;
    
    public Date CreatedOn;
    
    public boolean IsRead;
	

}
