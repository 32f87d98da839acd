/*
 * Maps one row of the Notifications table through ORMLite, using a field for each column and plain
 * getters and setters with no extra behaviour. The field names are capitalized and match the
 * column-name constants at the end of the class. PlatformID is the only boxed numeric field, so it
 * alone can hold a missing value.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Notifications")
public class Notification {

    /**
     * As in Location, the ID is assigned by the caller (id = true), not generated by the database.
     */
    @DatabaseField(columnName = IDField, id = true)
    private int ID;
    /**
     * The date fields are objects, so they are null until set or loaded. No method here checks
     * that StartDate comes before EndDate.
     */
    @DatabaseField(columnName = CreatedOnField)
    private Date CreatedOn;
    @DatabaseField(columnName = EndDateField)
    private Date EndDate;
    @DatabaseField(columnName = IsActiveField)
    private boolean IsActive;
    @DatabaseField(columnName = IsReadField)
    private boolean IsRead;
    @DatabaseField(columnName = MessageField)
    private String Message;
    @DatabaseField(columnName = NotificationTypeField)
    private String NotificationType;
    @DatabaseField(columnName = NotificationTypeIDField)
    private int NotificationTypeID;
    /**
     * PlatformID is an Integer rather than an int, so a null column value stays null instead of
     * becoming 0. Callers must handle null before unboxing it.
     */
    @DatabaseField(columnName = PlatformIDField)
    private Integer PlatformID;
    @DatabaseField(columnName = StartDateField)
    private Date StartDate;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public String getMessage() {
        return Message;
    }
    /**
     * Because the fields are capitalized and the parameters are lowercase, the setters assign
     * without this.
     */
    public void setMessage(String message) {
        Message = message;
    }
    public boolean getIsActive() {
        return IsActive;
    }
    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }
    public Date getStartDate() {
        return StartDate;
    }
    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }
    public Date getEndDate() {
        return EndDate;
    }
    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }
    public int getNotificationTypeID() {
        return NotificationTypeID;
    }
    public void setNotificationTypeID(int notificationTypeID) {
        NotificationTypeID = notificationTypeID;
    }
    public String getNotificationType() {
        return NotificationType;
    }
    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }
    public Integer getPlatformID() {
        return PlatformID;
    }
    public void setPlatformID(Integer platformID) {
        PlatformID = platformID;
    }
    public Date getCreatedOn() {
        return CreatedOn;
    }
    public void setCreatedOn(Date createdOn) {
        CreatedOn = createdOn;
    }
    public boolean getIsRead() {
        return IsRead;
    }
    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    /**
     * These constants supply the annotation column names and must match the database column
     * spelling exactly, including the capital letters.
     */
    public static final String IDField = "ID";
    public static final String CreatedOnField = "CreatedOn";
    public static final String EndDateField = "EndDate";
    public static final String IsActiveField = "IsActive";
    public static final String IsReadField = "IsRead";
    public static final String MessageField = "Message";
    public static final String NotificationTypeField = "NotificationType";
    public static final String NotificationTypeIDField = "NotificationTypeID";
    public static final String PlatformIDField = "PlatformID";
    public static final String StartDateField = "StartDate";
}
