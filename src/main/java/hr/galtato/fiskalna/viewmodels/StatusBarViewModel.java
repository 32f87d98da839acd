/*
 * Holds the values a status bar shows: connectivity, time of the last check, update and
 * subscription state, a date/time validity flag, and the current location, terminal and user
 * names. It is a plain mutable holder with paired getters and setters and no logic, so nothing is
 * validated, derived or kept in sync between fields.
 */
package hr.galtato.fiskalna.viewmodels;

import hr.galtato.fiskalna.datasync.SubscriptionStatus;

import java.util.Date;

public class StatusBarViewModel {

    /**
     * A Boolean wrapper rather than a primitive, so it starts as null and can mean not yet known
     * besides true and false; unboxing it while null throws NullPointerException.
     */
    private Boolean online;
    /**
     * The setter stores the given Date object itself and the getter returns that same object, so a
     * caller mutating it changes what this model holds.
     */
    private Date lastCheck;
    private boolean updateInProgress;
    private SubscriptionStatus subscriptionStatus;

    /**
     * Set independently of subscriptionStatus; changing one never updates the other.
     */
    private String subscriptionDescription;
    private boolean updateAvailable;
    private boolean dateTimeInvalid;

    private String locationName;
    private String terminalName;
    private String userName;

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Date getLastCheck() {
        return lastCheck;
    }

    public void setLastCheck(Date lastCheck) {
        this.lastCheck = lastCheck;
    }

    public boolean isUpdateInProgress() {
        return updateInProgress;
    }

    public void setUpdateInProgress(boolean updateInProgress) {
        this.updateInProgress = updateInProgress;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getSubscriptionDescription() {
        return subscriptionDescription;
    }

    public void setSubscriptionDescription(String subscriptionDescription) {
        this.subscriptionDescription = subscriptionDescription;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isDateTimeInvalid() {
        return dateTimeInvalid;
    }

    public void setDateTimeInvalid(boolean dateTimeInvalid) {
        this.dateTimeInvalid = dateTimeInvalid;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
