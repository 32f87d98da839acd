/*
 * Pairs a StatusUpdate kind with an optional description. It has no setters, so a message is
 * unchanged as it passes through StatusUpdateQueue to listeners.
 */
package hr.galtato.fiskalna.datasync.status;

import hr.galtato.fiskalna.datasync.StatusUpdate;

public class StatusUpdateMessage {
    private StatusUpdate statusUpdate;
    public StatusUpdate getStatusUpdate() {
        return statusUpdate;
    }

    private String description;
    public String getDescription() {
        return description;
    }

    /**
     * Leaves the description null.
     */
    public StatusUpdateMessage(StatusUpdate statusUpdate) {
        this(statusUpdate, null);
    }

    public StatusUpdateMessage(StatusUpdate statusUpdate, String description) {
        this.statusUpdate = statusUpdate;
        this.description = description;
    }
}
